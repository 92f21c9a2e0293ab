/*
 * A no-argument callback that hands the shared gender state and "female" to setGender.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class SelectFemaleGender(
    private val gender: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        setGender(gender, "female")
    }
}
