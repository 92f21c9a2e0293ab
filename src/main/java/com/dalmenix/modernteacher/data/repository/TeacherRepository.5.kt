package com.dalmenix.modernteacher.data.repository

import android.content.Context
import android.net.Uri
import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.CacheManager
import com.dalmenix.modernteacher.data.model.HomeworkItem
import com.dalmenix.modernteacher.data.model.Student
import com.dalmenix.modernteacher.data.model.UpdateStudentRequest
import com.dalmenix.modernteacher.utils.FileUtils
import com.google.gson.reflect.TypeToken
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

    // Update Student
    suspend fun updateStudent(context: Context, studentId: Int, student: UpdateStudentRequest, avatarUri: Uri? = null): Result<Student> {
        return runCatching {
            val fields = mutableMapOf<String, RequestBody>()

            fun String.toTextBody() = this.toRequestBody("text/plain".toMediaTypeOrNull())

            fields["firstname"] = student.firstName.toTextBody()
            // Null optional fields are left out of the request rather than sent as empty text.
            student.lastName?.let { fields["lastname"] = it.toTextBody() }
            fields["name"] = student.userName.toTextBody()
            student.email?.let { fields["email"] = it.toTextBody() }
            student.mobileNo?.let { fields["mobile_no"] = it.toTextBody() }
            fields["gender"] = student.gender.toTextBody()
            fields["date_of_birth"] = student.dateOfBirth.toTextBody()
            student.bloodGroup?.let { fields["blood_group"] = it.toTextBody() }
            fields["aadhar_number"] = student.aadharNumber.toTextBody()
            student.address?.let { fields["address"] = it.toTextBody() }
            // Numeric ids are sent as decimal text, e.g. 12 becomes "12".
            student.cityId?.let { fields["city_id"] = it.toString().toTextBody() }
            student.stateId?.let { fields["state_id"] = it.toString().toTextBody() }
            student.countryId?.let { fields["country_id"] = it.toString().toTextBody() }
            student.pincode?.let { fields["pincode"] = it.toTextBody() }
            student.motherTongue?.let { fields["mother_tongue"] = it.toTextBody() }
            student.caste?.let { fields["caste"] = it.toTextBody() }
            student.registrationNumber?.let { fields["registration_number"] = it.toTextBody() }
            fields["standard"] = student.standardLinkId.toString().toTextBody()
            fields["roll_number"] = student.rollNumber.toTextBody()
            student.idCardNumber?.let { fields["id_card_number"] = it.toTextBody() }
            student.modeOfTransport?.let { fields["mode_of_transport"] = it.toTextBody() }
            student.fatherName?.let { fields["father_name"] = it.toTextBody() }
            student.fatherMobile?.let { fields["father_mobile"] = it.toTextBody() }
            student.motherName?.let { fields["mother_name"] = it.toTextBody() }
            student.motherMobile?.let { fields["mother_mobile"] = it.toTextBody() }
            student.guardianName?.let { fields["guardian_name"] = it.toTextBody() }
            student.guardianMobile?.let { fields["guardian_mobile"] = it.toTextBody() }
            fields["siblings"] = student.siblings.toTextBody()
            student.notes?.let { fields["notes"] = it.toTextBody() }

            // The avatar part is null when no Uri is given or FileUtils.uriToFile returns null.
            // The request then goes out without an avatar and raises no error.
            val avatarPart = avatarUri?.let {
                FileUtils.uriToFile(context, it)?.let { file ->
                    val reqBody = file.asRequestBody(
                        context.contentResolver.getType(it)?.toMediaTypeOrNull()
                    )
                    MultipartBody.Part.createFormData("avatar", file.name, reqBody)
                }
            }

            val resp = apiService.updateStudent(studentId, fields, avatarPart)
            if (resp.isSuccessful) {
                // This clears every cached entry, not just student data, so the next
                // getPendingHomework call fetches again.
                cacheManager.clearAll()
                // A successful response with no body or no student still becomes a failure, even
                // though the cache has already been cleared.
                resp.body()?.student ?: throw IllegalStateException("Failed to update student")
            } else {
                throw IllegalStateException("Update student failed: ${resp.code()}")
            }
        }
    }

    // Delete Student
    suspend fun deleteStudent(studentId: Int): Result<String> = runCatching {
        val resp = apiService.deleteStudent(studentId)
        if (resp.isSuccessful) {
            cacheManager.clearAll()
            // This fallback text is used when the body or its message is absent.
            resp.body()?.message ?: "Student deleted successfully"
        } else {
            throw IllegalStateException("Delete student failed: ${resp.code()}")
        }
    }

    // ========== Pending Homework ==========
    suspend fun getPendingHomework(): Result<List<HomeworkItem>> = runCatching {
        val key = "pending_homework"
        val cached = cacheManager.get<List<HomeworkItem>>(
            key,
            object : TypeToken<List<HomeworkItem>>() {}.type
        )
        // A cache hit returns from the whole function, skipping the network. Any non-null cached
        // list is served, including an empty one, until the cache is cleared.
        cached?.let { return Result.success(it) }

        val resp = apiService.getPendingHomework()
        if (resp.isSuccessful) {
            // A missing body is treated as no homework, and that empty list is cached.
            val data = resp.body()?.homeworks ?: emptyList()
            cacheManager.put(key, data)
            data
        } else {
            throw IllegalStateException("Pending homework failed: ${resp.code()}")
        }
    }

}
