package com.dalmenix.modernteacher.ui.screens.attendance

/** Default item key: no key for any item. */
internal object AbsentStudentNullKey : Function1<Any?, Nothing?> {
    /**
     * Every item maps to null, whatever its value, so no item gets its own key.
     */
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
