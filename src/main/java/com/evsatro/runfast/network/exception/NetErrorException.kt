package com.evsatro.runfast.network.exception

/** errorCode: the server's code (-1 when no answer came); response: the raw answer body. */
class NetErrorException(val errorCode: Int, message: String?, val response: String? = null) : Exception(message)
