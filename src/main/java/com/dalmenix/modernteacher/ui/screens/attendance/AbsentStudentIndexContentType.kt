package com.dalmenix.modernteacher.ui.screens.attendance

import com.dalmenix.modernteacher.data.model.AbsentStudentDetail

/** Maps an item index to the content type given for the item at that index. */
internal class AbsentStudentIndexContentType(
    private val contentType: (AbsentStudentDetail) -> Any?,
    private val items: List<AbsentStudentDetail>
) : (Int) -> Any? {
    /**
     * Same index rule as the key mapping. A null content type is allowed and passed through
     * unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
