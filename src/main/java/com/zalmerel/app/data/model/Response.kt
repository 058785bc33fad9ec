/*
 * Wraps a Data payload with a message and a status flag, all nullable and null by default.
 */
package com.zalmerel.app.data.model

data class Response(
    val data: Data? = null,
    val message: String? = null,
    val status: Boolean? = null
)
