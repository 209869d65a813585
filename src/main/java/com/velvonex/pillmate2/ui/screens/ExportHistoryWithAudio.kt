/*
 * Builds a history export file in the cache area, doing all work on the IO dispatcher. Without
 * audio it hands back the repository's CSV directly. With audio it streams a ZIP that holds that
 * CSV as backup.csv. If any history row has a non-blank audio note reference, the ZIP also gets an
 * audio_notes/ folder, filled from a temporary cache folder into which AudioNoteManager writes the
 * install secret and each note's encrypted files. Every ZIP ends with a localized README dated
 * with the same timestamp.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.AudioNoteManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.exportHistoryToCsvWithMetadata
import com.velvonex.pillmate2.data.local.PillMateDatabase
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.copyTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Exports the history backup. Without audio notes the CSV file itself is returned.
 * With audio notes a ZIP is built holding the CSV, the install secret, the encrypted
 * voice notes with their salt/IV files and a README.
 */
suspend fun exportHistoryWithAudio(
    includeAudioNotes: Boolean,
    context: Context,
    repository: MedicationRepository
): File = if (!includeAudioNotes) {
    // In this branch the caller receives the .csv file itself, not an archive.
    withContext(Dispatchers.IO) { repository.exportHistoryToCsvWithMetadata(context) }
} else {
    withContext(Dispatchers.IO) {
        val audioNoteManager = AudioNoteManager(context)
        val db = PillMateDatabase.getInstance(context)
        // One timestamp names the ZIP, the temp folder and dates the README
        val timestamp = System.currentTimeMillis()
        // Example: a timestamp of 42 gives cacheDir/PillMate_Export_42.zip and, further down, the
        // temp folder history_audio_export_42.
        val zipFile = File(context.cacheDir, "PillMate_Export_$timestamp.zip")

        // Closing the stream at the end of use finishes the archive, so zipFile is only complete
        // once this block has ended and it is returned.
        ZipOutputStream(zipFile.outputStream().buffered()).use { zos ->
            val csvFile = withContext(Dispatchers.IO) { repository.exportHistoryToCsvWithMetadata(context) }
            zos.putNextEntry(ZipEntry("backup.csv"))
            csvFile.inputStream().use { it.copyTo(zos) }
            zos.closeEntry()

            // Rows whose audioNoteUri is null, empty or whitespace-only are dropped, so this list
            // holds only rows with a note reference.
            val historyWithAudio = db.historyDao().getAllHistory()
                .filter { !it.audioNoteUri.isNullOrBlank() }
            if (historyWithAudio.isNotEmpty()) {
                // A name ending in a slash is a directory entry in the ZIP format, and it is
                // written only when at least one note row exists.
                zos.putNextEntry(ZipEntry("audio_notes/"))
                zos.closeEntry()

                val tempExportDir = File(
                    context.cacheDir,
                    "history_audio_export_$timestamp"
                )
                tempExportDir.mkdirs()

                audioNoteManager.exportEncryptionSecret(tempExportDir)

                val secretFile = File(tempExportDir, "install_secret")
                // The secret entry is added only if a file named install_secret is present in the
                // temp folder.
                if (secretFile.exists()) {
                    zos.putNextEntry(ZipEntry("audio_notes/${secretFile.name}"))
                    secretFile.inputStream().use { it.copyTo(zos) }
                    zos.closeEntry()
                }

                for (entry in historyWithAudio) {
                    val uri = entry.audioNoteUri ?: continue
                    // A note is skipped when its export returns false. Otherwise three files named
                    // from the URI string are copied, e.g. uri n1 gives audio_notes/n1.enc,
                    // n1.salt and n1.iv.
                    if (!audioNoteManager.exportEncryptedAudio(tempExportDir, uri)) continue
                    listOf("$uri.enc", "$uri.salt", "$uri.iv").forEach { name ->
                        val file = File(tempExportDir, name)
                        zos.putNextEntry(ZipEntry("audio_notes/$name"))
                        file.inputStream().use { it.copyTo(zos) }
                        zos.closeEntry()
                    }
                }

                // Deletes the temp folder and its copied secret and note files once their bytes
                // are in the archive.
                tempExportDir.deleteRecursively()
            }

            // The README is added whether or not any audio rows were found, dated with the
            // device's first locale, medium date and short time.
            val readme = context.getString(
                R.string.audio_export_readme,
                DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM,
                    DateFormat.SHORT,
                    context.resources.configuration.locales[0]
                ).format(Date(timestamp))
            )
            zos.putNextEntry(ZipEntry("README.txt"))
            zos.write(readme.toByteArray(Charsets.UTF_8))
            zos.closeEntry()
        }
        zipFile
    }
}
