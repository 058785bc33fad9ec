/*
 * Gathers a user id, bet option, risk, win and points as strings plus a PickEntity list; every
 * field is optional.
 */
package com.zalmerel.app.data.model.picks

data class BetPost(
    val userId: String? = null,
    val bet_option: String? = null,
    val risk: String? = null,
    val win: String? = null,
    val points:String?=null,
    val betLists: List<PickEntity>? = null
)
