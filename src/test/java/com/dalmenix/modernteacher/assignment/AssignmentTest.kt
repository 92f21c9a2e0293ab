/*
 * Drives the assignment screens end to end against the seeded server with a signed-in teacher. The
 * tests cover the active and completed tabs, creating an assignment with an attached file, the
 * detail with its submissions, editing, and grading. Each test starts from home and checks what
 * was saved by reading the screens after the save returns. type and openAssignment hold the field
 * entry and navigation the tests share.
 */
package com.dalmenix.modernteacher.assignment

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.pickFile
import com.dalmenix.modernteacher.waitForGone
import com.dalmenix.modernteacher.waitForText
import java.io.File
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssignmentTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    /**
     * Scrolls the labelled field into view when it sits in a scrolling column. With clear, the old
     * text is removed first so the input replaces it instead of appending.
     */
    private fun type(label: String, text: String, clear: Boolean = false) {
        val field = compose.onNodeWithText(label)
        runCatching { field.performScrollTo() }
        if (clear) field.performTextClearance()
        field.performTextInput(text)
    }

    private fun openAssignment(title: String, completed: Boolean = false) {
        compose.clickText("Assignments")
        // Waits for a known active assignment so the list has loaded before any tab switch.
        // Completed ones are only reachable on the Completed tab.
        compose.waitForText("Save water project")
        if (completed) compose.clickText("Completed")
        compose.clickText(title)
        compose.waitForText("Assignment Details")
    }

    @Test
    fun dashboardShowsActiveAndCompletedAndOpensDetail() {
        compose.clickText("Assignments")
        compose.waitForText("Save water project")
        compose.onNodeWithText("Angles worksheet").assertExists()
        // A completed assignment is not listed on the default tab.
        compose.onNodeWithText("Multiplication tables quiz").assertDoesNotExist()
        compose.clickText("Completed")
        compose.clickText("Multiplication tables quiz")
        compose.waitForText("Tables of 12 to 15, written quiz.")
        // Two backs: detail to dashboard, then dashboard to home, whose attendance tile shows home
        // was reached.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Multiplication tables quiz")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Take Attendance")
    }

    @Test
    fun createdAssignmentShowsOnDashboardWithItsFile() {
        compose.clickText("Assignments")
        compose.waitForText("Save water project")
        compose.onNodeWithContentDescription("Create Assignment").performClick()
        // Class and subject come from pickers whose options hold the teacher's seeded classes and
        // subjects.
        compose.clickText("Select Class")
        compose.clickText("6 - B")
        compose.clickText("Select Subject")
        compose.clickText("Science")
        type("Title", "Plant cell model")
        type("Description", "Build a model of a plant cell.")
        type("Marks", "15")
        // Dates are typed in ISO form from LocalDate; the submission date is seven days after
        // today.
        type("Assigned Date", LocalDate.now().toString())
        type("Submission Date", LocalDate.now().plusDays(7).toString())
        // The file is written under filesDir so Uri.fromFile gives a readable uri for the copy
        // into cache.
        val file = File(compose.activity.filesDir, "cell.txt").apply { writeText("nucleus, wall, vacuole") }
        compose.clickText("Attach File")
        compose.activity.pickFile(file)
        // The picked file's name on the form shows the picker result reached the screen before
        // saving.
        compose.waitForText("File: cell.txt")
        compose.clickText("Save")
        // The form's title disappearing shows the save returned and the screen went back to the
        // dashboard.
        compose.waitForGone("Create Assignment")
        compose.clickText("Plant cell model")
        compose.waitForText("Class: 6 - B")
        compose.onNodeWithText("Subject: Science").assertExists()
        compose.onNodeWithText("Marks: 15").assertExists()
        // Only the label is matched, because the attachment text after it is whatever the server
        // stored.
        compose.onNodeWithText("Attachment: ", substring = true).assertExists()
    }

    @Test
    fun detailShowsAssignmentAndItsSubmissions() {
        openAssignment("Save water project")
        compose.waitForText("Make a chart of five ways to save water at home.")
        compose.onNodeWithText("Class: 5 - A").assertExists()
        compose.onNodeWithText("Subject: Environmental Studies").assertExists()
        compose.onNodeWithText("Marks: 20").assertExists()
        compose.clickText("Submissions")
        compose.waitForText("Diya Kulkarni")
        // The seeded submission on this assignment has no marks yet.
        compose.onNodeWithText("Not graded").assertExists()
    }

    @Test
    fun editedAssignmentShowsOnDetail() {
        openAssignment("Angles worksheet")
        compose.clickText("Edit")
        compose.waitForText("Edit Assignment")
        // Waiting for the subject shows the form has been filled from the server before any field
        // is changed.
        compose.waitForText("Mathematics")
        compose.onNodeWithText("6 - B").assertExists()
        compose.onNodeWithText("Measure and classify the angles on the worksheet.").assertExists()
        type("Title", "Angles and triangles", clear = true)
        type("Marks", "30", clear = true)
        compose.clickText("Save")
        compose.waitForText("Angles and triangles")
        compose.waitForText("Marks: 30")
        compose.onNodeWithText("Subject: Mathematics").assertExists()
    }

    @Test
    fun gradedSubmissionShowsMarksAndRemarks() {
        openAssignment("Multiplication tables quiz", completed = true)
        compose.clickText("Submissions")
        compose.waitForText("Aarav Patel")
        // The already graded seed submission shows its marks and remarks before another one is
        // graded.
        compose.onNodeWithText("Marks: 8").assertExists()
        compose.onNodeWithText("Remarks: Good effort").assertExists()
        compose.clickText("Diya Kulkarni")
        // These fields belong to the grading form opened by tapping the submission.
        type("Marks", "9")
        type("Remarks", "Neat work")
        compose.clickText("Grade")
        compose.waitForText("Marks: 9")
        compose.onNodeWithText("Remarks: Neat work").assertExists()
    }

    @Test
    fun marksAboveMaximumAreRefused() {
        openAssignment("Save water project")
        compose.clickText("Submissions")
        compose.clickText("Diya Kulkarni")
        // 25 is above the 20 marks this assignment carries, so the server refuses it. The screen
        // shows the status 422 in its error.
        type("Marks", "25")
        compose.clickText("Grade")
        compose.waitForText("Add marks failed: 422")
        compose.clickText("Cancel")
        // After cancelling, the submission still reads as ungraded, so the refused 25 was never
        // stored.
        compose.waitForText("Not graded")
        compose.onNodeWithText("Marks: 25").assertDoesNotExist()
    }
}
