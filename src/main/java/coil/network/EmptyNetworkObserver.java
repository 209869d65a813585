/*
 * One class serves several unrelated interfaces, and the integer given to its constructor decides
 * how each instance behaves. As a network observer it reports online and does nothing on shutdown.
 * As a zip cipher it leaves the buffer untouched and returns the length. As a SQLite helper
 * factory it builds a framework helper from an editor's fields. For profile installer callbacks,
 * instances with id 1 stay silent and any other id logs each event. Static helpers turn a protocol
 * list into ALPN names and then into a length-prefixed byte array.
 */
package coil.network;

import android.content.Context;
import android.util.Log;

import androidx.profileinstaller.ProfileInstaller$DiagnosticsCallback;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper$Factory;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import coil.disk.DiskLruCache$Editor;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.coroutines.CoroutineContext$Key;

import net.lingala.zip4j.crypto.Decrypter;
import net.lingala.zip4j.crypto.Encrypter;
import net.lingala.zip4j.model.ZipHeader;

import okhttp3.Protocol;

import okio.Buffer;

public final class EmptyNetworkObserver implements ProfileInstaller$DiagnosticsCallback, CoroutineContext$Key, SupportSQLiteOpenHelper$Factory, NetworkObserver, Decrypter, Encrypter {
    /**
     * Read only by the two diagnostics callbacks: 1 means silent, and any other value logs.
     */
    public final int classId;

    public EmptyNetworkObserver(int i) {
        this.classId = i;
    }

    public static ArrayList alpnProtocolNames(List list) {
        // Calling getClass works as a null check, so a null list throws NullPointerException
        // before any work.
        list.getClass();
        ArrayList arrayList = new ArrayList();
        for (Object protocol : list) {
            // HTTP/1.0 is dropped, so [HTTP_1_0, HTTP_1_1, HTTP_2] yields two names.
            if (((Protocol) protocol) != Protocol.HTTP_1_0) {
                arrayList.add(protocol);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(arrayList, 10));
        for (Object protocol : arrayList) {
            // Each remaining protocol is replaced by its protocol string field.
            arrayList2.add(((Protocol) protocol).protocol);
        }
        return arrayList2;
    }

    public static byte[] concatLengthPrefixed(List list) throws EOFException {
        list.getClass();
        Buffer buffer = new Buffer();
        for (Object name : alpnProtocolNames(list)) {
            String protocolName = (String) name;
            // Each name is written as one length byte followed by its UTF-8 bytes, so "h2" becomes
            // 0x02 'h' '2'; length() counts UTF-16 chars, which equals the byte count only for
            // ASCII names.
            buffer.writeByte_2(protocolName.length());
            buffer.writeUtf8_2(protocolName);
        }
        // Reading size bytes drains the whole buffer into the returned array.
        return buffer.readByteArray(buffer.size);
    }

    public static boolean isAndroid() {
        // Android is detected from the VM name in the java.vm.name system property.
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(DiskLruCache$Editor editor) {
        // The editor's four fields become the helper's constructor arguments, each cast to the
        // needed type; a field of another type fails with ClassCastException.
        return new FrameworkSQLiteOpenHelper((Context) editor.entry, (String) editor.written, (ZipHeader) editor.this$0, editor.closed);
    }

    @Override
    public int decryptData(byte[] buffer, int start, int length) {
        // Returning the length unchanged reports every byte as processed while the data stays as
        // it was.
        return length;
    }

    @Override
    public int encryptData(byte[] buffer, int start, int length) {
        return length;
    }

    @Override // coil.network.NetworkObserver
    public boolean isOnline() {
        return true;
    }

    @Override
    public void onDiagnosticReceived() {
        // Id 1 ignores diagnostics.
        switch (this.classId) {
            case 1:
                return;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                return;
        }
    }

    @Override
    public void onResultReceived(int code, Object data) {
        switch (this.classId) {
            case 1:
                return;
            default:
                // A code with no case, such as 9, keeps the empty message and is logged at debug
                // level.
                String message = "";
                switch (code) {
                    case 1:
                        message = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        message = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        message = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        message = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        message = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        message = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                }
                // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so data must
                // then be a Throwable or null.
                if (code == 6 || code == 7 || code == 8) {
                    Log.e("ProfileInstaller", message, (Throwable) data);
                    return;
                } else {
                    Log.d("ProfileInstaller", message);
                    return;
                }
        }
    }

    /**
     * There is nothing to release, so shutdown does nothing.
     */
    @Override // coil.network.NetworkObserver
    public void shutdown() {
    }

}
