/*
 * Writes an automatic backup ZIP into a folder the user picked through the Storage Access
 * Framework. The steps run in order: check that a backup is due or forced, read the saved folder
 * URI, resolve it to a folder document, and confirm that the folder accepts new files. It then
 * snapshots medications and history, builds the ZIP in the app cache on the IO dispatcher, creates
 * a document in the folder, and copies the bytes into it. The temporary ZIP is deleted in every
 * case, and any failure returns false.
 */
package com.velvonex.pillmate2.data

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Writes a backup ZIP into the folder chosen for automatic backups, when one is due or when
 * [updateCache] forces it. Returns whether a backup was written.
 */
suspend fun BackupSafManager.writeAutoBackup(updateCache: Boolean): Boolean {
        val manager = this
        val repository = manager.repository
        val context = manager.context
        // Declared outside the try so the finally block can delete the file. It stays null until a
        // cache path is chosen, so early returns delete nothing.
        var tempZipFile: File? = null
        
        try {
            val backupManager = BackupManager(context, repository)
            
            // Solo hacemos el backup si se cumple la condición automática o si se fuerza con updateCache
            if (!updateCache && !backupManager.shouldCreateAutomaticBackup()) return false
            
            // Takes only the current stored value. A null value means no folder has been chosen,
            // so the method returns false.
            val folderUriString = manager.autoBackupFolderUri.first()
            if (folderUriString != null) {
                val treeUri = Uri.parse(folderUriString)
                // Resolver la URI del documento raíz del árbol elegido
                val treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri)
                // If the tree URI also names a document inside the tree, that document is used.
                // Otherwise the tree's root document is the target.
                val documentId = if (DocumentsContract.isDocumentUri(context, treeUri)) {
                    DocumentsContract.getDocumentId(treeUri)
                } else {
                    treeDocumentId
                }
                val folder = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId)
                
                // A folder that is not a directory, rejects new files, or cannot be queried ends
                // the method with false before any snapshot or ZIP work.
                if (canCreateIn(context, folder)) {
                    val medications = repository.getMedicationsSnapshot()
                    val history = repository.getHistorySnapshot()
                    
                    // Usamos la caché de la app para el ZIP temporal
                    val tempFile = File(manager.context.cacheDir, "temp_auto_backup_${System.currentTimeMillis()}.zip")
                    tempZipFile = tempFile
                    
                    withContext(Dispatchers.IO) {
                        BackupZipManager.createBackupZip(manager.context, medications, history, tempFile)
                    }
                    
                    // This timestamp is read separately from the temp file's, so the two names can
                    // differ.
                    val fileName = "pillmate_auto_${System.currentTimeMillis()}.zip"
                    val folderContext = context
                    // A failure here becomes null rather than reaching the outer catch, so the
                    // method returns false without printing a trace.
                    val newFileUri = try {
                        DocumentsContract.createDocument(
                            folderContext.contentResolver,
                            folder,
                            "application/zip",
                            fileName
                        )
                    } catch(e: Exception) {
                        null
                    }
                    
                    if (newFileUri != null) {
                        // A null stream returns false, and the finally block still removes the
                        // temp file.
                        val output = manager.context.contentResolver.openOutputStream(newFileUri)
                            ?: return false
                        output.use { output ->
                            FileInputStream(tempFile).use { input ->
                                input.copyTo(output)
                            }
                        }
                        // The backup is recorded only after the copy finishes, so a failed copy
                        // leaves the backup still due on the next check.
                        backupManager.markBackupCreated()
                        return true
                    }
                }
            }
            return false
        } catch(e: Exception) {
            // Every exception, including failures from the repository snapshots or ZIP building,
            // is printed and turned into a false result.
            e.printStackTrace()
            return false
        } finally {
            // Runs after every return and every exception, so the cache ZIP never outlives this
            // call.
            tempZipFile?.delete()
        }
}

/** True when [folder] is an existing directory document that accepts new files. */
private fun canCreateIn(context: Context, folder: Uri): Boolean =
    context.contentResolver.query(
        folder,
        arrayOf(DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_FLAGS),
        null, null, null
    )?.use { cursor ->
        cursor.moveToFirst() &&
            cursor.getString(0) == DocumentsContract.Document.MIME_TYPE_DIR &&
            cursor.getInt(1) and DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE != 0
    } ?: false
