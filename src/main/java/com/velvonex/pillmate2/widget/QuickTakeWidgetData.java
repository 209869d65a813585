/*
 * Holds the quick-take widget's state: the medication slots plus the chosen shape, color and size.
 * EMPTY supplies a default of four null slots with Rounded, Green and Normal styling. fromSources
 * builds a value from stored preferences and the medication list through the repository's combine
 * lambda. Equality and hashing cover every field.
 */
package com.velvonex.pillmate2.widget;

import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetColor;
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetShape;
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetSize;

import androidx.datastore.preferences.core.Preferences;
import com.velvonex.pillmate2.data.local.MedicationEntity;

import java.util.ArrayList;
import java.util.List;

public final class QuickTakeWidgetData {
    public static final QuickTakeWidgetData EMPTY;

    static {
        // The list is sized for four entries and filled with nulls, so EMPTY always starts with
        // exactly four positions.
        ArrayList<MedicationEntity> slots = new ArrayList<>(4);
        for (int i = 0; i < 4; ++i) {
            slots.add(null);
        }
        // EMPTY's slots list is a plain ArrayList in a public field. Setting or adding elements
        // through it changes the shared EMPTY instance for every user.
        EMPTY = new QuickTakeWidgetData(slots, QuickTakeWidgetShape.Rounded, QuickTakeWidgetColor.Green, QuickTakeWidgetSize.Normal);
    }

    public final ArrayList<MedicationEntity> slots;
    public final QuickTakeWidgetShape shape;
    public final QuickTakeWidgetColor color;
    public final QuickTakeWidgetSize size;

    public QuickTakeWidgetData(ArrayList<MedicationEntity> slots, QuickTakeWidgetShape shape, QuickTakeWidgetColor color, QuickTakeWidgetSize size) {
        this.slots = slots;
        this.shape = shape;
        this.color = color;
        this.size = size;
    }

    /** The widget's state from the stored preferences and the medication list (the repository flow's combine body). */
    public static QuickTakeWidgetData fromSources(Preferences prefs, List<MedicationEntity> medications) {
        // The third argument is passed as null. The result is cast, so anything other than a
        // QuickTakeWidgetData from the lambda throws ClassCastException.
        return (QuickTakeWidgetData) new QuickTakeWidgetRepositoryObserveLambda(3, null, 0).invoke(prefs, medications, null);
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuickTakeWidgetData)) return false;
        QuickTakeWidgetData data = (QuickTakeWidgetData) o;
        // Shape, color and size are compared with == as enum constants. Slots are compared element
        // by element, nulls included.
        return this.slots.equals(data.slots) && this.shape == data.shape && this.color == data.color && this.size == data.size;
    }

    public final int hashCode() {
        return this.size.hashCode() + ((this.color.hashCode() + ((this.shape.hashCode() + (this.slots.hashCode() * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "QuickTakeWidgetData(slots=" + this.slots + ", shape=" + this.shape + ", color=" + this.color + ", size=" + this.size + ")";
    }
}
