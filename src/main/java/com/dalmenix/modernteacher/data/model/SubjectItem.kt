/*
 * Maps the subject_id and subject_name JSON keys onto the shorter id and name properties.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class SubjectItem(
    @SerializedName("subject_id") val id: Int,
    @SerializedName("subject_name") val name: String
)
