package com.velvonex.pillmate2.data;

// Tipos de error de importacion legible.
public enum BackupImportError {
    /**
     * Only value, and BackupImportException always uses it as its reason.
     */
    CSV_MISSING
};
