/*
 * Checks the homework dashboard's two tabs with a signed-in teacher. Both seeded pending items are
 * listed, the Completed tab shows completed homework only, and opening one shows its detail with a
 * submitted count.
 */
package com.dalmenix.modernteacher.homework

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
class HomeworkDashboardTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    @Test fun pendingAndCompletedHomeworkOpenTheirDetail() {
        compose.clickText("Homework")
        compose.waitForText("Fractions: solve exercise 4.2, questions 1 to 10.")
        compose.waitForText("Draw and label the parts of a flowering plant.")
        compose.clickText("Completed")
        compose.waitForText("Write a paragraph on 'My favourite festival'.")
        // Pending homework is not part of the Completed tab.
        compose.onAllNodesWithText("Draw and label the parts of a flowering plant.").assertCountEquals(0)
        compose.clickText("Write a paragraph on 'My favourite festival'.")
        compose.waitForText("Homework Detail")
        // The seed gives this homework three submissions.
        compose.waitForText("Submitted: 3")
    }
}
