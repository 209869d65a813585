/*
 * Draws the rhythm clock with one dose at 06:00 today and checks how taps are matched to dots. A
 * tap near the dot shows its label, and a tap on the far side clears the selection again.
 */
package com.velvonex.pillmate2.astra

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.timeline.RhythmClock
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RhythmClockTest {
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createComposeRule()

    /** A tap selects the dot within 24dp of it, a tap elsewhere clears the selection. */
    @Test
    fun aTapNearADotShowsItsDoseAndAMissClearsIt() {
        val at = LocalDate.now().atTime(6, 0)
        // The entry carries its own timestamp, and the clock places the dot from that timestamp.
        val entry = HistoryEntry("e1", "aspirin", "Aspirin", "06:00", "", Color.Blue, "💊", timestamp = at)
        rule.setContent { RhythmClock(listOf(entry)) }
        val clock = rule.onNodeWithContentDescription("1 dose on the clock", substring = true)
        // 06:00 sits at three o'clock on the track, 8dp inside the plot's right edge.
        clock.performTouchInput { click(Offset(width - 8.dp.toPx() - 10.dp.toPx(), height / 2f)) }
        rule.onNodeWithText("06:00, Aspirin, 1 unit").assertExists()
        rule.onNodeWithText("Tap a dot to see the dose").assertDoesNotExist()
        // An x of 8dp is the nine o'clock side of the track, nearly the full width from the dot,
        // so no dose is selected.
        clock.performTouchInput { click(Offset(8.dp.toPx(), height / 2f)) }
        rule.onNodeWithText("Tap a dot to see the dose").assertExists()
    }
}
