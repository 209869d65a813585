/*
 * Creates and checks the SQLite schema for the medications, history and voice_notes tables, and
 * caches one object for each of its three DAO getters. The open delegate does the setup.
 * createAllTables builds the tables and stores the identity hash, onValidateSchema compares each
 * table with the column list written here, and onOpen starts change tracking. The getters build
 * their objects lazily and share this instance as their lock.
 */
package com.velvonex.pillmate2.data.local;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenHelper$ValidationResult;
import androidx.room.concurrent.CloseBarrier;
import androidx.room.concurrent.FileLock;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo$Column;
import androidx.sqlite.SQLiteConnection;

import coil.ImageLoaders;
import coil.util._FileSystems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

// Clase room database.
public final class PillMateDatabase_Impl extends PillMateDatabase {

    // DAO de historial, creado bajo demanda.
    public volatile CloseBarrier _historyDao;

    // DAO de medicaciones, creado bajo demanda.
    public volatile FileLock _medicationDao;

    // DAO de notas de voz, creado bajo demanda.
    public volatile Request _voiceNoteDao;

    /**
     * Watches the three tables by name. The two empty maps mean no shadow tables and no views are
     * tracked in terms of other tables.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "medications", "history", "voice_notes");
    }

    /**
     * Schema version 18. The first hash is the same string that createAllTables writes into
     * room_master_table, so the two must change together whenever the schema changes.
     */
    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new RoomOpenDelegate(18, "8d39f8eb6d412c7c2bb51e48121e31cb", "a0f5fde01a1053b622541166a9c8554e") {
            @Override // androidx.room.RoomOpenDelegate
            public void createAllTables(SQLiteConnection connection) {
                // Column types, NOT NULL flags and DEFAULT clauses here must mirror
                // onValidateSchema exactly. For example, scheduleDays DEFAULT '' is expected there
                // as the default text "''", and lastTaken, which has no NOT NULL, is expected with
                // notNull false.
                ImageLoaders.execSQL(connection, "CREATE TABLE IF NOT EXISTS `medications` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `dose` TEXT NOT NULL, `type` TEXT NOT NULL, `colorArgb` INTEGER NOT NULL, `emoji` TEXT NOT NULL, `takenToday` REAL NOT NULL, `dailyGoal` INTEGER NOT NULL, `lastTaken` TEXT, `sortOrder` INTEGER NOT NULL, `scheduleTime` TEXT, `scheduleDays` TEXT NOT NULL DEFAULT '', `reminderEnabled` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL DEFAULT 0, `photoPath` TEXT DEFAULT NULL, `usePhotoInstead` INTEGER NOT NULL DEFAULT 0, `parentMedicationId` TEXT DEFAULT NULL, `archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                ImageLoaders.execSQL(connection, "CREATE TABLE IF NOT EXISTS `history` (`id` TEXT NOT NULL, `medicationId` TEXT NOT NULL, `medicationName` TEXT NOT NULL, `time` TEXT NOT NULL, `date` TEXT NOT NULL, `colorArgb` INTEGER NOT NULL, `emoji` TEXT NOT NULL, `quantity` REAL NOT NULL, `notes` TEXT NOT NULL, `timestampIso` TEXT NOT NULL, `dose` TEXT, `audioNoteUri` TEXT, PRIMARY KEY(`id`))");
                ImageLoaders.execSQL(connection, "CREATE TABLE IF NOT EXISTS `voice_notes` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAtEpochMillis` INTEGER NOT NULL, `updatedAtEpochMillis` INTEGER NOT NULL, `durationMillis` INTEGER NOT NULL, `encryptedFileName` TEXT NOT NULL, `noteSaltBase64` TEXT NOT NULL, `noteIvBase64` TEXT NOT NULL, `fileSizeBytes` INTEGER NOT NULL, `category` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // INSERT OR REPLACE on a fixed id keeps the master table to a single row,
                // overwriting any earlier hash.
                ImageLoaders.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ImageLoaders.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8d39f8eb6d412c7c2bb51e48121e31cb')");
            }

            // Drops only the three data tables. room_master_table stays, and createAllTables
            // replaces its row rather than adding a second one.
            @Override
            public void dropAllTables(SQLiteConnection connection) {
                ImageLoaders.execSQL(connection, "DROP TABLE IF EXISTS `medications`");
                ImageLoaders.execSQL(connection, "DROP TABLE IF EXISTS `history`");
                ImageLoaders.execSQL(connection, "DROP TABLE IF EXISTS `voice_notes`");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onCreate(SQLiteConnection connection) {
            }

            // Hooks the invalidation tracker to the connection each time the database is opened.
            @Override // androidx.room.RoomOpenDelegate
            public void onOpen(SQLiteConnection connection) {
                PillMateDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onPostMigrate(SQLiteConnection connection) {
            }

            // Calls the shared helper on the connection before migrating. onPostMigrate and
            // onCreate do nothing.
            @Override // androidx.room.RoomOpenDelegate
            public void onPreMigrate(SQLiteConnection connection) {
                _FileSystems.dropFtsSyncTriggers(connection);
            }

            // Compares medications, then history, then voice_notes, each against the layout the
            // connection reports. The first mismatch returns a failure whose message holds both
            // layouts, so later tables go unchecked. Only when all three match is the result
            // valid.
            @Override
            public RoomOpenHelper$ValidationResult onValidateSchema(SQLiteConnection connection) {
                HashMap hashMap = new HashMap(18);
                // The arguments are name, type, not-null, primary key position (1 for id, 0 for
                // every other column) and default value text. A null default means the CREATE
                // statement has no DEFAULT clause for that column.
                hashMap.put("id", new TableInfo$Column("id", "TEXT", true, 1, null, 1));
                hashMap.put("name", new TableInfo$Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("dose", new TableInfo$Column("dose", "TEXT", true, 0, null, 1));
                hashMap.put("type", new TableInfo$Column("type", "TEXT", true, 0, null, 1));
                hashMap.put("colorArgb", new TableInfo$Column("colorArgb", "INTEGER", true, 0, null, 1));
                hashMap.put("emoji", new TableInfo$Column("emoji", "TEXT", true, 0, null, 1));
                hashMap.put("takenToday", new TableInfo$Column("takenToday", "REAL", true, 0, null, 1));
                hashMap.put("dailyGoal", new TableInfo$Column("dailyGoal", "INTEGER", true, 0, null, 1));
                hashMap.put("lastTaken", new TableInfo$Column("lastTaken", "TEXT", false, 0, null, 1));
                hashMap.put("sortOrder", new TableInfo$Column("sortOrder", "INTEGER", true, 0, null, 1));
                hashMap.put("scheduleTime", new TableInfo$Column("scheduleTime", "TEXT", false, 0, null, 1));
                // Defaults are kept as the exact SQL text: "''" for the empty string, "0", and
                // "NULL" for photoPath and parentMedicationId, matching their DEFAULT clauses.
                hashMap.put("scheduleDays", new TableInfo$Column("scheduleDays", "TEXT", true, 0, "''", 1));
                hashMap.put("reminderEnabled", new TableInfo$Column("reminderEnabled", "INTEGER", true, 0, "0", 1));
                hashMap.put("createdAt", new TableInfo$Column("createdAt", "INTEGER", true, 0, "0", 1));
                hashMap.put("photoPath", new TableInfo$Column("photoPath", "TEXT", false, 0, "NULL", 1));
                hashMap.put("usePhotoInstead", new TableInfo$Column("usePhotoInstead", "INTEGER", true, 0, "0", 1));
                hashMap.put("parentMedicationId", new TableInfo$Column("parentMedicationId", "TEXT", false, 0, "NULL", 1));
                hashMap.put("archived", new TableInfo$Column("archived", "INTEGER", true, 0, "0", 1));
                // The two empty sets mean no foreign keys and no indices are expected for this
                // table.
                TableInfo tableInfo = new TableInfo("medications", hashMap, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = _FileSystems.read(connection, "medications");
                // Any difference fails validation with a message naming the entity class and
                // showing the expected and found layouts.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper$ValidationResult("medications(com.velvonex.pillmate2.data.local.MedicationEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead, false);
                }
                // The history table has no DEFAULT clauses, so every default here is null. dose
                // and audioNoteUri are its only nullable columns.
                HashMap hashMap2 = new HashMap(12);
                hashMap2.put("id", new TableInfo$Column("id", "TEXT", true, 1, null, 1));
                hashMap2.put("medicationId", new TableInfo$Column("medicationId", "TEXT", true, 0, null, 1));
                hashMap2.put("medicationName", new TableInfo$Column("medicationName", "TEXT", true, 0, null, 1));
                hashMap2.put("time", new TableInfo$Column("time", "TEXT", true, 0, null, 1));
                hashMap2.put("date", new TableInfo$Column("date", "TEXT", true, 0, null, 1));
                hashMap2.put("colorArgb", new TableInfo$Column("colorArgb", "INTEGER", true, 0, null, 1));
                hashMap2.put("emoji", new TableInfo$Column("emoji", "TEXT", true, 0, null, 1));
                hashMap2.put("quantity", new TableInfo$Column("quantity", "REAL", true, 0, null, 1));
                hashMap2.put("notes", new TableInfo$Column("notes", "TEXT", true, 0, null, 1));
                hashMap2.put("timestampIso", new TableInfo$Column("timestampIso", "TEXT", true, 0, null, 1));
                hashMap2.put("dose", new TableInfo$Column("dose", "TEXT", false, 0, null, 1));
                hashMap2.put("audioNoteUri", new TableInfo$Column("audioNoteUri", "TEXT", false, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("history", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead2 = _FileSystems.read(connection, "history");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper$ValidationResult("history(com.velvonex.pillmate2.data.local.HistoryEntryEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2, false);
                }
                // Every voice_notes column is NOT NULL with no default.
                HashMap hashMap3 = new HashMap(11);
                hashMap3.put("id", new TableInfo$Column("id", "TEXT", true, 1, null, 1));
                hashMap3.put("title", new TableInfo$Column("title", "TEXT", true, 0, null, 1));
                hashMap3.put("createdAtEpochMillis", new TableInfo$Column("createdAtEpochMillis", "INTEGER", true, 0, null, 1));
                hashMap3.put("updatedAtEpochMillis", new TableInfo$Column("updatedAtEpochMillis", "INTEGER", true, 0, null, 1));
                hashMap3.put("durationMillis", new TableInfo$Column("durationMillis", "INTEGER", true, 0, null, 1));
                hashMap3.put("encryptedFileName", new TableInfo$Column("encryptedFileName", "TEXT", true, 0, null, 1));
                hashMap3.put("noteSaltBase64", new TableInfo$Column("noteSaltBase64", "TEXT", true, 0, null, 1));
                hashMap3.put("noteIvBase64", new TableInfo$Column("noteIvBase64", "TEXT", true, 0, null, 1));
                hashMap3.put("fileSizeBytes", new TableInfo$Column("fileSizeBytes", "INTEGER", true, 0, null, 1));
                hashMap3.put("category", new TableInfo$Column("category", "TEXT", true, 0, null, 1));
                hashMap3.put("tags", new TableInfo$Column("tags", "TEXT", true, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("voice_notes", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead3 = _FileSystems.read(connection, "voice_notes");
                // This is the last table checked, so a match here means all three passed and the
                // result is valid with no message.
                if (tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper$ValidationResult(null, true);
                }
                return new RoomOpenHelper$ValidationResult("voice_notes(com.velvonex.pillmate2.data.local.VoiceNoteEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3, false);
            }
        };
    }

    /**
     * There are no auto-migrations, so the specs map is ignored and an empty list is returned.
     */
    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Each DAO class maps to one shared empty list, meaning none of the three needs a type
     * converter.
     */
    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        List list = Collections.EMPTY_LIST;
        hashMap.put(FileLock.class, list);
        hashMap.put(CloseBarrier.class, list);
        hashMap.put(Request.class, list);
        return hashMap;
    }

    @Override // com.velvonex.pillmate2.data.local.PillMateDatabase
    public final CloseBarrier historyDao() {
        CloseBarrier closeBarrier;
        // Double-checked locking. The unsynchronized read returns the cached object quickly, and
        // the re-check inside the lock ensures two racing threads build only one. Because the
        // field is volatile, a thread that sees it non-null also sees a fully built object.
        if (this._historyDao != null) {
            return this._historyDao;
        }
        // Locks on this database, the same monitor the other two getters use, so creating one DAO
        // briefly blocks the others.
        synchronized (this) {
            if (this._historyDao == null) {
                this._historyDao = new CloseBarrier(this);
            }
            closeBarrier = this._historyDao;
        }
        return closeBarrier;
    }

    @Override // com.velvonex.pillmate2.data.local.PillMateDatabase
    public final FileLock medicationDao() {
        FileLock fileLock;
        // Same double-checked pattern as historyDao, with its own field.
        if (this._medicationDao != null) {
            return this._medicationDao;
        }
        synchronized (this) {
            if (this._medicationDao == null) {
                this._medicationDao = new FileLock(this);
            }
            fileLock = this._medicationDao;
        }
        return fileLock;
    }

    @Override // com.velvonex.pillmate2.data.local.PillMateDatabase
    public final Request voiceNoteDao() {
        Request request;
        // Same double-checked pattern, using the voice note field and the shared lock.
        if (this._voiceNoteDao != null) {
            return this._voiceNoteDao;
        }
        synchronized (this) {
            if (this._voiceNoteDao == null) {
                this._voiceNoteDao = new Request(this);
            }
            request = this._voiceNoteDao;
        }
        return request;
    }
}
