/*
 * Subject list reply whose JSON data array is exposed as the non-null subjects property.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class SubjectListResponse(
    val success: Boolean,
    val message: String,
    @SerializedName("data") val subjects: List<SubjectItem>
)
