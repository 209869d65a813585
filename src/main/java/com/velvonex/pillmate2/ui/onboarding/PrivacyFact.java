/*
 * Immutable value pairing an icon with two int values, title and text, compared and hashed field
 * by field.
 */
package com.velvonex.pillmate2.ui.onboarding;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class PrivacyFact {
    public final ImageVector icon;
    public final int text;
    public final int title;

    /**
     * Takes title before text, the reverse of the field declaration order, so callers must pass
     * them in this order.
     */
    public PrivacyFact(ImageVector icon, int title, int text) {
        this.icon = icon;
        this.title = title;
        this.text = text;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PrivacyFact) && this.icon.equals(((PrivacyFact) obj).icon) && this.title == ((PrivacyFact) obj).title && this.text == ((PrivacyFact) obj).text;
        }
        return true;
    }

    public final int hashCode() {
        // Folds icon, then title, then text, multiplying by 31 between steps.
        return Integer.hashCode(this.text) + (this.icon.hashCode() * 31 + this.title) * 31;
    }

    public final String toString() {
        return "PrivacyFact(icon=" + this.icon + ", title=" + this.title + ", text=" + this.text + ")";
    }
}
