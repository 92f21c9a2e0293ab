/*
 * Supplies null as the content type for every item, so all rows of a lazy list share one type.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

/** Default content type: none for any item. */
internal object AbsentStudentNoContentType : (Any?) -> Nothing? {
    /**
     * Every item maps to null, whatever its value, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
