/*
 * Shared fixtures for the backup tests. freshRepository creates an in-memory database, installs it
 * as PillMateDatabase.INSTANCE and clears the backup and stock DataStores. It then waits until the
 * repository has seeded its sample history, so later writes are not overtaken by that seeding.
 * aspirin and doses give every test the same data, including text that CSV must quote.
 * FolderProvider lets the Storage Access Framework calls of auto backup land in ordinary files.
 */
package com.velvonex.pillmate2.backup

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.backupDataStore
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.stock.stockDataStore
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf

/**
 * An in-memory database (also the app's singleton) and the repository over it, once the repository
 * has seeded its sample rows; DataStores cleared.
 */
suspend fun freshRepository(): Pair<Context, MedicationRepository> {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
    // Callers reset INSTANCE after each test; BackupJobsTest does it in its @After.
    PillMateDatabase.INSTANCE = db
    context.backupDataStore.edit { it.clear() }
    context.stockDataStore.edit { it.clear() }
    val repository = MedicationRepository(db, db.medicationDao(), db.historyDao())
    // Non-empty history means the sample rows exist before a test replaces them. The test fails if
    // they take longer than 5 seconds.
    withTimeout(5_000) { repository.historyEntries.first { it.isNotEmpty() } }
    return context to repository
}

/**
 * The comma in the name and the fixed createdAt let a CSV round trip be compared field by field.
 */
val aspirin = Medication(
    id = "m1", name = "Aspirin, 500", dose = "500 mg", type = "pill", color = Color(0xFF3366CC.toInt()),
    emoji = "💊", scheduleTime = "08:00", scheduleDays = listOf("MON", "WED"), createdAt = 42L
)
/**
 * The quoted word and the line break in notes, the fractional quantity and the fixed timestamp
 * each test the CSV escaping and parsing.
 */
val doses = listOf(
    HistoryEntry(
        id = "h1", medicationId = "m1", medicationName = "Aspirin, 500", time = "08:00", date = "01/02/2025",
        color = Color(0xFF3366CC.toInt()), emoji = "💊", quantity = 1.5, notes = "with \"water\"\nlater",
        timestamp = LocalDateTime.of(2025, 2, 1, 8, 0), dose = "500 mg"
    )
)

/**
 * Stands in for the documents provider behind the folder the user picks: it reports one
 * writable folder, and what is written to each document it creates goes to a file in [dir].
 */
class FolderProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "test.folder"
        lateinit var dir: File
        /**
         * The tree URI names the document "root" under this provider's authority; auto backup is
         * pointed at it.
         */
        val treeUri: Uri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root")
    }

    override fun onCreate() = true
    // Any query, whatever the URI, gets one row: a directory that allows creating documents.
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS))
            .apply { addRow(arrayOf<Any>(Document.MIME_TYPE_DIR, Document.FLAG_DIR_SUPPORTS_CREATE)) }

    // Every call is treated as creating a document. It reads the parent URI and display name from
    // the extras and builds the child's URI. Robolectric's resolver is told to send writes to that
    // URI into dir/name, and the new URI is returned under "uri".
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val parent = extras!!.getParcelable<Uri>("uri")!!
        val name = extras.getString(Document.COLUMN_DISPLAY_NAME)!!
        val document = DocumentsContract.buildDocumentUriUsingTree(parent, name)
        shadowOf(context!!.contentResolver).registerOutputStreamSupplier(document) { FileOutputStream(File(dir, name)) }
        return Bundle().apply { putParcelable("uri", document) }
    }

    // No other operation stores anything.
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
