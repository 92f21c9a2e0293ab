/*
 * Follows a completed homework into its submissions, opens one student's entry, saves a teacher's
 * comment and checks the comment on that entry and, after the list reloads, on the student's row.
 * The path runs Homework, the Completed filter, the homework text, View Submissions and then a
 * student's name, so each click needs the screen the previous one opened.
 */
package com.dalmenix.modernteacher.homework

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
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
class HomeworkSubmissionsTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    @Test fun commentOnASubmissionShowsAfterSaving() {
        compose.clickText("Homework")
        compose.clickText("Completed")
        compose.clickText("Write a paragraph on 'My favourite festival'.")
        compose.clickText("View Submissions")
        compose.waitForText("Total submissions: 3")
        compose.waitForText("Aarav Patel")
        compose.clickText("Kabir Singh")
        compose.waitForText("I like Holi because of the colours.")
        // Seeing "None" first shows that the comment checked later comes from this save and not
        // from the served data.
        compose.waitForText("Teacher's comment: None")
        compose.onNodeWithText("Comment").performTextInput("Lovely colours")
        compose.clickText("Add Comment")
        compose.waitForText("Teacher's comment: Lovely colours")
        // The reloaded list shows it on the student's entry too.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Comment: Lovely colours"))
    }
}
