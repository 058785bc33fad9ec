/*
 * Same shape as Current: a nullable list of possibly null Bet items and a menu string, both
 * defaulting to null.
 */
package com.zalmerel.app.data.model

data class Past(
    val lists: List<Bet?>? = null,
    val menu: String? = null
)
