/*
 * Immutable snapshot of app lock settings: whether lock and biometrics are on, whether a PIN is
 * set, the auto-lock delay and the last unlock time. Equality and hash cover all five fields,
 * including lastUnlockTimestamp, so two snapshots that differ only in unlock time are not equal.
 */
package com.velvonex.pillmate2.ui.security;

public final class SecuritySettings {
    public final long autoLockDurationMs;
    public final boolean biometricEnabled;
    public final boolean isPinConfigured;
    public final boolean lockEnabled;
    public final long lastUnlockTimestamp;

    /**
     * The three booleans are adjacent and easily swapped; pass them as lockEnabled,
     * biometricEnabled, isPinConfigured.
     */
    public SecuritySettings(boolean lockEnabled, boolean biometricEnabled, boolean isPinConfigured, long autoLockDurationMs, long lastUnlockTimestamp) {
        this.lockEnabled = lockEnabled;
        this.biometricEnabled = biometricEnabled;
        this.isPinConfigured = isPinConfigured;
        this.autoLockDurationMs = autoLockDurationMs;
        this.lastUnlockTimestamp = lastUnlockTimestamp;
    }

    public final boolean isLockEnabled() {
        return this.lockEnabled;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecuritySettings)) {
            return false;
        }
        SecuritySettings securitySettings = (SecuritySettings) obj;
        return this.lockEnabled == securitySettings.lockEnabled && this.biometricEnabled == securitySettings.biometricEnabled && this.isPinConfigured == securitySettings.isPinConfigured && this.autoLockDurationMs == securitySettings.autoLockDurationMs && this.lastUnlockTimestamp == securitySettings.lastUnlockTimestamp;
    }

    public final int hashCode() {
        // Folds the fields in constructor order with factor 31; for the defaults, with
        // Boolean.hashCode(false) = 1237, ((1237 x 31 + 1237) x 31 + 1237) x 31 + 60000 =
        // 38138571, then x 31 + 0 = 1182295701.
        return Long.hashCode(this.lastUnlockTimestamp) + ((((Boolean.hashCode(this.lockEnabled) * 31 + Boolean.hashCode(this.biometricEnabled)) * 31 + Boolean.hashCode(this.isPinConfigured)) * 31 + Long.hashCode(this.autoLockDurationMs)) * 31);
    }

    public final String toString() {
        return "SecuritySettings(lockEnabled=" + this.lockEnabled + ", biometricEnabled=" + this.biometricEnabled + ", isPinConfigured=" + this.isPinConfigured + ", autoLockDurationMs=" + this.autoLockDurationMs + ", lastUnlockTimestamp=" + this.lastUnlockTimestamp + ")";
    }

    // Defaults: lock off, one-minute auto-lock, never unlocked
    public SecuritySettings() {
        this(false, false, false, 60000L, 0L);
    }
}
