/*
 * Fixed set of six voice note categories, each pairing a string resource id for its label with a
 * hex color string; the order of the constants sets their ordinal values.
 */
package com.velvonex.pillmate2.model;

import com.velvonex.pillmate.R;

public enum VoiceNoteCategory {
    DEFAULT(R.string.vn_category_general, "#6366F1"),
    WORK(R.string.vn_category_work, "#EF4444"),
    PERSONAL(R.string.vn_category_personal, "#10B981"),
    MEDICAL(R.string.vn_category_medical, "#F59E0B"),
    IDEAS(R.string.vn_category_ideas, "#8B5CF6"),
    REMINDERS(R.string.vn_category_reminders, "#06B6D4");

    public final int labelRes;
    public final String colorHex;

    VoiceNoteCategory(int labelRes, String colorHex) {
        this.labelRes = labelRes;
        this.colorHex = colorHex;
    }
}
