/*
 * Draws one row of the archived medications list: a pill icon, the medication's name, an optional
 * last-taken line and a restore button. The invoke operator reads the medication at the given
 * index from the list held by the class. The button passes that medication, with the shared scope,
 * context and repository, to ArchivedMedicationsSheetAction.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import kotlinx.coroutines.CoroutineScope

internal class ArchivedMedicationsItem(
    private val items: List<Medication>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val repository: MedicationRepository
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The index must lie inside items, or this throws IndexOutOfBoundsException, so the list's
        // item count has to match items.size.
        val m = items[index]
        // Clip comes before background, so the rectangular fill is cut to the 16dp rounded
        // corners; padding comes last, so the 12dp inset lies inside the half-transparent
        // surfaceVariant tint.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f), RectangleShape).padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PillIcon(
                emoji = m.emoji,
                pillColor = m.color,
                undertone = false,
                photoPath = m.photoPath,
                usePhoto = m.usePhotoInstead,
                onClick = null
            )
            // weight(1f) gives this column all the width left after the icon and button, so a long
            // name is cut to one ellipsized line instead of pushing the button off the row.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp), horizontalAlignment = Alignment.Start) {
                Text(
                    text = m.name,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The last-taken line shows when either field is set; when both are null, only the
                // name is shown.
                if (m.lastTaken != null || m.lastTakenTimestamp != null) {
                    Text(
                        text = stringResource(R.string.archived_last_taken, lastTakenLabel(m)),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            OutlinedButton(
                onClick = remember(scope, context, repository, m) {
                    ArchivedMedicationsSheetAction(scope, context, repository, m)
                },
                content = { Text(stringResource(R.string.archived_restore)) }
            )
        }
    }
}
