/*
 * Packs many small one-argument functions into a single Function1 class: the integer passed to the
 * constructor is stored in $r8$classId, and each invoke call switches on it to pick one behavior.
 * Some branches run SQL on a SQLiteConnection or SQLiteStatement, reading the history and
 * medications tables into HistoryEntryEntity and MedicationEntity lists, counting rows, finding
 * the highest sortOrder or clearing a table. Each branch that prepares its own statement closes it
 * in a finally block before the result leaves. Other branches are small mappers over strings,
 * Medication, VoiceNote, Boolean and Integer values, such as extracting ids, trimming text or
 * halving a number. Any id outside 0 to 28 yields a random integer instead.
 */
package androidx.room;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import coil.compose.AsyncImagePainter;
import coil.network.EmptyNetworkObserver;
import coil.size.Dimension;

import com.velvonex.pillmate2.data.local.HistoryEntryEntity;
import com.velvonex.pillmate2.data.local.MedicationEntity;
import com.velvonex.pillmate2.model.Medication;
import com.velvonex.pillmate2.model.MedicationType;
import com.velvonex.pillmate2.model.VoiceNote;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.builders.SetBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.random.Random;
import kotlin.text.StringsKt;

import okio.Okio;

/**
 * The branch id is the only state, so an instance gives the same kind of result on every call; the
 * default branch is the one whose output varies between calls.
 */
