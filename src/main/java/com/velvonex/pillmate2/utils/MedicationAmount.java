/*
 * Immutable pairing of a float quantity with its unit string. Both must match for equality.
 */
package com.velvonex.pillmate2.utils;

public final class MedicationAmount {
    public final float value;
    public final String unit;

    public MedicationAmount(float value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MedicationAmount)) return false;
        MedicationAmount medicationAmount = (MedicationAmount) o;
        // Float.compare makes NaN equal to NaN and 0.0f differ from -0.0f, consistent with
        // Float.hashCode.
        return Float.compare(this.value, medicationAmount.value) == 0 && this.unit.equals(medicationAmount.unit);
    }

    @Override
    public final int hashCode() {
        return this.unit.hashCode() + (Float.hashCode(this.value) * 31);
    }

    @Override
    public final String toString() {
        return "MedicationAmount(value=" + this.value + ", unit=" + this.unit + ")";
    }
}
