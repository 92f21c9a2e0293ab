/*
 * Holds one teacher's profile as an immutable record that Gson fills from JSON. It covers
 * personal, contact, job and degree details, numeric country, state and city values, a permission
 * list, and the school's name and logo.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only the school fields read JSON keys that differ from their names. Gson sets fields by
 * reflection, so a missing fullname can still be null.
 */
data class TeacherProfile(
    val fullname: String,
    val firstname: String?,
    val lastname: String?,
    val dateOfBirth: String?,
    val employeeId: String?,
    val designation: String?,
    val subDesignation: String?,
    val mobileNo: String?,
    val emailId: String?,
    val gender: String?,
    val bloodGroup: String?,
    val aadharNumber: String?,
    val maritalStatus: String?,
    @SerializedName("marriageStatus") val marriageStatus: String?,
    @SerializedName("marriageStartDate") val marriageStartDate: String?,
    val profession: String?,
    val avatar: String?,
    val joiningDate: String?,
    val ugDegree: String?,
    val pgDegree: String?,
    val specialization: String?,
    val notes: String?,
    val address: String?,
    val country: Int?,
    val state: Int?,
    val city: Int?,
    val pincode: String?,
    val age: Int?,
    val classTeacher: String?,
    val permissions: List<String>?,
    @SerializedName("school_name") val schoolName: String?,
    @SerializedName("school_logo") val schoolLogo: String?
)
