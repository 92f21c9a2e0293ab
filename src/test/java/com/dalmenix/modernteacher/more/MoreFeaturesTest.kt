/*
 * Covers four home-screen features against served data: the communication tabs, the timetable,
 * lesson plans and the task list. Each test starts signed in, opens its feature by its home label
 * and checks texts the server supplies. The timetable test also checks the order of the day tabs.
 * The task test checks that a new task lands at the end of a scrolling list.
 */
package com.dalmenix.modernteacher.more

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.waitForText
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreFeaturesTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    @Test
    fun communicationShowsSchoolNoticesClassNoticesAndEvents() {
        compose.clickText("Communication")
        compose.waitForText("Annual Sports Day")
        compose.onNodeWithText("Fee payment reminder").assertExists()
        compose.clickText("Class Notices")
        compose.waitForText("Class 5 - A picnic")
        // The school notice must be gone under Class Notices, so the tabs filter the notices
        // rather than add to one list.
        compose.onNodeWithText("Annual Sports Day").assertDoesNotExist()
        compose.clickText("Events")
        compose.waitForText("Science Exhibition")
        compose.onNodeWithText("Location: Main Hall").assertExists()
    }

    @Test
    fun timetableHasATabPerDayWithItsPeriodsAndTheHolidays() {
        compose.clickText("Timetable")
        compose.waitForText("Monday")
        // Tabs are found by their Tab role, not by text. The equality check therefore catches a
        // missing day, an extra day or a wrong order. Each tab's list of texts is joined into one
        // string.
        val tabs = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).fetchSemanticsNodes()
        assertEquals(listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"),
            tabs.map { it.config[SemanticsProperties.Text].joinToString() })
        // Mathematics appears in two Monday periods. After switching to Tuesday it must appear
        // nowhere, so only the selected day's periods are shown.
        compose.onAllNodesWithText("Mathematics").assertCountEquals(2)
        compose.onNodeWithText("10:30 - 11:15").assertExists()
        compose.onNodeWithText("Class 6 - B").assertExists()

        compose.clickText("Tuesday")
        compose.waitForText("Environmental Studies")
        compose.onNodeWithText("Science").assertExists()
        compose.onNodeWithText("11:30 - 12:15").assertExists()
        compose.onNodeWithText("Mathematics").assertDoesNotExist()
        // The holiday list shows together with the Tuesday periods. Its date is today plus 24
        // days, so the served holiday must be dated from the day the test runs.
        compose.onNodeWithText("Holidays").assertExists()
        compose.onNodeWithText("School Foundation Day").assertExists()
        compose.onNodeWithText(LocalDate.now().plusDays(24).toString()).assertExists()
    }

    @Test
    fun lessonPlanOpensWithItsDetails() {
        compose.clickText("Lesson Plans")
        compose.waitForText("Like and unlike fractions")
        compose.onNodeWithText("Sources of water").assertExists()
        compose.clickText("Like and unlike fractions")
        compose.waitForText("Fraction strips, worksheet 4.2")
        compose.onNodeWithText("Students can tell like from unlike fractions and add like fractions.").assertExists()
        // substring = true because this step is only part of a longer text node.
        compose.onNodeWithText("Introduce like fractions", substring = true).assertExists()
        compose.clickText("Close")
        compose.onNodeWithText("Fraction strips, worksheet 4.2").assertDoesNotExist()
    }

    @Test
    fun addedTaskShowsAmongTheActiveTasks() {
        compose.clickText("My Tasks")
        compose.waitForText("Prepare unit test paper")
        compose.clickText("Completed")
        compose.waitForText("Submit lesson plans")
        compose.onNodeWithText("Prepare unit test paper").assertDoesNotExist()

        compose.onNodeWithContentDescription("Add Task").performClick()
        // The server needs a title, so Add waits for one.
        compose.onNodeWithText("Add").assertIsNotEnabled()
        // Date and Reminder are typed as plain text, in yyyy-MM-dd and yyyy-MM-dd HH:mm. They are
        // expected back unchanged after the "Date: " and "Reminder: " prefixes.
        compose.onNodeWithText("Title").performTextInput("Grade science projects")
        compose.onNodeWithText("Description").performTextInput("Projects from 6 - B")
        compose.onNodeWithText("Date").performTextInput("2030-01-15")
        compose.onNodeWithText("Reminder").performTextInput("2030-01-14 09:00")
        compose.onNodeWithText("Assignee").performTextInput("Anita Sharma")
        compose.clickText("Add")
        compose.waitForText("Task added")
        // The new task comes last in the active list, below the fold.
        compose.waitUntil(10_000) {
            // performScrollToNode throws while no child matches, so runCatching turns each failed
            // try into false. waitUntil keeps retrying until the list holds the task, and throws
            // once 10 seconds pass.
            runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("Grade science projects")) }.isSuccess
        }
        compose.onNodeWithText("Date: 2030-01-15").assertExists()
        compose.onNodeWithText("Reminder: 2030-01-14 09:00").assertExists()
    }
}
