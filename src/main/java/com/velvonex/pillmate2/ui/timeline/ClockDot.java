/*
 * Immutable value holder pairing a history entry with a minute and a ring number. Equality,
 * hashing and the string form all cover the three fields.
 */
package com.velvonex.pillmate2.ui.timeline;

import androidx.compose.animation.core.AnimationEndReason$EnumUnboxingLocalUtility;

import com.velvonex.pillmate2.model.HistoryEntry;

public final class ClockDot {
    public final HistoryEntry entry;
    public final int minute;
    public final int ring;

    public ClockDot(HistoryEntry entry, int minute, int ring) {
        this.entry = entry;
        this.minute = minute;
        this.ring = ring;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClockDot)) return false;
        ClockDot clockDot = (ClockDot) o;
        // The entry is compared first through its own equals, so a null entry in this object
        // throws NullPointerException. Minute and ring compare as plain ints.
        return this.entry.equals(clockDot.entry) && this.minute == clockDot.minute && this.ring == clockDot.ring;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.ring) + AnimationEndReason$EnumUnboxingLocalUtility.m(this.minute, this.entry.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "ClockDot(entry=" + this.entry + ", minute=" + this.minute + ", ring=" + this.ring + ")";
    }
}
