/*
 * Exercises VoiceNoteExporter.exportAllNotesToZip on a repository backed by a fresh in-memory
 * database. With no notes the export returns an error. After two notes are saved it writes a
 * password-protected zip, which the test opens with zip4j, decoding metadata.json and comparing
 * each listed file with the original audio.
 */
package com.velvonex.pillmate2.voice

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.voice.ExportMetadata
import com.velvonex.pillmate2.data.voice.ExportResult
import com.velvonex.pillmate2.data.voice.VoiceNoteExporter
import com.velvonex.pillmate2.data.voice.VoiceNoteRepository
import com.velvonex.pillmate2.data.voice.exportAllNotesToZip
import java.io.File
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import net.lingala.zip4j.ZipFile
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceNoteExportTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each test instance gets its own in-memory database, which close shuts after the test.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
    private val repository = VoiceNoteRepository(context, db.voiceNoteDao())
    private val exporter = VoiceNoteExporter(context, repository)

    @After
    fun close() = db.close()

    @Test
    fun exportAllWritesAPasswordProtectedZipWithEachNoteAndMetadata() = runTest {
        val zip = File(context.cacheDir, "export.zip")
        // There are no notes yet, so the export returns ExportResult.Error.
        assertTrue(exporter.exportAllNotesToZip(zip, "pw".toCharArray()) is ExportResult.Error)

        val audio = ByteArray(900) { 5 }
        // A title containing a slash checks that titles stay whole in the metadata, while the
        // files are found through the metadata's fileName.
        for (title in listOf("Cita 1/2", "Dolor")) {
            val source = File.createTempFile("rec", ".m4a", context.cacheDir).apply { writeBytes(audio) }
            // Each note is saved under the same password, "pw", that the export later uses.
            repository.saveVoiceNote("pw".toCharArray(), source, title, 800L)
        }

        val result = exporter.exportAllNotesToZip(zip, "pw".toCharArray())

        // Success carries the zip file and the number of exported notes, here 2.
        assertEquals(ExportResult.Success(zip, 2), result)
        // Opened without a password, the archive reports itself as encrypted.
        assertTrue(ZipFile(zip).use { it.isEncrypted })
        val out = File(context.cacheDir, "unzipped")
        ZipFile(zip, "pw".toCharArray()).use { it.extractAll(out.path) }
        val metadata = Json.decodeFromString(ExportMetadata.serializer(), File(out, "metadata.json").readText())
        assertEquals(2, metadata.totalNotes)
        assertEquals(setOf("Cita 1/2", "Dolor"), metadata.notes.map { it.title }.toSet())
        // Each extracted file matches the original bytes, so the notes are exported decrypted.
        for (note in metadata.notes) assertArrayEquals(audio, File(out, note.fileName).readBytes())
    }
}
