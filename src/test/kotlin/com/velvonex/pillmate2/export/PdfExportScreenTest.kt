/*
 * Drives the PDF export screen with Compose UI tests against an in-memory Room database. The first
 * test checks that chip clicks reach the screen's ViewModel and that a ready file produces a share
 * chooser. The second test checks that an end date before the start date sets an error and yields
 * no file. Each test instance builds its own database and repository. After each test, the
 * repository's coroutine job is cancelled and joined before the database is closed.
 */
package com.velvonex.pillmate2.export

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import com.velvonex.pillmate2.ui.export.PdfSection
import com.velvonex.pillmate2.ui.export.PdfStyleType
import java.io.File
import kotlinx.coroutines.flow.update
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.export.PdfExportScreen
import com.velvonex.pillmate2.ui.export.PdfExportViewModel
import java.time.LocalDate
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PdfExportScreenTest {
    /**
     * Order 0 applies this rule outside the Compose rule, so it is in place before the Compose
     * activity starts.
     */
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * allowMainThreadQueries lets DAO calls made directly on the test thread run without Room
     * rejecting them.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
    private val repository = MedicationRepository(db, db.medicationDao(), db.historyDao())

    @After
    fun close() {
        // The join waits until the repository's coroutines have stopped, so none of them queries
        // the database after close().
        runBlocking { repository.scope.coroutineContext.job.cancelAndJoin() }
        db.close()
    }

    @Test
    fun optionsReachTheViewModelAndAGeneratedFileIsShared() {
        val medication = Medication(
            id = "asp", name = "Aspirin", dose = "100mg", type = "Tablet", color = Color.Blue, emoji = "💊",
            scheduleTime = "08:00", scheduleDays = emptyList(), reminderEnabled = false
        )
        // runBlocking finishes both writes before the screen is composed, so the export has a
        // stored medication to read.
        runBlocking { repository.saveMedication(medication); repository.markAsTaken(medication) }
        rule.setContent { PdfExportScreen(repository) {} }
        // The assertions rely on the screen's ViewModel living in this activity's ViewModelStore,
        // which makes this the same instance.
        val viewModel = ViewModelProvider(rule.activity)[PdfExportViewModel::class.java]

        rule.onNodeWithText("Minimal").performClick()
        // One click toggles each section, and performScrollTo first brings options below the fold
        // on screen. After these clicks, VOICE_NOTES is selected and SUMMARY is not.
        rule.onNodeWithText("Voice notes").performScrollTo().performClick()
        rule.onNodeWithText("Summary").performScrollTo().performClick()
        val state = viewModel.uiState.value
        assertEquals(PdfStyleType.MINIMAL, state.selectedStyle)
        assertTrue(PdfSection.VOICE_NOTES in state.selectedSections && PdfSection.SUMMARY !in state.selectedSections)

        // PdfDocument cannot draw under Robolectric: the file the builder would write is handed over here.
        val file = File(context.cacheDir, "report.pdf").apply { writeText("%PDF-1.4") }
        // Setting generatedFile directly on the mutable state stands in for a successful
        // generatePdf. The screen is expected to react by starting a share.
        viewModel._uiState.update { it.copy(generatedFile = file) }
        var chooser: Intent? = null
        // nextStartedActivity pops Robolectric's record of started activities. Polling it returns
        // the chooser once the screen has launched it.
        rule.waitUntil(10_000) { chooser = shadowOf(context as android.app.Application).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream is a content URI under the authority packageName + ".provider", not a file
        // path, and its last segment keeps the file's name.
        assertEquals("${context.packageName}.provider", uri.authority)
        assertEquals("report.pdf", uri.lastPathSegment)
        // Once the share has started, the state's generatedFile is reset to null.
        rule.waitUntil(5_000) { viewModel.uiState.value.generatedFile == null }
    }

    @Test
    fun anEndBeforeTheStartGivesTheDateErrorAndNoFile() {
        // This builds the ViewModel directly, with no UI, so generatePdf's validation is checked
        // on its own.
        val viewModel = PdfExportViewModel(repository)
        // The end date is set ten days back, while the start date keeps its default, which this
        // test relies on being later.
        viewModel.setEndDate(LocalDate.now().minusDays(10))
        viewModel.generatePdf(context)
        // The error is the localized string pdf_err_dates, read through the same context passed to
        // generatePdf.
        assertEquals(context.getString(R.string.pdf_err_dates), viewModel.uiState.value.error)
        assertNull(viewModel.uiState.value.generatedFile)
    }
}
