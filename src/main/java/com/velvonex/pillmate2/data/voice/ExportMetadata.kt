package com.velvonex.pillmate2.data.voice

import kotlinx.serialization.Serializable

/**
 * Contenido de metadata.json en el ZIP exportado: fecha, número de notas y una entrada por nota.
 */
@Serializable
data class ExportMetadata(
    val exportDate: String,
    val totalNotes: Int,
    val notes: List<ExportedVoiceNote>,
)
