/*
 * Immutable row holding one medication, its summed value, the unit text shown beside it and its
 * share as a percentage, compared field by field. Nothing is computed here. Callers supply all
 * four values already derived, and the constructor checks none of them.
 */
package com.velvonex.pillmate2.ui.export;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvonex.pillmate2.model.Medication;

/**
 * Total agrupado por medicamento con su unidad.
 */
public final class MedicationTotal {
    @NonNull
    public final Medication medication;
    public final float totalValue;
    @NonNull
    public final String displayUnit;
    public final float percentage;

    public MedicationTotal(
            @NonNull Medication medication,
            float totalValue,
            @NonNull String displayUnit,
            float percentage
    ) {
        this.medication = medication;
        this.totalValue = totalValue;
        this.displayUnit = displayUnit;
        this.percentage = percentage;
    }

    @NonNull
    public String toString() {
        return "MedicationTotal(" +
                "medication=" + medication + ", " +
                "totalValue=" + totalValue + ", " +
                "displayUnit=" + displayUnit + ", " +
                "percentage=" + percentage +
                ')';
    }

    /**
     * Fields are hashed in the same order equals compares them. Totals that are equal under equals
     * therefore share a hash, as long as Medication keeps its own equals and hashCode consistent.
     */
    @Override
    public int hashCode() {
        int result = medication.hashCode();
        result = 31 * result + Float.hashCode(totalValue);
        result = 31 * result + displayUnit.hashCode();
        result = 31 * result + Float.hashCode(percentage);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof MedicationTotal)) return false;
        MedicationTotal that = (MedicationTotal) other;
        if (!medication.equals(that.medication)) return false;
        // Float.compare treats NaN as equal to itself, unlike ==, so two totals holding NaN can
        // still be equal.
        if (Float.compare(this.totalValue, that.totalValue) != 0) return false;
        if (!displayUnit.equals(that.displayUnit)) return false;
        if (Float.compare(this.percentage, that.percentage) != 0) return false;
        return true;
    }
}
