/*
 * Holds one bet record as plain strings: sport and timing, two groups of team fields (v_ and h_
 * prefixes), the wager values, and two fighter name and score pairs.
 */
package com.zalmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class BetElement(
    val sport_name: String,
    val bet_date: String,
    val bet_time: String,
    val v_team_name: String,
    val v_team_request: String,
    val v_team_logo: String,
    val v_team_score: String,
    val h_team_name: String,
    val h_team_request: String,
    val h_team_logo: String,
    val h_team_score: String,
    val menu: String,
    val option: String,
    val field: String,
    val value: String,
    val risk: String,
    val win: String,
    val result: String,
    @SerializedName("A_Fighter_Name") val a_Fighter_Name: String,
    @SerializedName("B_Fighter_Name") val b_Fighter_Name: String,
    @SerializedName("A_Fighter_Score") val a_Fighter_Score: String,
    @SerializedName("B_Fighter_Score") val b_Fighter_Score: String,
)
