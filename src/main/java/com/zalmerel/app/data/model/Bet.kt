package com.zalmerel.app.data.model

/**
 * Scores, dates and times are held as strings, so numeric sorting or comparison needs parsing
 * first.
 */
data class Bet(
    val v_team_request: String,
    val option: String,
    val value: String,
    val risk: String,
    val h_team_request: String,
    val bet_result: String,
    val sport_name: String,
    val h_team_name: String,
    val h_team_logo: String,
    val bet_date: String,
    val v_team_name: String,
    val v_team_logo: String,
    val menu: String,
    val bet_time: String,
    val win: String,
    val field: String,
    val h_team_score: String,
    val v_team_score: String,
    val bet_option: String,
    val title: String,
    val A_Fighter_Name: String,
    val B_Fighter_Name: String,
    val A_Fighter_Score: String,
    val B_Fighter_Score: String,
    val elements: List<BetElement>
)
