/*
 * Pairs a medication with flags that mark child entries and the last child in a dropdown.
 */
package com.velvonex.pillmate2.ui.stats

import com.velvonex.pillmate2.model.Medication

data class MedicationDropdownItem(
    val medication: Medication,
    val isChild: Boolean,
    val isLastChild: Boolean
)
