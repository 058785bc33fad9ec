/*
 * Wraps a response: an optional Data payload, a message and a status flag, each defaulting to
 * null.
 */
package com.zalmerel.app.data.model

data class Bets(
    val data: Data? = null,
    val message: String? = null,
    val status: Boolean? = null
)
