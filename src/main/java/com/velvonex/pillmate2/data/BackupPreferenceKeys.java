/*
 * Defines typed DataStore keys for the backup settings: the last backup time, the folder URI, an
 * on/off switch and an interval in hours.
 */
package com.velvonex.pillmate2.data;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

// Claves de DataStore para las copias de seguridad.
public abstract class BackupPreferenceKeys {

    /**
     * Each key's type fixes what can be stored under it, such as a Long timestamp. The string name
     * is what gets persisted, so renaming a key loses the value saved under the old name.
     */
    public static final Preferences.Key<Long> LAST_BACKUP_TIMESTAMP;
    public static final Preferences.Key<String> AUTO_BACKUP_FOLDER_URI;
    public static final Preferences.Key<Boolean> AUTO_BACKUP_ENABLED;
    public static final Preferences.Key<Integer> AUTO_BACKUP_INTERVAL_HOURS;

    static {
        // Timestamp del ultimo backup realizado.
        LAST_BACKUP_TIMESTAMP = PreferencesKeys.longKey("last_backup_timestamp");
        AUTO_BACKUP_FOLDER_URI = PreferencesKeys.stringKey("auto_backup_folder_uri");
        AUTO_BACKUP_ENABLED = PreferencesKeys.booleanKey("auto_backup_enabled");
        AUTO_BACKUP_INTERVAL_HOURS = PreferencesKeys.intKey("auto_backup_interval_hours");
    }
}
