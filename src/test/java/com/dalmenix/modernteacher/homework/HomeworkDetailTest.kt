/*
 * Opens one homework from the Homework list and checks that its detail view shows the subject,
 * class, dates, submission counts and both actions. The expected dates are built from today:
 * assigned one day back and due two days ahead. The served homework must therefore be dated
 * relative to the day the test runs.
 */
package com.dalmenix.modernteacher.homework

import androidx.compose.ui.test.junit4.createAndroidComposeRule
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
class HomeworkDetailTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    @Test fun detailShowsTheHomeworkWithItsCounts() {
        compose.clickText("Homework")
        compose.clickText("Fractions: solve exercise 4.2, questions 1 to 10.")
        compose.waitForText("Attachment: fractions-worksheet.txt")
        listOf(
            "Mathematics", "Class: 5 - A", "Assigned: ${LocalDate.now().minusDays(1)}",
            "Submission: ${LocalDate.now().plusDays(2)}", "Submitted: 1", "Pending: 3", "View Submissions", "Edit Homework"
        ).forEach { compose.waitForText(it) }
    }
}
