/*
 * Reads one LayoutConfig protobuf from a file, with a shared closed flag that lets close()
 * permanently block later reads. A missing file yields the serializer's default value, and
 * unparsable bytes become a CorruptionException.
 */
package androidx.datastore.core

import androidx.glance.appwidget.proto.LayoutProto.LayoutConfig
import androidx.glance.appwidget.proto.LayoutProtoSerializer
import androidx.glance.appwidget.protobuf.InvalidProtocolBufferException
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

internal open class FileReadScope(
    val file: File
) : ReadScope<LayoutConfig> {
    /**
     * Atomic so that a close() on one thread is seen by a readData() check on another; it never
     * resets to false.
     */
    val closed: AtomicBoolean = AtomicBoolean(false)

    final override fun close() {
        closed.set(true)
    }

    final override suspend fun readData(): LayoutConfig {
        check(!closed.get()) {
            "This scope has already been closed."
        }

        try {
            return file.inputStream().use {
                try {
                    LayoutConfig.parseFrom(it)
                } catch (e: InvalidProtocolBufferException) {
                    throw CorruptionException("Cannot read proto.", e)
                }
            }
        } catch (e: FileNotFoundException) {
            // If the file still exists after the exception, the read is retried once, and a second
            // FileNotFoundException propagates to the caller.
            if (!file.exists()) {
                return LayoutProtoSerializer.defaultValue
            }

            return file.inputStream().use {
                try {
                    LayoutConfig.parseFrom(it)
                } catch (e: InvalidProtocolBufferException) {
                    throw CorruptionException("Cannot read proto.", e)
                }
            }
        }
    }
}
