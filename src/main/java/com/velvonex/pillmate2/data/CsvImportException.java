package com.velvonex.pillmate2.data;

// Excepcion de importacion CSV con motivo propio.
public final class CsvImportException extends IllegalArgumentException {

    // Motivo del error de importacion CSV.
    public final CsvImportError reason;

    /**
     * No message is set, so reason is the only detail carried.
     */
    public CsvImportException(CsvImportError errorType) {
        // Sin mensaje por defecto.
        this.reason = errorType;
    }
}
