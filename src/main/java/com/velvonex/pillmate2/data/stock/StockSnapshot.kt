package com.velvonex.pillmate2.data.stock

import kotlinx.serialization.Serializable

/**
 * Represents the persisted stock configuration for the application.
 *
 * @property version Schema version of the persisted data.
 * @property enabled Whether stock tracking is active.
 * @property items Map keyed by external identifier storing remaining units.
 * @property wholeUnits External identifiers flagged to be displayed as integers.
 */
@Serializable
data class StockSnapshot(
    val version: Int = 1,
    val enabled: Boolean,
    val items: Map<String, Double>,
    val wholeUnits: Set<String> = emptySet(),
)
