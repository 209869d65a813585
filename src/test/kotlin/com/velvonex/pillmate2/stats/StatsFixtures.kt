/*
 * Fixtures shared by the statistics tests: an in-memory Room database filled synchronously and
 * wrapped in a MedicationRepository, a builder for medication entities, and a poll that pumps the
 * Robolectric main looper until a condition holds.
 */
package com.velvonex.pillmate2.stats

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.HistoryEntryEntity
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.data.local.PillMateDatabase
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.LocalDateTime

/** A repository over an in-memory database holding [meds] and doses given as (medication, days ago). */
fun statsRepository(meds: List<MedicationEntity>, doses: List<Pair<MedicationEntity, Long>>): MedicationRepository {
    val context = ApplicationProvider.getApplicationContext<Context>()
    // Main-thread queries are allowed so the blocking inserts can run on the test thread.
    val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
    runBlocking {
        db.medicationDao().insertMedications(meds)
        // Entry ids come from the list index (h0, h1 and so on), so repeated pairs stay distinct
        // rows; each dose is at 08:00 on its day, with quantity 1.0 and the medication's own dose,
        // name and colour.
        db.historyDao().insertHistoryEntries(doses.mapIndexed { i, (med, daysAgo) ->
            val at: LocalDateTime = LocalDate.now().minusDays(daysAgo).atTime(8, 0)
            HistoryEntryEntity("h$i", med.id, med.name, "08:00", at.toLocalDate().toString(), med.colorArgb, "💊", 1.0, "", at.toString(), med.dose)
        })
    }
    return MedicationRepository(db, db.medicationDao(), db.historyDao())
}

/**
 * Every fixture medication shares one colour and icon; only id, name, dose, type and parent vary.
 */
fun statsMed(id: String, name: String, dose: String, type: String, parent: String? = null) =
    MedicationEntity(id, name, dose, type, 0xFF3366CC.toInt(), "💊", 0.0, 1, null, 0, parentMedicationId = parent)

/** Runs the main looper until [done] holds (Room answers on its own threads). */
fun waitUntil(done: () -> Boolean) {
    // At most 200 rounds with 20 ms sleeps, about four seconds plus looper time, before it gives
    // up.
    repeat(200) {
        // Runs the posted main-looper tasks so state updates land before done is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached")
}
