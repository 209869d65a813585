/*
 * Drives VoiceNotesViewModel through its uiState, using a real VoiceNoteRepository on an in-memory
 * database and a VoiceNoteSecurityManager on the app context. The tests cover setting and checking
 * a password, recording and saving a note, and playing, stopping and sharing one. The view model
 * comes from provideFactory through a ViewModelStore, which is cleared after each test before the
 * database closes. Results that arrive after asynchronous work are awaited with waitUntil. Checks
 * made straight after a call, such as the mismatch error or lock, read uiState directly.
 */
package com.velvonex.pillmate2.voice

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.voice.VoiceNoteRepository
import com.velvonex.pillmate2.ui.security.VoiceNoteSecurityManager
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesViewModel
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesViewModel.VoiceNotesUiState
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VoiceNotesViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(app, PillMateDatabase::class.java).allowMainThreadQueries().build()
    private val repository = VoiceNoteRepository(app, db.voiceNoteDao())
    private val store = ViewModelStore()
    private val vm = ViewModelProvider.create(
        store, VoiceNotesViewModel.provideFactory(app, repository, VoiceNoteSecurityManager(app))
    )[VoiceNotesViewModel::class.java]
    private val audio = ByteArray(500) { 3 }

    @After
    fun close() {
        store.clear()
        db.close()
    }

    @Test
    fun aPasswordIsSetThenAWrongOneIsRefusedAndTheRightOneUnlocks() {
        vm.setPassword("pw", "px", null)
        // The mismatch is reported at once, with no wait, and nothing is stored, so the next call
        // with matching passwords proceeds as a first setup.
        assertEquals(app.getString(R.string.vn_err_password_mismatch), vm.uiState.value.errorMessage)
        vm.setPassword("pw", "pw", "my cat")
        // A successful set leaves the vault unlocked at once, with the hint exposed in state.
        waitUntil { it.unlocked && it.passwordConfigured && it.passwordHint == "my cat" }

        vm.lock()
        assertFalse(vm.uiState.value.unlocked)
        // A wrong password sets its error asynchronously, so the test waits for the error before
        // checking that the vault stayed locked.
        vm.unlock("nope")
        waitUntil { it.errorMessage == app.getString(R.string.vn_err_wrong_password) }
        assertFalse(vm.uiState.value.unlocked)
        vm.unlock("pw")
        waitUntil { it.unlocked }
    }

    @Test
    fun aStoppedRecordingIsSavedEncryptedUnderTheSessionPassword() {
        vm.setPassword("pw", "pw", null)
        waitUntil { it.unlocked }
        // startRecording creates a cache file whose name starts with voice_note_; the single()
        // below also asserts that exactly one such file exists.
        vm.startRecording()
        assertTrue(vm.uiState.value.isRecording)
        // MediaRecorder writes no audio under Robolectric, so the test supplies the recorded bytes.
        app.cacheDir.listFiles { f -> f.name.startsWith("voice_note_") }!!.single().writeBytes(audio)

        // The title passed here becomes the note's title, and the bytes are encrypted under the
        // password kept from setPassword, not one passed in.
        vm.stopRecording("After the dose")

        val note = waitUntil { it.voiceNotes.isNotEmpty() }.voiceNotes.single()
        assertFalse(vm.uiState.value.isRecording)
        assertEquals("After the dose", note.title)
        // runBlocking bridges to the repository's decryption call, since this test does not run
        // inside runTest.
        assertArrayEquals(audio, runBlocking { repository.decryptNoteToTempFile(note, "pw".toCharArray()) }.readBytes())
    }

    @Test
    fun aNotePlaysStopsAndIsShared() {
        vm.setPassword("pw", "pw", null)
        waitUntil { it.unlocked }
        val source = File.createTempFile("rec", ".m4a", app.cacheDir).apply { writeBytes(audio) }
        // Saved straight through the repository under the session password, so playback and
        // sharing can only work by decrypting with it.
        val note = runBlocking { repository.saveVoiceNote("pw".toCharArray(), source, "Note", 500L) }
        // The shadow MediaPlayer needs media info for its data source to prepare; this gives a 500
        // ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }

        vm.playOrToggle(note)
        waitUntil { it.playingNoteId == note.id }
        // A second toggle on the playing note stops it synchronously, so playingNoteId is already
        // null with no wait.
        vm.playOrToggle(note)
        assertNull(vm.uiState.value.playingNoteId)

        vm.shareNote(note)
        // The info message marks the share as done; only then is the chooser read from the shadow
        // application.
        waitUntil { it.infoMessage != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent, which carries the note's title as its subject.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("audio/*", send.type)
        assertEquals("Note", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    /**
     * Idles the main looper, then tests the condition, every 20 ms for up to 10 seconds. It
     * returns the matching state so callers can read from it, and it fails with the last state
     * when time runs out.
     */
    private fun waitUntil(condition: (VoiceNotesUiState) -> Boolean): VoiceNotesUiState {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = vm.uiState.value
            if (condition(state)) return state
            check(System.currentTimeMillis() < deadline) { "timed out in $state" }
            Thread.sleep(20)
        }
    }
}
