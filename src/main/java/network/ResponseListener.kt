package network

/** Told of a failed response, with its name, code, error, body and extras. */
fun interface ResponseListener {
    /**
     * Every argument except code may be null.
     */
    fun reportError(name: String?, code: Int, error: Throwable?, data: ByteArray?, extras: Map<*, *>?)
}

/** Handles a response, with its name, code, error, body and extras. */
fun interface ResponseHandler {
    /**
     * Every argument except code may be null.
     */
    fun handleResponse(name: String?, code: Int, error: Throwable?, data: ByteArray?, extras: Map<*, *>?)
}
