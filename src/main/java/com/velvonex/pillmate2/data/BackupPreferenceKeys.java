package com.velvonex.pillmate2.data;

import androidx.datastore.preferences.core.Preferences$Key;

// Claves de DataStore para las copias de seguridad.
public abstract class BackupPreferenceKeys {

    public static final Preferences$Key LAST_BACKUP_TIMESTAMP;
    public static final Preferences$Key AUTO_BACKUP_FOLDER_URI;
    public static final Preferences$Key AUTO_BACKUP_ENABLED;
    public static final Preferences$Key AUTO_BACKUP_INTERVAL_HOURS;

    static {
        // Timestamp del ultimo backup realizado.
        LAST_BACKUP_TIMESTAMP = new Preferences$Key("last_backup_timestamp");
        // These names are what DataStore persists. Renaming a key leaves values saved under the
        // old name unread.
        AUTO_BACKUP_FOLDER_URI = new Preferences$Key("auto_backup_folder_uri");
        AUTO_BACKUP_ENABLED = new Preferences$Key("auto_backup_enabled");
        // Stored interval is in hours, per the key name.
        AUTO_BACKUP_INTERVAL_HOURS = new Preferences$Key("auto_backup_interval_hours");
    }
}
