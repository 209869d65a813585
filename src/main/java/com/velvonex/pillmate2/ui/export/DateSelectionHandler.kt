/*
 * Routes a picked date to the view model: classId 0 or 1 sets the start date, while 2 and any
 * other value set the end date.
 */
package com.velvonex.pillmate2.ui.export

import java.time.LocalDate

class DateSelectionHandler(
    val viewModel: PdfExportViewModel,
    val classId: Int,
) : (LocalDate) -> Unit {

    override fun invoke(date: LocalDate) {
        when (classId) {
            0 -> {
                viewModel.setStartDate(date)
            }
            1 -> {
                viewModel.setStartDate(date)
            }
            2 -> {
                viewModel.setEndDate(date)
            }
            else -> {
                viewModel.setEndDate(date)
            }
        }
    }
}
