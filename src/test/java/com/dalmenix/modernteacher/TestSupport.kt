/*
 * Holds the shared setup and helpers for the Robolectric UI tests. SchoolServerRule starts and
 * resets the local SchoolServer and clears the app's stored session. With signedIn, it logs in
 * over HTTP through post and saves the returned fields, so the app opens past sign-in. The
 * ComposeTestRule extensions poll the semantics tree for text, and pickFile answers a started
 * picker with a file uri. Tests chain this rule outside the compose rule so all of this runs
 * before the activity launches.
 */
package com.dalmenix.modernteacher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.stub.SchoolServer
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * These are the seeded teacher's credentials. The sign-in sends the mobile number in the email
 * field.
 */
const val TEACHER_MOBILE = "9876543210"
const val TEACHER_PASSWORD = "teacher123"
/**
 * This must match the port passed to SchoolServer.start in before.
 */
const val SERVER = "http://localhost:8765/"

/**
 * Before each test: the school stand-in runs with its seed data and the app holds no session;
 * with signedIn, the app starts with a session stored from a real sign-in.
 */
class SchoolServerRule(private val signedIn: Boolean = false) : ExternalResource() {
    override fun before() {
        SchoolServer.start(8765)
        // Called before every test, so each test begins from the seed data.
        SchoolServer.reset()
        val session = SessionManager(ApplicationProvider.getApplicationContext<Context>())
        // Cleared even when signedIn, so a session saved by an earlier test is never reused.
        runBlocking { session.clearSession() }
        if (signedIn) {
            // The device id sent is the one SessionManager reports, so the login matches the
            // device the app will present.
            val login = JsonParser.parseString(post("api/teacher/login", "email" to TEACHER_MOBILE,
                "password" to TEACHER_PASSWORD, "device_name" to "android", "device_id" to session.getDeviceId())).asJsonObject
            runBlocking {
                // Fields are read from the login JSON by name. A missing one makes the
                // as-conversion throw, which fails the test before launch.
                session.saveSession(login["token"].asString, login["id"].asInt, login["user_name"].asString,
                    login["user_email"].asString, null, login["standardLink_id"].asInt)
            }
        }
    }
}

/** A form POST to the stand-in, as another client would send it; returns the body. */
fun post(path: String, vararg fields: Pair<String, String>, token: String? = null): String {
    // Fields are form-encoded in the order given.
    val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
    val request = Request.Builder().url(SERVER + path).post(form)
    // The Bearer header is added only when a token is passed.
    token?.let { request.header("Authorization", "Bearer $it") }
    // Returns the body whatever the HTTP status is, so callers see error bodies too. use closes
    // the response.
    return OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) {
    // Polls until at least one node shows the text: an exact match, or containing it when
    // substring is set. On timeout, waitUntil throws and the test fails.
    waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
}

fun ComposeTestRule.waitForGone(text: String, timeoutMillis: Long = 10_000) {
    // Waits until no node shows the text, for example a form title once its screen has closed.
    waitUntil(timeoutMillis) { onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }
}

/** Clicks the one node showing text, scrolling it into view where it sits in a scrolling column. */
fun ComposeTestRule.clickText(text: String) {
    waitForText(text)
    // performScrollTo throws for a node outside a scrollable container. runCatching lets such
    // nodes be clicked as they are. onNodeWithText needs exactly one match, or the click throws.
    runCatching { onNodeWithText(text).performScrollTo() }
    onNodeWithText(text).performClick()
}

/** Answers the picker this activity has just started with the given file. */
fun Activity.pickFile(file: File) {
    val activity = shadowOf(this)
    // peekNextStartedActivityForResult gives the picker's intent, so receiveResult can match its
    // request code. It must run after the click that started the picker.
    activity.receiveResult(activity.peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
        Intent().setData(Uri.fromFile(file)))
}
