/*
 * Immutable pairing of a calendar date with one float value, compared by content.
 */
package com.velvonex.pillmate2.ui.export;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.time.LocalDate;

/**
 * Punto de datos diario.
 */
public final class DailyDataPoint {
    @NonNull
    public final LocalDate date;
    /**
     * No range check is applied; any float, including NaN, is stored as given.
     */
    public final float value;

    public DailyDataPoint(@NonNull LocalDate date, float value) {
        this.date = date;
        this.value = value;
    }

    @NonNull
    public String toString() {
        return "DailyDataPoint(date=" + date + ", value=" + value + ')';
    }

    public int hashCode() {
        int result = date.hashCode();
        result = 31 * result + Float.hashCode(value);
        return result;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof DailyDataPoint)) return false;
        DailyDataPoint that = (DailyDataPoint) other;
        if (!date.equals(that.date)) return false;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f stays distinct from
        // -0.0f. This matches Float.hashCode, so equal points always hash alike.
        return Float.compare(value, that.value) == 0;
    }
}
