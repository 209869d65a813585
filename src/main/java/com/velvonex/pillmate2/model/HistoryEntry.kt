/*
 * Describes one logged medication intake, keeping display strings for date and time alongside a
 * LocalDateTime timestamp.
 */
package com.velvonex.pillmate2.model

import androidx.compose.ui.graphics.Color
import java.time.LocalDateTime

/**
 * Quantity defaults to 1.0 and notes to empty, while dose and audioNoteUri stay null when not
 * given.
 */
data class HistoryEntry(
        val id: String,
        val medicationId: String,
        val medicationName: String,
        val time: String,
        val date: String,
        val color: Color,
        val emoji: String,
        val quantity: Double = 1.0,
        val notes: String = "",
        val timestamp: LocalDateTime,
        val dose: String? = null,
        val audioNoteUri: String? = null
)
