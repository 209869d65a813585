/*
 * Loads every row of voice_notes into VoiceNoteEntity objects, ordered by createdAtEpochMillis
 * descending so the newest note comes first. invoke prepares the SELECT on the connection it is
 * given and resolves each column position by name once. It then steps through the rows, building
 * one entity per row, and closes the statement whether reading succeeds or throws.
 */
package com.velvonex.pillmate2.data.local;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import coil.network.EmptyNetworkObserver;
import coil.size.Dimension;

import com.velvonex.pillmate2.model.VoiceNoteCategory;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import okhttp3.Request;

/**
 * Reads all voice notes, newest first.
 */
public final class VoiceNoteQueryAction implements Function1<SQLiteConnection, List<? extends VoiceNoteEntity>> {
    public final Request request;

    // Both kinds run the same query.
    public VoiceNoteQueryAction(Request request, int kind) {
        this.request = request;
    }

    @Override // kotlin.jvm.functions.Function1
    public final List<VoiceNoteEntity> invoke(SQLiteConnection _connection) {
        Object headers = this.request.headers;
        SQLiteStatement statement = _connection.prepare("SELECT * FROM voice_notes ORDER BY createdAtEpochMillis DESC");
        try {
            // Positions come from the column names rather than the order of SELECT *, so the
            // mapping does not depend on the table's column order.
            int columnIndexOrThrow = Dimension.getColumnIndexOrThrow(statement, "id");
            int columnIndexOrThrow2 = Dimension.getColumnIndexOrThrow(statement, "title");
            int columnIndexOrThrow3 = Dimension.getColumnIndexOrThrow(statement, "createdAtEpochMillis");
            int columnIndexOrThrow4 = Dimension.getColumnIndexOrThrow(statement, "updatedAtEpochMillis");
            int columnIndexOrThrow5 = Dimension.getColumnIndexOrThrow(statement, "durationMillis");
            int columnIndexOrThrow6 = Dimension.getColumnIndexOrThrow(statement, "encryptedFileName");
            int columnIndexOrThrow7 = Dimension.getColumnIndexOrThrow(statement, "noteSaltBase64");
            int columnIndexOrThrow8 = Dimension.getColumnIndexOrThrow(statement, "noteIvBase64");
            int columnIndexOrThrow9 = Dimension.getColumnIndexOrThrow(statement, "fileSizeBytes");
            int columnIndexOrThrow10 = Dimension.getColumnIndexOrThrow(statement, "category");
            int columnIndexOrThrow11 = Dimension.getColumnIndexOrThrow(statement, "tags");
            ArrayList arrayList = new ArrayList();
            // step moves to the next row and returns false once rows run out; an empty table
            // yields an empty list.
            while (statement.step()) {
                // Text columns read NULL as null. Category text goes through
                // VoiceNoteCategory.valueOf, which throws for null or for a name that matches no
                // constant, so stored categories must be constant names such as the update adapter
                // writes. The tags text, or null, goes to EmptyNetworkObserver.toStringList.
                arrayList.add(new VoiceNoteEntity(statement.isNull(columnIndexOrThrow) ? null : statement.getText(columnIndexOrThrow), statement.isNull(columnIndexOrThrow2) ? null : statement.getText(columnIndexOrThrow2), statement.getLong(columnIndexOrThrow3), statement.getLong(columnIndexOrThrow4), statement.getLong(columnIndexOrThrow5), statement.isNull(columnIndexOrThrow6) ? null : statement.getText(columnIndexOrThrow6), statement.isNull(columnIndexOrThrow7) ? null : statement.getText(columnIndexOrThrow7), statement.isNull(columnIndexOrThrow8) ? null : statement.getText(columnIndexOrThrow8), statement.getLong(columnIndexOrThrow9), VoiceNoteCategory.valueOf(statement.isNull(columnIndexOrThrow10) ? null : statement.getText(columnIndexOrThrow10)), EmptyNetworkObserver.toStringList(statement.isNull(columnIndexOrThrow11) ? null : statement.getText(columnIndexOrThrow11))));
            }
            return arrayList;
        } finally {
            // Closing in finally releases the statement even when a row fails to convert.
            statement.close();
        }
    }
}
