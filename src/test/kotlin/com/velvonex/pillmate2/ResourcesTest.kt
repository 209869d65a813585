/*
 * Resolves one formatted string and one plural resource under Robolectric and checks the final
 * text, using the same kinds of arguments the program passes.
 */
package com.velvonex.pillmate2

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.velvonex.pillmate.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun stringsAndPluralsResolveWithTheArgumentsTheirCallersPass() {
        assertEquals("Units: 10 mg", context.getString(R.string.stats_family, "10 mg"))
        assertEquals("1 unit", context.resources.getQuantityString(R.plurals.clock_units, 1, "1"))
        // The count picks the plural form, but the figure shown comes from the string argument.
        // Count 2 with "2.5" therefore prints "2.5 units" with its decimals.
        assertEquals("2.5 units", context.resources.getQuantityString(R.plurals.clock_units, 2, "2.5"))
    }
}
