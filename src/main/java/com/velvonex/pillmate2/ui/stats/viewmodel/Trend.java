/*
 * Immutable pair of a day count and an int difference, compared and hashed by both.
 */
package com.velvonex.pillmate2.ui.stats.viewmodel;

public final class Trend {
    public final int diff;
    public final long days;

    /**
     * Takes days first, though toString lists diff first.
     */
    public Trend(long days, int diff) {
        this.diff = diff;
        this.days = days;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Trend)) {
            return false;
        }
        Trend trend = (Trend) obj;
        return this.diff == trend.diff && this.days == trend.days;
    }

    public final int hashCode() {
        // For Trend(7, -2): -2 x 31 = -62, plus Long.hashCode(7) = 7, gives -55.
        return Long.hashCode(this.days) + (Integer.hashCode(this.diff) * 31);
    }

    public final String toString() {
        return "Trend(diff=" + this.diff + ", days=" + this.days + ")";
    }
}
