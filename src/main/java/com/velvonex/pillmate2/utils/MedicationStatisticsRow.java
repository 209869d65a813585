/*
 * Immutable row pairing a medication with its take count and a MedicationAmount, giving value
 * equality and hashing across all three.
 */
package com.velvonex.pillmate2.utils;

import com.velvonex.pillmate2.model.Medication;

public final class MedicationStatisticsRow {
    public final Medication medication;
    public final int takeCount;
    public final MedicationAmount amount;

    public MedicationStatisticsRow(Medication medication, int takeCount, MedicationAmount amount) {
        this.medication = medication;
        this.takeCount = takeCount;
        this.amount = amount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MedicationStatisticsRow)) return false;
        MedicationStatisticsRow medicationStatisticsRow = (MedicationStatisticsRow) o;
        // Equality delegates to Medication.equals and to MedicationAmount.equals. The amount
        // therefore matches only when both value and unit are equal.
        return this.medication.equals(medicationStatisticsRow.medication) && this.takeCount == medicationStatisticsRow.takeCount && this.amount.equals(medicationStatisticsRow.amount);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain: (31 * medication hash + takeCount) * 31 + amount hash.
        return this.amount.hashCode() + (this.medication.hashCode() * 31 + this.takeCount) * 31;
    }

    @Override
    public final String toString() {
        return "MedicationStatisticsRow(medication=" + this.medication + ", takeCount=" + this.takeCount + ", amount=" + this.amount + ")";
    }
}
