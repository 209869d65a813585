/*
 * Renders either a search text field or a medication header row from one set of untyped
 * constructor fields, chosen when invoke runs. For the search field, first and second must be
 * (String) -> Unit callbacks for editing and sending, text is the current query, and color tints
 * the text, cursor, borders and icons. For the header row, first and second must be the name and
 * dose strings, text is shown large inside a tinted square, and color sets that square's
 * background. invoke never reads its scope argument.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velvonex.pillmate.R

class SearchFieldOrMedicationHeader(
    val color: Color,
    val text: String,
    val first: Any,
    val second: Any,
    val classId: Int,
) {

    // classId 0 draws the search field, any other value the medication header row.
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: Any) {
        when (classId) {
            0 -> {
                // These casts hold only when the instance was built with two string callbacks.
                // Strings in first or second would fail here at composition.
                val onValueChange = first as (String) -> Unit
                val onSend = second as (String) -> Unit
                val modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                val shape = RoundedCornerShape(28.dp)
                // The container stays transparent in both states so the background shows through.
                // Only the unfocused border (60% alpha) and the placeholder (80% alpha) are
                // dimmed, so the outline becomes full strength on focus.
                val colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = color,
                    unfocusedTextColor = color,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = color,
                    focusedBorderColor = color,
                    unfocusedBorderColor = color.copy(alpha = 0.6f),
                    focusedLeadingIconColor = color,
                    unfocusedLeadingIconColor = color,
                    focusedTrailingIconColor = color,
                    unfocusedTrailingIconColor = color,
                    focusedPlaceholderColor = color.copy(alpha = 0.8f),
                    unfocusedPlaceholderColor = color.copy(alpha = 0.8f),
                )
                OutlinedTextField(
                    modifier = modifier,
                    colors = colors,
                    value = text,
                    onValueChange = onValueChange,
                    placeholder = searchFieldPlaceholder,
                    leadingIcon = searchFieldLeadingIcon,
                    trailingIcon = { SearchTrailingIcon(onSend, 0)() },
                    singleLine = true,
                    shape = shape
                )
            }
            else -> {
                val name = first as String
                val dose = second as String
                val rowModifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
                // fillMaxSize lets the row take the parent's full height, and CenterVertically
                // centres both the square and the text column within it. The 20 dp side padding
                // keeps them off the edges.
                Row(
                    modifier = rowModifier,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 52 dp square has 14 dp rounded corners and a background of color at 15%
                    // alpha. It frames the text at 24 sp, centred.
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(color.copy(alpha = 0.15f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = text, fontSize = 24.sp)
                    }
                    val verticalArrangement = Arrangement.spacedBy(2.dp)
                    Column(
                        verticalArrangement = verticalArrangement
                    ) {
                        // A blank name such as "  " falls back to the form's name label and is
                        // drawn at 35% alpha. This marks it as a placeholder rather than entered
                        // text, while a real name uses full onSurface.
                        val title = name.ifBlank { stringResource(R.string.med_form_name) }
                        Text(
                            text = title,
                            color = if (name.isBlank()) {
                                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.35f)
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontWeight = FontWeight.Bold
                            )
                        )
                        // When the dose is blank the second line is left out, so the title alone
                        // fills the column.
                        if (dose.isNotBlank()) {
                            Text(
                                text = dose,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
        }
    }
}
