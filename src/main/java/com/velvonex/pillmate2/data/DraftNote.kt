/*
 * Holds a draft note's text, date-time string and optional audio URI for serialization.
 */
package com.velvonex.pillmate2.data

import kotlinx.serialization.Serializable

/**
 * lastModified defaults to the creation time in epoch milliseconds when none is supplied.
 */
@Serializable
data class DraftNote(
    val entryId: String,
    val notesText: String,
    val dateTimeIso: String,
    val audioNoteUri: String? = null,
    val lastModified: Long = System.currentTimeMillis()
)
