/*
 * Performs one write inside a WriteScope by raising the coordinator's version, writing newData,
 * and optionally storing the value in the in-memory cache under that same version.
 */
package androidx.datastore.core

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

internal class WriteDataLambda<T>(
    private val newVersion: Ref.IntRef,
    private val newData: Any?,
    private val updateCache: Boolean,
    private val self: DataStoreImpl<T>,
) {
    suspend operator fun WriteScope<T>.invoke() {
        // The new version is stored in the shared IntRef so the caller can read it after the write
        // returns.
        newVersion.element = (self.coordinator.version.mValues as AtomicInteger).incrementAndGet()
        writeData(newData as T)
        if (updateCache) {
            self.inMemoryCache.tryUpdate(
                Data(
                    value = newData as T,
                    hashCode = newData.hashCode(),
                    version = newVersion.element,
                ),
            )
        }
    }
}
