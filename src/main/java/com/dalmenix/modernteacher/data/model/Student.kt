package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * A student as the server lists and returns it; every field but id and name may be absent.
 */
data class Student(
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("student_name") val studentName: String,
    @SerializedName("roll_number") val rollNumber: String? = null,
    @SerializedName("admission_number") val admissionNumber: String? = null,
    @SerializedName("registration_number") val registrationNumber: String? = null,
    @SerializedName("EMIS_number") val emisNumber: String? = null,
    @SerializedName("admission_date") val admissionDate: String? = null,
    @SerializedName("aadhar_number") val aadharNumber: String? = null,
    @SerializedName("date_of_birth") val dateOfBirth: String? = null,
    val gender: String? = null,
    @SerializedName("blood_group") val bloodGroup: String? = null,
    @SerializedName("mobile_no") val mobileNo: String? = null,
    @SerializedName("father_name") val fatherName: String? = null,
    @SerializedName("father_mobile") val fatherMobile: String? = null,
    @SerializedName("mother_name") val motherName: String? = null,
    @SerializedName("guardian_name") val guardianName: String? = null,
    @SerializedName("mode_of_transport") val modeOfTransport: String? = null,
    val address: String? = null,
    val pincode: String? = null,
    val notes: String? = null,
    val avatar: String? = null,
    @SerializedName("standardLink_id") val standardLinkId: Int? = null,
    @SerializedName("standard_section") val standardSection: String? = null
)
