package com.zalmerel.app.data.model.picks

/**
 * Teaser payout tables: each entry names a points option and lists the odds per number of
 * selections, for example selection 2 with odds "10/11".
 */
data class TeaserPayoutResponse(
    val data: List<TeaserPayoutData>
) {
    data class TeaserPayoutData(
        val name: String,
        val payout: List<TeaserSelections>
    )

    data class TeaserSelections(
        val selection: Int,
        val odds: String
    )
}
