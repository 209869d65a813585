/*
 * Immutable value holder for one labelled, coloured count within a slice. The color is kept as a
 * packed Compose Color long.
 */
package com.velvonex.pillmate2.ui.timeline;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;

public final class SlicePart {
    public final String label;
    public final long color;
    public final int count;

    public SlicePart(String label, long color, int count) {
        this.label = label;
        this.color = color;
        this.count = count;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SlicePart)) return false;
        SlicePart slicePart = (SlicePart) o;
        // The color is compared with Color.equals_impl0 rather than ==, so equality follows
        // Compose's rules for the packed value. Label and count must also match.
        return this.label.equals(slicePart.label) && Color.equals_impl0(this.color, slicePart.color) && this.count == slicePart.count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count) + Scale$$ExternalSyntheticOutline0.m(this.label.hashCode() * 31, 31, this.color);
    }

    @Override
    public final String toString() {
        // Color.toString_impl prints the color in Compose's readable form instead of the raw long.
        return "SlicePart(label=" + this.label + ", color=" + Color.toString_impl(this.color) + ", count=" + this.count + ")";
    }
}
