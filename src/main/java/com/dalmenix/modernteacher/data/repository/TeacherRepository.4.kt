package com.dalmenix.modernteacher.data.repository

import android.content.Context
import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.CacheManager
import com.dalmenix.modernteacher.data.model.AddStudentRequest
import com.dalmenix.modernteacher.data.model.Student
import com.dalmenix.modernteacher.utils.FileUtils
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class TeacherRepository @Inject constructor(
    private val apiService: ApiService,
    private val cacheManager: CacheManager
) {

    suspend fun getStudents(standardLinkId: Int?): Result<List<Student>> {
        // Non-2xx codes, a missing student and thrown exceptions all come back as Result.failure
        // rather than being thrown.
        return runCatching {
            // A null standardLinkId gives the key "students_list_null", so the unfiltered list has
            // its own cache entry.
            val cacheKey = "students_list_${standardLinkId}"
            val cached: List<Student>? = cacheManager.get(cacheKey, object : TypeToken<List<Student>>() {}.type)
            if (!cached.isNullOrEmpty()) {
                // Returning here exits getStudents itself, because runCatching is inline. An empty
                // cached list counts as a miss and falls through to the network.
                return Result.success(cached)
            }

            val resp = apiService.getStudents(standardLinkId = standardLinkId)
            if (!resp.isSuccessful) error("Students list failed: ${resp.code()}")
            val list = resp.body()?.students.orEmpty()
            // An empty list is never cached, so a standard with no students is fetched again on
            // every call.
            if (list.isNotEmpty()) {
                cacheManager.put(cacheKey, list)
            }
            list
        }
    }

    suspend fun getStudentById(studentId: Int): Result<Student> {
        return runCatching {
            val resp = apiService.getStudentById(studentId)
            if (!resp.isSuccessful) error("Student fetch failed: ${resp.code()}")
            resp.body()?.student ?: error("Student not found")
        }
    }

    suspend fun addStudent(context: Context, student: AddStudentRequest, avatarUri: Uri? = null): Result<Student> {
        return runCatching {
            val fields = mutableMapOf<String, RequestBody>()
            fields["firstname"] = student.firstName.toPlainRequestBody()
            // Optional fields that are null are left out of the form entirely, not sent as empty
            // strings.
            student.lastName?.let { fields["lastname"] = it.toPlainRequestBody() }
            fields["name"] = student.userName.toPlainRequestBody()
            student.email?.let { fields["email"] = it.toPlainRequestBody() }
            student.mobileNo?.let { fields["mobile_no"] = it.toPlainRequestBody() }
            fields["gender"] = student.gender.toPlainRequestBody()
            fields["date_of_birth"] = student.dateOfBirth.toPlainRequestBody()
            student.bloodGroup?.let { fields["blood_group"] = it.toPlainRequestBody() }
            fields["aadhar_number"] = student.aadharNumber.toPlainRequestBody()
            student.address?.let { fields["address"] = it.toPlainRequestBody() }
            student.cityId?.let { fields["city_id"] = it.toString().toPlainRequestBody() }
            student.stateId?.let { fields["state_id"] = it.toString().toPlainRequestBody() }
            student.countryId?.let { fields["country_id"] = it.toString().toPlainRequestBody() }
            student.pincode?.let { fields["pincode"] = it.toPlainRequestBody() }
            student.motherTongue?.let { fields["mother_tongue"] = it.toPlainRequestBody() }
            student.caste?.let { fields["caste"] = it.toPlainRequestBody() }
            student.registrationNumber?.let { fields["registration_number"] = it.toPlainRequestBody() }
            student.emisNumber?.let { fields["EMIS_number"] = it.toPlainRequestBody() }
            fields["joining_date"] = student.joiningDate.toPlainRequestBody()
            // The standard link id, not a display name, goes in the "standard" field.
            fields["standard"] = student.standardLinkId.toString().toPlainRequestBody()
            fields["roll_number"] = student.rollNumber.toPlainRequestBody()
            student.idCardNumber?.let { fields["id_card_number"] = it.toPlainRequestBody() }
            student.boardRegistrationNumber?.let { fields["board_registration_number"] = it.toPlainRequestBody() }
            student.modeOfTransport?.let { fields["mode_of_transport"] = it.toPlainRequestBody() }
            student.fatherName?.let { fields["father_name"] = it.toPlainRequestBody() }
            student.fatherMobile?.let { fields["father_mobile"] = it.toPlainRequestBody() }
            student.motherName?.let { fields["mother_name"] = it.toPlainRequestBody() }
            student.motherMobile?.let { fields["mother_mobile"] = it.toPlainRequestBody() }
            student.guardianName?.let { fields["guardian_name"] = it.toPlainRequestBody() }
            student.guardianMobile?.let { fields["guardian_mobile"] = it.toPlainRequestBody() }
            fields["siblings"] = student.siblings.toPlainRequestBody()
            student.notes?.let { fields["notes"] = it.toPlainRequestBody() }

            // If the Uri cannot be turned into a file, the student is still added, without an
            // avatar.
            val avatarPart = avatarUri?.let { uri ->
                val file = FileUtils.uriToFile(context, uri)
                if (file != null) {
                    // The part's media type is null when the resolver reports no type for the Uri.
                    val mediaType = context.contentResolver.getType(uri)?.toMediaTypeOrNull()
                    MultipartBody.Part.createFormData("avatar", file.name, file.asRequestBody(mediaType))
                } else null
            }

            val resp = apiService.addStudent(fields, avatarPart)
            if (!resp.isSuccessful) error("Add student failed: ${resp.code()}")
            // Clears every cached student list, not just this standard's, so the next getStudents
            // refetches. This runs before the body check, so the cache is cleared even when the
            // body lacks a student.
            cacheManager.clearAll()
            resp.body()?.student ?: error("Failed to add student")
        }
    }

    private fun String.toPlainRequestBody(): RequestBody = this.toRequestBody("text/plain".toMediaTypeOrNull())
}
