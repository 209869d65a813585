package com.velvonex.pillmate2.data;

// Tipos de error para la importacion CSV.
public enum CsvImportError {
    /**
     * Each value is carried as the reason of a CsvImportException.
     */
    INVALID_FORMAT,
    MEDICATIONS_SECTION_MISSING,
    MEDICATION_ROW_INCOMPLETE,
    HISTORY_SECTION_MISSING,
    INVALID_QUANTITY
};
