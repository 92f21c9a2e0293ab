/*
 * Wraps a MutableState as a (String) -> Unit callback forwarding each value to setMobileNo.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class UpdateMobileNo(
    private val mobileNo: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setMobileNo(mobileNo, value)
    }
}
