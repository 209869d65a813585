/*
 * Keeps per-medication pill stock in a DataStore and exposes it as flows of the enable switch, the
 * whole-unit id set and a map of stock items. Each change runs inside one dataStore.edit
 * transaction, so a read-modify-write such as a dose decrement sees a consistent snapshot. Taken
 * doses lower the stock and raise a one-shot low-stock warning. Removed doses give units back and
 * clear that warning. replaceAll and snapshot move the whole state to and from a backup form.
 */
package com.velvonex.pillmate2.data.stock

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Data store extension used to persist stock related preferences.
 */
val Context.stockDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "stock_preferences"
)

/** One medication's stock: units left, warning threshold, whether the warning fired, when set. */
data class StockItem(
    val units: Double,
    val threshold: Double,
    val warned: Boolean,
    val setAtMs: Long,
)

// Each item is stored as four keys named after its medication id.
private const val UNITS_PREFIX = "stock_units_"

private fun units(id: String) = doublePreferencesKey(UNITS_PREFIX + id)
private fun threshold(id: String) = doublePreferencesKey("stock_threshold_$id")
private fun warned(id: String) = booleanPreferencesKey("stock_warned_$id")
private fun setAt(id: String) = longPreferencesKey("stock_set_at_$id")

private fun Preferences.idsIn(): List<String> =
    asMap().keys.map { it.name }.filter { it.startsWith(UNITS_PREFIX) }.map { it.removePrefix(UNITS_PREFIX) }

private fun Preferences.readItem(id: String): StockItem? {
    val units = this[units(id)] ?: return null
    return StockItem(units, this[threshold(id)] ?: 0.0, this[warned(id)] ?: false, this[setAt(id)] ?: 0L)
}

private fun MutablePreferences.writeItem(id: String, item: StockItem) {
    this[units(id)] = item.units
    this[threshold(id)] = item.threshold
    this[warned(id)] = item.warned
    this[setAt(id)] = item.setAtMs
}

private fun MutablePreferences.removeItem(id: String) {
    remove(units(id))
    remove(threshold(id))
    remove(warned(id))
    remove(setAt(id))
}

/**
 * Reads and updates per-medication stock state in DataStore.
 */
class StockStore(context: Context) {

    private val appContext = context.applicationContext
    private val dataStore = appContext.stockDataStore

    /**
     * Defaults to false when the key was never written, so stock tracking is off until enabled.
     */
    val enabled: Flow<Boolean> = dataStore.data.map { it[ENABLED] ?: false }

    /** Medication ids currently configured in whole-unit stock mode. */
    val wholeUnitIds: Flow<Set<String>> = dataStore.data.map { it[WHOLE_UNITS] ?: emptySet() }

    /**
     * Ids for which readItem yields null are dropped by mapNotNull, so the map only holds readable
     * items.
     */
    val items: Flow<Map<String, StockItem>> =
        dataStore.data.map { prefs ->
            prefs.idsIn().mapNotNull { id -> prefs.readItem(id)?.let { id to it } }.toMap()
        }

