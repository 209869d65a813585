package com.velvonex.pillmate2.data;

// Excepcion de importacion con motivo propio.
public final class BackupImportException extends IllegalArgumentException {

    // Motivo del error de importacion.
    public final BackupImportError reason;

    /**
     * Reason is fixed to CSV_MISSING, since there is no other constructor.
     */
    public BackupImportException() {
        // Sin mensaje por defecto.
        this.reason = BackupImportError.CSV_MISSING;
    }
}
