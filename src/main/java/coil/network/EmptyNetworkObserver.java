package coil.network;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.profileinstaller.ProfileInstaller$DiagnosticsCallback;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabase$Builder;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper$Factory;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;
import androidx.work.NetworkType$EnumUnboxingLocalUtility;

import coil.disk.DiskLruCache$Editor;

import com.velvonex.pillmate2.data.local.PillMateDatabase;
import com.velvonex.pillmate2.data.local.PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow;
import com.velvonex.pillmate2.model.MedicationType;
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetColor;
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetShape;
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetSize;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.UIntArray$Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.coroutines.CoroutineContext$Key;
import kotlin.enums.EnumEntriesList;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt__StringsJVMKt;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.Json;

import net.lingala.zip4j.crypto.Decrypter;
import net.lingala.zip4j.crypto.Encrypter;
import net.lingala.zip4j.model.ZipHeader;

import okhttp3.Protocol;

import okio.Buffer;

/**
 * One object serves as the no-op network observer, the profile-installer logging callback, the
 * SQLite helper factory and a pass-through cipher. The static helpers keep no state. Only the
 * logging callbacks read classId.
 */
public final class EmptyNetworkObserver implements ProfileInstaller$DiagnosticsCallback, CoroutineContext$Key, SupportSQLiteOpenHelper$Factory, NetworkObserver, Decrypter, Encrypter {
    public final int classId;

    public EmptyNetworkObserver(int i) {
        this.classId = i;
    }

