package com.dalmenix.modernteacher.ui.screens.attendance

import com.dalmenix.modernteacher.data.model.AbsentStudentDetail

/** Maps an item index to the key given for the item at that index. */
internal class AbsentStudentIndexKey(
    private val key: (AbsentStudentDetail) -> Any,
    private val items: List<AbsentStudentDetail>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException. Otherwise the result is the key for
     * that item.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
