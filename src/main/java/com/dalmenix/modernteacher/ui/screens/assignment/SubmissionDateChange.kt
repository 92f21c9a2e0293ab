/*
 * Each call replaces the submission-date state with the given string, so composables reading it
 * recompose.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

class SubmissionDateChange(
    private val submissionDate: MutableState<String>
): (String) -> Unit {
    override fun invoke(value: String) {
        submissionDate.value = value
    }
}
