package com.velvonex.pillmate2.data.voice

import android.content.Context

/**
 * Exporta las notas de voz descifradas a un ZIP cifrado (ver exportAllNotesToZip).
 */
class VoiceNoteExporter(
    val context: Context,
    val repository: VoiceNoteRepository,
)
