/*
 * Builds and restores backup ZIP archives holding medications, history, an optional stock
 * snapshot, medication photos and audio notes, with optional AES-256 encryption through zip4j.
 * Both directions run on the IO dispatcher and stage files in a timestamped folder under cacheDir,
 * which the finally block deletes whether the work succeeds or throws. Export writes backup.csv,
 * stock.json, photos/ and audio_notes/ and then zips them. Import extracts the archive, parses the
 * CSV, copies photos into filesDir/photos and passes audio notes to AudioNoteManager.
 */
package com.velvonex.pillmate2.data

import android.content.Context
import com.velvonex.pillmate2.data.stock.StockSnapshot
import com.velvonex.pillmate2.data.stock.StockSnapshotCodec
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod

object BackupZipManager {
    
    /**
     * Result of a restore; stock is null when the archive has no stock.json.
     */
    data class ParsedBackup(
        val medications: ArrayList<Medication>,
        val history: ArrayList<HistoryEntry>,
        val stock: StockSnapshot? = null
    )
    
    suspend fun createBackupZip(
        context: Context,
        medications: List<Medication>,
        history: List<HistoryEntry>,
        outputZipFile: File,
        stock: StockSnapshot? = null,
        password: String? = null
    ): File = withContext(Dispatchers.IO) {
        val tempDir = File(context.cacheDir, "backup_temp_${System.currentTimeMillis()}")
        tempDir.mkdirs()
        try {
            val csvContent = CsvUtils.buildCsv(medications, history)
            val csvFile = File(tempDir, "backup.csv")
            csvFile.writeText(csvContent)
            val stockFile = File(tempDir, "stock.json")
            stock?.let { stockFile.writeText(StockSnapshotCodec.json.encodeToString(StockSnapshot.serializer(), it)) }
            
            val photosDir = File(tempDir, "photos")
            photosDir.mkdirs()
            
            var photosAdded = 0
            medications.forEach { med ->
                val photoPath = med.photoPath
                if (photoPath != null) {
                    val photoFile = File(photoPath)
                    if (photoFile.exists()) {
                        // Only the file name is kept, so two photos with the same name from
                        // different folders end up as one file, with the later medication's copy
                        // winning.
                        val dest = File(photosDir, photoFile.name)
                        photoFile.copyTo(dest, overwrite = true)
                        photosAdded++
                    }
                }
            }
            
            val audioDir = File(tempDir, "audio_notes")
            audioDir.mkdirs()
            val audioManager = AudioNoteManager(context)
            var audiosAdded = 0
            // The secret is always written, but audio_notes is zipped only when at least one note
            // is exported. With no notes, the secret stays out of the archive.
            audioManager.exportEncryptionSecret(audioDir)
            history.forEach { h ->
                val uri = h.audioNoteUri
                if (uri != null && audioManager.exportEncryptedAudio(audioDir, uri)) {
                    audiosAdded++
                }
            }
            
            // With a null password the archive is opened without one, and params keep zip4j's
            // defaults, so the entries are stored unencrypted.
            val zipFile = ZipFile(outputZipFile, password?.toCharArray())
            val params = ZipParameters()
            if (password != null) {
                params.isEncryptFiles = true
                params.encryptionMethod = EncryptionMethod.AES
                params.aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
            }
            zipFile.addFile(csvFile, params)
            if (stock != null) zipFile.addFile(stockFile, params)
            // Folders are only added when they actually received files
            if (photosAdded > 0) {
                zipFile.addFolder(photosDir, params)
            }
            if (audiosAdded > 0) {
                zipFile.addFolder(audioDir, params)
            }
            outputZipFile
        } finally {
            tempDir.deleteRecursively()
        }
    }

    /** The same backup encrypted with AES-256; the passphrase needs at least 12 characters. */
    suspend fun createEncryptedBackupZip(
        context: Context,
        medications: List<Medication>,
        history: List<HistoryEntry>,
        stock: StockSnapshot?,
        outputZipFile: File,
        password: String
    ): File {
        // For example, an 11-character passphrase throws IllegalArgumentException here, before any
        // file is staged.
        require(password.length >= 12) { "Backup passphrase shorter than 12 characters" }
        return createBackupZip(context, medications, history, outputZipFile, stock, password)
    }

    /**
     * Reads a backup ZIP (encrypted when [password] is given): the CSV data, the stock, the
     * photos (copied into filesDir/photos) and the encrypted audio notes. A ZIP without
     * backup.csv fails with BackupImportException, a wrong password with zip4j's ZipException.
     */
    suspend fun openEncryptedBackupZip(context: Context, password: String?, zip: File): ParsedBackup =
        withContext(Dispatchers.IO) {
            val tempDir = File(context.cacheDir, "restore_temp_${System.currentTimeMillis()}")
            try {
                ZipFile(zip, password?.toCharArray()).extractAll(tempDir.path)
                val csvFile = File(tempDir, "backup.csv")
                if (!csvFile.exists()) throw BackupImportException()
                val parsed = CsvUtils.parseCsv(csvFile.readText())
                val stockFile = File(tempDir, "stock.json")
                val stock = if (stockFile.exists()) {
                    StockSnapshotCodec.json.decodeFromString(StockSnapshot.serializer(), stockFile.readText())
                } else null
                val photosDir = File(context.filesDir, "photos").apply { mkdirs() }
                val medications = parsed.medications.mapTo(ArrayList()) { med ->
                    val photo = med.photoPath?.let { File(tempDir, "photos/$it") }
                    if (photo != null && photo.exists()) {
                        // The photoPath is rewritten to the copy in filesDir/photos, which
                        // outlives the deletion of the staging folder.
                        med.copy(photoPath = photo.copyTo(File(photosDir, photo.name), overwrite = true).path)
                    } else med
                }
                val audioManager = AudioNoteManager(context)
                parsed.history.forEach { h ->
                    h.audioNoteUri?.let { audioManager.importEncryptedAudio(File(tempDir, "audio_notes"), it) }
                }
                ParsedBackup(medications, parsed.history, stock)
            } finally {
                tempDir.deleteRecursively()
            }
        }
}
