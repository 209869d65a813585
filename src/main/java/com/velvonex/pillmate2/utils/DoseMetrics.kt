package com.velvonex.pillmate2.utils

import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.MedicationType
import com.velvonex.pillmate2.ui.stats.extractNumericDose
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A dose quantity as people write it: whole numbers without decimals ("2"), fractions with at
 * most [maxDecimals] places and no trailing zeros ("0.5", "1.25").
 */
fun Double.formatQuantity(maxDecimals: Int = 2): String =
    BigDecimal.valueOf(this).setScale(maxDecimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

@JvmName("formatQuantityOf")
fun formatQuantity(quantity: Double, maxDecimals: Int = 2): String = quantity.formatQuantity(maxDecimals)

/**
 * The unit a medication's amounts are counted in: drops, millilitres of syrup, milligrams for
 * tablets, injections and creams, and plain units for a type that is not recognised.
 */
private fun unitFor(medication: Medication): String = when (MedicationType.fromStored(medication.type)) {
    MedicationType.TABLET -> "mg"
    MedicationType.DROPS -> "gotas"
    MedicationType.SYRUP -> "ml"
    MedicationType.INJECTION -> "mg"
    MedicationType.CREAM -> "mg"
    null -> "units"
}

/**
 * The amount of [medication] taken in [entries]: each entry's quantity times the number in its
 * dose (the entry's own dose, else the medication's), in the medication's unit. A dose with no
 * number counts as 1 per take.
 */
fun amountForMedication(medication: Medication, entries: List<HistoryEntry>): MedicationAmount {
    val total = entries.sumOf { entry ->
        val perTake = extractNumericDose(entry.dose ?: medication.dose).takeIf { it > 0f } ?: 1f
        entry.quantity * perTake
    }
    return MedicationAmount(total.toFloat(), unitFor(medication))
}

/**
 * The takes of one day and their amount in [unit]. For "tomas" the amount is the number of takes;
 * otherwise it sums the amounts of the medications (looked up in [medicationsById]) counted in
 * that unit.
 */
fun List<HistoryEntry>.dailyDoseMetrics(medicationsById: Map<String, Medication>, unit: String): DailyDoseMetrics {
    if (unit == "tomas") return DailyDoseMetrics(size, size.toFloat())
    val amount = groupBy { it.medicationId }.entries.sumOf { (id, entries) ->
        val medication = medicationsById[id] ?: return@sumOf 0.0
        val medicationAmount = amountForMedication(medication, entries)
        if (medicationAmount.unit == unit) medicationAmount.value.toDouble() else 0.0
    }
    return DailyDoseMetrics(size, amount.toFloat())
}
