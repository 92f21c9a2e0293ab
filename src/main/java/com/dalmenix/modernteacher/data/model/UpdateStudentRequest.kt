package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

// ─── UPDATE STUDENT ───────────────────────────────────────────────────────────
data class UpdateStudentRequest(
    @SerializedName("firstname")            val firstName: String,
    @SerializedName("lastname")             val lastName: String?,
    @SerializedName("name")                 val userName: String,
    @SerializedName("email")                val email: String?,
    @SerializedName("mobile_no")            val mobileNo: String?,
    @SerializedName("gender")               val gender: String,
    @SerializedName("date_of_birth")        val dateOfBirth: String,
    @SerializedName("blood_group")          val bloodGroup: String?,
    @SerializedName("aadhar_number")        val aadharNumber: String,
    @SerializedName("address")              val address: String?,
    @SerializedName("city_id")              val cityId: Int?,
    @SerializedName("state_id")             val stateId: Int?,
    @SerializedName("country_id")           val countryId: Int?,
    @SerializedName("pincode")              val pincode: String?,
    @SerializedName("birth_place")          val birthPlace: String?,
    @SerializedName("native_place")         val nativePlace: String?,
    @SerializedName("mother_tongue")        val motherTongue: String?,
    @SerializedName("caste")                val caste: String?,
    @SerializedName("registration_number") val registrationNumber: String?,
    @SerializedName("standard")             val standardLinkId: Int,
    @SerializedName("roll_number")          val rollNumber: String,
    @SerializedName("id_card_number")       val idCardNumber: String?,
    @SerializedName("mode_of_transport")    val modeOfTransport: String?,
    @SerializedName("father_name")          val fatherName: String?,
    @SerializedName("father_mobile")        val fatherMobile: String?,
    @SerializedName("mother_name")          val motherName: String?,
    @SerializedName("mother_mobile")        val motherMobile: String?,
    @SerializedName("guardian_name")        val guardianName: String?,
    @SerializedName("guardian_mobile")      val guardianMobile: String?,
    @SerializedName("siblings")             val siblings: String = "no",
    @SerializedName("notes")                val notes: String?
)
