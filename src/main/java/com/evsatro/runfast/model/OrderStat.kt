/*
 * Declares no fields, so an instance carries no data.
 */
package com.evsatro.runfast.model

class OrderStat
