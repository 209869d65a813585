/*
 * Checks VoiceNoteSecurityManager's password lifecycle against a note saved through
 * VoiceNoteRepository. A change with the right old password keeps the stored note decryptable
 * under the new password, keeps the hint and rejects the old password. A reset sets a new password
 * without touching how the note is encrypted. The in-memory database is published as
 * PillMateDatabase.INSTANCE for the test's length, so code that reaches the database through that
 * shared instance sees this test's note.
 */
package com.velvonex.pillmate2.voice

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.voice.VoiceNoteRepository
import com.velvonex.pillmate2.ui.security.VoiceNoteSecurityManager
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceNoteSecurityManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
        .also { PillMateDatabase.INSTANCE = it }
    private val repository = VoiceNoteRepository(context, db.voiceNoteDao())
    private val manager = VoiceNoteSecurityManager(context)

    @After
    fun close() {
        // Cleared before closing, so that no later test in the same process finds this closed
        // database in the shared instance.
        PillMateDatabase.INSTANCE = null
        db.close()
    }

    @Test
    fun changingThePasswordKeepsNotesReadableAndResettingDoesNot() = runTest {
        val audio = ByteArray(700) { 9 }
        manager.setPassword("old", "first pet")
        val source = File.createTempFile("rec", ".m4a", context.cacheDir).apply { writeBytes(audio) }
        repository.saveVoiceNote("old".toCharArray(), source, "n", 700L)

        // A refused change returns false and leaves "old" in force, which the next call relies on.
        assertFalse(manager.changePassword("wrong", "new"))
        assertTrue(manager.changePassword("old", "new"))

        assertTrue(manager.verifyPassword("new"))
        assertFalse(manager.verifyPassword("old"))
        assertEquals("first pet", manager.settings.first().passwordHint)
        val note = repository.loadNotes().single()
        // The note was saved under "old", so decrypting it with "new" shows that changePassword
        // reached the note that was already stored.
        assertArrayEquals(audio, repository.decryptNoteToTempFile(note, "new".toCharArray()).readBytes())

        // Reset needs no old password and leaves the notes under it (settings_vp_reset_warning).
        manager.resetPassword("fresh", "")
        assertTrue(manager.verifyPassword("fresh"))
        assertNull(manager.settings.first().passwordHint)
        assertTrue(runCatching { repository.decryptNoteToTempFile(note, "fresh".toCharArray()) }.isFailure)
    }
}
