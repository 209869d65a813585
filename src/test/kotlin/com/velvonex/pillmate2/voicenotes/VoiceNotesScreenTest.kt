package com.velvonex.pillmate2.voicenotes

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.voice.VoiceNoteRepository
import com.velvonex.pillmate2.model.VoiceNote
import com.velvonex.pillmate2.model.VoiceNoteCategory
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.security.VoiceNoteSecurityManager
import com.velvonex.pillmate2.ui.security.voiceNoteSecurityDataStore
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesScreen
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesViewModel
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VoiceNotesScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(ComponentActivityRule()).around(compose)

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(app, PillMateDatabase::class.java).allowMainThreadQueries().build()
    private val repository = VoiceNoteRepository(app, db.voiceNoteDao())
    private val security = VoiceNoteSecurityManager(app)
    private val store = ViewModelStore()
    private lateinit var vm: VoiceNotesViewModel

    @Before
    fun start() {
        // The password store outlives a test in this process; each test starts without a password.
        runBlocking { app.voiceNoteSecurityDataStore.edit { it.clear() } }
        // FileProvider keeps the roots it resolved in a static cache, here an earlier test's cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        vm = ViewModelProvider.create(store, VoiceNotesViewModel.provideFactory(app, repository, security))[VoiceNotesViewModel::class.java]
    }

    @After
    fun close() {
        store.clear()
        db.close()
    }

    @Test
    fun theFirstVisitSetsAPasswordWithAHintAndOpensTheVault() {
        show()
        field(R.string.vn_password).performTextInput("pw")
        field(R.string.vn_password_confirm).performTextInput("pw")
        field(R.string.vn_hint_optional).performTextInput("my cat")
        compose.onNodeWithText(text(R.string.vn_password_save)).performClick()

        waitFor(text(R.string.vn_empty_start))
        assertEquals("my cat", runBlocking { security.settings.first().passwordHint })
    }

    @Test
    fun aLockedVaultRefusesAWrongPasswordAndOpensWithTheRightOne() {
        runBlocking { security.setPassword("pw", "my cat") }
        show()
        waitFor("my cat")
        field(R.string.vn_password).performTextInput("nope")
        compose.onNodeWithText(text(R.string.vn_unlock)).performClick()
        waitFor(text(R.string.vn_err_wrong_password))

        field(R.string.vn_password).performTextReplacement("pw")
        compose.onNodeWithText(text(R.string.vn_unlock)).performClick()
        waitFor(text(R.string.vn_empty_start))
    }

    @Test
    fun aRecordingIsSavedUnderItsTitle() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        vm.setPassword("pw", "pw", null)
        waitForState { it.unlocked }
        show()
        compose.onNodeWithText(text(R.string.voice_note_record)).performClick()
        // MediaRecorder writes no audio under Robolectric, so the test supplies the recorded bytes.
        app.cacheDir.listFiles { f -> f.name.startsWith("voice_note_") }!!.single().writeBytes(ByteArray(500) { 3 })
        field(R.string.vn_title_label).performTextInput("After the dose")
        compose.onNodeWithText(text(R.string.action_save)).performClick()
        waitFor("After the dose")
    }

    @Test
    fun aSavedNoteIsRenamedTaggedRecategorisedAndDeleted() {
        seedNote("Morning")
        show()
        waitFor("Morning")

        menu(R.string.vn_rename)
        compose.onNode(hasSetTextAction()).performTextReplacement("Evening")
        compose.onNodeWithText(text(R.string.action_save)).performClick()
        waitFor("Evening")

        menu(R.string.vn_edit_tags)
        compose.onNode(hasSetTextAction()).performTextInput("dose, sleep")
        compose.onNodeWithText(text(R.string.action_save)).performClick()
        waitFor("dose, sleep")

        menu(R.string.vn_change_category)
        compose.onNodeWithText(text(R.string.vn_category_work)).performClick()
        waitFor(text(R.string.vn_category_work) + " · 00:01")
        val saved = runBlocking { repository.loadNotes() }.single()
        assertEquals(listOf("Evening", "dose", "sleep"), listOf(saved.title) + saved.tags)
        assertEquals(VoiceNoteCategory.WORK, saved.category)

        menu(R.string.action_delete)
        compose.onNodeWithText(text(R.string.action_delete)).performClick()
        waitFor(text(R.string.vn_empty_start))
    }

    @Test
    fun playShowsPauseAndPauseStopsIt() {
        seedNote("Morning")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        show()
        waitFor("Morning")

        compose.onNodeWithContentDescription(text(R.string.voice_note_play)).performClick()
        waitForState { it.playingNoteId != null }
        compose.onNodeWithContentDescription(text(R.string.voice_note_pause)).performClick()
        compose.onNodeWithContentDescription(text(R.string.voice_note_play)).assertExists()
        assertEquals(null, vm.uiState.value.playingNoteId)
    }

    @Test
    fun shareOffersTheNoteAudio() {
        seedNote("Morning")
        show()
        waitFor("Morning")

        menu(R.string.action_share)
        waitForState { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("audio/*", shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
    }

    @Test
    fun exportAllOffersTheZipToShare() {
        seedNote("Morning")
        show()
        waitFor("Morning")

        compose.onNodeWithContentDescription(text(R.string.vn_export_all)).performClick()
        waitForState { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("application/zip", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
    }

    private fun show() = compose.setContent {
        VoiceNotesScreen(navController = rememberNavController(), onNavigateBack = {}, viewModel = vm)
    }

    /** Unlocks the vault with "pw" and saves a one-second note under it. */
    private fun seedNote(title: String): VoiceNote {
        vm.setPassword("pw", "pw", null)
        waitForState { it.unlocked }
        val source = File.createTempFile("rec", ".m4a", app.cacheDir).apply { writeBytes(ByteArray(500) { 3 }) }
        return runBlocking { repository.saveVoiceNote("pw".toCharArray(), source, title, 1000L) }
    }

    private fun waitForState(condition: (VoiceNotesViewModel.VoiceNotesUiState) -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition(vm.uiState.value)) {
            check(System.currentTimeMillis() < deadline) { "timed out in ${vm.uiState.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun menu(item: Int) {
        compose.onNodeWithContentDescription(text(R.string.vn_more_options)).performClick()
        compose.onNodeWithText(text(item)).performClick()
    }

    private fun field(label: Int): SemanticsNodeInteraction = compose.onNode(hasSetTextAction() and hasText(text(label)))

    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun text(id: Int) = app.getString(id)
}
