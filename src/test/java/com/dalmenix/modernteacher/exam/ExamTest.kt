/*
 * Checks the exam list and marks entry against the seeded server with a signed-in teacher. The
 * list shows each exam with its date. Opening an exam fills each student's row with what the
 * server holds. Uploading, going back and reopening shows the new values came back from the
 * server.
 */
package com.dalmenix.modernteacher.exam

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.waitForText
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExamTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    /**
     * hasSetTextAction keeps only editable fields with that label, and row picks the student in
     * on-screen order, so row 0 is the first student. An index past the last row fails.
     */
    private fun field(label: String, row: Int) = compose.onAllNodes(hasText(label) and hasSetTextAction())[row]

    @Test
    fun examListShowsNamesAndDates() {
        compose.clickText("Exams")
        compose.waitForText("Unit Test 1 - Mathematics")
        // Dates show in ISO form. The seed puts the mathematics exam five days back and the
        // science one seven days ahead.
        compose.onNodeWithText(LocalDate.now().minusDays(5).toString()).assertExists()
        compose.onNodeWithText("Unit Test 1 - Science").assertExists()
        compose.onNodeWithText(LocalDate.now().plusDays(7).toString()).assertExists()
    }

    @Test
    fun typedMarksAreUploadedAndShownWhenOpenedAgain() {
        compose.clickText("Exams")
        compose.clickText("Unit Test 1 - Mathematics")
        compose.waitForText("Aarav Patel")
        // What the server holds is filled in: Aarav 42 "Very good", Diya 38 without remarks.
        compose.onNodeWithText("42").assertExists()
        compose.onNodeWithText("Very good").assertExists()
        compose.onNodeWithText("38").assertExists()

        // Replacement overwrites the stored marks in the first row. The second row's remarks start
        // empty, so plain input is enough there.
        field("Marks", 0).performTextReplacement("45")
        field("Remarks", 0).performTextReplacement("Excellent")
        field("Remarks", 1).performTextInput("Needs practice")
        compose.clickText("Upload Marks")
        compose.waitForText("Marks uploaded successfully")

        // Going back and reopening loads the marks again from the server. The success message does
        // not carry over.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.clickText("Unit Test 1 - Mathematics")
        compose.waitForText("45")
        compose.onNodeWithText("Excellent").assertExists()
        compose.onNodeWithText("38").assertExists()
        compose.onNodeWithText("Needs practice").assertExists()
        compose.onNodeWithText("Marks uploaded successfully").assertDoesNotExist()
    }
}
