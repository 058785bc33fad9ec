/*
 * Holds one bet as parsed by Gson, with scores, dates and results all kept as strings, plus nested
 * BetElement entries.
 */
package com.zalmerel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys to property names; only the four fighter fields are renamed, because
 * their JSON keys start with capitals.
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
    @SerializedName("A_Fighter_Name") val a_Fighter_Name: String,
    @SerializedName("B_Fighter_Name") val b_Fighter_Name: String,
    @SerializedName("A_Fighter_Score") val a_Fighter_Score: String,
    @SerializedName("B_Fighter_Score") val b_Fighter_Score: String,
    val elements: List<BetElement>
)
