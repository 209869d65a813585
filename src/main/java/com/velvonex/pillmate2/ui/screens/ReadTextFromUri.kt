/*
 * Reads content URIs through the ContentResolver. ReadTextFromUri returns the stream's full text.
 * ZipUriToCacheFile copies the bytes into a new cache file and returns that file. Both close their
 * streams with use.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.net.Uri
import com.velvonex.pillmate.R
import java.io.File
import kotlin.io.copyTo

internal class ReadTextFromUri(
    private val context: Context,
    private val uri: Uri
) {
    suspend operator fun invoke(): String {
        context.contentResolver.openInputStream(uri)?.use { input ->
            input.bufferedReader().use { reader ->
                return reader.readText()
            }
        }
        // Reached only when openInputStream yields null, because a successful read returns from
        // inside the use blocks.
        throw IllegalArgumentException(context.getString(R.string.settings_file_unavailable))
    }
}

/**
 * Copia el content URI del ZIP a un fichero en caché y devuelve ese File (ruta local).
 */
internal class ZipUriToCacheFile(
    private val context: Context,
    private val uri: Uri
) {
    suspend operator fun invoke(): File {
        // The name uses the current millisecond count, e.g. import_42.zip.
        val cacheFile = File(context.cacheDir, "import_${System.currentTimeMillis()}.zip")
        context.contentResolver.openInputStream(uri)?.use { input ->
            cacheFile.outputStream().use { output ->
                input.copyTo(output)
            }
        }
        return cacheFile
    }
}
