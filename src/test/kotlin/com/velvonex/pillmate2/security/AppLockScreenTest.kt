/*
 * Composes AppLockScreen with biometrics off and a given error message, types a PIN into its text
 * field and checks that Unlock passes exactly that PIN to onSubmitPin. The chain makes
 * ComponentActivityRule run around the Compose rule.
 */
package com.velvonex.pillmate2.security

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.security.AppLockScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLockScreenTest {
    /**
     * Not annotated as a rule itself; it runs only through the chain below, which orders it inside
     * ComponentActivityRule.
     */
    val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(ComponentActivityRule()).around(compose)

    @Test
    fun enteringThePinCallsSubmitAndTheMessageShows() {
        val submitted = mutableListOf<String>()
        compose.setContent {
            AppLockScreen(
                biometricAvailable = false,
                onSubmitPin = { submitted += it },
                onUseBiometrics = {},
                errorMessage = "Wrong PIN"
            )
        }
        compose.onNodeWithText("Wrong PIN").assertIsDisplayed()
        // hasSetTextAction matches the PIN field, the screen's only editable node.
        compose.onNode(hasSetTextAction()).performTextInput("1234")
        compose.onNodeWithText("Unlock").performClick()
        // One submission holding exactly the typed digits.
        assertEquals(listOf("1234"), submitted)
    }
}
