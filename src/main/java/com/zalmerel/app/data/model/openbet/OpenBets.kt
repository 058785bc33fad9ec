/*
 * Carries the open Bet list and a menu string, both nullable with null defaults.
 */
package com.zalmerel.app.data.model.openbet

import com.zalmerel.app.data.model.Bet

data class OpenBets(
    val lists: List<Bet>? = null,
    val menu: String? = null
)
