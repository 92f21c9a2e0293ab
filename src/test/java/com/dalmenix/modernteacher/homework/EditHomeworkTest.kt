/*
 * Edits a seeded homework's description through its detail's Edit action, then checks the detail
 * shows the new text after saving. Before changing anything, it waits for the form to be filled
 * with the homework's class, subject and today's date. The edit is therefore made over loaded
 * values, not an empty form.
 */
package com.dalmenix.modernteacher.homework

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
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
class EditHomeworkTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    @Test fun editedDescriptionShowsOnTheDetail() {
        compose.clickText("Homework")
        compose.clickText("Draw and label the parts of a flowering plant.")
        compose.clickText("Edit Homework")
        compose.waitForText("Save")
        compose.waitForText("6 - B")
        compose.waitForText("Science")
        compose.waitForText(LocalDate.now().toString())
        // Cleared first, since input would otherwise append to the loaded description.
        compose.onNodeWithText("Description").performTextClearance()
        compose.onNodeWithText("Description").performTextInput("Draw a flowering plant and label its parts.")
        compose.clickText("Save")
        // Saving goes back to the detail, which must then show the text stored by the server.
        compose.waitForText("Homework Detail")
        compose.waitForText("Draw a flowering plant and label its parts.")
    }
}
