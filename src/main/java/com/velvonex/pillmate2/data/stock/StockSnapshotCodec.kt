/*
 * Holds one shared Json configuration for encoding and decoding stock snapshots.
 */
package com.velvonex.pillmate2.data.stock

import kotlinx.serialization.json.Json

/**
 * Serialises and deserialises [StockSnapshot] instances shared across stock storage layers.
 */
internal object StockSnapshotCodec {
    val json: Json = Json {
        // Unrecognised keys in stored JSON are skipped rather than failing decoding.
        ignoreUnknownKeys = true
        explicitNulls = false
    }
}
