/*
 * Checks the dose arithmetic of amountForMedication and dailyDoseMetrics on plain model objects,
 * with no database or UI. Each take multiplies the number in its dose text by its quantity, in the
 * unit written there, and a take's own dose is used before the medication's.
 */
package com.velvonex.pillmate2.stats

import androidx.compose.ui.graphics.Color
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.utils.DailyDoseMetrics
import com.velvonex.pillmate2.utils.MedicationAmount
import com.velvonex.pillmate2.utils.amountForMedication
import com.velvonex.pillmate2.utils.dailyDoseMetrics
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDateTime

class DoseMetricsTest {
    /**
     * Uses the id as the name too, with no schedule, so only dose and type vary between cases.
     */
    private fun med(id: String, dose: String, type: String) =
        Medication(id, id, dose, type, Color.Red, "💊", scheduleTime = null, scheduleDays = emptyList())

    /**
     * Builds a take at the current time whose quantity defaults to one and whose dose stays null
     * unless given.
     */
    private fun take(medId: String, quantity: Double = 1.0, dose: String? = null) =
        HistoryEntry("e", medId, medId, "08:00", "", Color.Red, "💊", quantity, timestamp = LocalDateTime.now(), dose = dose)

    @Test
    fun amountsCountInTheUnitOfTheMedicationsFamily() {
        // 500 mg per take over quantities 1 and 2 gives 500 × 3 = 1500 mg.
        assertEquals(MedicationAmount(1500f, "mg"), amountForMedication(med("t", "500 mg", "Pastilla"), listOf(take("t"), take("t", 2.0))))
        // 5 gotas × 3 = 15 gotas, kept in the unit written in the dose.
        assertEquals(MedicationAmount(15f, "gotas"), amountForMedication(med("d", "5 gotas", "Drops"), listOf(take("d", 3.0))))
        // A comma decimal, and the entry's own dose before the medication's.
        assertEquals(MedicationAmount(7.5f, "ml"), amountForMedication(med("s", "5 ml", "Jarabe"), listOf(take("s", 3.0, "2,5 ml"))))
        // No number in the dose counts one per take; an unknown type counts plain units.
        assertEquals(MedicationAmount(2f, "units"), amountForMedication(med("x", "one patch", "Patch"), listOf(take("x", 2.0))))
    }

    @Test
    fun dailyMetricsSumOnlyTheRequestedUnit() {
        val byId = listOf(med("t", "500 mg", "Tablet"), med("c", "0.5 mg", "Cream"), med("d", "5", "Drops")).associateBy { it.id }
        val day = listOf(take("t"), take("c"), take("d"))
        // In mg only the tablet's 500 and the cream's 0.5 add up, giving 500.5; the drops' bare
        // "5" has no mg and is left out, while the first field stays 3, one per entry.
        assertEquals(DailyDoseMetrics(3, 500.5f), day.dailyDoseMetrics(byId, "mg"))
        // Counting in tomas gives one per take, so three takes of quantity 1 sum to 3.
        assertEquals(DailyDoseMetrics(3, 3f), day.dailyDoseMetrics(byId, "tomas"))
    }
}