    suspend fun setEnabled(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[ENABLED] = value
        }
    }

    /** Sets the stock for a medication, or clears it when [units] is null. */
    suspend fun setStock(medicationId: String, units: Double?, threshold: Double) {
        dataStore.edit { prefs ->
            if (units == null) {
                prefs.removeItem(medicationId)
            } else {
                // Stored as setAt so onDoseRemoved can ignore doses logged before this stock count
                // was entered.
                val now = System.currentTimeMillis()
                prefs[units(medicationId)] = units
                prefs[threshold(medicationId)] = threshold
                // Clearing warned lets a freshly entered stock trigger the low-stock warning
                // again.
                prefs[warned(medicationId)] = false
                prefs[setAt(medicationId)] = now
            }
        }
    }

    /** Counting decimals removes the medication from the whole-unit set, otherwise it is added. */
    suspend fun setCountDecimals(medicationId: String, count: Boolean) {
        dataStore.edit { prefs ->
            val current = prefs[WHOLE_UNITS] ?: emptySet()
            // Set arithmetic makes repeated calls harmless: adding an id already present or
            // removing one that is absent changes nothing.
            prefs[WHOLE_UNITS] = if (count) current - medicationId else current + medicationId
        }
    }

    suspend fun remove(medicationId: String) {
        dataStore.edit { prefs ->
            prefs.removeItem(medicationId)
            // Also drops the id from the whole-unit set, so no setting is left behind for a
            // removed medication.
            prefs[WHOLE_UNITS] = (prefs[WHOLE_UNITS] ?: emptySet()) - medicationId
        }
    }

    /**
     * Decrements stock for one taken dose, flipping the warned flag as needed.
     * Returns the updated item and whether the threshold was crossed by this dose.
     */
    suspend fun onDoseTaken(medicationId: String, quantity: Double): Pair<StockItem, Boolean>? {
        // Stays null when no item exists for the id, because the edit block returns early without
        // assigning it.
        var result: Pair<StockItem, Boolean>? = null
        dataStore.edit { prefs ->
            val current = prefs.readItem(medicationId) ?: return@edit
            // Clamped at zero, so taking 3 with 2 left stores 0, not -1.
            val remaining = (current.units - quantity).coerceAtLeast(0.0)
            // Fires once per warning cycle: with units 5, threshold 3 and quantity 2, remaining is
            // 3, so crossed is true. The next dose leaves 1 but crossed is false because warned is
            // now true.
            val crossed = remaining <= current.threshold && !current.warned
            val next = current.copy(units = remaining, warned = current.warned || crossed)
            prefs.writeItem(medicationId, next)
            result = next to crossed
        }
        return result
    }

    /**
     * Gives back the units of a removed dose, unless the dose was logged before
     * the stock was last set.
     */
    suspend fun onDoseRemoved(medicationId: String, quantity: Double, entryTimestampMs: Long) {
        dataStore.edit { prefs ->
            val current = prefs.readItem(medicationId) ?: return@edit
            // Only doses logged at or after setAt are refunded; older ones were never subtracted
            // from this count.
            val next = if (entryTimestampMs >= current.setAtMs) {
                val newUnits = current.units + quantity
                current.copy(
                    units = newUnits,
                    warned = if (newUnits > current.threshold) false else current.warned,
                )
            } else {
                current
            }
            prefs.writeItem(medicationId, next)
        }
    }

    /** Replaces the whole stock state from a backup snapshot. */
    suspend fun replaceAll(snapshot: StockSnapshot?) {
        // Read once, so every restored item shares the same setAt.
        val now = System.currentTimeMillis()
        dataStore.edit { prefs ->
            prefs.idsIn().forEach { id -> prefs.removeItem(id) }
            prefs[ENABLED] = snapshot?.enabled ?: false
            // A null snapshot leaves WHOLE_UNITS as it was while clearing every item and turning
            // tracking off.
            if (snapshot != null) prefs[WHOLE_UNITS] = snapshot.wholeUnits
            snapshot?.items?.forEach { (id, entry) ->
                prefs[units(id)] = entry.units
                prefs[threshold(id)] = entry.threshold
                prefs[warned(id)] = false
                prefs[setAt(id)] = now
            }
        }
    }

    suspend fun snapshot(): StockSnapshot {
        val prefs = dataStore.data.first()
        val items = prefs.idsIn().mapNotNull { id ->
            prefs.readItem(id)?.let { id to StockSnapshotItem(it.units, it.threshold) }
        }.toMap()
        return StockSnapshot(
            enabled = prefs[ENABLED] ?: false,
            items = items,
            wholeUnits = prefs[WHOLE_UNITS] ?: emptySet(),
        )
    }

    /**
     * Best-effort stock snapshot for backup export: if the DataStore read fails,
     * the export still goes on, just without the stock section.
     */
    suspend fun snapshotOrNull(): StockSnapshot? = try {
        snapshot()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Exception) {
        Log.w("StockStore", "Stock snapshot failed, exporting without stock", error)
        null
    }

    companion object {
        internal val ENABLED = booleanPreferencesKey("stock_enabled")
        internal val WHOLE_UNITS = stringSetPreferencesKey("dose_whole_units")
    }
}
