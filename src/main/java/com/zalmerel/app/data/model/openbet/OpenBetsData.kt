/*
 * Middle layer between OpenBet and OpenBets; open_bets may be null, so callers must check it
 * before reading lists.
 */
package com.zalmerel.app.data.model.openbet

data class OpenBetsData(
    val open_bets: OpenBets? = null
)
