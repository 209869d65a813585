/*
 * Checks VoiceNoteRepository against a fresh in-memory Room database and the app's files directory
 * under Robolectric. One test saves a recording, then checks that the stored file differs from the
 * source bytes but decrypts back to them only with the saving password. The other test renames,
 * tags, recategorises and deletes a note, and reads each change back from the repository's
 * voiceNotes flow. Each test writes its source audio into a new cache temp file through source().
 */
package com.velvonex.pillmate2.voice

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.voice.VoiceNoteRepository
import com.velvonex.pillmate2.model.VoiceNoteCategory
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceNoteRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * allowMainThreadQueries lets the DAO calls run on the test's own thread, and the in-memory
     * database means each test instance starts with no notes.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
    private val repository = VoiceNoteRepository(context, db.voiceNoteDao())
    /**
     * A cycling pattern of values 0 to 250, not constant bytes, so both comparisons below, on disk
     * and after decryption, are meaningful.
     */
    private val audio = ByteArray(2048) { (it % 251).toByte() }

    @After
    fun close() = db.close()

    @Test
    fun savedNoteIsEncryptedOnDiskAndOnlyThePasswordDecryptsIt() = runTest {
        // No title is given, so the repository names the note itself; the assertion pins only the
        // "Note " prefix.
        val note = repository.saveVoiceNote("pw".toCharArray(), source(), "", 1500L)

        assertTrue(note.title.startsWith("Note "))
        // The stored file is found by the name kept on the note, under filesDir/voice_notes.
        val onDisk = File(context.filesDir, "voice_notes/${note.encryptedFileName}").readBytes()
        assertFalse(onDisk.contentEquals(audio))
        assertArrayEquals(audio, repository.decryptNoteToTempFile(note, "pw".toCharArray()).readBytes())
        try {
            repository.decryptNoteToTempFile(note, "other".toCharArray())
            fail("a wrong password must fail the GCM tag check")
        } catch (expected: Exception) {
        }
    }

    @Test
    fun renameTagsCategoryAndDeleteShowInTheFlow() = runTest {
        val note = repository.saveVoiceNote("pw".toCharArray(), source(), "Morning", 1000L)

        repository.renameNote(note, "Evening")
        // Tags and category are applied to the note read back from the flow, not to the object
        // saveVoiceNote returned; each single() also asserts that exactly one note exists.
        repository.updateTags(repository.voiceNotes.first().single(), listOf("dose", "nausea"))
        repository.updateCategory(repository.voiceNotes.first().single(), VoiceNoteCategory.MEDICAL)
        val updated = repository.voiceNotes.first().single()
        assertEquals("Evening", updated.title)
        assertEquals(listOf("dose", "nausea"), updated.tags)
        assertEquals(VoiceNoteCategory.MEDICAL, updated.category)

        repository.deleteNote(updated)
        assertEquals(emptyList<Any>(), repository.voiceNotes.first())
        // Deleting the row also removes its encrypted file, checked by the name read before
        // deletion.
        assertFalse(File(context.filesDir, "voice_notes/${note.encryptedFileName}").exists())
    }

    private fun source() = File.createTempFile("rec", ".m4a", context.cacheDir).apply { writeBytes(audio) }
}
