/*
 * Tests the home screen with a signed-in teacher. A stored session skips sign-in, the header and
 * counts come from the seed, each feature tile opens its screen, and back returns home. Logging
 * out clears the session and the API cache, after which back closes the activity. pressBack drives
 * the activity's back dispatcher directly and reports whether the activity is finishing.
 */
package com.dalmenix.modernteacher.home

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.waitForText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    /**
     * True when any node shows exactly this text right now, without waiting.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun pressBack(): Boolean {
        var finishing = false
        // onActivity runs the block on the main thread and returns only after it has run, so
        // finishing is set before it is returned.
        compose.activityRule.scenario.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            finishing = it.isFinishing
        }
        return finishing
    }

    @Test
    fun storedSessionGoesPastSignIn() {
        compose.waitForText("Anita Sharma")
        assertFalse(shown("Mobile Number"))
    }

    @Test
    fun homeShowsTeacherAndCountsAndOpensEachFeature() {
        compose.waitForText("Green Valley Public School")
        // Waits for the school name and then the class line, so profile and class data have loaded
        // before the counts are checked.
        compose.waitForText("Class 5 - A")
        compose.onNodeWithText("Anita Sharma").assertExists()
        // Seed: 4 students in each of the teacher's 2 classes, 2 unread notifications.
        compose.waitUntil(10_000) {
            // Each count is one node whose merged text holds both the number and its label; 4
            // students in each of 2 classes give 8.
            compose.onAllNodes(hasText("8") and hasText("Students")).fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(hasText("2") and hasText("Unread")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(hasText("2") and hasText("Classes")).assertExists()
        listOf(
            "Take Attendance", "Absent List", "Homework", "Assignments", "Exams", "Student Leave",
            "My Leave", "Manage Students", "Communication", "Timetable", "Lesson Plans", "My Tasks"
        ).forEach { title ->
            compose.clickText(title)
            compose.waitUntil(5_000) { !shown("Green Valley Public School") }
            pressBack()
            compose.waitForText("Green Valley Public School")
        }
    }

    @Test
    fun signOutClearsSessionAndBackCannotReturnHome() {
        compose.waitForText("Anita Sharma")
        // The counts come from the attendance list, which the repository caches.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("8") and hasText("Students")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Logout").performClick()
        compose.waitForText("Mobile Number")
        assertFalse(SessionManager(context).isLoggedIn())
        // Mode 0 is MODE_PRIVATE.
        assertTrue(context.getSharedPreferences("api_cache", 0).all.isEmpty())
        // True means back finished the activity, so no home screen is left behind sign-in.
        assertTrue(pressBack())
    }
}
