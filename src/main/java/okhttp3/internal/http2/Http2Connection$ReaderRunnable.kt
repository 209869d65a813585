/*
 * Runs one of several actions as a no-argument function, chosen by classId. Id 0 reads HTTP/2
 * frames from an Http2Reader and then closes the connection. Ids 1 to 3 pass the target, or an
 * EmojiOption's symbol, to a callback held in reader. Any other id stores reader as a VoiceNote in
 * a MutableState.
 */
package okhttp3.internal.http2

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.ui.screens.EmojiOption
import java.io.IOException
import java.time.LocalDate
import okhttp3.internal.Util

/** Shared function object; [classId] selects which action [invoke] performs. */
@Suppress("UNCHECKED_CAST")
class `Http2Connection$ReaderRunnable`(
    val reader: Any?,
    val classId: Int,
    val target: Any?,
) : () -> Unit {
    /**
     * Sets classId to 0, so invoke reads frames.
     */
    constructor(connection: Http2Connection, reader: Http2Reader) : this(reader, 0, connection)

    override fun invoke() {
        when (classId) {
            0 -> readFrames()
            1 -> (reader as (Any?) -> Unit).invoke((target as EmojiOption).symbol)
            2 -> (reader as (Any?) -> Unit).invoke(target as LocalDate)
            3 -> (reader as (Any?) -> Unit).invoke(target as HistoryEntry?)
        }
    }

    private fun readFrames() {
        val connection = target as Http2Connection
        val reader = reader as Http2Reader
        // Defaults apply when the loop ends with an unexpected throwable.
        var connectionErrorCode = 3
        var streamErrorCode = 3
        var errorException: IOException? = null
        try {
            // The first frame must read successfully. If it does not, the method throws an
            // IOException and takes the error path.
            if (!reader.nextFrame(true, this)) {
                throw IOException("Required SETTINGS preface not received")
            }
            while (reader.nextFrame(false, this)) {
                // Intentionally empty. This method has side effects.
            }
            connectionErrorCode = 1
            streamErrorCode = 9
        } catch (e: IOException) {
            connectionErrorCode = 2
            streamErrorCode = 2
            errorException = e
        } finally {
            // This is in finally, so it runs on every exit, using whatever codes the try or catch
            // last set. The reader is closed after the connection.
            connection.`close$okhttp`(
                connectionErrorCode,
                streamErrorCode,
                errorException,
            )
            Util.closeQuietly(reader)
        }
    }
}
