package com.velvonex.pillmate2.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Request;

/**
 * Runs one of the DAO's write adapters for a single voice note on the given connection.
 * The kind selects the adapter; any kind other than 0 or 1 inserts.
 */
public final class VoiceNoteWriteAction implements Function1<SQLiteConnection, Unit> {
    public final int kind;
    public final Request request;
    public final VoiceNoteEntity $entity;

    public VoiceNoteWriteAction(Request request, VoiceNoteEntity voiceNoteEntity, int kind) {
        this.kind = kind;
        this.request = request;
        this.$entity = voiceNoteEntity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(SQLiteConnection _connection) {
        // Kind 0 runs the adapter held in request.tags, kind 1 the one in lazyCacheControl. Any
        // other value falls through to insert, so a mistyped kind inserts instead of failing.
        switch (kind) {
            case 0:
                ((VoiceNoteEntityAdapter) this.request.tags).handle(_connection, this.$entity);
                return Unit.INSTANCE;
            case 1:
                ((VoiceNoteEntityAdapter) this.request.lazyCacheControl).handle(_connection, this.$entity);
                return Unit.INSTANCE;
            default:
                ((HistoryDao_Impl$1) this.request.method).insert(_connection, this.$entity);
                return Unit.INSTANCE;
        }
    }
}
