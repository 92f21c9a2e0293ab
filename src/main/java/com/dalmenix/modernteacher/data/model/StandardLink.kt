/*
 * Models a standard-section link parsed by Gson; snake_case JSON keys map to camelCase fields, and
 * both name parts may be null.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class StandardLink(
    val id: Int,
    @SerializedName("standard_section") val standardSection: String,
    @SerializedName("standard_name") val standardName: String?,
    @SerializedName("section_name")  val sectionName: String?
)
