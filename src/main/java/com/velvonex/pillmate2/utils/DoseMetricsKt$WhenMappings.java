/*
 * Static lookup table from MedicationType ordinal to a switch case number, filled once when the
 * class loads.
 */
package com.velvonex.pillmate2.utils;

import com.velvonex.pillmate2.model.MedicationType;

public abstract class DoseMetricsKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    // Maps MedicationType ordinals to switch case indices
    static {
        int[] mapping = new int[MedicationType.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinals 3 and 4 are mapped out of order: ordinal 4 gets case 4 and ordinal 3 gets
            // case 5. Any other array entry keeps 0.
            mapping[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[3] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
