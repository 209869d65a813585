/*
 * Runs the quick-take sheet as its own activity. It builds a MedicationRepository over the shared
 * database and shows QuickTakeSheet. Picking a medication logs the dose, lowers stock and
 * refreshes the widget before closing, and dismissing only closes.
 */
package com.velvonex.pillmate2.ui.quicktake

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.ui.components.refreshWidget
import com.velvonex.pillmate2.ui.theme.PillMateTheme
import kotlinx.coroutines.launch

class QuickTakeSheetActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val database = PillMateDatabase.getInstance(applicationContext)
        val repository = MedicationRepository(database, database.medicationDao(), database.historyDao())
        
        setContent {
            PillMateTheme {
                 QuickTakeSheet(
                    repository,
                    { medication ->
                        lifecycleScope.launch {
                            // These steps run in order in one coroutine: the dose is logged, stock
                            // drops by 1.0, and the widget refreshes. Only then does finish run,
                            // because the activity's lifecycleScope is cancelled when the activity
                            // is destroyed, and finishing first could cut the writes short.
                            repository.markAsTaken(medication)
                            StockStore(applicationContext).onDoseTaken(medication.id, 1.0)
                            refreshWidget(applicationContext)
                            finish()
                        }
                    },
                    { finish() }
                )
            }
        }
    }
}
