/*
 * Opens the notification list from the home screen's Notifications button and checks the type
 * filter and the read markers. The homework and leave texts are fields, so the same served
 * messages are looked for after each filter change. The unread count and the number of Mark read
 * buttons must fall together, from 2 to 1 to 0.
 */
package com.dalmenix.modernteacher.notifications

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.waitForGone
import com.dalmenix.modernteacher.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    private val homework = "Aarav Patel submitted homework for Mathematics (5 - A)"
    private val leave = "Kabir Singh applied for leave"


    @Test
    fun filterAndMarkRead() {
        compose.waitForText("Anita Sharma")
        compose.onNodeWithContentDescription("Notifications").performClick()
        compose.waitForText(homework)
        compose.onNodeWithText("2 unread").assertExists()
        compose.onAllNodesWithText("Mark read").assertCountEquals(2)

        // The filter labels are the lower-case types "leave" and "homework". Exact matching keeps
        // them apart from the message texts, which contain those words.
        compose.clickText("leave")
        compose.waitForText(leave)
        compose.waitForGone(homework)
        compose.onNodeWithText("Your leave request was approved").assertExists()
        compose.clickText("All")
        compose.waitForText(homework)
        compose.onNodeWithText("homework").assertExists()

        // onFirst marks a single message read; Mark all read then clears the rest.
        compose.onAllNodesWithText("Mark read").onFirst().performClick()
        compose.waitForText("1 unread")
        compose.onAllNodesWithText("Mark read").assertCountEquals(1)
        compose.clickText("Mark all read")
        compose.waitForText("0 unread")
        compose.onAllNodesWithText("Mark read").assertCountEquals(0)
    }
}
