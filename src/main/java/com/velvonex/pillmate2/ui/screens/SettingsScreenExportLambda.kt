/*
 * Builds the settings rows for exporting, importing, restoring and automatic backup as one
 * composable body that Compose calls with a composer and an integer of change flags. Each row
 * pairs two localized strings and a Material icon with a handler. That handler is stored in the
 * composer's slot table and rebuilt only when the objects it captures change identity. Handlers
 * that start work receive the shared coroutine scope, context, repository or backup managers,
 * while the others receive only a MutableState or a launcher. The folder-clear row appears only
 * while folderUriState holds a value, and it sits inside its own replace group so the slots read
 * after it stay aligned.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.StringResources_androidKt
import coil.`ImageLoader$Builder$$ExternalSyntheticLambda2`
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.ui.components.NotesModalContextLambda
import com.velvonex.pillmate2.ui.components.NotesModalScopeLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Implements Function2 so an instance can be passed wherever a composable lambda taking a composer
 * and a flags integer is expected. Every launcher, manager and state holder arrives through the
 * constructor, so each recomposition reads the same captured objects.
 */
class SettingsScreenExportLambda(
    val scope: CoroutineScope,
    val context: Context,
    val repository: MedicationRepository,
    val onExportPdf: () -> Unit,
    val restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    val importCsvLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    val createBackupLauncher: ManagedActivityResultLauncher<String, Uri?>,
    val autobackupFolderPath: String,
    val folderLauncher: ManagedActivityResultLauncher<Uri?, Uri?>,
    val safManager: BackupSafManager,
    val backupManager: BackupManager,
    val lastAutobackupText: String,
    val folderUriState: MutableState<String?>,
    val csvState: MutableState<String?>,
    val audioState: MutableState<String?>,
    val clearAllState: MutableState<Boolean>,
    val autobackupEnabledState: State<Boolean>,
    val autobackupIntervalState: State<Int>,
    val frequencyState: MutableState<Boolean>,
    val exportBackupState: MutableState<Boolean>
) : Function2<Composer?, Int?, Unit> {
    /**
     * The int argument must be non-null, because the !! throws otherwise. The cast on the next
     * line requires the composer to be a ComposerImpl.
     */
    override operator fun invoke(composer: Composer?, int: Int?) {
        val composerImpl = composer as ComposerImpl
        // The low two bits of the flags decide whether to skip. With int = 2 or int = 6, int and 3
        // is 2, so a skipping composer passes over the whole body and keeps the previous output.
        // With int = 1, int and 3 is 1, and every row is emitted again.
        if ((int!! and 3) == 2 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {

            //Exportar CSV
            val stringResource = StringResources_androidKt.stringResource(
                R.string.export_csv, composerImpl, 0
            )
            val stringResource2 = StringResources_androidKt.stringResource(
                R.string.settings_export_csv_desc,
                composerImpl,
                0
            )
            val fileDownload = Icons.Filled.FileDownload
            // Uses or rather than || so that all three changedInstance calls run on every pass.
            // Each call reads and updates its own composer slot, so stopping early would shift
            // every slot read afterwards. A new scope, context or repository instance rebuilds the
            // handler, so it never holds an earlier one.
            val exportCsvChanged = composerImpl.changedInstance(scope) or
                composerImpl.changedInstance(context) or
                composerImpl.changedInstance(repository)
            // rememberedValue returns the object stored at the current slot, or
            // Composer.Companion.Empty on first composition. The order of these reads must stay
            // the same on every pass, or handlers would be read back from the wrong slots.
            var exportCsvClick = composerImpl.rememberedValue()
            if (exportCsvChanged || exportCsvClick === Composer.Companion.Empty) {
                // csvState is passed in but is not part of the comparison above, so only a new
                // scope, context or repository replaces this handler.
                exportCsvClick = NotesModalScopeLambda(scope, context, repository, csvState, 4)
                composerImpl.updateRememberedValue(exportCsvClick)
            }
            // The click handler goes in the seventh argument and null goes in the sixth. The
            // autobackup toggle row further down swaps these two.
            SettingsScreenKt.SettingsItem(
                stringResource,
                stringResource2,
                false,
                false,
                fileDownload,
                null,
                exportCsvClick as Function0<Unit>,
                composerImpl,
                0,
                44
            )

            // Exportar PDF
            val stringResource3 = StringResources_androidKt.stringResource(
                R.string.export_pdf, composerImpl, 0
            )
            val stringResource4 = StringResources_androidKt.stringResource(
                R.string.settings_export_pdf_desc,
                composerImpl,
                0
            )
            val pictureAsPdf = Icons.Filled.PictureAsPdf
            // onExportPdf is passed exactly as given, with no remembered wrapper, so the row calls
            // whatever function the caller supplied on this pass.
            SettingsScreenKt.SettingsItem(
                stringResource3,
                stringResource4,
                false,
                false,
                pictureAsPdf,
                null,
                onExportPdf,
                composerImpl,
                0,
                44
            )

            //Exportar Audio
            val stringResource5 = StringResources_androidKt.stringResource(
                R.string.settings_export_audio, composerImpl, 0
            )
            val stringResource6 = StringResources_androidKt.stringResource(
                R.string.settings_export_audio_desc,
                composerImpl,
                0
            )
            val mic = Icons.Filled.Mic
            // There is no change check here. The handler captures only audioState, so it is built
            // once on first composition and reused for as long as this slot lives.
            var exportAudioClick = composerImpl.rememberedValue()
            if (exportAudioClick === Composer.Companion.Empty) {
                exportAudioClick = SettingsStateLambda(25, audioState)
                composerImpl.updateRememberedValue(exportAudioClick)
            }
            // Rows whose handler is built only on Empty pass 0x180000 here, while rows with
            // compared handlers, and the PDF row, pass 0.
            SettingsScreenKt.SettingsItem(
                stringResource5,
                stringResource6,
                false,
                false,
                mic,
                null,
                exportAudioClick as Function0<Unit>,
                composerImpl,
                0x180000,
                44
            )


            //Restaurar la copia de seguridad
            val stringResource7 = StringResources_androidKt.stringResource(
                R.string.settings_restore_backup, composerImpl, 0
            )
            val stringResource8 = StringResources_androidKt.stringResource(
                R.string.settings_restore_backup_hint,
                composerImpl,
                0
            )
            val restore = Icons.Filled.Restore
            // Only the launcher is compared, because it is the one object this handler captures.
            // The CSV import, backup creation and folder rows follow the same pattern, each with
            // its own launcher.
            val restoreChanged = composerImpl.changedInstance(restoreLauncher)
            var restoreClick = composerImpl.rememberedValue()
            if (restoreChanged || restoreClick === Composer.Companion.Empty) {
                restoreClick = SettingsLauncherLambda(restoreLauncher, 0)
                composerImpl.updateRememberedValue(restoreClick)
            }
            SettingsScreenKt.SettingsItem(
                stringResource7,
                stringResource8,
                false,
                false,
                restore,
                null,
                restoreClick as Function0<Unit>,
                composerImpl,
                0,
                44
            )

            //Importar CSV
            val string = context.getString(R.string.settings_import_csv_title)
            // The title above comes from context.getString rather than stringResource. It is
            // therefore looked up through the constructor's context, not the composition's
            // resources.
            val stringResource9 = StringResources_androidKt.stringResource(
                R.string.settings_import_csv_hint, composerImpl, 0
            )
            val fileUpload = Icons.Filled.FileUpload
            val importCsvChanged = composerImpl.changedInstance(importCsvLauncher)
            var importCsvClick = composerImpl.rememberedValue()
            if (importCsvChanged || importCsvClick === Composer.Companion.Empty) {
                importCsvClick = SettingsLauncherLambda(importCsvLauncher, 3)
                composerImpl.updateRememberedValue(importCsvClick)
            }
            SettingsScreenKt.SettingsItem(
                string,
                stringResource9,
                false,
                false,
                fileUpload,
                null,
                importCsvClick as Function0<Unit>,
                composerImpl,
                0,
                44
            )

            //Borrar todos los datos
            val stringResource10 = StringResources_androidKt.stringResource(
                R.string.settings_clear_all, composerImpl, 0
            )
            val stringResource11 = StringResources_androidKt.stringResource(
                R.string.settings_clear_all_desc, composerImpl, 0
            )
            val delete = Icons.Filled.Delete
            // Built once, capturing only clearAllState, and no instance is compared on later
            // passes.
            var clearAllClick = composerImpl.rememberedValue()
            if (clearAllClick === Composer.Companion.Empty) {
                clearAllClick = SettingsStateLambda(26, clearAllState)
                composerImpl.updateRememberedValue(clearAllClick)
            }
            SettingsScreenKt.SettingsItem(
                stringResource10,
                stringResource11,
                false,
                false,
                delete,
                null,
                clearAllClick as Function0<Unit>,
                composerImpl,
                0x180000,
                44
            )

            //Crear backup
            val stringResource12 = StringResources_androidKt.stringResource(
                R.string.settings_create_backup,
                composerImpl,
                0
            )
            val stringResource13 = StringResources_androidKt.stringResource(
                R.string.settings_create_backup_desc,
                composerImpl,
                0
            )
            val save = Icons.Filled.Save
            // A new createBackupLauncher instance replaces the handler, so a click always goes to
            // the launcher passed on the latest pass.
            val changedCreateBackupLauncher = composerImpl.changedInstance(createBackupLauncher)
            var createBackupClick = composerImpl.rememberedValue()
            if (changedCreateBackupLauncher || createBackupClick === Composer.Companion.Empty) {
                createBackupClick = SettingsLauncherLambda(createBackupLauncher, 4)
                composerImpl.updateRememberedValue(createBackupClick)
            }
            SettingsScreenKt.SettingsItem(
                stringResource12,
                stringResource13,
                false,
                false,
                save,
                null,
                createBackupClick as Function0<Unit>,
                composerImpl,
                0,
                44
            )

            //Seleccionar carpeta autobackup
            val stringResource14 = StringResources_androidKt.stringResource(
                R.string.settings_autobackup_folder,
                composerImpl,
                0
            )
            val folderOpen = Icons.Filled.FolderOpen
            val changedFolderLauncher = composerImpl.changedInstance(folderLauncher)
            var selectFolderClick = composerImpl.rememberedValue()
            if (changedFolderLauncher || selectFolderClick === Composer.Companion.Empty) {
                selectFolderClick = SettingsLauncherLambda(folderLauncher, 5)
                composerImpl.updateRememberedValue(selectFolderClick)
            }
            // The subtitle is autobackupFolderPath as passed in, not a string resource, so the row
            // shows whatever path text the caller computed.
            SettingsScreenKt.SettingsItem(
                stringResource14,
                autobackupFolderPath,
                false,
                false,
                folderOpen,
                null,
                selectFolderClick as Function0<Unit>,
                composerImpl,
                0,
                44
            )


            // Borrar carpeta autobackup (solo si hay una carpeta elegida)
            val contentUri = folderUriState.value
            // Reading folderUriState.value during composition subscribes this body to that state.
            // Setting or clearing the folder URI therefore recomposes and adds or removes the
            // clear-folder row.
            if (contentUri != null) {
                // The two branches use distinct group keys so the composer can tell which branch
                // ran last time. The else branch opens an empty group, so the single
                // endReplaceGroup after the if always closes exactly one group.
                composerImpl.startReplaceGroup(-38667314)
                val stringResource15 = StringResources_androidKt.stringResource(
                    R.string.settings_clear_folder,
                    composerImpl,
                    0
                )
                val stringResource16 = StringResources_androidKt.stringResource(
                    R.string.settings_clear_folder_desc,
                    composerImpl,
                    0
                )
                val clear = Icons.Filled.Clear

                // Four instances are compared because SettingsClearFolderLambda is given scope,
                // safManager, backupManager and context. csvState is also passed but not compared.
                val clearFolderChanged = composerImpl.changedInstance(scope) or
                    composerImpl.changedInstance(safManager) or
                    composerImpl.changedInstance(backupManager) or
                    composerImpl.changedInstance(context)
                var clearFolderClick = composerImpl.rememberedValue()
                if (clearFolderChanged || clearFolderClick === Composer.Companion.Empty) {
                    clearFolderClick = SettingsClearFolderLambda(scope, safManager, backupManager, context, csvState)
                    composerImpl.updateRememberedValue(clearFolderClick)
                }

                SettingsScreenKt.SettingsItem(
                    stringResource15,
                    stringResource16,
                    false,
                    false,
                    clear,
                    null,
                    clearFolderClick as Function0<Unit>,
                    composerImpl,
                    0,
                    44
                )
            } else {
                composerImpl.startReplaceGroup(-80923228)
            }
            // Closes whichever replace group the branch above opened. Moving this call into one
            // branch would leave the groups unbalanced whenever the other branch runs.
            composerImpl.endReplaceGroup()

            // Ultimo autobackup
            val stringResource17 = StringResources_androidKt.stringResource(
                R.string.settings_last_autobackup,
                composerImpl,
                0
            )

            val info = Icons.Filled.Info
            // This handler takes no inputs, is built once, and is never compared on later passes.
            var lastAutobackupClick = composerImpl.rememberedValue()
            if (lastAutobackupClick === Composer.Companion.Empty) {
                lastAutobackupClick = `ImageLoader$Builder$$ExternalSyntheticLambda2`(20)
                composerImpl.updateRememberedValue(lastAutobackupClick)
            }

            // The subtitle is lastAutobackupText as supplied by the caller, so this row formats
            // nothing itself.
            SettingsScreenKt.SettingsItem(
                stringResource17,
                lastAutobackupText,
                false,
                false,
                info,
                null,
                lastAutobackupClick as Function0<Unit>,
                composerImpl,
                0x180000,
                44
            )


            //Autobackup on/off
            val stringResource18 = StringResources_androidKt.stringResource(
                R.string.settings_autobackup,
                composerImpl,
                0
            )

            // obj3 becomes the subtitle of the toggle row: either the enabled text carrying the
            // formatted interval, or the off text.
            val obj3: String
            if (autobackupEnabledState.value) {
                // Each branch wraps its resource lookups in a replace group with its own key. The
                // enabled branch calls formatInterval and the vararg form of stringResource, and
                // those reads must not collide with the off branch's slots when the flag flips.
                composerImpl.startReplaceGroup(830080348)
                val objArr = arrayOfNulls<Any>(1)
                // The one-element array carries the formatted interval as the only format argument
                // of settings_autobackup_on_every.
                objArr[0] = SettingsScreenKt.formatInterval(
                    autobackupIntervalState.value,
                    composerImpl
                )
                obj3 = StringResources_androidKt.stringResource(
                    R.string.settings_autobackup_on_every,
                    objArr,
                    composerImpl,
                    64
                )
                composerImpl.endReplaceGroup()
            } else {
                composerImpl.startReplaceGroup(830083491)
                obj3 = StringResources_androidKt.stringResource(
                    R.string.settings_off, composerImpl, 0
                )
                composerImpl.endReplaceGroup()
            }
            val autorenew = Icons.Filled.Autorenew
            // The enabled flag is read again here, so the same value drives both the subtitle
            // chosen above and the switch position.
            val checked = autobackupEnabledState.value

            // folderUriState is compared with changed, which is an equality check, while the other
            // three use changedInstance, which is an identity check. All four calls run because or
            // does not short-circuit.
            val toggleChanged = composerImpl.changedInstance(scope) or
                composerImpl.changed(folderUriState) or
                composerImpl.changedInstance(context) or
                composerImpl.changedInstance(backupManager)
            var onAutobackupToggle = composerImpl.rememberedValue()
            if (toggleChanged || onAutobackupToggle === Composer.Companion.Empty) {
                // Besides scope, context and backupManager, the toggle handler also captures
                // folderUriState and csvState, but only folderUriState among those two takes part
                // in the comparison.
                onAutobackupToggle = SettingsAutobackupToggleLambda(
                    scope,
                    context,
                    backupManager,
                    folderUriState,
                    csvState
                )
                composerImpl.updateRememberedValue(onAutobackupToggle)
            }
            // Only this row passes true and the current flag as the third and fourth arguments. It
            // also passes the remembered Function1 as the toggle callback with null as the click
            // handler, and uses different flag integers from every other row.
            SettingsScreenKt.SettingsItem(
                stringResource18,
                obj3,
                true,
                checked,
                autorenew,
                onAutobackupToggle as Function1<Boolean, Unit>,
                null,
                composerImpl,
                384,
                64
            )

            //Frecuencia del backup
            val stringResource19 = StringResources_androidKt.stringResource(
                R.string.settings_autobackup_frequency,
                composerImpl,
                0
            )
            // The interval is formatted again for this row. It repeats the toggle subtitle's
            // interval while autobackup is on, and is still shown while autobackup is off, when
            // the toggle subtitle shows the off text instead.
            val objArr2 = arrayOfNulls<Any>(1)
            val formatInterval = SettingsScreenKt.formatInterval(
                autobackupIntervalState.value,
                composerImpl
            )

            objArr2[0] = formatInterval
            // settings_every receives the formatted interval as its single format argument, just
            // like the enabled toggle subtitle.
            val stringResource20 = StringResources_androidKt.stringResource(
                R.string.settings_every, objArr2, composerImpl, 64
            )
            val schedule = Icons.Filled.Schedule

            // Built once, capturing only frequencyState.
            var frequencyClick = composerImpl.rememberedValue()
            if (frequencyClick === Composer.Companion.Empty) {
                frequencyClick = SettingsStateLambda(23, frequencyState)
                composerImpl.updateRememberedValue(frequencyClick)
            }
            SettingsScreenKt.SettingsItem(
                stringResource19,
                stringResource20,
                false,
                false,
                schedule,
                null,
                frequencyClick as Function0<Unit>,
                composerImpl,
                0x180000,
                44
            )

            //Backup ahora
            val stringResource21 = StringResources_androidKt.stringResource(
                R.string.settings_backup_now, composerImpl, 0
            )
            val stringResource22 = StringResources_androidKt.stringResource(
                R.string.settings_backup_now_desc,
                composerImpl,
                0
            )
            val backup = Icons.Filled.Backup

            // The three instances compared here are the ones NotesModalScopeLambda receives
            // besides csvState.
            val backupNowChanged = composerImpl.changedInstance(scope) or
                composerImpl.changedInstance(safManager) or
                composerImpl.changedInstance(context)
            var backupNowClick = composerImpl.rememberedValue()
            if (backupNowChanged || backupNowClick === Composer.Companion.Empty) {
                // This is the same class as the CSV export handler, but built with safManager in
                // place of repository and with a different final argument. Which action runs is
                // decided inside that class.
                backupNowClick = NotesModalScopeLambda(scope, safManager, context, csvState, 5)
                composerImpl.updateRememberedValue(backupNowClick)
            }

            SettingsScreenKt.SettingsItem(
                stringResource21,
                stringResource22,
                false,
                false,
                backup,
                null,
                backupNowClick as Function0<Unit>,
                composerImpl,
                0,
                44
            )

            //Exportar backup
            val stringResource23 = StringResources_androidKt.stringResource(
                R.string.settings_export_backup, composerImpl, 0
            )
            val stringResource24 = StringResources_androidKt.stringResource(
                R.string.settings_export_backup_desc,
                composerImpl,
                0
            )
            val lock = Icons.Filled.Lock
            // Built once, capturing only exportBackupState, with no instance compared later.
            var exportBackupClick = composerImpl.rememberedValue()
            if (exportBackupClick === Composer.Companion.Empty) {
                exportBackupClick = SettingsStateLambda(24, exportBackupState)
                composerImpl.updateRememberedValue(exportBackupClick)
            }
            SettingsScreenKt.SettingsItem(
                stringResource23,
                stringResource24,
                false,
                false,
                lock,
                null,
                exportBackupClick as Function0<Unit>,
                composerImpl,
                0x180000,
                44
            )

            //Ver backups
            val stringResource25 = StringResources_androidKt.stringResource(
                R.string.settings_view_backups, composerImpl, 0
            )
            val stringResource26 = StringResources_androidKt.stringResource(
                R.string.settings_view_backups_desc,
                composerImpl,
                0
            )
            val folder = Icons.Filled.Folder

            // The order of these three checks must stay fixed across passes, since each one
            // advances the composer's slot position.
            val viewBackupsChanged = composerImpl.changedInstance(context) or
                composerImpl.changedInstance(scope) or
                composerImpl.changedInstance(safManager)
            var viewBackupsClick = composerImpl.rememberedValue()
            if (viewBackupsChanged || viewBackupsClick === Composer.Companion.Empty) {
                // Receives context first and scope second, the reverse of the scoped handlers
                // above, in the order NotesModalContextLambda's constructor takes them.
                viewBackupsClick = NotesModalContextLambda(context, scope, safManager, 8)
                composerImpl.updateRememberedValue(viewBackupsClick)
            }


            // This is the last row emitted. A row added after it leaves every earlier slot
            // position unchanged, while a row inserted earlier shifts all the remembered slots
            // that follow it.
            SettingsScreenKt.SettingsItem(
                stringResource25,
                stringResource26,
                false,
                false,
                folder,
                null,
                viewBackupsClick as Function0<Unit>,
                composerImpl,
                0,
                44
            )
        }
    }
}
