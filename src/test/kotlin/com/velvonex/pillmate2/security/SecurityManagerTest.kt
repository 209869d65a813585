package com.velvonex.pillmate2.security

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.ui.security.SecurityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecurityManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // The manager updates its state on the main thread after each store read or write.
    private fun awaitMain(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    // Store calls run off the main thread while it keeps turning: the manager's collectors read the
    // same store on the main thread, so blocking it could stall them and the call with them.
    private fun <T> store(block: suspend () -> T): T {
        val call = CoroutineScope(Dispatchers.IO).async { block() }
        awaitMain("the store") { call.isCompleted }
        return runBlocking { call.await() }
    }

    // A PIN of 1234, the lock on and just unlocked.
    private fun unlockedManager(autoLockMs: Long = 300_000L): SecurityManager {
        val manager = SecurityManager(context)
        store {
            manager.setPin("1234")
            manager.setLockEnabled(true)
            manager.updateAutoLockDuration(autoLockMs)
            manager.recordUnlock()
        }
        awaitMain("unlocked") { manager.settings.value.lockEnabled && !manager.isLocked.value }
        return manager
    }

    @Test
    fun lockNowLocks() {
        val manager = unlockedManager()
        manager.lockNow()
        awaitMain("locked") { manager.isLocked.value }
    }

    @Test
    fun aWrongPinKeepsItLockedWithAMessageAndTheRightPinUnlocks() {
        val manager = unlockedManager()
        manager.lockNow()
        awaitMain("locked") { manager.isLocked.value }

        manager.submitPin("12")
        awaitMain("short PIN message") { manager.lockMessage.value == "The PIN must have at least 4 digits" }
        manager.submitPin("9999")
        awaitMain("wrong PIN message") { manager.lockMessage.value == "Wrong PIN" }
        assertTrue(manager.isLocked.value)

        manager.submitPin("1234")
        // The store write of the unlock can clear isLocked before submitPin clears the message.
        awaitMain("unlocked without a message") { !manager.isLocked.value && manager.lockMessage.value == null }
    }

    @Test
    fun afterTheAutoLockTimeInTheBackgroundItLocksAgain() {
        val manager = unlockedManager(autoLockMs = 1_000L)
        // Back before the time is up: still unlocked.
        manager.onAppBackgrounded()
        manager.onAppForegrounded()
        repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(manager.isLocked.value)

        manager.onAppBackgrounded()
        Thread.sleep(1_100)
        manager.onAppForegrounded()
        awaitMain("locked after the timeout") { manager.isLocked.value }
    }

    @Test
    fun withTheImmediateTimeoutAnUnlockHoldsUntilTheAppComesBack() {
        val manager = SecurityManager(context)
        store {
            manager.setPin("1234")
            manager.setLockEnabled(true)
            manager.updateAutoLockDuration(0L)
        }
        manager.lockNow()
        awaitMain("locked") { manager.settings.value.lastUnlockTimestamp == 0L && manager.isLocked.value }
        repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        manager.submitPin("1234")
        awaitMain("unlocked") { !manager.isLocked.value }
        // The unlock's own store write must not lock again.
        repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(manager.isLocked.value)

        manager.onAppBackgrounded()
        manager.onAppForegrounded()
        awaitMain("locked on return") { manager.isLocked.value }
    }

    @Test
    fun changePinNeedsTheCurrentPin() {
        val manager = unlockedManager()
        assertFalse(store { manager.changePin("0000", "5678") })
        assertTrue(store { manager.changePin("1234", "5678") })
        assertTrue(store { manager.verifyPin("5678") })
        assertFalse(store { manager.verifyPin("1234") })
    }
}
