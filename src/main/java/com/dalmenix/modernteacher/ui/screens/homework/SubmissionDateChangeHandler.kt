/*
 * Wraps the submission-date state as a one-argument callback, so each text-field change overwrites
 * that state's string value directly.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.runtime.MutableState

internal class SubmissionDateChangeHandler(
    private val submissionDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setSubmissionDate(submissionDate, value)
    }
}

internal fun setSubmissionDate(submissionDate: MutableState<String>, value: String) {
    submissionDate.value = value
}
