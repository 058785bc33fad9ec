/*
 * Outermost open-bets wrapper: the Bet list is reached through data, then open_bets, then lists,
 * and any step may be null.
 */
package com.zalmerel.app.data.model.openbet

data class OpenBet(
    val data: OpenBetsData? = null
)
