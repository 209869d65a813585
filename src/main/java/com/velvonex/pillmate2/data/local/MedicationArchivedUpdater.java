/*
 * Sets the archived flag of the medications rows whose id matches, as a function applied to an
 * open SQLite connection. The id and flag are fixed at construction. invoke prepares, binds, steps
 * and closes one statement, then returns Unit.
 */
package com.velvonex.pillmate2.data.local;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Marca o desmarca una medicacion como archivada.
public final class MedicationArchivedUpdater implements Function1 {

    // Valor de archivado a escribir.
    private final boolean archived;

    // Id de la medicacion a actualizar.
    private final String id;

    public MedicationArchivedUpdater(String id, boolean archived) {
        this.archived = archived;
        this.id = id;
    }

    @Override
    public final Object invoke(Object p0) {
        SQLiteConnection sQLiteConnection = (SQLiteConnection) p0;
        SQLiteStatement statement = sQLiteConnection.prepare("UPDATE medications SET archived = ? WHERE id = ?");
        try {
            // SQLite has no boolean type, so the flag is stored as 1 or 0.
            statement.bindLong(1, this.archived ? 1L : 0L);
            String str = this.id;
            // A null id binds NULL, and id = NULL matches no row, so nothing is updated.
            if (str == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, str);
            }
            statement.step();
        } catch (Throwable e) {
            // Closes the statement on failure before rethrowing. The success path closes it after
            // the try, so each path closes it exactly once.
            statement.close();
            throw e;
        }
        statement.close();
        return Unit.INSTANCE;
    }
}
