package com.velvonex.pillmate2.data.stock

import kotlinx.serialization.Serializable

/**
 * Represents the persisted stock configuration for the application.
 *
 * @property version Schema version of the persisted data.
 * @property enabled Whether stock tracking is active.
 * @property items Map keyed by external identifier storing remaining units and warning threshold.
 * @property wholeUnits External identifiers flagged to be displayed as integers.
 */
@Serializable
data class StockSnapshot(
    val version: Int = 1,
    val enabled: Boolean,
    val items: Map<String, StockSnapshotItem>,
    val wholeUnits: Set<String> = emptySet(),
)

/** Remaining units and low-stock threshold of one medication in a snapshot. */
@Serializable
data class StockSnapshotItem(
    val units: Double,
    val threshold: Double,
)

/** Keeps only the stock of the given medication ids. */
fun StockSnapshot.filterTo(ids: Set<String>): StockSnapshot =
    copy(items = items.filterKeys { it in ids }, wholeUnits = wholeUnits.intersect(ids))
