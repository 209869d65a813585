/*
 * Toggles its stored section in the view model when clicked, whatever the classId.
 */
package com.velvonex.pillmate2.ui.export

class ToggleSectionAction(
    val viewModel: PdfExportViewModel,
    val section: PdfSection,
    val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> viewModel.toggleSection(section)
            else -> viewModel.toggleSection(section)
        }
    }
}
