/*
 * Immutable pair of a dose count and a float amount, with value equality and hashing over both.
 */
package com.velvonex.pillmate2.utils;

public final class DailyDoseMetrics {
    public final int takeCount;
    public final float amount;

    public DailyDoseMetrics(int takeCount, float amount) {
        this.takeCount = takeCount;
        this.amount = amount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DailyDoseMetrics)) return false;
        DailyDoseMetrics dailyDoseMetrics = (DailyDoseMetrics) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This keeps
        // equals consistent with Float.hashCode.
        return this.takeCount == dailyDoseMetrics.takeCount && Float.compare(this.amount, dailyDoseMetrics.amount) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.amount) + (Integer.hashCode(this.takeCount) * 31);
    }

    @Override
    public final String toString() {
        return "DailyDoseMetrics(takeCount=" + this.takeCount + ", amount=" + this.amount + ")";
    }
}
