/*
 * Runs a caller's transform on the current DataStore value and writes the result, and separately
 * reads a value together with its coordinator version; both rely on DataStoreImpl reads and
 * writeData.
 */
package androidx.datastore.core

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

internal suspend fun <T> DataStoreImpl<T>.transformAndWrite(
    transform: suspend (t: T) -> T,
    callerContext: CoroutineContext,
): T {
    val currentData = readDataOrHandleCorruption(true)
    val newData = withContext(callerContext) { transform(currentData.value) }

    // Compares the value's current hash with the hash recorded at read time, so a transform that
    // mutated the stored object in place fails here.
    check(currentData.value.hashCode() == currentData.hashCode) {
        "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
    }

    // An equal result skips the write, and the unchanged data is still returned.
    if (currentData.value != newData) {
        writeData(newData, true)
    }

    return newData
}

// On corrupted data the current value is written back and the resulting version is used.
private suspend fun <T> DataStoreImpl<T>.readOrWriteVersion(objRef: Ref.ObjectRef<T>, intRef: Ref.IntRef) {
    try {
        objRef.element = readDataFromFileOrDefault()
        // The version is read only after the data read succeeds.
        intRef.element = coordinator.getVersion()
    } catch (_: CorruptionException) {
        intRef.element = writeData(objRef.element, true).toInt()
    }
}
