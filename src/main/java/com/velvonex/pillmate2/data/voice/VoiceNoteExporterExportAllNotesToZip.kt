/*
 * Exports every note returned by the repository into one zip archive that is protected with
 * AES-256 and a password. The repository loads the notes on the IO dispatcher. Each note is
 * decrypted to a temp file, copied into a fresh cache subdirectory under an index-based name, and
 * described by an ExportedVoiceNote entry in metadata.json. Each regular file in that directory is
 * then added to the zip under the password that decrypted the notes. The directory is removed
 * whichever way the export ends, and failures become a localized ExportResult.Error.
 */
package com.velvonex.pillmate2.data.voice

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.VoiceNote
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod

suspend fun VoiceNoteExporter.exportAllNotesToZip(
    outputFile: File,
    password: CharArray,
): ExportResult {
    return try {
        // 1. Cargar todas las notas
        val notes = withContext(Dispatchers.IO) {
            repository.loadNotes()
        }

        // An empty list returns an error before any temp directory or zip file is created.
        if (notes.isEmpty()) {
            return ExportResult.Error(context.getString(R.string.vn_err_export_empty))
        }

        // 2. Crear directorio temporal para los archivos decriptados
        val tempExportDir = File(context.cacheDir, "voice_export_${System.currentTimeMillis()}").apply {
            mkdirs()
        }

        try {
            // 3. Desencriptar todos los audios y guardarlos en el dir temporal
            val exportedNotes = mutableListOf<ExportedVoiceNote>()

            notes.forEachIndexed { index, note: VoiceNote ->
                val tempAudioFile = repository.decryptNoteToTempFile(note, password)
                // Each character other than ASCII letters, digits, dot, underscore and hyphen
                // becomes an underscore, so "Dr visit/2" becomes "Dr_visit_2".
                val safeTitle = note.title.replace(Regex("[^a-zA-Z0-9._-]"), "_")
                // The 1-based index keeps names distinct even when titles sanitize alike, for
                // example nota_1_a.m4a and nota_2_a.m4a.
                val filename = "nota_${index + 1}_$safeTitle.m4a"
                val destFile = File(tempExportDir, filename)
                tempAudioFile.copyTo(destFile)
                tempAudioFile.delete()  // Borrar temp original

                // The size is read from the copied file, so it is the size of the decrypted audio.
                exportedNotes.add(
                    ExportedVoiceNote(
                        id = note.id,
                        title = note.title,
                        createdAtEpochMillis = note.createdAtEpochMillis,
                        updatedAtEpochMillis = note.updatedAtEpochMillis,
                        durationMillis = note.durationMillis,
                        fileName = filename,
                        category = note.category.name,
                        tags = note.tags,
                        fileSizeBytes = destFile.length(),
                    )
                )
            }

            // 4. Generar metadata.json con info de todas las notas
            val metadata = ExportMetadata(
                exportDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
                totalNotes = notes.size,
                notes = exportedNotes,
            )
            // The metadata file sits in the same directory, so the zip loop below adds it next to
            // the audio files.
            val metadataFile = File(tempExportDir, "metadata.json")
            metadataFile.writeText(Json.encodeToString(ExportMetadata.serializer(), metadata))

            // 5. Crear ZIP con cifrado
            val zipFile = ZipFile(outputFile, null)
            zipFile.setPassword(password)

            // These parameters apply to every added entry, metadata.json included.
            val zipParams = ZipParameters().apply {
                isEncryptFiles = true
                encryptionMethod = EncryptionMethod.AES
                aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
            }

            // Agregar todos los archivos del directorio temporal
            tempExportDir.listFiles()?.forEach { file ->
                if (file.isFile) {
                    zipFile.addFile(file, zipParams)
                }
            }

            // The reported count is notes.size, because each note contributes exactly one audio
            // file.
            return ExportResult.Success(outputFile, notes.size)
        } finally {
            // This runs on success, on exception and on the early return, so the decrypted copies
            // are not left in the cache by any exit path.
            tempExportDir.deleteRecursively()
        }
    } catch (e: Exception) {
        // Exceptions from loading, decryption, copying, writing or zipping all end here. A null
        // message is formatted as an empty string.
        ExportResult.Error(context.getString(R.string.vn_err_export_failed, e.localizedMessage ?: ""))
    }
}
