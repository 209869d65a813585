/*
 * Immutable value pairing an emoji symbol string with a list of keywords; two options are equal
 * only when both the symbol and the whole keyword list are equal.
 */
package com.velvonex.pillmate2.ui.screens;

import java.util.List;

public final class EmojiOption {
    public final List<String> keywords;
    public final String symbol;

    public EmojiOption(String symbol, List<String> keywords) {
        this.symbol = symbol;
        // Stores the given list reference as is, so a caller that later changes that list also
        // changes this object's equality and hash.
        this.keywords = keywords;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmojiOption)) {
            return false;
        }
        EmojiOption emojiOption = (EmojiOption) obj;
        return this.symbol.equals(emojiOption.symbol) && this.keywords.equals(emojiOption.keywords);
    }

    public final int hashCode() {
        return this.keywords.hashCode() + (this.symbol.hashCode() * 31);
    }

    public final String toString() {
        return "EmojiOption(symbol=" + this.symbol + ", keywords=" + this.keywords + ")";
    }
}
