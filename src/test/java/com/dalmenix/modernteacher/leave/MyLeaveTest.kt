/*
 * Exercises the teacher's own leave screens: the history list, a failed load, applying for leave
 * and a refused application. Every test starts signed in through the outer server rule.
 * openApplyForm walks from the home screen to the apply form and fills the dates, type and reason.
 * Session, remarks and the Apply press are left to each test.
 */
package com.dalmenix.modernteacher.leave

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.TEACHER_MOBILE
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.post
import com.dalmenix.modernteacher.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyLeaveTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    /**
     * Waits for an entry of the served history before tapping Apply Leave, so the list has loaded
     * first. Leave Type and Reason are dropdowns: each is clicked open and then its option is
     * chosen.
     */
    private fun openApplyForm(from: String, to: String) {
        compose.clickText("My Leave")
        compose.waitForText("Bank work")
        compose.onNodeWithContentDescription("Apply Leave").performClick()
        compose.waitForText("Leave Type")
        compose.onNodeWithText("From Date").performTextInput(from)
        compose.onNodeWithText("To Date").performTextInput(to)
        compose.clickText("Leave Type")
        compose.clickText("Sick Leave")
        compose.clickText("Reason")
        compose.clickText("Medical")
    }

    @Test
    fun myLeaveListsTheTeachersLeaves() {
        compose.clickText("My Leave")
        compose.waitForText("Bank work")
        compose.onNodeWithText("Casual Leave").assertExists()
        compose.onNodeWithText("Reason: Personal work").assertExists()
        compose.onNodeWithText("Session: Full Day").assertExists()
        compose.onNodeWithText("Approved").assertExists()
    }

    @Test
    fun failedLoadShowsItsError() {
        // Signing out all devices ends the app's session, so the server refuses the list.
        post("api/teacher/logout/devices", "email" to TEACHER_MOBILE)
        compose.clickText("My Leave")
        compose.waitForText("Leaves failed: 401")
        // The error must replace the empty-list message rather than sit beside it. Otherwise a
        // failed load would look like having no leaves.
        compose.onNodeWithText("No leave history found").assertDoesNotExist()
    }

    @Test
    fun appliedLeaveShowsInMyLeave() {
        openApplyForm("2030-01-10", "2030-01-11")
        compose.clickText("Select session")
        compose.clickText("ForeNoon")
        compose.onNodeWithText("Remarks").performTextInput("Dentist visit")
        compose.clickText("Apply")
        compose.waitForText("Leave applied successfully")

        // The new request is checked on My Leave after going back, as Pending and with the chosen
        // dates, type and session.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Dentist visit")
        compose.onNodeWithText("2030-01-10 to 2030-01-11").assertExists()
        compose.onNodeWithText("Sick Leave").assertExists()
        compose.onNodeWithText("Session: ForeNoon").assertExists()
        compose.onNodeWithText("Pending").assertExists()
    }

    @Test
    fun serverRefusalIsShown() {
        // The To date falls before the From date. The test expects the server's 422 to be shown,
        // so the form sends this order rather than blocking it.
        openApplyForm("2030-01-11", "2030-01-10")
        compose.clickText("Apply")
        compose.waitForText("Leave application failed: 422")
    }
}
