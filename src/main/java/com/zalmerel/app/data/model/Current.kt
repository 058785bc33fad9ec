/*
 * Pairs a nullable list of Bet entries, whose items may also be null, with a menu string.
 */
package com.zalmerel.app.data.model

data class Current(
    val lists: List<Bet?>? = null,
    val menu: String? = null
)
