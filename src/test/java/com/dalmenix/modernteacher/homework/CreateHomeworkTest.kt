/*
 * Tests creating homework with a signed-in teacher. fillForm opens the form from the dashboard,
 * picks class and subject, and types the description and dates; each test then saves. A valid form
 * with a picked file appears on the dashboard and on its detail. A due date before the assigned
 * date is refused by the server, and the form stays open showing the error.
 */
package com.dalmenix.modernteacher.homework

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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
class CreateHomeworkTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    /**
     * dueInDays is added to today for the submission date; -1 gives yesterday, which is before the
     * assigned date.
     */
    private fun fillForm(description: String, dueInDays: Long) {
        compose.clickText("Homework")
        compose.waitForText("Fractions: solve exercise 4.2, questions 1 to 10.")
        compose.onNodeWithContentDescription("Create Homework").performClick()
        compose.clickText("Select Class")
        compose.clickText("5 - A")
        compose.clickText("Select Subject")
        compose.clickText("English")
        type("Description", description)
        type("Assigned Date", LocalDate.now().toString())
        type("Submission Date", LocalDate.now().plusDays(dueInDays).toString())
    }

    private fun type(label: String, text: String) {
        // Scrolls before typing. The labelled field has to sit inside a scrollable container for
        // performScrollTo to pass.
        compose.onNodeWithText(label).performScrollTo().performTextInput(text)
    }

    @Test fun savedHomeworkWithFileAppearsOnTheDashboard() {
        fillForm("Read chapter 3 aloud at home.", 1)
        compose.clickText("Attach File")
        // The file sits in a cache subfolder. mkdirs creates that folder first, since writeText
        // does not create parent folders.
        val file = File(compose.activity.cacheDir, "picked/reading.txt").apply { parentFile!!.mkdirs(); writeText("Chapter 3") }
        compose.activity.pickFile(file)
        compose.waitForText("reading.txt")
        compose.clickText("Save")
        // The form's own field shows the same text until the screen has gone back.
        compose.waitForGone("Attach File")
        compose.waitForGone("reading.txt")
        compose.clickText("Read chapter 3 aloud at home.")
        compose.waitForText("Homework Detail")
        compose.waitForText("English")
        compose.waitForText("Class: 5 - A")
        // Only the extension is checked, as the stored attachment name is whatever the server
        // gives it.
        compose.waitForText(".txt", substring = true)
    }

    @Test fun dueDateBeforeAssignedDateShowsTheErrorAndStays() {
        fillForm("Backwards dates", -1)
        compose.clickText("Save")
        // The 422 shows on the form, and the form's title is still present, so the screen did not
        // go back.
        compose.waitForText("Create homework failed: 422")
        compose.onNodeWithText("Create Homework").assertExists()
    }
}
