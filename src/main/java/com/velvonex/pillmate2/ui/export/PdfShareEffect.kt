/*
 * Shares a newly generated PDF. Whenever the state's file changes to a non-null value, it exposes
 * the file through a FileProvider content URI and opens a share chooser. It then clears the file
 * from state.
 */
package com.velvonex.pillmate2.ui.export

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import com.velvonex.pillmate.R
import kotlinx.coroutines.flow.update

@Composable
fun shareEffect(
    uiState: State<PdfExportUiState>,
    context: Context,
    viewModel: PdfExportViewModel,
) {
    // The effect is keyed on the file, so clearing it to null reruns the effect, which then does
    // nothing.
    LaunchedEffect(uiState.value.generatedFile) {
        val file = uiState.value.generatedFile
        if (file != null) {
            try {
                // This throws if the file lies outside the provider's configured paths, and the
                // error is handled in the catch block.
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.provider",
                    file
                )
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "application/pdf"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        context.getString(R.string.pdf_share_subject),
                    )
                }
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.getString(R.string.stats_share_chooser),
                    ),
                )
                // This runs only after the chooser starts, so a failure leaves the file in state
                // and reports the error instead.
                viewModel._uiState.update { it.copy(generatedFile = null) }
            } catch (e: Exception) {
                viewModel.reportShareError(
                    e.message ?: context.getString(R.string.pdf_share_failed),
                )
            }
        }
    }
}
