/*
 * Models the outcome of exporting voice notes as one of two immutable value types. Success carries
 * the produced file and how many notes went into it, and Error carries a message. Both override
 * equals, hashCode and toString, so results compare by content and callers can test them with
 * equals or branch with instanceof.
 */
package com.velvonex.pillmate2.data.voice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Resultados de operaciones de exportación de notas de voz.
 */
public abstract class ExportResult {

    /**
     * Equal only to another Success with an equal file and the same count. The file must be
     * non-null because hashCode and equals dereference it.
     */
    public static final class Success extends ExportResult {
        public final File file;
        public final int noteCount;

        public Success(File file, int noteCount) {
            this.file = file;
            this.noteCount = noteCount;
        }

        @NonNull
        public String toString() {
            return "Success(file=" + this.file + ", noteCount=" + this.noteCount + ")";
        }

        /**
         * Each step folds in the next field as result * 31 plus that field's hash. For example, a
         * file hash of 10 with noteCount 3 gives 10 * 31 + 3 = 313.
         */
        public int hashCode() {
            int result = this.file.hashCode();
            result = result * 31 + Integer.hashCode(this.noteCount);
            return result;
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Success)) {
                return false;
            } else {
                Success that = (Success)other;
                if (!this.file.equals(that.file)) {
                    return false;
                } else {
                    return this.noteCount == that.noteCount;
                }
            }
        }
    }

    /**
     * Inside ExportResult the simple name Error means this nested class, not java.lang.Error, so
     * the instanceof check below matches only failed exports.
     */
    public static final class Error extends ExportResult {
        @NonNull
        public final String message;

        public Error(@NonNull String message) {
            this.message = message;
        }

        @NonNull
        public String toString() {
            return "Error(message=" + this.message + ")";
        }

        public int hashCode() {
            return this.message.hashCode();
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Error)) {
                return false;
            } else {
                Error that = (Error)other;
                return this.message.equals(that.message);
            }
        }
    }
}
