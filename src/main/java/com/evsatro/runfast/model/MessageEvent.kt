/*
 * An action with an optional value; the function builds value-less events.
 */
package com.evsatro.runfast.model

class MessageEvent<T>(val action: String, val value: T?)

fun MessageEvent(action: String): MessageEvent<Any> = MessageEvent<Any>(action, null)