public final /* synthetic */ class TransactorKt$$ExternalSyntheticLambda0 implements Function1 {
    /**
     * Selects the invoke branch; it is set once in the constructor and is final, so an instance
     * never switches behavior. Values 0 to 28 have their own cases and every other value falls to
     * the default.
     */
    public final int $r8$classId;

    /**
     * Stores the branch id without a range check; an unmatched id is not an error but selects the
     * random-number branch.
     */
    public /* synthetic */ TransactorKt$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    /**
     * Casts obj to the type the chosen branch expects, so a wrong argument type raises
     * ClassCastException. Most branches also call getClass() on the argument, which throws
     * NullPointerException for null before any other work is done.
     */
    @Override
    public final Object invoke(Object obj) {
        // Result types differ by branch (Boolean, a built set, List, Integer, String or Unit), so
        // a caller must know which id it constructed to use the returned Object.
        switch (this.$r8$classId) {
            // Advances the statement by one step and reports whether a row is available; the
            // statement stays open because this branch did not prepare it.
            case 0:
                SQLiteStatement _stmt = (SQLiteStatement) obj;
                _stmt.getClass();
                return Boolean.valueOf(_stmt.step());
            // Reads column 0 of every remaining row as a long, narrows it to int and adds it to a
            // SetBuilder, so duplicates collapse: rows 3, 5, 3 give a set of 3 and 5. No rows give
            // an empty builder. The finished builder is passed to Okio.build and that result is
            // returned.
            case 1:
                SQLiteStatement _stmt2 = (SQLiteStatement) obj;
                _stmt2.getClass();
                SetBuilder builder = new SetBuilder();
                while (_stmt2.step()) {
                    builder.add(Integer.valueOf((int) _stmt2.getLong(0)));
                }
                return Okio.build(builder);
            // Returns Unit without touching the argument, so null is accepted here unlike most
            // branches.
            case 2:
                return Unit.INSTANCE;
            // Returns the argument unchanged after the cast; an argument of another type fails
            // with ClassCastException.
            case 3:
                return (AsyncImagePainter.State) obj;
            // Scans from the last character backward. The inner loop tests the character against
            // each entry of trimChars and sets matchIndex to -1 when none match. The first
            // non-matching position ends the scan and keeps everything up to it. Example: "ok\r\r"
            // has length 4; indexes 3 and 2 are '\r', index 1 is 'k', so subSequence(0, 2) returns
            // "ok". Only trailing '\r' is removed; an inner '\r' or a trailing '\n' stays.
            case 4:
                // Strips trailing carriage returns
                String tag = (String) obj;
                tag.getClass();
                char[] trimChars = {'\r'};
                int length = tag.length() - 1;
                if (length >= 0) {
                    do {
                        int next = length - 1;
                        char charAt = tag.charAt(length);
                        int matchIndex = 0;
                        while (true) {
                            // With one trim character the bound 1 means only trimChars[0] is
                            // checked before the character counts as a non-match.
                            if (matchIndex >= 1) {
                                matchIndex = -1;
                                break;
                            } else if (charAt == trimChars[matchIndex]) {
                                break;
                            } else {
                                matchIndex++;
                            }
                        }
                        if (matchIndex < 0) {
                            return tag.subSequence(0, length + 1).toString();
                        }
                        length = next;
                    } while (length >= 0);
                }
                // Reached when the string is empty or made only of '\r' characters, so "\r\r"
                // yields "".
                return "";
            // Gives true only for strings with at least one non-whitespace character: "" and "   "
            // give false, " a " gives true.
            case 5:
                String it = (String) obj;
                it.getClass();
                return Boolean.valueOf(!StringsKt.isBlank(it));
            // Trims surrounding whitespace, then uppercases with Locale.ROOT so the result does
            // not depend on the device locale; " mon " becomes "MON".
            case 6:
                String it2 = (String) obj;
                it2.getClass();
                String upperCase = StringsKt.trim(it2).toString().toUpperCase(Locale.ROOT);
                upperCase.getClass();
                return upperCase;
            // Loads every history row ordered by the timestampIso text value, descending. Column
            // indexes are looked up by name once before the row loop, so row reads do not depend
            // on the column order in the table. Nullable text columns become null when the stored
            // value is SQL NULL, while colorArgb and quantity are read straight into primitives
            // with no null check.
            case 7:
                SQLiteStatement _stmt3 = ((SQLiteConnection) obj).prepare("SELECT * FROM history ORDER BY timestampIso DESC");
                try {
                    int _columnIndexOfId = Dimension.getColumnIndexOrThrow(_stmt3, "id");
                    int _columnIndexOfMedicationId = Dimension.getColumnIndexOrThrow(_stmt3, "medicationId");
                    int _columnIndexOfMedicationName = Dimension.getColumnIndexOrThrow(_stmt3, "medicationName");
                    int _columnIndexOfTime = Dimension.getColumnIndexOrThrow(_stmt3, "time");
                    int _columnIndexOfDate = Dimension.getColumnIndexOrThrow(_stmt3, "date");
                    int _columnIndexOfColorArgb = Dimension.getColumnIndexOrThrow(_stmt3, "colorArgb");
                    int _columnIndexOfEmoji = Dimension.getColumnIndexOrThrow(_stmt3, "emoji");
                    int _columnIndexOfQuantity = Dimension.getColumnIndexOrThrow(_stmt3, "quantity");
                    int _columnIndexOfNotes = Dimension.getColumnIndexOrThrow(_stmt3, "notes");
                    int _columnIndexOfTimestampIso = Dimension.getColumnIndexOrThrow(_stmt3, "timestampIso");
                    int _columnIndexOfDose = Dimension.getColumnIndexOrThrow(_stmt3, "dose");
                    int _columnIndexOfAudioNoteUri = Dimension.getColumnIndexOrThrow(_stmt3, "audioNoteUri");
                    ArrayList arrayList = new ArrayList();
                    // Each step moves to the next row and the loop ends when step returns false; a
                    // table with no rows gives an empty list.
                    while (_stmt3.step()) {
                        String _tmpId = _stmt3.isNull(_columnIndexOfId) ? null : _stmt3.getText(_columnIndexOfId);
                        String _tmpMedicationId = _stmt3.isNull(_columnIndexOfMedicationId) ? null : _stmt3.getText(_columnIndexOfMedicationId);
                        String _tmpMedicationName = _stmt3.isNull(_columnIndexOfMedicationName) ? null : _stmt3.getText(_columnIndexOfMedicationName);
                        String _tmpTime = _stmt3.isNull(_columnIndexOfTime) ? null : _stmt3.getText(_columnIndexOfTime);
                        String _tmpDate = _stmt3.isNull(_columnIndexOfDate) ? null : _stmt3.getText(_columnIndexOfDate);
                        // The long is narrowed to int, so a value stored outside int range wraps:
                        // 4294901760 (0xFFFF0000) becomes -65536.
                        int _tmpColorArgb = (int) _stmt3.getLong(_columnIndexOfColorArgb);
                        String _tmpEmoji = _stmt3.isNull(_columnIndexOfEmoji) ? null : _stmt3.getText(_columnIndexOfEmoji);
                        double _tmpQuantity = _stmt3.getDouble(_columnIndexOfQuantity);
                        String _tmpNotes = _stmt3.isNull(_columnIndexOfNotes) ? null : _stmt3.getText(_columnIndexOfNotes);
                        String _tmpTimestampIso = _stmt3.isNull(_columnIndexOfTimestampIso) ? null : _stmt3.getText(_columnIndexOfTimestampIso);
                        String _tmpDose = _stmt3.isNull(_columnIndexOfDose) ? null : _stmt3.getText(_columnIndexOfDose);
                        String _tmpAudioNoteUri = _stmt3.isNull(_columnIndexOfAudioNoteUri) ? null : _stmt3.getText(_columnIndexOfAudioNoteUri);
                        arrayList.add(new HistoryEntryEntity(_tmpId, _tmpMedicationId, _tmpMedicationName, _tmpTime, _tmpDate, _tmpColorArgb, _tmpEmoji, _tmpQuantity, _tmpNotes, _tmpTimestampIso, _tmpDose, _tmpAudioNoteUri));
                    }
                    return arrayList;
                } finally {
                    // Runs both on return and when a column lookup or row read throws, so the
                    // prepared statement is released either way.
                    _stmt3.close();
                }
            // Repeats case 7 with the same query, column mapping and closing, so both ids give
            // equal lists for the same table contents.
            case 8:
                SQLiteStatement _stmt4 = ((SQLiteConnection) obj).prepare("SELECT * FROM history ORDER BY timestampIso DESC");
                try {
                    int _columnIndexOfId2 = Dimension.getColumnIndexOrThrow(_stmt4, "id");
                    int _columnIndexOfMedicationId2 = Dimension.getColumnIndexOrThrow(_stmt4, "medicationId");
                    int _columnIndexOfMedicationName2 = Dimension.getColumnIndexOrThrow(_stmt4, "medicationName");
                    int _columnIndexOfTime2 = Dimension.getColumnIndexOrThrow(_stmt4, "time");
                    int _columnIndexOfDate2 = Dimension.getColumnIndexOrThrow(_stmt4, "date");
                    int _columnIndexOfColorArgb2 = Dimension.getColumnIndexOrThrow(_stmt4, "colorArgb");
                    int _columnIndexOfEmoji2 = Dimension.getColumnIndexOrThrow(_stmt4, "emoji");
                    int _columnIndexOfQuantity2 = Dimension.getColumnIndexOrThrow(_stmt4, "quantity");
                    int _columnIndexOfNotes2 = Dimension.getColumnIndexOrThrow(_stmt4, "notes");
                    int _columnIndexOfTimestampIso2 = Dimension.getColumnIndexOrThrow(_stmt4, "timestampIso");
                    int _columnIndexOfDose2 = Dimension.getColumnIndexOrThrow(_stmt4, "dose");
                    int _columnIndexOfAudioNoteUri2 = Dimension.getColumnIndexOrThrow(_stmt4, "audioNoteUri");
                    ArrayList arrayList2 = new ArrayList();
                    while (_stmt4.step()) {
                        String _tmpId2 = _stmt4.isNull(_columnIndexOfId2) ? null : _stmt4.getText(_columnIndexOfId2);
                        String _tmpMedicationId2 = _stmt4.isNull(_columnIndexOfMedicationId2) ? null : _stmt4.getText(_columnIndexOfMedicationId2);
                        String _tmpMedicationName2 = _stmt4.isNull(_columnIndexOfMedicationName2) ? null : _stmt4.getText(_columnIndexOfMedicationName2);
                        String _tmpTime2 = _stmt4.isNull(_columnIndexOfTime2) ? null : _stmt4.getText(_columnIndexOfTime2);
                        String _tmpDate2 = _stmt4.isNull(_columnIndexOfDate2) ? null : _stmt4.getText(_columnIndexOfDate2);
                        int _tmpColorArgb2 = (int) _stmt4.getLong(_columnIndexOfColorArgb2);
                        String _tmpEmoji2 = _stmt4.isNull(_columnIndexOfEmoji2) ? null : _stmt4.getText(_columnIndexOfEmoji2);
                        double _tmpQuantity2 = _stmt4.getDouble(_columnIndexOfQuantity2);
                        String _tmpNotes2 = _stmt4.isNull(_columnIndexOfNotes2) ? null : _stmt4.getText(_columnIndexOfNotes2);
                        String _tmpTimestampIso2 = _stmt4.isNull(_columnIndexOfTimestampIso2) ? null : _stmt4.getText(_columnIndexOfTimestampIso2);
                        String _tmpDose2 = _stmt4.isNull(_columnIndexOfDose2) ? null : _stmt4.getText(_columnIndexOfDose2);
                        String _tmpAudioNoteUri2 = _stmt4.isNull(_columnIndexOfAudioNoteUri2) ? null : _stmt4.getText(_columnIndexOfAudioNoteUri2);
                        arrayList2.add(new HistoryEntryEntity(_tmpId2, _tmpMedicationId2, _tmpMedicationName2, _tmpTime2, _tmpDate2, _tmpColorArgb2, _tmpEmoji2, _tmpQuantity2, _tmpNotes2, _tmpTimestampIso2, _tmpDose2, _tmpAudioNoteUri2));
                    }
                    return arrayList2;
                } finally {
                    _stmt4.close();
                }
            // Removes all history rows in a single step because the statement has no WHERE clause;
            // only Unit is returned.
            case 9:
                SQLiteStatement _stmt5 = ((SQLiteConnection) obj).prepare("DELETE FROM history");
                try {
                    _stmt5.step();
                    return Unit.INSTANCE;
                } finally {
                    _stmt5.close();
                }
            // count stays null if step gives no row or the value is NULL; because COUNT(*) returns
            // one row even for an empty table, an empty table gives 0.
            case 10:
                SQLiteStatement _stmt6 = ((SQLiteConnection) obj).prepare("SELECT COUNT(*) FROM medications");
                try {
                    Integer count = null;
                    if (_stmt6.step()) {
                        count = _stmt6.isNull(0) ? null : Integer.valueOf((int) _stmt6.getLong(0));
                    }
                    return count;
                } finally {
                    _stmt6.close();
                }
            // Loads medications in ascending sortOrder. The integer columns reminderEnabled,
            // usePhotoInstead and archived become booleans by comparison with 0, so 1 or any other
            // non-zero value is true. createdAt is kept as a full long.
            case 11:
                SQLiteStatement _stmt7 = ((SQLiteConnection) obj).prepare("SELECT * FROM medications ORDER BY sortOrder ASC");
                try {
                    int _columnIndexOfId3 = Dimension.getColumnIndexOrThrow(_stmt7, "id");
                    int _columnIndexOfName = Dimension.getColumnIndexOrThrow(_stmt7, "name");
                    int _columnIndexOfDose3 = Dimension.getColumnIndexOrThrow(_stmt7, "dose");
                    int _columnIndexOfType = Dimension.getColumnIndexOrThrow(_stmt7, "type");
                    int _columnIndexOfColorArgb3 = Dimension.getColumnIndexOrThrow(_stmt7, "colorArgb");
                    int _columnIndexOfEmoji3 = Dimension.getColumnIndexOrThrow(_stmt7, "emoji");
                    int _columnIndexOfTakenToday = Dimension.getColumnIndexOrThrow(_stmt7, "takenToday");
                    int _columnIndexOfDailyGoal = Dimension.getColumnIndexOrThrow(_stmt7, "dailyGoal");
                    int _columnIndexOfLastTaken = Dimension.getColumnIndexOrThrow(_stmt7, "lastTaken");
                    int _columnIndexOfSortOrder = Dimension.getColumnIndexOrThrow(_stmt7, "sortOrder");
                    int _columnIndexOfScheduleTime = Dimension.getColumnIndexOrThrow(_stmt7, "scheduleTime");
                    int _columnIndexOfScheduleDays = Dimension.getColumnIndexOrThrow(_stmt7, "scheduleDays");
                    int _columnIndexOfReminderEnabled = Dimension.getColumnIndexOrThrow(_stmt7, "reminderEnabled");
                    int _columnIndexOfCreatedAt = Dimension.getColumnIndexOrThrow(_stmt7, "createdAt");
                    int _columnIndexOfPhotoPath = Dimension.getColumnIndexOrThrow(_stmt7, "photoPath");
                    int _columnIndexOfUsePhotoInstead = Dimension.getColumnIndexOrThrow(_stmt7, "usePhotoInstead");
                    int _columnIndexOfParentMedicationId = Dimension.getColumnIndexOrThrow(_stmt7, "parentMedicationId");
                    int _columnIndexOfArchived = Dimension.getColumnIndexOrThrow(_stmt7, "archived");
                    ArrayList arrayList3 = new ArrayList();
                    while (_stmt7.step()) {
                        String _tmpId3 = _stmt7.isNull(_columnIndexOfId3) ? null : _stmt7.getText(_columnIndexOfId3);
                        String _tmpName = _stmt7.isNull(_columnIndexOfName) ? null : _stmt7.getText(_columnIndexOfName);
                        String _tmpDose3 = _stmt7.isNull(_columnIndexOfDose3) ? null : _stmt7.getText(_columnIndexOfDose3);
                        String _tmpType = _stmt7.isNull(_columnIndexOfType) ? null : _stmt7.getText(_columnIndexOfType);
                        int _tmpColorArgb3 = (int) _stmt7.getLong(_columnIndexOfColorArgb3);
                        String _tmpEmoji3 = _stmt7.isNull(_columnIndexOfEmoji3) ? null : _stmt7.getText(_columnIndexOfEmoji3);
                        double _tmpTakenToday = _stmt7.getDouble(_columnIndexOfTakenToday);
                        int _tmpDailyGoal = (int) _stmt7.getLong(_columnIndexOfDailyGoal);
                        String _tmpLastTaken = _stmt7.isNull(_columnIndexOfLastTaken) ? null : _stmt7.getText(_columnIndexOfLastTaken);
                        // Arguments are positional and must follow MedicationEntity's parameter
                        // order; the later columns are read inline here rather than into locals.
                        arrayList3.add(new MedicationEntity(_tmpId3, _tmpName, _tmpDose3, _tmpType, _tmpColorArgb3, _tmpEmoji3, _tmpTakenToday, _tmpDailyGoal, _tmpLastTaken, (int) _stmt7.getLong(_columnIndexOfSortOrder), _stmt7.isNull(_columnIndexOfScheduleTime) ? null : _stmt7.getText(_columnIndexOfScheduleTime), _stmt7.isNull(_columnIndexOfScheduleDays) ? null : _stmt7.getText(_columnIndexOfScheduleDays), ((int) _stmt7.getLong(_columnIndexOfReminderEnabled)) != 0, _stmt7.getLong(_columnIndexOfCreatedAt), _stmt7.isNull(_columnIndexOfPhotoPath) ? null : _stmt7.getText(_columnIndexOfPhotoPath), ((int) _stmt7.getLong(_columnIndexOfUsePhotoInstead)) != 0, _stmt7.isNull(_columnIndexOfParentMedicationId) ? null : _stmt7.getText(_columnIndexOfParentMedicationId), ((int) _stmt7.getLong(_columnIndexOfArchived)) != 0));
                    }
                    return arrayList3;
                } finally {
                    _stmt7.close();
                }
            // COALESCE turns the NULL that MAX gives on an empty table into -1, so an empty table
            // returns -1 and sortOrder values 0, 1 and 4 return 4.
            case 12:
                SQLiteStatement _stmt8 = ((SQLiteConnection) obj).prepare("SELECT COALESCE(MAX(sortOrder), -1) FROM medications");
                try {
                    Integer maxSortOrder = null;
                    if (_stmt8.step()) {
                        maxSortOrder = _stmt8.isNull(0) ? null : Integer.valueOf((int) _stmt8.getLong(0));
                    }
                    return maxSortOrder;
                } finally {
                    _stmt8.close();
                }
            // Same query and mapping as case 11, giving the same ordered MedicationEntity list.
            case 13:
                SQLiteStatement _stmt9 = ((SQLiteConnection) obj).prepare("SELECT * FROM medications ORDER BY sortOrder ASC");
                try {
                    int _columnIndexOfId4 = Dimension.getColumnIndexOrThrow(_stmt9, "id");
                    int _columnIndexOfName2 = Dimension.getColumnIndexOrThrow(_stmt9, "name");
                    int _columnIndexOfDose4 = Dimension.getColumnIndexOrThrow(_stmt9, "dose");
                    int _columnIndexOfType2 = Dimension.getColumnIndexOrThrow(_stmt9, "type");
                    int _columnIndexOfColorArgb4 = Dimension.getColumnIndexOrThrow(_stmt9, "colorArgb");
                    int _columnIndexOfEmoji4 = Dimension.getColumnIndexOrThrow(_stmt9, "emoji");
                    int _columnIndexOfTakenToday2 = Dimension.getColumnIndexOrThrow(_stmt9, "takenToday");
                    int _columnIndexOfDailyGoal2 = Dimension.getColumnIndexOrThrow(_stmt9, "dailyGoal");
                    int _columnIndexOfLastTaken2 = Dimension.getColumnIndexOrThrow(_stmt9, "lastTaken");
                    int _columnIndexOfSortOrder2 = Dimension.getColumnIndexOrThrow(_stmt9, "sortOrder");
                    int _columnIndexOfScheduleTime2 = Dimension.getColumnIndexOrThrow(_stmt9, "scheduleTime");
                    int _columnIndexOfScheduleDays2 = Dimension.getColumnIndexOrThrow(_stmt9, "scheduleDays");
                    int _columnIndexOfReminderEnabled2 = Dimension.getColumnIndexOrThrow(_stmt9, "reminderEnabled");
                    int _columnIndexOfCreatedAt2 = Dimension.getColumnIndexOrThrow(_stmt9, "createdAt");
                    int _columnIndexOfPhotoPath2 = Dimension.getColumnIndexOrThrow(_stmt9, "photoPath");
                    int _columnIndexOfUsePhotoInstead2 = Dimension.getColumnIndexOrThrow(_stmt9, "usePhotoInstead");
                    int _columnIndexOfParentMedicationId2 = Dimension.getColumnIndexOrThrow(_stmt9, "parentMedicationId");
                    int _columnIndexOfArchived2 = Dimension.getColumnIndexOrThrow(_stmt9, "archived");
                    ArrayList arrayList4 = new ArrayList();
                    while (_stmt9.step()) {
                        String _tmpId4 = _stmt9.isNull(_columnIndexOfId4) ? null : _stmt9.getText(_columnIndexOfId4);
                        String _tmpName2 = _stmt9.isNull(_columnIndexOfName2) ? null : _stmt9.getText(_columnIndexOfName2);
                        String _tmpDose4 = _stmt9.isNull(_columnIndexOfDose4) ? null : _stmt9.getText(_columnIndexOfDose4);
                        String _tmpType2 = _stmt9.isNull(_columnIndexOfType2) ? null : _stmt9.getText(_columnIndexOfType2);
                        int _tmpColorArgb4 = (int) _stmt9.getLong(_columnIndexOfColorArgb4);
                        String _tmpEmoji4 = _stmt9.isNull(_columnIndexOfEmoji4) ? null : _stmt9.getText(_columnIndexOfEmoji4);
                        double _tmpTakenToday2 = _stmt9.getDouble(_columnIndexOfTakenToday2);
                        int _tmpDailyGoal2 = (int) _stmt9.getLong(_columnIndexOfDailyGoal2);
                        String _tmpLastTaken2 = _stmt9.isNull(_columnIndexOfLastTaken2) ? null : _stmt9.getText(_columnIndexOfLastTaken2);
                        arrayList4.add(new MedicationEntity(_tmpId4, _tmpName2, _tmpDose4, _tmpType2, _tmpColorArgb4, _tmpEmoji4, _tmpTakenToday2, _tmpDailyGoal2, _tmpLastTaken2, (int) _stmt9.getLong(_columnIndexOfSortOrder2), _stmt9.isNull(_columnIndexOfScheduleTime2) ? null : _stmt9.getText(_columnIndexOfScheduleTime2), _stmt9.isNull(_columnIndexOfScheduleDays2) ? null : _stmt9.getText(_columnIndexOfScheduleDays2), ((int) _stmt9.getLong(_columnIndexOfReminderEnabled2)) != 0, _stmt9.getLong(_columnIndexOfCreatedAt2), _stmt9.isNull(_columnIndexOfPhotoPath2) ? null : _stmt9.getText(_columnIndexOfPhotoPath2), ((int) _stmt9.getLong(_columnIndexOfUsePhotoInstead2)) != 0, _stmt9.isNull(_columnIndexOfParentMedicationId2) ? null : _stmt9.getText(_columnIndexOfParentMedicationId2), ((int) _stmt9.getLong(_columnIndexOfArchived2)) != 0));
                    }
                    return arrayList4;
                } finally {
                    _stmt9.close();
                }
            // Deletes every row of medications in one step; this statement touches no other table.
            case 14:
                SQLiteStatement _stmt10 = ((SQLiteConnection) obj).prepare("DELETE FROM medications");
                try {
                    _stmt10.step();
                    return Unit.INSTANCE;
                } finally {
                    _stmt10.close();
                }
            // Maps a Medication to its id field; ids 19, 21, 24, 25 and 26 behave the same way.
            case 15:
                Medication it3 = (Medication) obj;
                it3.getClass();
                return it3.id;
            // Null-checks the text and returns Unit; the string's content is not read.
            case 16:
                String text = (String) obj;
                text.getClass();
                return Unit.INSTANCE;
            // Same outcome as case 16, with the null check done inline.
            case 17:
                ((String) obj).getClass();
                return Unit.INSTANCE;
            case 18:
                // Integer division truncates toward zero: 7 gives 3, -7 gives -3 and 1 gives 0. A
                // null Integer throws when it is unboxed.
                return Integer.valueOf(((Integer) obj).intValue() / 2);
            case 19:
                Medication it4 = (Medication) obj;
                it4.getClass();
                return it4.id;
            // Null-checks a Medication and returns Unit without reading any of its fields.
            case 20:
                ((Medication) obj).getClass();
                return Unit.INSTANCE;
            case 21:
                Medication it5 = (Medication) obj;
                it5.getClass();
                return it5.id;
            // True only when the stored type string, converted by EmptyNetworkObserver.fromStored,
            // equals MedicationType.DROPS; every other type gives false.
            case 22:
                Medication it6 = (Medication) obj;
                it6.getClass();
                String storedType = it6.type;
                MedicationType.Companion.getClass();
                return Boolean.valueOf(EmptyNetworkObserver.fromStored(storedType) == MedicationType.DROPS);
            // Returns the argument after the cast; with no getClass call, null passes through
            // unchanged.
            case 23:
                return (Integer) obj;
            case 24:
                Medication it7 = (Medication) obj;
                it7.getClass();
                return it7.id;
            case 25:
                Medication it8 = (Medication) obj;
                it8.getClass();
                return it8.id;
            case 26:
                Medication it9 = (Medication) obj;
                it9.getClass();
                return it9.id;
            // Null-checks a Boolean and returns Unit whether it is true or false.
            case 27:
                ((Boolean) obj).getClass();
                return Unit.INSTANCE;
            // Maps a VoiceNote to its id field.
            case 28:
                VoiceNote it10 = (VoiceNote) obj;
                it10.getClass();
                return it10.id;
            // The argument only gets a null check and is otherwise ignored. nextInt(2147418112)
            // returns 0 to 2147418111, and 2147418111 + 65536 equals Int.MAX_VALUE exactly, so the
            // sum can never overflow and values below 65536 never appear.
            default:
                obj.getClass();
                // Random value between 65536 and Int.MAX_VALUE, both inclusive
                int randomId = Random.Default.nextInt(2147418112) + 65536;
                // Boxes the drawn value; every call draws afresh, so two calls usually differ but
                // can return the same number.
                return Integer.valueOf(randomId);
        }
    }
}
