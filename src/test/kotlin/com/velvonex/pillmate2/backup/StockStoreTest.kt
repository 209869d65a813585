/*
 * Walks one item's stock through two doses and two removals, checking units after each step and
 * the one-time low-stock warning.
 */
package com.velvonex.pillmate2.backup

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.data.stock.stockDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StockStoreTest {

    @Test
    fun doseLowersStockWarnsOnceUnderThresholdAndRemovalGivesUnitsBack() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.stockDataStore.edit { it.clear() }
        val stock = StockStore(context)
        // Stock starts at 5 units with a threshold of 3.
        stock.setStock("m1", 5.0, 3.0)

        // 5 minus 2 leaves 3, and reaching the threshold already counts as crossing it.
        val (item, crossed) = stock.onDoseTaken("m1", 2.0)!!
        assertEquals(3.0, item.units, 0.0)
        assertTrue(crossed)
        // The next dose takes 3 to 2 without a second warning, since the item is already warned.
        assertFalse(stock.onDoseTaken("m1", 1.0)!!.second)

        // Refunding the removed dose of 2 takes the stock from 2 to 4. Being above the threshold
        // again resets the warning.
        stock.onDoseRemoved("m1", 2.0, System.currentTimeMillis())
        val refunded = stock.items.first().getValue("m1")
        assertEquals(4.0, refunded.units, 0.0)
        assertFalse(refunded.warned)
        // A dose logged before the stock was entered was never subtracted from it.
        stock.onDoseRemoved("m1", 1.0, 0L)
        assertEquals(4.0, stock.items.first().getValue("m1").units, 0.0)
    }
}
