/*
 * Wraps a remarks state as a String callback, handing each new value and that state to
 * setApplyLeaveRemarks.
 */
package com.dalmenix.modernteacher.ui.screens.leave

import androidx.compose.runtime.MutableState

internal class RemarksChangeHandler(
    private val remarks: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        setApplyLeaveRemarks(remarks, value)
    }
}
