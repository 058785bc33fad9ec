/*
 * Carries the optional Picks payload that sits inside Bets; it is null when absent.
 */
package com.zalmerel.app.data.model

data class Data(
    val picks: Picks? = null
)
