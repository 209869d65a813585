package com.velvonex.pillmate2.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.velvonex.pillmate2.model.VoiceNoteCategory

/**
 * Metadata of one encrypted voice note; the audio itself stays in the file named encryptedFileName.
 * The category is stored by its name, the tags as a JSON array of strings.
 */
@Entity(tableName = "voice_notes")
data class VoiceNoteEntity(
    @PrimaryKey val id: String,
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
