/*
 * Groups the slice parts that belong to one hour, with value equality over the hour and the part
 * list. A derived total sums the parts' counts.
 */
package com.velvonex.pillmate2.ui.timeline;

import java.util.Iterator;
import java.util.List;

public final class HourSlice {
    public final int hour;
    public final List<SlicePart> parts;

    public HourSlice(int hour, List<SlicePart> parts) {
        this.hour = hour;
        this.parts = parts;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HourSlice)) return false;
        HourSlice hourSlice = (HourSlice) o;
        return this.hour == hourSlice.hour && this.parts.equals(hourSlice.parts);
    }

    /**
     * The total is not stored but recomputed on every call by walking parts. An empty list gives
     * 0, and parts with counts 2 and 3 give 5.
     */
    public final int getTotal() {
        Iterator it = this.parts.iterator();
        int sum = 0;
        while (it.hasNext()) {
            sum += ((SlicePart)it.next()).count;
        }
        return sum;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 * hour plus the list hash, which depends on element order, matching equals.
        return this.parts.hashCode() + (Integer.hashCode(this.hour) * 31);
    }

    @Override
    public final String toString() {
        return "HourSlice(hour=" + this.hour + ", parts=" + this.parts + ")";
    }
}
