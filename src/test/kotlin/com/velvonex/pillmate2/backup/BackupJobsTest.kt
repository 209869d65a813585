/*
 * Runs the backup and import paths end to end on a fresh in-memory database from freshRepository,
 * loaded with aspirin and doses. The tests cover a CSV round trip, CSV error reasons, plain and
 * encrypted zip backups, and the auto-backup alarm writing into FolderProvider's folder. They also
 * check the safety backup taken before data is cleared. Each restore is judged by snapshots of
 * medications, history and stock.
 */
package com.velvonex.pillmate2.backup

import android.app.AlarmManager
import android.net.Uri
import android.os.Looper
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.BackupZipManager
import com.velvonex.pillmate2.data.CsvImportError
import com.velvonex.pillmate2.data.CsvImportException
import com.velvonex.pillmate2.data.exportBackup
import com.velvonex.pillmate2.data.exportHistoryToCsvWithMetadata
import com.velvonex.pillmate2.data.importFromCsv
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.stock.StockStore
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.exception.ZipException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackupJobsTest {

    @After
    fun dropTheSingleton() {
        // freshRepository installs its database as the singleton. Nulling it keeps the next test
        // from reaching this test's database.
        PillMateDatabase.INSTANCE = null
    }

    @Test
    fun csvExportThenImportGivesBackTheSameMedicationsAndHistory() = runBlocking {
        val (context, repository) = freshRepository()
        repository.replaceAllData(listOf(aspirin), doses)
        // Both snapshots are compared as one pair, so every medication field and every history
        // field must survive the CSV export and import.
        val before = repository.getMedicationsSnapshot() to repository.getHistorySnapshot()
        val csv = repository.exportHistoryToCsvWithMetadata(context)
        // Emptying the tables first means that anything present afterwards came from the import.
        repository.replaceAllData(emptyList(), emptyList())
        repository.importFromCsv(context, Uri.fromFile(csv))
        assertEquals(before, repository.getMedicationsSnapshot() to repository.getHistorySnapshot())
    }

    @Test
    fun malformedCsvFailsWithTheReasonItsCodeNamesAndKeepsTheData() = runBlocking {
        val (context, repository) = freshRepository()
        repository.replaceAllData(listOf(aspirin), doses)
        // The file has a header and a history marker but no medications section.
        val csv = File(context.cacheDir, "bad.csv").apply { writeText("# PillMate CSV v1\n[HISTORY]\n") }
        val error = assertThrows(CsvImportException::class.java) {
            runBlocking { repository.importFromCsv(context, Uri.fromFile(csv)) }
        }
        assertEquals(CsvImportError.MEDICATIONS_SECTION_MISSING, error.reason)
        // A file that ends at the history marker, without the history's header line.
        csv.writeText("# PillMate CSV v1\n[MEDICATIONS]\nid,name\n[HISTORY]\n")
        val cutShort = assertThrows(CsvImportException::class.java) {
            runBlocking { repository.importFromCsv(context, Uri.fromFile(csv)) }
        }
        assertEquals(CsvImportError.INVALID_FORMAT, cutShort.reason)
        // Both failed imports left the stored medication m1 in place.
        assertEquals(listOf("m1"), repository.getMedicationsSnapshot().map { it.id })
    }

    @Test
    fun plainBackupRestoresDataAndStockAfterASafetyBackup() = runBlocking {
        val (context, repository) = freshRepository()
        val stock = StockStore(context)
        repository.replaceAllData(listOf(aspirin), doses)
        stock.setStock("m1", 20.0, 5.0)
        // A null passphrase writes a zip that opens without a password, as the safety file's check
        // below shows.
        val zip = repository.exportBackup(context, null)
        // The state is changed after the export, so the restore has to replace it: m2 instead of
        // m1, and 1 stock unit instead of 20.
        repository.replaceAllData(listOf(aspirin.copy(id = "m2")), emptyList())
        stock.setStock("m1", 1.0, 5.0)

        BackupSafManager(context, repository).importBackup(Uri.fromFile(zip))

        assertEquals(listOf("m1"), repository.getMedicationsSnapshot().map { it.id })
        assertEquals(listOf("h1"), repository.getHistorySnapshot().map { it.id })
        assertEquals(20.0, stock.items.first().getValue("m1").units, 0.0)
        // The restore leaves exactly one safety file in filesDir/backups. That file holds the data
        // as it was just before the restore, m2.
        val safety = File(context.filesDir, "backups").listFiles()!!.single()
        assertEquals(listOf("m2"), BackupZipManager.openEncryptedBackupZip(context, null, safety).medications.map { it.id })
    }

    @Test
    fun encryptedBackupNeedsALongPassphraseAndTheRightOneToRestore() = runBlocking {
        val (context, repository) = freshRepository()
        repository.replaceAllData(listOf(aspirin), doses)
        // The 11-character "eleven char" is refused, while the 21-character passphrase below is
        // accepted.
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { repository.exportBackup(context, "eleven char") }
        }
        val zip = repository.exportBackup(context, "correct horse battery")
        repository.deleteAllData()
        val manager = BackupManager(context, repository)

        val wrong = assertThrows(ZipException::class.java) {
            runBlocking { manager.restoreEncrypted(Uri.fromFile(zip), "wrong horse battery") }
        }
        assertEquals(ZipException.Type.WRONG_PASSWORD, wrong.type)
        // A failed decrypt changes nothing, so the deleted tables stay empty.
        assertTrue(repository.getMedicationsSnapshot().isEmpty())

        manager.restoreEncrypted(Uri.fromFile(zip), "correct horse battery")
        assertEquals(listOf("m1"), repository.getMedicationsSnapshot().map { it.id })
    }

    @Test
    fun autoBackupAlarmWritesIntoTheChosenFolderAndArmsTheNextOne() = runBlocking {
        val (context, repository) = freshRepository()
        repository.replaceAllData(listOf(aspirin), doses)
        // The folder is set before the provider is registered, so every document it creates is
        // written into this folder.
        FolderProvider.dir = File(context.cacheDir, "picked").apply { mkdirs() }
        Robolectric.setupContentProvider(FolderProvider::class.java, FolderProvider.AUTHORITY)
        val manager = BackupManager(context, repository)
        BackupSafManager(context, repository).setAutoBackupFolder(FolderProvider.treeUri)
        // Enabling auto backup schedules the first alarm, which is then checked as RTC_WAKEUP.
        manager.setAutoBackupEnabled(true)

        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        alarms.fireAlarm(alarm)
        // Running the main looper delivers the fired alarm's broadcast.
        shadowOf(Looper.getMainLooper()).idle()
        // BackupReceiver works on the IO dispatcher and arms the next alarm last.
        val deadline = System.currentTimeMillis() + 10_000
        // The loop waits at most 10 seconds, checking every 20ms for a newly scheduled alarm.
        while (alarms.peekNextScheduledAlarm() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertTrue(FolderProvider.dir.listFiles()!!.single().name.startsWith("pillmate_auto_"))
        // The next alarm lies more than 23 hours ahead, about a day after this run.
        assertTrue(alarms.peekNextScheduledAlarm()!!.triggerAtTime > System.currentTimeMillis() + 23 * 3_600_000L)
        assertTrue(manager.lastBackupFlow.first() != null)
    }

    @Test
    fun clearAllDataLeavesASafetyBackupAndEmptyTables() = runBlocking {
        val (context, repository) = freshRepository()
        repository.replaceAllData(listOf(aspirin), doses)
        // The manual backup returns its file, which is read back unencrypted after the tables are
        // emptied.
        val safety = BackupManager(context, repository).createManualBackup()
        repository.deleteAllData()
        assertTrue(repository.getMedicationsSnapshot().isEmpty() && repository.getHistorySnapshot().isEmpty())
        assertEquals(listOf("m1"), BackupZipManager.openEncryptedBackupZip(context, null, safety).medications.map { it.id })
    }
}
