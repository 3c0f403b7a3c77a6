/*
 * One store of the merchant: its id, name and address.
 */
package com.evsatro.runfast.model

class Store {
    var store_id: String = ""
    var store_name: String = ""
    var address: String = ""
}
