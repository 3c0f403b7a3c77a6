/*
 * The login answer: the session token and the logged-in merchant.
 */
package com.evsatro.runfast.model

class LoginBean {
    var token: String = ""
    var merchant: Merchant? = null
}
