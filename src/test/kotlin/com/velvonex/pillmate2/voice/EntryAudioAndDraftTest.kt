/*
 * Checks two persistence helpers: AudioNoteManager encrypts a recording into its audio notes
 * directory and decrypts it back to a file, and DraftNoteManager stores drafts by entry id. Each
 * step builds a new manager from the same context, so whatever passes has come back from storage.
 */
package com.velvonex.pillmate2.voice

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.AudioNoteManager
import com.velvonex.pillmate2.data.DraftNote
import com.velvonex.pillmate2.data.DraftNoteManager
import java.io.File
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntryAudioAndDraftTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun entryRecordingIsStoredEncryptedAndDecryptsAfterReload() {
        // A varying byte pattern, so a stored copy equal to it would mean the bytes were not
        // encrypted.
        val audio = ByteArray(3000) { (it * 7).toByte() }
        val recording = File(context.cacheDir, "rec.m4a").apply { writeBytes(audio) }

        // Returns the note id, and the next check shows that the source file is removed.
        val noteId = AudioNoteManager(context).saveEncryptedAudio(recording)

        assertFalse(recording.exists())
        // The ciphertext sits in audioNotesDir, named by the id plus ".enc".
        val stored = File(AudioNoteManager(context).audioNotesDir, "$noteId.enc").readBytes()
        assertFalse(stored.contentEquals(audio))
        // A new manager reads the same per-install secret back.
        val decrypted = AudioNoteManager(context).getDecryptedAudioFile(noteId)!!
        assertArrayEquals(audio, decrypted.readBytes())

        AudioNoteManager(context).deleteAudio(noteId)
        // After deletion, decryption yields null.
        assertNull(AudioNoteManager(context).getDecryptedAudioFile(noteId))
    }

    @Test
    fun draftNoteSurvivesAReloadAndIsDeleted() = runTest {
        val draft = DraftNote("entry-1", "took it after lunch", "2024-05-01T13:30", "audio-1", 42L)
        DraftNoteManager(context).saveDraft("entry-1", draft)

        // Read back by a new manager, the draft must equal the one saved.
        assertEquals(draft, DraftNoteManager(context).getDraft("entry-1"))

        DraftNoteManager(context).deleteDraft("entry-1")
        assertNull(DraftNoteManager(context).getDraft("entry-1"))
    }
}
