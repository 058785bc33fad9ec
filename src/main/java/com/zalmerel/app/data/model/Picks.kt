/*
 * Holds picks summary fields and a Bet list; every property is nullable and defaults to null.
 */
package com.zalmerel.app.data.model

data class Picks(
    val record: String? = null,
    val total_units: String? = null,
    val lists: List<Bet>? = null,
    val menu: String? = null,
    val totalRisk: Int? = null
)
