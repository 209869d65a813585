package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the picture at [uri] into the app's files (`photos/`, where backups take photos from and
 * restore them to) and returns the copy's path; null when the picture can't be read. The file is
 * named after [medicationId] and the time, so a new photo never overwrites the one in use.
 */
suspend fun saveMedicationImage(context: Context, uri: Uri, medicationId: String?): String? = withContext(Dispatchers.IO) {
    runCatching {
        val file = File(File(context.filesDir, "photos").apply { mkdirs() }, "${medicationId ?: UUID.randomUUID()}_${System.currentTimeMillis()}.jpg")
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    }.getOrNull()
}
