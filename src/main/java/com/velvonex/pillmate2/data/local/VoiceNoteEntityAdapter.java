/*
 * Binds a voice note's fields to the placeholders of one of two SQL statements on the voice_notes
 * table, chosen by kind: 0 deletes the row with a matching id, any other value rewrites every
 * column of that row. A statement prepared from the createQuery text is passed to bind, so the
 * positions bind fills must stay in step with the ? markers in that text.
 */
package com.velvonex.pillmate2.data.local;

import androidx.sqlite.SQLiteStatement;

import coil.size.Dimension;

import com.velvonex.pillmate2.model.VoiceNoteCategory;

import java.util.List;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.Json;

import okhttp3.Request;

/**
 * Delete (no-arg constructor) or update (Request constructor) adapter for voice notes.
 */
public final class VoiceNoteEntityAdapter extends Dimension {
    /**
     * Set once in the constructor and read by both bind and createQuery, so an instance always
     * pairs the same SQL with the same binding.
     */
    public final int kind;

    public VoiceNoteEntityAdapter() {
        super();
        this.kind = 0;
    }

    public VoiceNoteEntityAdapter(Request request) {
        super();
        this.kind = 1;
    }

    @Override
    public final void bind(SQLiteStatement statement, Object o) {
        switch (kind) {
            // The delete statement has one placeholder, the id in its WHERE clause. A null id
            // binds NULL, and since `id` = NULL is never true in SQL, nothing is deleted.
            case 0: {
                String str = ((VoiceNoteEntity) o).id;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(str, 1);
                }
                return;
            }
            default: {
                VoiceNoteEntity entity = (VoiceNoteEntity) o;
                String id = entity.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(id, 1);
                }
                String title = entity.title;
                if (title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(title, 2);
                }
                statement.bindLong(entity.createdAtEpochMillis, 3);
                statement.bindLong(entity.updatedAtEpochMillis, 4);
                statement.bindLong(entity.durationMillis, 5);
                String encryptedFileName = entity.encryptedFileName;
                if (encryptedFileName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(encryptedFileName, 6);
                }
                String noteSaltBase64 = entity.noteSaltBase64;
                if (noteSaltBase64 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(noteSaltBase64, 7);
                }
                String noteIvBase64 = entity.noteIvBase64;
                if (noteIvBase64 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(noteIvBase64, 8);
                }
                statement.bindLong(entity.fileSizeBytes, 9);
                VoiceNoteCategory category = entity.category;
                // name() is called with no null guard, so a note must carry a category; the stored
                // text is the constant's name, which the query side reads back with valueOf.
                String categoryName = category.name();
                if (categoryName == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(categoryName, 10);
                }
                // Example: tags a and b are stored as the text ["a","b"].
                List tags = entity.tags;
                // Tags are stored as a JSON array of strings.
                statement.bindText(Json.Default.encodeToString(new ArrayListSerializer(StringSerializer.INSTANCE), tags), 11);
                // The id is bound again at placeholder 12 for the WHERE clause, so the row with
                // the entity's own id is updated and its id is rewritten to the same value. If no
                // row has that id, nothing changes.
                if (id == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(id, 12);
                }
                return;
            }
        }
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `voice_notes` WHERE `id` = ?";
            default:
                // OR ABORT makes a constraint violation fail this statement and back out its
                // changes.
                return "UPDATE OR ABORT `voice_notes` SET `id` = ?,`title` = ?,`createdAtEpochMillis` = ?,`updatedAtEpochMillis` = ?,`durationMillis` = ?,`encryptedFileName` = ?,`noteSaltBase64` = ?,`noteIvBase64` = ?,`fileSizeBytes` = ?,`category` = ?,`tags` = ? WHERE `id` = ?";
        }
    }
}
