package androidx.datastore.core

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.room.concurrent.FileLock
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.BackupZipManager
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class BackupSafWriteLambda(
    private val manager: BackupSafManager,
    private val updateCache: Boolean
) {
    suspend operator fun invoke(): Boolean {
        val repository = manager.repository
        val context = manager.context
        var tempZipFile: File? = null
        
        try {
            val backupManager = BackupManager(context, repository)
            
            // Solo hacemos el backup si se cumple la condición automática o si se fuerza con updateCache
            if (!updateCache && !backupManager.shouldCreateAutomaticBackup()) return false
            
            // With no folder chosen, nothing is written and the call falls through to false.
            val folderUriString = manager.autoBackupFolderUri.first()
            if (folderUriString != null) {
                val treeUri = Uri.parse(folderUriString)
                // Resolver la URI del documento raíz del árbol elegido
                val treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri)
                // A tree URI that also names a document targets that subfolder; otherwise the
                // tree's root document is used.
                val documentId = if (DocumentsContract.isDocumentUri(context, treeUri)) {
                    DocumentsContract.getDocumentId(treeUri)
                } else {
                    treeDocumentId
                }
                val folder = FileLock(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId))
                
                if (folder.exists() && folder.canWrite()) {
                    val medications = repository.getMedicationsSnapshot()
                    val history = repository.getHistorySnapshot()
                    
                    // Usamos la caché de la app para el ZIP temporal
                    val tempFile = File(manager.context.cacheDir, "temp_auto_backup_${System.currentTimeMillis()}.zip")
                    tempZipFile = tempFile
                    
                    // Building the ZIP is blocking file work, so it runs on the IO dispatcher.
                    withContext(Dispatchers.IO) {
                        BackupZipManager.createBackupZip(manager.context, medications, history, tempFile)
                    }
                    
                    val fileName = "pillmate_auto_${System.currentTimeMillis()}.zip"
                    val folderContext = folder.lockFilename as Context
                    // A failed createDocument becomes null, which leads to false, and the
                    // temporary ZIP is still deleted.
                    val newFileUri = try {
                        DocumentsContract.createDocument(
                            folderContext.contentResolver,
                            folder.lockChannel as Uri,
                            "application/zip",
                            fileName
                        )
                    } catch(e: Exception) {
                        null
                    }
                    
                    if (newFileUri != null) {
                        val newFile = FileLock(folderContext, newFileUri)
                        val output = manager.context.contentResolver.openOutputStream(newFile.lockChannel as Uri)
                            ?: return false
                        output.use { output ->
                            FileInputStream(tempFile).use { input ->
                                input.copyTo(output)
                            }
                        }
                        // Recorded only after the copy finishes, so a failed or partial copy
                        // leaves the backup due for the next attempt.
                        backupManager.markBackupCreated()
                        return true
                    }
                }
            }
            return false
        } catch(e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // Runs on every return, including the early ones; the path is null when no ZIP was
            // started.
            tempZipFile?.delete()
        }
    }
}
