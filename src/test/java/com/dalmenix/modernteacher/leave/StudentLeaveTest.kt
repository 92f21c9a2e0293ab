/*
 * Tests how a teacher decides students' leave requests and filters them by status. decide()
 * presses the first button with the given label, types comments into the dialog and confirms. The
 * counts in the filter labels, such as Pending (2), must move with each decision. The first test
 * then reopens the screen to show that the decisions and comments came back from the server, not
 * only from the screen's own state.
 */
package com.dalmenix.modernteacher.leave

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StudentLeaveTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    private fun decide(button: String, comments: String) {
        // Index 0 is the first such button in the list, so which request gets decided depends on
        // list order. With the Pending filter on, that is the first pending request.
        compose.onAllNodesWithText(button)[0].performClick()
        compose.onNodeWithText("Comments").performTextInput(comments)
        compose.onNodeWithText("Confirm").performClick()
    }

    @Test
    fun approveAndRejectPendingRequestsWithComments() {
        compose.clickText("Student Leave")
        compose.waitForText("Kabir Singh")
        compose.onNodeWithText("Class: 5 - A").assertExists()
        compose.onNodeWithText("Doctor advised two days of rest").assertExists()
        compose.onNodeWithText("Approved (1)").assertExists()
        compose.onNodeWithText("Rejected (0)").assertExists()
        compose.clickText("Pending (2)")
        // The already approved request is filtered out of the Pending view.
        compose.onAllNodesWithText("Meera Nair").assertCountEquals(0)

        decide("Approve", "Rest well") // Kabir's request comes first
        compose.waitForText("Leave approved successfully")
        compose.waitForText("Approved (2)")
        // Approved, it leaves the Pending view.
        compose.onAllNodesWithText("Kabir Singh").assertCountEquals(0)

        // The approved request has left the view, so index 0 is now the other pending request.
        // Rejecting it empties Pending.
        decide("Reject", "Too many absences")
        compose.waitForText("Leave rejected")
        compose.waitForText("Rejected (1)")
        compose.onNodeWithText("Pending (0)").assertExists()

        // Reopened, the decisions come back from the server.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.clickText("Student Leave")
        compose.waitForText("Comments: Rest well")
        compose.onNodeWithText("Comments: Too many absences").assertExists()
        compose.onNodeWithText("Pending (0)").assertExists()
    }

    @Test
    fun filtersShowOnlyTheirStatus() {
        compose.clickText("Student Leave")
        compose.waitForText("Kabir Singh")
        compose.clickText("Approved (1)")
        compose.onNodeWithText("Meera Nair").assertExists()
        compose.onAllNodesWithText("Kabir Singh").assertCountEquals(0)
        compose.clickText("Rejected (0)")
        compose.onNodeWithText("No leave requests").assertExists()
        compose.clickText("All")
        compose.onNodeWithText("Kabir Singh").assertExists()
        compose.onNodeWithText("Saanvi Iyer").assertExists()
    }
}
