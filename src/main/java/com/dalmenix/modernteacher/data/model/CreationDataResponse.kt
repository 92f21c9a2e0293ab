/*
 * Reply carrying a success flag plus the available class links and subjects.
 */
package com.dalmenix.modernteacher.data.model

data class CreationDataResponse(
    val success: Boolean,
    val standards: List<StandardLink>,
    val subjects: List<SubjectItem>
)