    /**
     * Points each history row at a medication with the same trimmed, lowercased name. Medication
     * rows are read fully before any history row is updated. Any throwable, checked or not, is
     * passed on unchanged.
     */
    public static final void _access$updateHistoryMedicationIds(FrameworkSQLiteDatabase database) {
        try {
            LinkedHashMap medicationsByName = new LinkedHashMap();
            Cursor medicationCursor = database.query("SELECT id, name, dose, emoji, colorArgb FROM medications");
            try {
                int idIndex = medicationCursor.getColumnIndexOrThrow("id");
                int nameIndex = medicationCursor.getColumnIndexOrThrow("name");
                int doseIndex = medicationCursor.getColumnIndexOrThrow("dose");
                int emojiIndex = medicationCursor.getColumnIndexOrThrow("emoji");
                int colorIndex = medicationCursor.getColumnIndexOrThrow("colorArgb");
                while (medicationCursor.moveToNext()) {
                    String id = medicationCursor.getString(idIndex);
                    String name = medicationCursor.getString(nameIndex);
                    String dose = medicationCursor.isNull(doseIndex) ? null : medicationCursor.getString(doseIndex);
                    String emoji = medicationCursor.getString(emojiIndex);
                    int colorArgb = medicationCursor.getInt(colorIndex);
                    name.getClass();
                    // Names are grouped case-insensitively, so "  Ibuprofen " and "ibuprofen"
                    // share one key. Locale.ROOT keeps the lowercasing the same whatever the
                    // device locale is.
                    String key = StringsKt.trim(name).toString().toLowerCase(Locale.ROOT);
                    id.getClass();
                    // A blank dose is stored as null, so the dose step never matches it.
                    String normalizedDose = dose != null && !StringsKt.isBlank(dose) ? dose : null;
                    emoji.getClass();
                    PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow row = new PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow(id, key, normalizedDose, emoji, colorArgb);
                    // Each key keeps its medications in query order, and that order decides ties
                    // in every preference step below.
                    List rows = (List) medicationsByName.get(key);
                    if (rows == null) {
                        rows = new ArrayList();
                        medicationsByName.put(key, rows);
                    }
                    rows.add(row);
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(medicationCursor, th);
                throw th;
            }
            medicationCursor.close();
            // With no medications there is nothing to match, so the history table is not read at
            // all.
            if (medicationsByName.isEmpty()) {
                return;
            }
            FrameworkSQLiteStatement statement = database.compileStatement("UPDATE history SET medicationId = ? WHERE id = ?");
            try {
                Cursor historyCursor = database.query("SELECT id, medicationId, medicationName, dose, emoji, colorArgb FROM history");
                try {
                    int idIndex = historyCursor.getColumnIndexOrThrow("id");
                    int medicationIdIndex = historyCursor.getColumnIndexOrThrow("medicationId");
                    int nameIndex = historyCursor.getColumnIndexOrThrow("medicationName");
                    int doseIndex = historyCursor.getColumnIndexOrThrow("dose");
                    int emojiIndex = historyCursor.getColumnIndexOrThrow("emoji");
                    int colorIndex = historyCursor.getColumnIndexOrThrow("colorArgb");
                    while (historyCursor.moveToNext()) {
                        String historyId = historyCursor.getString(idIndex);
                        String currentMedicationId = historyCursor.getString(medicationIdIndex);
                        // A null link becomes empty so the comparison below treats it as different
                        // from any real id.
                        if (currentMedicationId == null) {
                            currentMedicationId = "";
                        }
                        String medicationName = historyCursor.getString(nameIndex);
                        String dose = historyCursor.isNull(doseIndex) ? null : historyCursor.getString(doseIndex);
                        String emoji = historyCursor.getString(emojiIndex);
                        int colorArgb = historyCursor.getInt(colorIndex);
                        medicationName.getClass();
                        String key = StringsKt.trim(medicationName).toString().toLowerCase(Locale.ROOT);
                        List candidates = (List) medicationsByName.get(key);
                        // History rows whose name matches no medication keep their current link.
                        if (candidates == null) {
                            continue;
                        }
                        // History doses get the same blank-to-null rule as medication doses, so a
                        // blank dose goes straight to the emoji step.
                        if (dose == null || StringsKt.isBlank(dose)) {
                            dose = null;
                        }
                        // Prefer a medication with the same dose, then the same emoji, then the same color, then any with that name.
                        PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow byDose = null;
                        if (dose != null) {
                            for (Object candidate : candidates) {
                                // Dose comparison is exact and case-sensitive.
                                if (StringsKt__StringsJVMKt.equals(((PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow) candidate).dose, dose, false)) {
                                    byDose = (PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow) candidate;
                                    break;
                                }
                            }
                        }
                        PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow byEmoji = null;
                        for (Object candidate : candidates) {
                            if (((PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow) candidate).emoji.equals(emoji)) {
                                byEmoji = (PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow) candidate;
                                break;
                            }
                        }
                        PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow byColor = null;
                        for (Object candidate : candidates) {
                            if (((PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow) candidate).colorArgb == colorArgb) {
                                byColor = (PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow) candidate;
                                break;
                            }
                        }
                        // This is the fallback when dose, emoji and color all fail to match. It is
                        // never null here, because a key only exists once it has at least one row.
                        PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow first = (PillMateDatabase$Companion$updateHistoryMedicationIds$MedicationRow) CollectionsKt.firstOrNull(candidates);
                        String matchedId;
                        if (byDose != null) {
                            matchedId = byDose.id;
                        } else if (byEmoji != null) {
                            matchedId = byEmoji.id;
                        } else {
                            matchedId = byColor != null ? byColor.id : null;
                            if (matchedId == null) {
                                matchedId = first != null ? first.id : null;
                            }
                        }
                        // An empty id is never written. Rows already linked to the chosen
                        // medication are skipped, which avoids needless writes.
                        if (matchedId != null && matchedId.length() != 0 && !matchedId.equals(currentMedicationId)) {
                            statement.bindString(matchedId, 1);
                            historyId.getClass();
                            statement.bindString(historyId, 2);
                            statement.executeUpdateDelete();
                            // Bindings are cleared so values from one row cannot carry over into
                            // the next update.
                            statement.clearBindings();
                        }
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(historyCursor, th);
                    throw th;
                }
                historyCursor.close();
            } catch (Throwable th) {
                CloseableKt.closeFinally(statement, th);
                throw th;
            }
            statement.close();
        } catch (Throwable th) {
            // This rethrows without wrapping, so callers see the original exception type.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns the protocols' identifier strings in list order, leaving out HTTP/1.0.
     */
    public static ArrayList alpnProtocolNames(List list) {
        list.getClass();
        ArrayList arrayList = new ArrayList();
        for (Object protocol : list) {
            if (((Protocol) protocol) != Protocol.HTTP_1_0) {
                arrayList.add(protocol);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(arrayList, 10));
        for (Object protocol : arrayList) {
            arrayList2.add(((Protocol) protocol).protocol);
        }
        return arrayList2;
    }

    /**
     * Builds a list of protocol names, each preceded by one length byte. For example, [h2,
     * http/1.1] becomes 0x02 "h2" 0x08 "http/1.1", which is 12 bytes. The length byte is the
     * character count, so each name must be ASCII and shorter than 256 characters.
     */
    public static byte[] concatLengthPrefixed(List list) throws EOFException {
        list.getClass();
        Buffer buffer = new Buffer();
        for (Object name : alpnProtocolNames(list)) {
            String protocolName = (String) name;
            buffer.writeByte_2(protocolName.length());
            buffer.writeUtf8_2(protocolName);
        }
        return buffer.readByteArray(buffer.size);
    }

    /**
     * Matching is exact and case-sensitive. Any unknown or null value falls back to Green.
     */
    public static QuickTakeWidgetColor fromStorage(String value) {
        EnumEntriesList entries = QuickTakeWidgetColor.$ENTRIES;
        UIntArray$Iterator it = NetworkType$EnumUnboxingLocalUtility.m(entries, entries);
        Object found = null;
        while (it.hasNext()) {
            Object next = it.next();
            if (((QuickTakeWidgetColor) next).storageValue.equals(value)) {
                found = next;
                break;
            }
        }
        QuickTakeWidgetColor quickTakeWidgetColor = (QuickTakeWidgetColor) found;
        return quickTakeWidgetColor == null ? QuickTakeWidgetColor.Green : quickTakeWidgetColor;
    }

    /**
     * Trims the value, then compares it case-insensitively with each type's stored value and then
     * its aliases. The first type in declaration order wins, and the result is null when nothing
     * matches.
     */
    public static MedicationType fromStored(String value) {
        String trimmed;
        MedicationType medicationType;
        // A null argument throws here instead of returning null.
        value.getClass();
        trimmed = StringsKt.trim(value).toString();
        EnumEntriesList entries = MedicationType.$ENTRIES;
        UIntArray$Iterator it = NetworkType$EnumUnboxingLocalUtility.m(entries, entries);
        while (true) {
            if (!it.hasNext()) {
                medicationType = null;
                break;
            }
            MedicationType candidate = (MedicationType) it.next();
            boolean matches = candidate.stored.equalsIgnoreCase(trimmed);
            if (!matches) {
                for (String alias : candidate.aliases) {
                    if (StringsKt__StringsJVMKt.equals(alias, trimmed, true)) {
                        matches = true;
                        break;
                    }
                }
            }
            if (matches) {
                medicationType = candidate;
                break;
            }
        }
        return medicationType;
    }

    public static boolean isAndroid() {
        // Android runtimes report "Dalvik" as the VM name, ART included.
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    /**
     * The input must be a JSON array of strings, such as ["a","b"]. Any other input makes decoding
     * throw.
     */
    public static List toStringList(String value) {
        value.getClass();
        Json json = Json.Default;
        return (List) json.decodeFromString(value, new ArrayListSerializer(StringSerializer.INSTANCE));
    }

    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(DiskLruCache$Editor editor) {
        return new FrameworkSQLiteOpenHelper((Context) editor.entry, (String) editor.written, (ZipHeader) editor.this$0, editor.closed);
    }

    @Override
    public int decryptData(byte[] buffer, int start, int length) {
        // The buffer is left untouched, and the full length is reported as processed.
        return length;
    }

    @Override
    public int encryptData(byte[] buffer, int start, int length) {
        return length;
    }

    /**
     * Returns the process-wide database, building it at most once.
     */
    public PillMateDatabase getInstance(Context context) {
        context.getClass();
        PillMateDatabase pillMateDatabase = PillMateDatabase.INSTANCE;
        if (pillMateDatabase == null) {
            synchronized (this) {
                // The value is read again under the lock so that two threads that both saw null do
                // not each build a database.
                PillMateDatabase pillMateDatabase2 = PillMateDatabase.INSTANCE;
                if (pillMateDatabase2 == null) {
                    // The application context is used so the singleton does not keep the caller's
                    // context alive.
                    Context applicationContext = context.getApplicationContext();
                    applicationContext.getClass();
                    RoomDatabase$Builder databaseBuilder = Room.databaseBuilder(applicationContext, PillMateDatabase.class, "pillmate.db");
                    // Each migration moves up one schema version. A new version needs its step
                    // added here before existing installs can upgrade.
                    databaseBuilder.addMigrations(PillMateDatabase.MIGRATION_2_3, PillMateDatabase.MIGRATION_3_4, PillMateDatabase.MIGRATION_4_5, PillMateDatabase.MIGRATION_5_6, PillMateDatabase.MIGRATION_6_7, PillMateDatabase.MIGRATION_7_8, PillMateDatabase.MIGRATION_8_9, PillMateDatabase.MIGRATION_9_10, PillMateDatabase.MIGRATION_10_11, PillMateDatabase.MIGRATION_11_12, PillMateDatabase.MIGRATION_12_13, PillMateDatabase.MIGRATION_13_14, PillMateDatabase.MIGRATION_14_15, PillMateDatabase.MIGRATION_15_16, PillMateDatabase.MIGRATION_16_17, PillMateDatabase.MIGRATION_17_18);
                    RoomDatabase build = databaseBuilder.build();
                    PillMateDatabase.INSTANCE = (PillMateDatabase) build;
                    pillMateDatabase2 = (PillMateDatabase) build;
                }
                pillMateDatabase = pillMateDatabase2;
            }
        }
        return pillMateDatabase;
    }

    @Override // coil.network.NetworkObserver
    public boolean isOnline() {
        // Always reports online, so connectivity checks never block work.
        return true;
    }

    @Override
    public void onDiagnosticReceived() {
        // Instances created with 1 log nothing. All other values log.
        switch (this.classId) {
            case 1:
                return;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                return;
        }
    }

    @Override
    public void onResultReceived(int code, Object data) {
        switch (this.classId) {
            case 1:
                return;
            default:
                // Codes with no case here, such as 9, are logged with an empty message.
                String message = "";
                switch (code) {
                    case 1:
                        message = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        message = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        message = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        message = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        message = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        message = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                }
                // Failure codes are logged as errors. For these codes, data must be a Throwable or
                // null, or the cast throws.
                if (code == 6 || code == 7 || code == 8) {
                    Log.e("ProfileInstaller", message, (Throwable) data);
                    return;
                } else {
                    Log.d("ProfileInstaller", message);
                    return;
                }
        }
    }

    @Override // coil.network.NetworkObserver
    public void shutdown() {
    }

    public static QuickTakeWidgetShape fromStorage_2(String value) {
        EnumEntriesList entries = QuickTakeWidgetShape.$ENTRIES;
        UIntArray$Iterator it = NetworkType$EnumUnboxingLocalUtility.m(entries, entries);
        Object found = null;
        while (it.hasNext()) {
            Object next = it.next();
            if (((QuickTakeWidgetShape) next).storageValue.equals(value)) {
                found = next;
                break;
            }
        }
        QuickTakeWidgetShape quickTakeWidgetShape = (QuickTakeWidgetShape) found;
        // Any unknown or null value falls back to Rounded.
        return quickTakeWidgetShape == null ? QuickTakeWidgetShape.Rounded : quickTakeWidgetShape;
    }

    public static QuickTakeWidgetSize fromStorage_3(String value) {
        EnumEntriesList entries = QuickTakeWidgetSize.$ENTRIES;
        UIntArray$Iterator it = NetworkType$EnumUnboxingLocalUtility.m(entries, entries);
        Object found = null;
        while (it.hasNext()) {
            Object next = it.next();
            if (((QuickTakeWidgetSize) next).storageValue.equals(value)) {
                found = next;
                break;
            }
        }
        QuickTakeWidgetSize quickTakeWidgetSize = (QuickTakeWidgetSize) found;
        // Any unknown or null value falls back to Normal.
        return quickTakeWidgetSize == null ? QuickTakeWidgetSize.Normal : quickTakeWidgetSize;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
