/*
 * Launches the app under Robolectric against the local SchoolServer with no stored session, then
 * prints every text its first screen shows, one per line. The rule chain starts and resets the
 * server before the activity is created. The test waits for the sign-in label before it walks the
 * semantics tree.
 */
package com.dalmenix.modernteacher

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start on this machine (README): the school stand-in, then MainActivity under
 * Robolectric; prints the texts its first screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SchoolServerRule()).around(compose)

    @Test
    fun start() {
        compose.waitForText("Mobile Number")
        println("--- MainActivity shows:")
        // The unmerged tree keeps each Text node apart, so texts inside merged buttons or cards
        // are printed separately.
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println(it) }
    }

    /**
     * Walks depth-first, parent before children. A node's own Text entries come first (a node can
     * carry several), then each child's texts in order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }
}
