/*
 * Immutable settings for one PDF export, made of a date range, a set of sections and a style type,
 * compared by content. The constructor stores its arguments as given. The order of the two dates
 * and the contents of sections are whatever the caller passed.
 */
package com.velvonex.pillmate2.ui.export;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.time.LocalDate;
import java.util.Set;

public final class PdfExportConfig {
    public final LocalDate startDate;
    public final LocalDate endDate;
    /**
     * Raw Set compared with Set.equals, so two configs holding the same elements match whatever
     * their iteration order.
     */
    public final Set sections;
    @NonNull
    public final PdfStyleType style;

    public PdfExportConfig(@NonNull LocalDate startDate, @NonNull LocalDate endDate, @NonNull Set sections, @NonNull PdfStyleType style) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.sections = sections;
        this.style = style;
    }

    @NonNull
    public String toString() {
        return "PdfExportConfig(startDate=" + this.startDate + ", endDate=" + this.endDate + ", sections=" + this.sections + ", style=" + this.style + ")";
    }

    public int hashCode() {
        int result = this.startDate.hashCode();
        result = result * 31 + this.endDate.hashCode();
        result = result * 31 + this.sections.hashCode();
        result = result * 31 + this.style.hashCode();
        return result;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PdfExportConfig)) {
            return false;
        } else {
            PdfExportConfig that = (PdfExportConfig)other;
            if (!this.startDate.equals(that.startDate)) {
                return false;
            } else if (!this.endDate.equals(that.endDate)) {
                return false;
            } else if (!this.sections.equals(that.sections)) {
                return false;
            } else {
                // Enum constants are singletons, so an identity comparison is enough for the
                // style.
                return this.style == that.style;
            }
        }
    }
}
