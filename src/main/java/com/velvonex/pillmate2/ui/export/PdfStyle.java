/*
 * Immutable bundle of visual settings for PDF output: five colors, title and body typefaces, four
 * font sizes, a page margin, two spacing values, and three flags for card borders, colored
 * medications and table borders. The class computes nothing; it only holds values and gives them
 * value equality. toString and hashCode both include a fixed backgroundColor of -1 that is not a
 * field. Every instance shares that value, so equals stays consistent with hashCode even though it
 * never looks at it.
 */
package com.velvonex.pillmate2.ui.export;

import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PdfStyle {
    public final int textPrimary;
    public final int textSecondary;
    public final int accentColor;
    public final int cardBackground;
    public final int borderColor;
    @NonNull
    public final Typeface titleTypeface;
    @NonNull
    public final Typeface bodyTypeface;
    /**
     * Sizes and spacing carry no unit or range check here; any float, including zero or a negative
     * value, is stored as given.
     */
    public final float titleSize;
    public final float subtitleSize;
    public final float bodySize;
    public final float smallSize;
    public final float pageMargin;
    public final float sectionSpacing;
    public final float lineSpacing;
    public final boolean showCardBorders;
    public final boolean useColoredMedications;
    public final boolean showTableBorders;

    /**
     * Five int, seven float and three boolean parameters sit next to each other, so swapping two
     * of the same type still compiles. Keep every call site in exactly this order.
     */
    public PdfStyle(@ColorInt int textPrimary,
                    @ColorInt int textSecondary,
                    @ColorInt int accentColor,
                    @ColorInt int cardBackground,
                    @ColorInt int borderColor,
                    @NonNull Typeface titleTypeface,
                    @NonNull Typeface bodyTypeface,
                    float titleSize,
                    float subtitleSize,
                    float bodySize,
                    float smallSize,
                    float pageMargin,
                    float sectionSpacing,
                    float lineSpacing,
                    boolean showCardBorders,
                    boolean useColoredMedications,
                    boolean showTableBorders) {
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.accentColor = accentColor;
        this.cardBackground = cardBackground;
        this.borderColor = borderColor;
        this.titleTypeface = titleTypeface;
        this.bodyTypeface = bodyTypeface;
        this.titleSize = titleSize;
        this.subtitleSize = subtitleSize;
        this.bodySize = bodySize;
        this.smallSize = smallSize;
        this.pageMargin = pageMargin;
        this.sectionSpacing = sectionSpacing;
        this.lineSpacing = lineSpacing;
        this.showCardBorders = showCardBorders;
        this.useColoredMedications = useColoredMedications;
        this.showTableBorders = showTableBorders;
    }

    @NonNull
    public String toString() {
        return "PdfStyle(backgroundColor=-1, textPrimary=" + this.textPrimary + ", textSecondary=" + this.textSecondary + ", accentColor=" + this.accentColor + ", cardBackground=" + this.cardBackground + ", borderColor=" + this.borderColor + ", titleTypeface=" + this.titleTypeface + ", bodyTypeface=" + this.bodyTypeface + ", titleSize=" + this.titleSize + ", subtitleSize=" + this.subtitleSize + ", bodySize=" + this.bodySize + ", smallSize=" + this.smallSize + ", pageMargin=" + this.pageMargin + ", sectionSpacing=" + this.sectionSpacing + ", lineSpacing=" + this.lineSpacing + ", showCardBorders=" + this.showCardBorders + ", useColoredMedications=" + this.useColoredMedications + ", showTableBorders=" + this.showTableBorders + ")";
    }


    /**
     * Starts from Integer.hashCode(-1), which is -1, then folds in each field as result * 31 plus
     * that field's hash. For example, a textPrimary of 5 gives -1 * 31 + 5 = -26 after the first
     * fold.
     */
    public int hashCode() {
        // Fixed background color (-1) is the first hashed component.
        int result = Integer.hashCode(-1);
        result = result * 31 + this.textPrimary;
        result = result * 31 + this.textSecondary;
        result = result * 31 + this.accentColor;
        result = result * 31 + this.cardBackground;
        result = result * 31 + this.borderColor;
        result = result * 31 + this.titleTypeface.hashCode();
        result = result * 31 + this.bodyTypeface.hashCode();
        result = result * 31 + Float.hashCode(this.titleSize);
        result = result * 31 + Float.hashCode(this.subtitleSize);
        result = result * 31 + Float.hashCode(this.bodySize);
        result = result * 31 + Float.hashCode(this.smallSize);
        result = result * 31 + Float.hashCode(this.pageMargin);
        result = result * 31 + Float.hashCode(this.sectionSpacing);
        result = result * 31 + Float.hashCode(this.lineSpacing);
        // Boolean.hashCode yields 1231 for true and 1237 for false.
        result = result * 31 + Boolean.hashCode(this.showCardBorders);
        result = result * 31 + Boolean.hashCode(this.useColoredMedications);
        result = result * 31 + Boolean.hashCode(this.showTableBorders);
        return result;
    }


    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof PdfStyle)) return false;
        PdfStyle that = (PdfStyle) other;

        // Compares fields in the same order hashCode folds them. Float.compare keeps NaN equal to
        // NaN and 0.0f distinct from -0.0f, which matches Float.hashCode.
        return this.textPrimary == that.textPrimary
                && this.textSecondary == that.textSecondary
                && this.accentColor == that.accentColor
                && this.cardBackground == that.cardBackground
                && this.borderColor == that.borderColor
                && this.titleTypeface.equals(that.titleTypeface)
                && this.bodyTypeface.equals(that.bodyTypeface)
                && Float.compare(this.titleSize, that.titleSize) == 0
                && Float.compare(this.subtitleSize, that.subtitleSize) == 0
                && Float.compare(this.bodySize, that.bodySize) == 0
                && Float.compare(this.smallSize, that.smallSize) == 0
                && Float.compare(this.pageMargin, that.pageMargin) == 0
                && Float.compare(this.sectionSpacing, that.sectionSpacing) == 0
                && Float.compare(this.lineSpacing, that.lineSpacing) == 0
                && this.showCardBorders == that.showCardBorders
                && this.useColoredMedications == that.useColoredMedications
                && this.showTableBorders == that.showTableBorders;
    }

}
