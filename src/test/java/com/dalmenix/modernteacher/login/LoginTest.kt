/*
 * Drives the sign-in screen, starting signed out: the server rule is given no signedIn argument
 * and the tests wait for the Mobile Number field. signIn() replaces rather than appends the field
 * texts, so it still works after a failed attempt. signInButton() picks the clickable "Sign In"
 * node. The tests cover a sign-in that stores a session, the validation and wrong-password
 * messages, and the prompt shown when the account is already signed in on another device.
 */
package com.dalmenix.modernteacher.login

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.TEACHER_MOBILE
import com.dalmenix.modernteacher.TEACHER_PASSWORD
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.post
import com.dalmenix.modernteacher.waitForGone
import com.dalmenix.modernteacher.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule()).around(compose)

    private fun signIn(mobile: String, password: String) {
        compose.waitForText("Mobile Number")
        compose.onNodeWithText("Mobile Number").performTextReplacement(mobile)
        compose.onNodeWithText("Password").performTextReplacement(password)
        signInButton()
    }

    // "Sign In" is both the heading and the button.
    private fun signInButton() = compose.onNode(hasText("Sign In") and hasClickAction()).performClick()

    @Test
    fun signInSavesSessionAndOpensHome() {
        signIn(TEACHER_MOBILE, TEACHER_PASSWORD)
        compose.waitForText("Anita Sharma")
        compose.onNodeWithText("Take Attendance").assertExists()
        assertTrue(SessionManager(ApplicationProvider.getApplicationContext<Context>()).isLoggedIn())
    }

    @Test
    fun fieldErrorsAndWrongPassword() {
        compose.waitForText("Mobile Number")
        // Each press meets one rule in turn: an empty mobile, a five-digit mobile, an empty
        // password, then a wrong password. The earlier fields are always valid by the time each
        // later error is expected.
        signInButton()
        compose.waitForText("Mobile number is required")
        compose.onNodeWithText("Mobile Number").performTextInput("12345")
        signInButton()
        compose.waitForText("Invalid mobile number")
        compose.onNodeWithText("Mobile Number").performTextReplacement(TEACHER_MOBILE)
        signInButton()
        compose.waitForText("Password is required")
        compose.onNodeWithText("Password").performTextInput("wrong-pass")
        signInButton()
        compose.waitForText("Invalid mobile number or password")
    }

    @Test
    fun signedInElsewhereOffersToLogOutOtherDevices() {
        // A login through the API with another device_id leaves the account signed in elsewhere.
        // The app's own sign-in then has to offer to log out other devices.
        post("api/teacher/login", "email" to TEACHER_MOBILE, "password" to TEACHER_PASSWORD,
            "device_name" to "tablet", "device_id" to "other-device")
        signIn(TEACHER_MOBILE, TEACHER_PASSWORD)
        compose.waitForText("Log out other devices")
        // Cancel must close the prompt without signing in. The next Sign In press brings the
        // prompt back, and this time its logout button is used.
        compose.clickText("Cancel")
        compose.waitForGone("Log out other devices")
        signInButton()
        compose.clickText("Log out other devices")
        // After all devices are logged out, Sign In must be pressed once more. The fields still
        // hold the credentials, so nothing is retyped.
        compose.waitForText("All devices logged out. Please login again.")
        signInButton()
        compose.waitForText("Anita Sharma")
    }
}
