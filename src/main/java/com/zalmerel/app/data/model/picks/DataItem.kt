/*
 * Pairs a name with an Int value; SerializedName fixes both JSON keys, and either field may be
 * null.
 */
package com.zalmerel.app.data.model.picks

import com.google.gson.annotations.SerializedName

data class DataItem(
    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("value")
    val value: Int? = null
)
