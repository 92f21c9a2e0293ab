/*
 * Covers the student screens: the per-class list and search, adding a student with a photo,
 * required-field and server errors, the profile, editing and deleting. openStudents() waits for a
 * served student, so the list has loaded. openAddForm() also waits until the form labels arrive
 * without a star. type() scrolls each field into view before typing, so fields below the fold can
 * be reached. The add test checks the saved record through the API and then the student count on
 * Home.
 */
package com.dalmenix.modernteacher.students

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dalmenix.modernteacher.MainActivity
import com.dalmenix.modernteacher.SERVER
import com.dalmenix.modernteacher.SchoolServerRule
import com.dalmenix.modernteacher.clickText
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.pickFile
import com.dalmenix.modernteacher.waitForGone
import com.dalmenix.modernteacher.waitForText
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StudentManagementTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule(signedIn = true)).around(compose)

    private fun openStudents() {
        compose.clickText("Manage Students")
        compose.waitForText("Aarav Patel")
    }

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)

    private fun openAddForm() {
        openStudents()
        compose.onNodeWithContentDescription("Add Student").performClick()
        compose.waitForText("Last Name") // the school's config has come: optional fields carry no " *"
    }

    @Test
    fun listsClassesAndSearchesByName() {
        openStudents()
        compose.onNodeWithText("5 - A").assertExists()
        compose.clickText("6 - B")
        compose.waitForText("Rohan Gupta")
        compose.onNodeWithText("Aarav Patel").assertDoesNotExist()
        // Search matches names without regard to case: a lower-case surname finds its student. The
        // selected class 6 - B stays in force, since the other 6 - B student disappears.
        compose.onNodeWithText("Search by name").performTextInput("iyer")
        compose.waitForGone("Rohan Gupta")
        compose.onNodeWithText("Saanvi Iyer").assertExists()
        compose.onNodeWithText("Search by name").performTextReplacement("zzz")
        compose.waitForText("No students found")
    }

    @Test
    fun addsStudentWithPhoto() {
        openAddForm()
        type("First Name *", "Isha")
        type("Last Name", "Rao")
        type("Roll Number *", "5")
        type("Date of Birth *", "2015-04-01")
        // The joining date comes from its date dialog, and OK accepts the preselected day. The API
        // check below expects that day as today's date in UTC.
        compose.onNodeWithContentDescription("Pick Joining Date").performScrollTo().performClick()
        compose.clickText("OK") // the picker opens on today
        compose.clickText("Female")
        val photo = File(compose.activity.cacheDir, "isha.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        compose.clickText("Choose Photo")
        compose.activity.pickFile(photo)
        compose.waitForText("Photo: isha.png")
        compose.clickText("Save")
        compose.waitForText("Search by name") // back on the list; the new student is found there
        compose.onNodeWithText("Search by name").performTextInput("isha")
        compose.waitForText("Isha Rao")

        val token = SessionManager(compose.activity).getToken()
        // Lists students by the standardLink_id query directly from the server. The body must hold
        // an uploaded-file path and today's UTC date.
        val request = Request.Builder().url(SERVER + "api/teacher/students?standardLink_id=11")
            .header("Authorization", "Bearer $token").build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        assertTrue(body, body.contains("/files/") && body.contains(LocalDate.now(ZoneOffset.UTC).toString()))

        // Home, shown again, counts the new student.
        compose.onNodeWithContentDescription("Back").performClick()
        // Polls for a node whose merged texts include both "9" and "Students", the Home count
        // after the addition. onAllNodes with fetchSemanticsNodes returns an empty list instead of
        // throwing, so waitUntil can keep asking.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("9") and hasText("Students")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun missingMandatoryFieldBlocksSavingAndServerErrorShows() {
        openAddForm()
        type("First Name *", "Isha")
        compose.clickText("Save")
        // Only First Name is filled, so the message lists the other required fields in form order.
        // The Add Student form must stay open.
        compose.waitForText("Please fill in: Roll Number, Date of Birth, Joining Date, Gender")
        compose.onNodeWithText("Add Student").assertExists()

        type("Roll Number *", "5")
        // The form accepts the unparsable birth date, so the request reaches the server and its
        // 422 is shown.
        type("Date of Birth *", "someday")
        type("Joining Date *", "2024-06-01")
        compose.clickText("Male")
        compose.clickText("Save")
        compose.waitForText("Add student failed: 422")
    }

    @Test
    fun opensProfileFromList() {
        openStudents()
        compose.clickText("Aarav Patel")
        compose.waitForText("Student Profile")
        compose.waitForText("Rajesh Patel")
        compose.waitForText("GV-2021-1101")
    }

    @Test
    fun editsStudent() {
        openStudents()
        compose.onNodeWithContentDescription("Edit Aarav Patel").performClick()
        // Exact text matching finds only the last-name field the edit form filled in, not the
        // list's full-name text.
        compose.waitForText("Patel")
        compose.onNodeWithText("Patel").performTextReplacement("Mehta")
        compose.clickText("Update")
        compose.waitForText("Aarav Mehta")
        compose.onNodeWithText("Aarav Patel").assertDoesNotExist()
    }

    @Test
    fun deletesStudentAfterConfirming() {
        openStudents()
        compose.onNodeWithContentDescription("Delete Diya Kulkarni").performClick()
        // The first Delete opens a confirmation, and its Delete removes the student. Another
        // student still showing means only that row went.
        compose.clickText("Delete")
        compose.waitForGone("Diya Kulkarni")
        compose.waitForText("Kabir Singh")
        compose.onNodeWithText("Diya Kulkarni").assertDoesNotExist()
    }
}
