/*
 * Tests the profile screen: showing the teacher's details, editing them with a new photo and
 * changing the password. openProfile() waits for the home greeting before tapping Profile, then
 * for the teacher code, so later steps run on a loaded profile. Edits and password changes are
 * also checked against the server directly. That is done by an OkHttp call with the stored token,
 * or by a separate login post.
 */
package com.dalmenix.modernteacher.profile

import android.content.Context
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SERVER
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.TEACHER_MOBILE
import com.dalmenix.modernteacher.TEACHER_PASSWORD
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.pickFile
import com.dalmenix.modernteacher.post
import com.dalmenix.modernteacher.waitForText
import com.google.gson.JsonParser
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    /**
     * A getter, so every use builds a new SessionManager on the application context.
     */
    private val session get() = SessionManager(ApplicationProvider.getApplicationContext<Context>())

    private fun openProfile() {
        compose.waitForText("Anita Sharma")
        compose.onNodeWithContentDescription("Profile").performClick()
        compose.waitForText("GVPS-T007")
    }

    /**
     * The fields are replaced, not appended, and Change Password is pressed at once. The screen's
     * checks and the server's reply then decide the message shown.
     */
    private fun changePassword(current: String, new: String, confirm: String) {
        compose.onNodeWithText("Current Password").performTextReplacement(current)
        compose.onNodeWithText("New Password").performTextReplacement(new)
        compose.onNodeWithText("Confirm Password").performTextReplacement(confirm)
        compose.clickText("Change Password")
    }

    @Test
    fun showsProfileFromServer() {
        openProfile()
        listOf("Anita Sharma", "Primary Teacher", TEACHER_MOBILE, "anita.sharma@greenvalley.edu.in",
            "Green Valley Public School", "5 - A", "14, Lake View Road, Pune").forEach {
            compose.onNodeWithText(it).assertExists()
        }
    }

    @Test
    fun editProfileWithAvatar() {
        openProfile()
        compose.onNodeWithContentDescription("Edit Profile").performClick()
        compose.waitForText("Last Name")
        compose.onNodeWithText("First Name").assert(hasText("Anita"))
        compose.onNodeWithText("Last Name").performTextReplacement("Verma")
        compose.onNodeWithText("Address").performTextReplacement("22, Hill Road, Pune")

        // The photo is four arbitrary bytes in a .png file. The server check only looks at the
        // extension of the stored avatar.
        val picture = File(compose.activity.filesDir, "face.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        compose.clickText("Choose Photo")
        compose.activity.pickFile(picture)
        compose.waitForText("Photo selected")
        compose.clickText("Save")

        compose.waitForText("Anita Verma")
        compose.onNodeWithText("22, Hill Road, Pune").assertExists()
        // Reads myinfo from the server with the saved bearer token, so the avatar path comes from
        // stored data rather than from the screen. That path must end in .png, taken from the
        // uploaded file name.
        val info = OkHttpClient().newCall(Request.Builder().url(SERVER + "api/teacher/myinfo")
            .header("Authorization", "Bearer ${session.getToken()}").build()).execute().use { it.body!!.string() }
        assertTrue(JsonParser.parseString(info).asJsonObject["data"].asJsonObject["avatar"].asString.endsWith(".png"))
    }

    @Test
    fun changePasswordThenSignInWithIt() {
        openProfile()
        changePassword(TEACHER_PASSWORD, "chalk-42", "chalk-42")
        compose.waitForText("Password changed successfully")
        // Posts a login with the new password and this app's own device id. The reply text is
        // passed as the assertion message, so a failure shows it.
        val login = post("api/teacher/login", "email" to TEACHER_MOBILE, "password" to "chalk-42",
            "device_name" to "android", "device_id" to session.getDeviceId())
        assertTrue(login, login.contains("Login successful"))
    }

    @Test
    fun changePasswordRefusedShowsServerMessage() {
        openProfile()
        changePassword("not-my-password", "chalk-42", "chalk-42")
        // The server refuses the wrong current password, and its message is expected on screen as
        // given.
        compose.waitForText("Current password is incorrect")
    }
}
