/*
 * Renders one of several small Compose pieces, picked by the classId given at construction and fed
 * by one shared MutableState. A caller reaches it through invoke, passing the composer and change
 * flags, and the content lambda then branches on classId. Some branches read state.value as a
 * String and others read it as a PdfExportUiState. Branch 4 nests a second instance of this class
 * with classId 5 inside a Card, so both instances read the same state. The state must already hold
 * the type that the chosen branch expects before composition starts.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.export.PdfExportUiState
import com.velvonex.pillmate2.ui.screens.HomeScreenLambda52
import com.velvonex.pillmate2.ui.screens.HomeScreenLambda7
import com.velvonex.pillmate2.ui.screens.homeScreenLambda1
import com.velvonex.pillmate2.ui.screens.homeScreenLambda2

/**
 * Instances are three-argument functions, so they can be handed where a composable lambda is
 * expected. For classIds 0 and 3, and for 5 or higher, state must hold a non-null String. For 1
 * and 2 it must hold a PdfExportUiState. Otherwise the casts throw during composition.
 */
@Suppress("FunctionName", "ClassName", "UNCHECKED_CAST")
class NotesModalLambda6(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : Function3<Any?, Any?, Any?, Any?> {

    // classId selects which of the merged composable bodies this instance renders.
    private val content: @Composable (Any?) -> Unit = { _ ->
        when (classId) {
            0 -> {
                val value = state.value as String
                Text(
                    text = value,
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            1 -> {
                val pdfState = state.value as PdfExportUiState
                // While generating, this shows a 24 dp spinner, then a 12 dp gap, then the
                // in-progress label. Otherwise it shows only the bold generate label.
                if (pdfState.isGenerating) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(text = stringResource(R.string.pdf_generating))
                } else {
                    val text = stringResource(R.string.pdf_generate)
                    Text(
                        text = text,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }
            // This renders exactly like branch 1, so classIds 1 and 2 give the same body for a
            // given PdfExportUiState.
            2 -> {
                val pdfState = state.value as PdfExportUiState
                if (pdfState.isGenerating) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(text = stringResource(R.string.pdf_generating))
                } else {
                    val text = stringResource(R.string.pdf_generate)
                    Text(
                        text = text,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }
            3 -> {
                val autoConfig = state.value as String
                val colors = TextFieldDefaults.colors()
                val singleLine = true
                // remember keeps one callback instance across recompositions, so the field does
                // not get a new onValueChange on every pass. The callback receives the same state
                // that supplies the field's value.
                val onValueChange = remember { HomeScreenLambda7(18, state) } as (String) -> Unit
                // The trailing icon wraps, via rememberComposableLambda, a lambda built over this
                // same state. The placeholder and leading icon are shared lambdas that take no
                // state.
                OutlinedTextField(
                    value = autoConfig,
                    onValueChange = onValueChange,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = homeScreenLambda1,
                    leadingIcon = homeScreenLambda2,
                    trailingIcon = rememberComposableLambda(569859017, true, HomeScreenLambda52(12, state))
                        as @Composable () -> Unit,
                    singleLine = singleLine,
                    colors = colors,
                )
            }
            4 -> {
                // The card's content is a new instance with classId 5 over the same state, so it
                // renders the else branch below. For example, a blank query in state shows the
                // empty-filter message on a surfaceVariant background at 45% alpha.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f),
                    ),
                    content = rememberComposableLambda(-1719154291, true, NotesModalLambda6(5, state))
                        as @Composable ColumnScope.() -> Unit,
                )
            }
            else -> {
                val query = state.value as String
                // A blank query such as "" or "   " picks the general empty message. A query such
                // as "morning" is formatted into the no-matching-notes string instead.
                val emptyMessage = if (query.isBlank()) {
                    stringResource(R.string.history_empty_filter)
                } else {
                    stringResource(R.string.history_no_matching_notes, state.value as String)
                }
                Text(
                    text = emptyMessage,
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }

    /**
     * p1 is passed through to the content lambda, which ignores it. p2 must be a Composer and p3
     * an Int, or the casts throw. The result is Unit whichever branch ran.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Runs the composable body with the composer and change flags supplied by the caller.
        (content as (Any?, Composer, Int) -> Unit)(p1, p2 as Composer, p3 as Int)
        return Unit
    }
}
