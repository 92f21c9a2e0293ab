package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.runtime.MutableState

/**
 * Writes each edit straight into the state, with no trimming or checks.
 */
private class DescriptionChangeHandler(private val description: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        description.value = it
    }
}
