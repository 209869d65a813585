/*
 * Bundles the arguments for one of three card composables into one object and draws the matching
 * card when invoked. The private constructor keeps an id, a color and three untyped slots. The
 * public constructors fill those slots in a fixed order, and invoke casts them back according to
 * the id. The slot order in each constructor must match the casts in invoke, or the cast fails at
 * runtime.
 */
package com.velvonex.pillmate2.ui.stats

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.velvonex.pillmate2.ui.components.PermissionFeatureCard
import com.velvonex.pillmate2.ui.screens.MedicationPreviewCard
import java.time.LocalDate

// Recomposition entry for several composables; the id picks which one is drawn.
class ColoredCardContent private constructor(
    private val id: Int,
    private val first: Any?,
    private val color: Color,
    private val second: Any?,
    private val third: Any?
) {
    /**
     * The chart form always sets id 0 and does not store the changed value.
     */
    constructor(
        activityData: List<ActivityDataPoint>,
        barColor: Color,
        onDayClick: (LocalDate?) -> Unit,
        selectedDate: LocalDate?,
        changed: Int
    ) : this(0, activityData, barColor, onDayClick, selectedDate)

    /**
     * Id 1 draws the permission card, which needs iconOrEmoji to be an ImageVector. Any other id
     * draws the medication preview, which casts it to String.
     */
    constructor(
        iconOrEmoji: Any?,
        title: String,
        description: String,
        color: Color,
        changed: Int,
        id: Int
    ) : this(id, iconOrEmoji, color, title, description)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (id) {
            0 -> HorizontalActivityChart(
                first as List<ActivityDataPoint>,
                color,
                second as (LocalDate?) -> Unit,
                third as LocalDate?
            )
            1 -> PermissionFeatureCard(
                first as ImageVector,
                second as String,
                third as String,
                color
            )
            else -> MedicationPreviewCard(
                first as String,
                second as String,
                third as String,
                color
            )
        }
    }
}
