/*
 * Gson reads data, message and status through their SerializedName keys, so renaming a property
 * keeps its JSON key; data holds DataItem entries.
 */
package com.zalmerel.app.data.model.picks

import com.google.gson.annotations.SerializedName

data class BetOptions(
    @field:SerializedName("data")
    val data: List<DataItem>? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("status")
    val status: Boolean? = null
)
