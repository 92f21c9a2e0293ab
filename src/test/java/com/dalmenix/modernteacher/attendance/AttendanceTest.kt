/*
 * Drives attendance taking, updating and the absent list against the seeded server with a
 * signed-in teacher. Tapping a student's card marks them absent, and the counts and reason follow.
 * Saving posts the session; reopening it shows it as taken and offers Update instead. One test
 * posts the same session directly over HTTP first, so the server's conflict shows in the UI.
 * Another runs under a different locale to check that saved dates still match the server's.
 */
package com.dalmenix.modernteacher.attendance

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SERVER
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.waitForText
import java.time.LocalDate
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AttendanceTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    private fun back() = compose.onNodeWithContentDescription("Back").performClick()

    /**
     * Works like waitForText but takes any matcher, for nodes found by content description rather
     * than text.
     */
    private fun waitFor(matcher: SemanticsMatcher) = compose.waitUntil(10_000) {
        compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    /** The student's card shows the given status icon ("Absent" or "Present"). */
    private fun assertStatus(name: String, status: String) =
        waitFor(hasContentDescription(status) and hasAnyAncestor(hasText(name)))

    @Test
    fun takeAttendance() {
        compose.clickText("Take Attendance")
        compose.waitForText("Diya Kulkarni")
        // Choosing the other class loads only its students, so the first class's students
        // disappear.
        compose.clickText("6 - B")
        compose.waitForText("Saanvi Iyer")
        compose.onNodeWithText("Diya Kulkarni").assertDoesNotExist()
        compose.onNodeWithText("Attendance already taken for this session").assertDoesNotExist()
        compose.clickText("Saanvi Iyer")
        // One tap marks one student of four absent, leaving 1 absent and 3 present.
        compose.waitForText("Absent: 1")
        compose.onNodeWithText("Present: 3").assertExists()
        // Picks a reason for the absentee before saving.
        compose.clickText("Family function")
        compose.clickText("Save Attendance")
        compose.waitForText("Attendance saved successfully")
        compose.waitForText("Attendance already taken for this session")
        // The Fore Noon chip shows the session as taken once the list is reloaded.
        waitFor(hasContentDescription("Taken") and hasText("Fore Noon"))
        compose.onNodeWithText("Update Attendance").assertExists()
        // The After Noon chip switches to that session, which is not taken yet.
        compose.clickText("After Noon")
        // After Noon offers Save again, which shows the taken state is kept per session.
        compose.waitForText("Save Attendance")

        // The stand-in holds today's absentee with the chosen reason.
        back()
        // Without a date change the list is for today, so the absentee just saved appears with the
        // reason chosen.
        compose.clickText("Absent List")
        compose.clickText("6 - B")
        compose.waitForText("Saanvi Iyer")
        compose.onNodeWithText("Family function").assertExists()
    }

    @Test
    fun updateAttendance() {
        compose.clickText("Take Attendance")
        // The default session is Fore Noon, so this saves Fore Noon with the first student absent.
        compose.clickText("Diya Kulkarni")
        compose.clickText("Save Attendance")
        compose.waitForText("Attendance already taken for this session")
        back()

        compose.clickText("Take Attendance")
        // Reopening reloads from the server, so the stored absentee shows the Absent icon.
        compose.waitForText("Attendance already taken for this session")
        assertStatus("Diya Kulkarni", "Absent")
        // Taps toggle the marks: the earlier absentee goes back to present and another student
        // becomes absent. Update then sends the change.
        compose.clickText("Diya Kulkarni")
        compose.clickText("Aarav Patel")
        compose.clickText("Update Attendance")
        compose.waitForText("Attendance updated successfully")
        back()

        compose.clickText("Take Attendance")
        compose.waitForText("Attendance already taken for this session")
        assertStatus("Aarav Patel", "Absent")
        assertStatus("Diya Kulkarni", "Present")
    }

    @Test
    @Config(qualifiers = "mr-rIN")
    fun datesSentUnderALocaleWithItsOwnDigitsStayLatin() {
        compose.clickText("Take Attendance")
        compose.clickText("Diya Kulkarni")
        compose.clickText("Save Attendance")
        compose.waitForText("Attendance saved successfully")
        back()
        compose.clickText("Absent List")
        compose.waitForText("Diya Kulkarni")
    }

    @Test
    fun savingASessionTakenElsewhereShowsTheServerError() {
        compose.clickText("Take Attendance")
        compose.waitForText("Diya Kulkarni")
        // Another client takes the same session while the screen is open.
        val token = SessionManager(compose.activity).getToken()
        // Today's Fore Noon with an empty absent list, so the server records the session as taken
        // before the screen saves.
        val body = """{"Standardlinkid":11,"Session":"ForeNoon","Date":"${LocalDate.now()}","AbsentList":[]}"""
        OkHttpClient().newCall(Request.Builder().url(SERVER + "api/teacher/attendance/add")
            .header("Authorization", "Bearer $token").post(body.toRequestBody("application/json".toMediaType())).build())
            .execute().close()
        compose.clickText("Save Attendance")
        // The screen still treats the session as not taken, so its save is a second add. The
        // server answers 409, which is shown with its status.
        compose.waitForText("Save attendance failed: 409")
    }

    @Test
    fun absentList() {
        compose.clickText("Absent List")
        compose.waitForText("No students were absent")
        // Replacing the date with yesterday reloads the list. The seed holds yesterday's Fore Noon
        // absentees with their reasons.
        compose.onNodeWithText("Date").performTextReplacement(LocalDate.now().minusDays(1).toString())
        compose.waitForText("Diya Kulkarni")
        compose.onNodeWithText("Sick").assertExists()
        compose.onNodeWithText("Meera Nair").assertExists()
        compose.onNodeWithText("Family function").assertExists()
        compose.clickText("After Noon")
        // The seed has no absentees for yesterday's After Noon.
        compose.waitForText("No students were absent")
    }
}
