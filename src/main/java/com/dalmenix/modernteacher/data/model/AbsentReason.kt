/*
 * One selectable absence reason: its id and display title.
 */
package com.dalmenix.modernteacher.data.model

data class AbsentReason(
    val id: Int,
    val title: String
)
