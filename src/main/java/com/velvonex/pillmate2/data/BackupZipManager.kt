package com.velvonex.pillmate2.data

import android.content.Context
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters

class BackupZipManager() {
    
    data class ParsedBackup(
        val medications: ArrayList<Medication>,
        val history: ArrayList<HistoryEntry>
    )
    
    suspend fun createBackupZip(
        context: Context,
        medications: List<Medication>,
        history: List<HistoryEntry>,
        outputZipFile: File
    ): File = withContext(Dispatchers.IO) {
        val tempDir = File(context.cacheDir, "backup_temp_${System.currentTimeMillis()}")
        tempDir.mkdirs()
        try {
            val csvContent = CsvUtils.buildCsv(medications, history)
            val csvFile = File(tempDir, "backup.csv")
            csvFile.writeText(csvContent)
            
            val photosDir = File(tempDir, "photos")
            photosDir.mkdirs()
            
            var photosAdded = 0
            medications.forEach { med ->
                val photoPath = med.photoPath
                if (photoPath != null) {
                    val photoFile = File(photoPath)
                    if (photoFile.exists()) {
                        // Copies are named by file name alone; with overwrite = true, a later
                        // photo with the same name replaces an earlier copy, though both are
                        // counted.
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
            // The secret is written even if no audio follows, but it only reaches the zip when at
            // least one audio was exported, since the folder is skipped otherwise.
            audioManager.exportEncryptionSecret(audioDir)
            history.forEach { h ->
                val uri = h.audioNoteUri
                if (uri != null && audioManager.exportEncryptedAudio(audioDir, uri)) {
                    audiosAdded++
                }
            }
            
            // With a null password the archive itself is not encrypted.
            val zipFile = ZipFile(outputZipFile, null as CharArray?)
            val params = ZipParameters()
            zipFile.addFile(csvFile, params)
            // Folders are only added when they actually received files
            if (photosAdded > 0) {
                zipFile.addFolder(photosDir, params)
            }
            if (audiosAdded > 0) {
                zipFile.addFolder(audioDir, params)
            }
            outputZipFile
        } finally {
            // Runs on success or failure; the zip lies outside tempDir and is kept.
            tempDir.deleteRecursively()
        }
    }
}
