/*
 * Checks that a launch with no stored session lands on sign-in, with both the mobile number and
 * password fields shown.
 */
package com.dalmenix.modernteacher

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule()).around(compose)

    @Test
    fun launchShowsSignIn() {
        compose.waitForText("Mobile Number")
        compose.onNodeWithText("Password").assertExists()
    }
}
