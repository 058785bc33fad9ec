/*
 * Gson maps a JSON response into a nullable integer list, a message and a status flag.
 */
package com.zalmerel.app.data.model.picks

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing JSON key leaves its field null.
 */
data class Risks(
    @SerializedName("data")
    val data: List<Int?>? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Boolean? = null
)
