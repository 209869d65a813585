/*
 * Defines the Room row for the history table, keyed by a string id. The dose and audioNoteUri
 * fields may be null and default to null.
 */
package com.velvonex.pillmate2.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history")
data class HistoryEntryEntity(
    @PrimaryKey val id: String,
    val medicationId: String,
    val medicationName: String,
    val time: String,
    val date: String,
    val colorArgb: Int,
    val emoji: String,
    val quantity: Double,
    val notes: String,
    val timestampIso: String,
    val dose: String? = null,
    val audioNoteUri: String? = null
)
