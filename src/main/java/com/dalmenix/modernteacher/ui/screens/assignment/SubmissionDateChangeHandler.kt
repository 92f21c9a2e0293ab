/*
 * Wraps the submission-date state as a String callback that forwards each new value to
 * writeSubmissionDate.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

internal class SubmissionDateChangeHandler(
    private val submissionDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeSubmissionDate(submissionDate, value)
    }
}
