/*
 * Describes one voice note as an immutable data class with no defaults, so every field, including
 * category and tags, must be supplied.
 */
package com.velvonex.pillmate2.model

data class VoiceNote(
    val id: String,
    val title: String,
    val createdAtEpochMillis: Long,
    val updatedAtEpochMillis: Long,
    val durationMillis: Long,
    val encryptedFileName: String,
    val noteSaltBase64: String,
    val noteIvBase64: String,
    val fileSizeBytes: Long,
    val category: VoiceNoteCategory,
    val tags: List<String>
)
