/*
 * Serializable record of one exported note, pairing the note's metadata with the name and size of
 * its audio file in the archive.
 */
package com.velvonex.pillmate2.data.voice

import kotlinx.serialization.Serializable

@Serializable
data class ExportedVoiceNote(
    val id: String,
    val title: String,
    val createdAtEpochMillis: Long,
    val updatedAtEpochMillis: Long,
    val durationMillis: Long,
    val fileName: String,
    val category: String,
    val tags: List<String>,
    val fileSizeBytes: Long,
)
