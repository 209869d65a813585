package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.utils.formatQuantity

/**
 * The constructor values change meaning with id. For id 0, actionOrQuantity is a click callback and
 * isFilteredOrSaving chooses between the filtered and first-use text. For other ids, actionOrQuantity is a
 * Double? quantity and isFilteredOrSaving means a save is in progress.
 */
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
public class EmptyStateOrDoseLabelContent(
  private val id: Int,
  private val actionOrQuantity: Any?,
  private val isFilteredOrSaving: Boolean,
) : Function3<Any, Composer, Int, Unit> {

  // Empty list message with a button to add a medication
  private val emptyStateContent: @Composable ColumnScope.() -> Unit = {
    Column(
      modifier = Modifier.padding(20.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = stringResource(if (isFilteredOrSaving) R.string.home_empty_no_results else R.string.home_empty_first),
        style = MaterialTheme.typography.titleMedium,
      )
      Text(
        text = stringResource(
          if (isFilteredOrSaving) R.string.home_empty_no_results_hint else R.string.home_empty_first_hint
        ),
        style = MaterialTheme.typography.bodyMedium,
      )
      TextButton(
        onClick = actionOrQuantity as () -> Unit,
      ) {
        Text(stringResource(if (isFilteredOrSaving) R.string.home_clear_search else R.string.home_add_medication))
      }
    }
  }

  // Dose button label: saving, the quantity to log, or an invalid quantity notice
  private val doseLabelContent: @Composable RowScope.() -> Unit = {
    val doseQuantity = actionOrQuantity as Double?
    val text: String = if (isFilteredOrSaving) {
      stringResource(R.string.dose_saving)
    } else if (doseQuantity != null) {
      // Any quantity other than exactly 1.0 uses the count 2. For example, 0.5 and 3.0 take the
      // plural form and 1.0 takes the singular.
      pluralStringResource(
        R.plurals.dose_log_units,
        if (doseQuantity != 1.0) 2 else 1,
        formatQuantity(doseQuantity),
      )
    } else {
      // A null quantity shows the invalid notice instead of a count.
      stringResource(R.string.dose_quantity_invalid)
    }
    Text(text = text)
  }

  /**
   * receiver must be a ColumnScope for id 0 and a RowScope otherwise. Any other value throws
   * ClassCastException. A composable lambda passes Kotlin's function-type cast only as (Composer, Int),
   * so the content runs inside one that takes no receiver.
   */
  public override fun invoke(receiver: Any, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = when (id) {
      0 -> {
        val scope = receiver as ColumnScope
        ({ emptyStateContent(scope) })
      }
      else -> {
        val scope = receiver as RowScope
        ({ doseLabelContent(scope) })
      }
    }
    (content as (Composer, Int) -> Unit)(composer, changed)
  }
}
