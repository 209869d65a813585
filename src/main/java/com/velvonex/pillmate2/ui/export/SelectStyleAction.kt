/*
 * Sets the PDF style from classId: 0 and 1 choose CLINICAL, 2 and 4 choose PILLMATE, and 3 or any
 * other value chooses MINIMAL.
 */
package com.velvonex.pillmate2.ui.export

class SelectStyleAction(
    val viewModel: PdfExportViewModel,
    val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> viewModel.setStyle(PdfStyleType.CLINICAL)
            1 -> viewModel.setStyle(PdfStyleType.CLINICAL)
            2 -> viewModel.setStyle(PdfStyleType.PILLMATE)
            3 -> viewModel.setStyle(PdfStyleType.MINIMAL)
            4 -> viewModel.setStyle(PdfStyleType.PILLMATE)
            else -> viewModel.setStyle(PdfStyleType.MINIMAL)
        }
    }
}
