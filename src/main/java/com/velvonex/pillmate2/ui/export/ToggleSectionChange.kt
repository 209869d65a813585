/*
 * Handles a checked change by ignoring the new checked value and toggling its section in the view
 * model.
 */
package com.velvonex.pillmate2.ui.export

class ToggleSectionChange(
    val viewModel: PdfExportViewModel,
    val section: PdfSection,
    val classId: Int,
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        when (classId) {
            0 -> viewModel.toggleSection(section)
            else -> viewModel.toggleSection(section)
        }
    }
}
