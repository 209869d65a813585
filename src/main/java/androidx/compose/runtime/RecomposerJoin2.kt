/*
 * Implements thirteen small suspend lambdas in one class, and classId picks which one runs: checks
 * on Recomposer, DataStore or SharingCommand values, or edits to DataStore MutablePreferences that
 * clear keys, set flags or strip "demo-" ids. invoke builds a fresh instance through create, which
 * stores the first argument in value, then runs invokeSuspend once with a success result.
 * invokeSuspend casts value to the type its branch expects and returns a Boolean for the check
 * branches and Unit for the edit branches. No branch suspends, so every call finishes in a single
 * invokeSuspend pass.
 */
package androidx.compose.runtime

import coil.util._FileSystems
import com.velvonex.pillmate2.data.BackupPreferenceKeys
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.ui.onboarding.OnboardingManager
import com.velvonex.pillmate2.ui.permissions.PermissionsManager
import com.velvonex.pillmate2.ui.theme.QuickTakeSettings
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.SharingCommand

/**
 * classId must be passed on to every copy, because create, invoke and invokeSuspend all switch on
 * it; any id above 11 falls to the SharingCommand branch.
 */
class RecomposerJoin2(
    arity: Int,
    completion: Continuation<Any?>?,
    private val classId: Int
) : SuspendLambda(arity, completion), Function2<Any, Any, Any?> {
    /**
     * Holds the argument captured by create; it stays null on an instance not built through
     * create, so invokeSuspend needs create to run first.
     */
    var value: Any? = null

    /**
     * The when has only an else branch, so every classId makes a copy with arity 2 and the same
     * classId and stores the argument in it; the receiver's own value is never changed.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (classId) {
            else -> {
                val well = RecomposerJoin2(2, completion as Continuation<Any?>, classId)
                well.value = value
                well
            }
        }
    }

    /**
     * Each branch casts p1 to the type that branch reads, so a wrong argument fails with a
     * ClassCastException before any preference is touched; invokeSuspend's result is returned
     * directly.
     */
    override fun invoke(p1: Any, p2: Any): Any? {
        return when (classId) {
            0 -> (create(p1 as Recomposer.State, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            1 -> (create(
                p1 as androidx.datastore.core.State<*>,
                p2 as Continuation<Any?>
            ) as RecomposerJoin2).invokeSuspend(Result.success(Unit))
            2 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            3 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            4 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            5 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            6 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            7 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            8 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            9 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            10 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            11 -> (create(p1 as androidx.datastore.preferences.core.MutablePreferences, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
            else -> (create(p1 as kotlinx.coroutines.flow.SharingCommand, p2 as Continuation<Any?>) as RecomposerJoin2).invokeSuspend(
                Result.success(Unit)
            )
        }
    }

    /**
     * The result argument is never read; branches 0, 1 and else return a Boolean, and the rest
     * fall through to return Unit.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId) {
            // True only once the state equals ShutDown; any other state gives false.
            0 -> return (value as Recomposer.State) == Recomposer.State.ShutDown
            // True for every DataStore state until it is Final.
            1 -> return (value as androidx.datastore.core.State<*>) !is androidx.datastore.core.Final
            2 -> {
                val preferences = value as androidx.datastore.preferences.core.MutablePreferences
                preferences.remove(BackupPreferenceKeys.AUTO_BACKUP_FOLDER_URI)

            }
            3 -> {
                val preferences = value as androidx.datastore.preferences.core.MutablePreferences
                // Removes every id that _FileSystems.idsIn reports for these preferences.
                for (id in _FileSystems.idsIn(preferences)) {
                    _FileSystems.removeItem(preferences, id)
                }

            }
            4 -> {
                val preferences = value as androidx.datastore.preferences.core.MutablePreferences
                // Only ids starting with "demo-" are removed; with ids "demo-1" and "abc", only
                // "demo-1" goes.
                _FileSystems.idsIn(preferences).filter { it.startsWith("demo-") }.forEach {
                    _FileSystems.removeItem(preferences, it)
                }
                // A missing WHOLE_UNITS key is read as an empty set, so this always writes the
                // key, as an empty set if it was absent.
                preferences[StockStore.WHOLE_UNITS] = preferences[StockStore.WHOLE_UNITS].orEmpty()
                    .filterNot { it.startsWith("demo-") }
                    .toSet()

            }
            5 -> {
                val preferences = value as androidx.datastore.preferences.core.MutablePreferences
                preferences[OnboardingManager.DEMO_SEEDED] = true

            }
            6 -> {
                val preferences = value as androidx.datastore.preferences.core.MutablePreferences
                preferences[PermissionsManager.PERMISSIONS_DIALOG_SHOWN_KEY] = true

            }
            7 -> {
                val preferences = value as androidx.datastore.preferences.core.MutablePreferences
                preferences[PermissionsManager.PERMISSIONS_REQUESTED_KEY] = true
                preferences[PermissionsManager.PERMISSIONS_DIALOG_SHOWN_KEY] = true

            }
            // Branches 8, 9 and 10 are identical and remove every key.
            8 -> (value as androidx.datastore.preferences.core.MutablePreferences).clear()
            9 -> (value as androidx.datastore.preferences.core.MutablePreferences).clear()
            10 -> (value as androidx.datastore.preferences.core.MutablePreferences).clear()
            11 -> {
                val preferences = value as androidx.datastore.preferences.core.MutablePreferences
                // Each demo id becomes null, and other slots keep their value, including slots
                // that were already null.
                val sanitized = QuickTakeSettings.decodeSlots(preferences[QuickTakeSettings.MEDICATION_IDS_KEY])
                    .map { it?.takeUnless { id -> id.startsWith("demo-") } }
                // Always writes exactly four slots joined by "|", dropping slots past the fourth;
                // null or missing slots become empty, so a decoded ["a", "demo-x"] is stored as
                // "a|||".
                preferences[QuickTakeSettings.MEDICATION_IDS_KEY] =
                    (0 until 4).joinToString("|") { sanitized.getOrNull(it).orEmpty() }

            }
            else -> return (value as SharingCommand) != SharingCommand.START
        }
        // Reached by every editing branch (2 to 11).
        return Unit
    }
}
