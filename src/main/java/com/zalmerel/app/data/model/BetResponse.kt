package com.zalmerel.app.data.model

/**
 * Reply to placing a bet. status is Boolean?, so a missing status reads as null. When the bet is
 * refused, data lists the picks that caused it.
 */
data class BetResponse(
    val data: List<BetError> = emptyList(),
    val message: String? = null,
    val status: Boolean? = null
) {
    data class BetError(
        val sport: String? = null,
        val v_team_request: String? = null,
        val h_team_request: String? = null,
        val game_date: String? = null,
        val game_time: String? = null,
        val menu: String? = null,
        val option: String? = null,
        val field: String? = null
    )
}
