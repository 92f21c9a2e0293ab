/*
 * Wraps the remote API in suspending calls that each return a Kotlin Result: attendance, student
 * leave, students, homework, assignments, exams, notices, tasks, lesson plans and account actions.
 * Almost every method calls one ApiService endpoint inside runCatching. A non-2xx response becomes
 * an IllegalStateException that carries the status code, and a missing body becomes either an
 * empty value, a made-up success model or a failure, depending on the method. The attendance,
 * student, homework and assignment lists are read through CacheManager under string keys, and the
 * write methods clear those keys, or the whole cache, after a 2xx reply. SessionManager supplies
 * the device id and user id, and logout clears it.
 */
package com.dalmenix.modernteacher.data.repository

import android.content.Context
import android.net.Uri
import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.CacheManager
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.data.model.AbsentStudentDetail
import com.dalmenix.modernteacher.data.model.AbsentStudentItem
import com.dalmenix.modernteacher.data.model.AddStudentRequest
import com.dalmenix.modernteacher.data.model.ApiResponse
import com.dalmenix.modernteacher.data.model.ApiSuccessModel
import com.dalmenix.modernteacher.data.model.AssignmentDetail
import com.dalmenix.modernteacher.data.model.AssignmentItem
import com.dalmenix.modernteacher.data.model.AttendanceListResponse
import com.dalmenix.modernteacher.data.model.AttendanceRecord
import com.dalmenix.modernteacher.data.model.AttendanceSubmitRequest
import com.dalmenix.modernteacher.data.model.EventItem
import com.dalmenix.modernteacher.data.model.ExamItem
import com.dalmenix.modernteacher.data.model.ExamStudentMarks
import com.dalmenix.modernteacher.data.model.HolidayItem
import com.dalmenix.modernteacher.data.model.HomeworkDetail
import com.dalmenix.modernteacher.data.model.HomeworkItem
import com.dalmenix.modernteacher.data.model.HomeworkSubmission
import com.dalmenix.modernteacher.data.model.HomeworkSubmissionsResponse
import com.dalmenix.modernteacher.data.model.LeaveTypeResponse
import com.dalmenix.modernteacher.data.model.LessonPlanDetail
import com.dalmenix.modernteacher.data.model.LessonPlanItem
import com.dalmenix.modernteacher.data.model.LoginResponse
import com.dalmenix.modernteacher.data.model.MandatoryFieldsResponse
import com.dalmenix.modernteacher.data.model.MyLeaveItem
import com.dalmenix.modernteacher.data.model.NoticeItem
import com.dalmenix.modernteacher.data.model.NotificationItem
import com.dalmenix.modernteacher.data.model.ProfileResponse
import com.dalmenix.modernteacher.data.model.StandardLink
import com.dalmenix.modernteacher.data.model.Student
import com.dalmenix.modernteacher.data.model.StudentAssignmentSubmission
import com.dalmenix.modernteacher.data.model.StudentAttendance
import com.dalmenix.modernteacher.data.model.StudentLeaveItem
import com.dalmenix.modernteacher.data.model.SubjectItem
import com.dalmenix.modernteacher.data.model.TaskItem
import com.dalmenix.modernteacher.data.model.TeacherProfile
import com.dalmenix.modernteacher.data.model.TimetablePeriod
import com.dalmenix.modernteacher.data.model.UpdateStudentRequest
import com.dalmenix.modernteacher.data.model.UploadMarksRequest
import com.dalmenix.modernteacher.utils.FileUtils
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * The class keeps the API service, session manager and cache manager it was
 * constructed with.
 */
@Singleton
class TeacherRepository @Inject constructor(
    private val apiService: ApiService,
    private val session: SessionManager,
    private val cacheManager: CacheManager
) {

    // ── Auth ──────────────────────────────────────────────────────────────────

    suspend fun login(mobileNo: String, password: String): Result<LoginResponse> = runCatching {
        // The credentials go out with the fixed platform string "android" and the device id read
        // from SessionManager. Any exception thrown here or below is caught by runCatching and
        // reaches the caller as Result.failure.
        val resp = apiService.login(mobileNo, password, "android", session.getDeviceId())
        if (resp.isSuccessful) {
            // A 2xx reply with no body counts as a failure, so a successful Result always holds a
            // non-null LoginResponse.
            resp.body() ?: throw IllegalStateException("Empty response")
        } else {
            // The error body is read into a string once so Gson can parse it on the next line.
            val errorBody = resp.errorBody()?.string()
            // The server's message wins when there is one. A null error body makes fromJson return
            // null, so the .message access throws. An unparsable body makes fromJson throw. A
            // parsed body with no message falls to the elvis. All three give the status form, for
            // example "Login failed: 401".
            val errorMessage = try {
                Gson().fromJson(errorBody, ApiResponse::class.java).message ?: "Login failed: ${resp.code()}"
            } catch (e: Exception) {
                "Login failed: ${resp.code()}"
            }
            // Thrown inside runCatching, so the caller gets Result.failure carrying the message
            // chosen above.
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * The order matters. If the server call throws, runCatching stops there and neither the
     * session nor the cache is cleared. The logout response is never inspected, so a non-2xx reply
     * still clears local state.
     */
    suspend fun logout(): Result<Unit> = runCatching {
        apiService.logout()
        session.clearSession()
        // Removing every cache entry means the next reads of attendance, students, homework and
        // assignments all go to the server.
        cacheManager.clearAll()
    }

    /**
     * Unlike logout, this leaves the local session and cache untouched. A 2xx reply with no body
     * yields a made-up success model.
     */
    suspend fun logoutFromAllDevices(mobileNo: String): Result<ApiSuccessModel> = runCatching {
        apiService.logoutFromAllDevices(mobileNo).let {
            if (it.isSuccessful) it.body() ?: ApiSuccessModel(true, "Devices logged out")
            else throw IllegalStateException("Logout failed: ${it.code()}")
        }
    }

    /**
     * Only the nested profile is returned. A 2xx reply whose body or profile is null becomes a
     * failure.
     */
    suspend fun getMyInfo(): Result<TeacherProfile> = runCatching {
        val resp = apiService.getMyInfo()
        if (!resp.isSuccessful) throw IllegalStateException("Profile fetch failed: ${resp.code()}")
        resp.body()?.profile ?: throw IllegalStateException("Empty profile response")
    }

    /**
     * A missing body or missing map gives an empty map, so a lookup for any field name finds no
     * entry.
     */
    suspend fun getStudentMandatoryFields(): Result<Map<String, Boolean>> = runCatching {
        val resp = apiService.getStudentMandatoryFields()
        if (!resp.isSuccessful) throw IllegalStateException("Mandatory fields fetch failed: ${resp.code()}")
        resp.body()?.mandatoryFields ?: emptyMap()
    }

    /**
     * A 2xx reply with no body is a failure here, unlike most write calls in this class, which
     * fall back to a made-up success value.
     */
    suspend fun changePassword(current: String, newPass: String, confirmPass: String): Result<ApiResponse<Any>> = runCatching {
        val resp = apiService.changePassword(current, newPass, confirmPass)
        if (!resp.isSuccessful) throw IllegalStateException("Change password failed: ${resp.code()}")
        resp.body() ?: throw IllegalStateException("Empty response")
    }

    /**
     * Each payload entry becomes one multipart text part named by its map key. The avatar file
     * part is added only when a Uri is given and resolves to a file.
     */
    suspend fun updateProfile(
        context: Context,
        payload: Map<String, String>,
        fileUri: Uri?
    ): Result<ApiSuccessModel> = runCatching {
        // For example, payload mapOf("qualification" to "MSc") becomes a part named
        // "qualification" whose body is "MSc", typed text/plain.
        val partMap = payload.mapValues { (_, value) ->
            value.toRequestBody("text/plain".toMediaTypeOrNull())
        }
        // If FileUtils.uriToFile returns null, the avatar part is null and the profile update goes
        // ahead without a file.
        val avatarPart = fileUri?.let { uri ->
            FileUtils.uriToFile(context, uri)?.let { file ->
                val mediaType = context.contentResolver.getType(uri)?.toMediaTypeOrNull()
                val body = file.asRequestBody(mediaType)
                // The form field is always "avatar", and the filename sent is the name of the
                // local file that FileUtils produced, not the Uri.
                MultipartBody.Part.createFormData("avatar", file.name, body)
            }
        }
        val response = apiService.updateProfile(partMap, avatarPart)
        if (!response.isSuccessful) {
            // error() throws IllegalStateException, which runCatching turns into Result.failure.
            error("Profile update failed: ${response.code()}")
        }
        // A 2xx reply without a body still counts as a successful update.
        response.body() ?: ApiSuccessModel(true, "Profile updated")
    }

    fun clearAllCache() {
        // Removes every cache entry, so each cached list in this class is fetched again on its
        // next read.
        cacheManager.clearAll()
    }

    /**
     * Cache-first: a cached response is returned with no network call, and only a miss fetches.
     * The entries stay until cleared by addAttendance, updateAttendance, the student add, update
     * and delete calls, logout or clearAllCache.
     */
    suspend fun getAttendanceList(standardLinkId: Int? = null): Result<AttendanceListResponse> = runCatching {
        // The id is interpolated even when null. For example, 12 gives "attendance_list_12" and
        // null gives "attendance_list_null". The attendance write methods clear these exact
        // strings.
        val cacheKey = "attendance_list_$standardLinkId"
        val type = AttendanceListResponseType().type
        // The type object lets the cache rebuild an AttendanceListResponse. A null result counts
        // as a miss and falls through to the fetch below.
        val cached: AttendanceListResponse? = cacheManager.get(cacheKey, type)
        cached ?: run {
            val response = apiService.getAttendanceList(standardLinkId)
            if (!response.isSuccessful) error("Attendance list failed: ${response.code()}")
            val body = response.body() ?: error("Empty attendance response")
            // Stored only after a 2xx reply that has a body, so a failed fetch leaves the cache as
            // it was.
            cacheManager.put(cacheKey, body)
            body
        }
    }

    /**
     * The absent and present students travel in one request. The present list defaults to empty
     * for callers that send only absentees.
     */
    suspend fun addAttendance(
        date: String,
        session: String,
        standardLinkId: Int,
        absent: List<AbsentStudentItem>,
        present: List<AbsentStudentItem> = emptyList()
    ): Result<ApiResponse<Any>> = runCatching {
        // Named arguments map each parameter to its field, so the two lists and the date and
        // session strings cannot swap places.
        val request = AttendanceSubmitRequest(
            standardLinkId = standardLinkId,
            session = session,
            date = date,
            absentList = absent,
            presentList = present
        )
        val response = apiService.addAttendance(request)
        // Caches are cleared only after this check passes, so a failed save leaves the cached
        // lists in place.
        if (!response.isSuccessful) error("Save attendance failed: ${response.code()}")
        // This matches the key getAttendanceList built for the same class, for example
        // "attendance_list_12" for id 12.
        cacheManager.clear("attendance_list_$standardLinkId")
        // The list read without a class id holds the same day's attendance, so it goes too.
        cacheManager.clear("attendance_list_null")
        // A 2xx reply with no body still yields a successful ApiResponse with no data.
        response.body() ?: ApiResponse(true, "Attendance saved", null)
    }

    /**
     * Builds the same request as addAttendance but sends it to the update endpoint. It clears the
     * same two cache keys, and only after a 2xx reply.
     */
    suspend fun updateAttendance(
        date: String,
        session: String,
        standardLinkId: Int,
        absent: List<AbsentStudentItem>,
        present: List<AbsentStudentItem> = emptyList()
    ): Result<ApiResponse<Any>> = runCatching {
        val request = AttendanceSubmitRequest(
            standardLinkId = standardLinkId,
            session = session,
            date = date,
            absentList = absent,
            presentList = present
        )
        val response = apiService.updateAttendance(request)
        // On failure the throw comes before the cache clears, so cached lists survive a rejected
        // update.
        if (!response.isSuccessful) error("Update attendance failed: ${response.code()}")
        cacheManager.clear("attendance_list_$standardLinkId")
        // The list read without a class id holds the same day's attendance, so it goes too.
        cacheManager.clear("attendance_list_null")
        // A 2xx reply with no body gives a successful ApiResponse with the message "Attendance
        // updated".
        response.body() ?: ApiResponse(true, "Attendance updated", null)
    }

    /**
     * Every server reply yields a Boolean. Only a thrown exception, such as a failed connection,
     * produces Result.failure.
     */
    suspend fun getAttendanceStatus(
        standardLinkId: Int,
        session: String,
        date: String
    ): Result<Boolean> = runCatching {
        val response = apiService.getAttendanceStatus(standardLinkId, session, date)
        if (response.isSuccessful) {
            // The comparison with true makes a null body, a null taken field and false all come
            // out as false.
            response.body()?.taken == true
        } else {
            // A failed status check counts as not taken.
            false
        }
    }

    /**
     * Uses the same endpoint as getAbsentStudentDetails but reshapes each entry into a
     * StudentAttendance that holds one AttendanceRecord for the requested date and session.
     */
    suspend fun getAbsentList(
        standardLinkId: Int, date: String, session: String
    ): Result<List<StudentAttendance>> = runCatching {
        // The argument order here is class id, then date, then session. This differs from the
        // parameter order of getAttendanceStatus.
        val resp = apiService.getAbsentList(standardLinkId, date, session)
        // A non-2xx reply is a failure, unlike getAttendanceStatus, which turns it into false.
        if (!resp.isSuccessful) error("Failed to fetch absent list: ${resp.code()}")
        // A null body or null absent list yields an empty list. A null name in an entry is
        // replaced with "Unknown Student".
        resp.body()?.absentList?.map { d ->
            StudentAttendance(
                studentId    = d.studentId,
                studentName  = d.studentName ?: "Unknown Student",
                standardLinkId = standardLinkId,
                avatar       = d.avatar,
                roll_number  = d.roll_number,
                // Every listed student is marked absent (0) for the requested date and session.
                attendance = listOf(
                    AttendanceRecord(
                        null,
                        date,
                        session,
                        0,
                        d.reason,
                        d.remarks
                    )
                )
            )
        } ?: emptyList()
    }

    /**
     * Not cached: every call goes to the server. A 2xx reply with no body gives an empty list.
     */
    suspend fun getStudentLeaveList(): Result<List<StudentLeaveItem>> = runCatching {
        val resp = apiService.getStudentLeaveList()
        if (!resp.isSuccessful) error("Leave list failed: ${resp.code()}")
        resp.body() ?: emptyList()
    }

    /**
     * The status string is passed through unchanged, and the reply is handled the same way as in
     * getStudentLeaveList.
     */
    suspend fun getStudentLeaveByStatus(status: String): Result<List<StudentLeaveItem>> =
        runCatching {
            val resp = apiService.getStudentLeaveByStatus(status)
            if (!resp.isSuccessful) error("Leave list failed: ${resp.code()}")
            resp.body() ?: emptyList()
        }

    /**
     * Nothing is cached for leave lists, so nothing needs clearing here. A 2xx reply with no body
     * yields ApiResponse(true, "Approved", null).
     */
    suspend fun approveLeave(leaveId: Int, comments: String): Result<ApiResponse<Any>> =
        runCatching {
            val resp = apiService.approveStudentLeave(leaveId, comments)
            if (!resp.isSuccessful) error("Approve failed: ${resp.code()}")
            resp.body() ?: ApiResponse(true, "Approved", null)
        }

    /**
     * Mirrors approveLeave against the reject endpoint, with "Rejected" as the fallback message.
     */
    suspend fun rejectLeave(leaveId: Int, comments: String): Result<ApiResponse<Any>> =
        runCatching {
            val resp = apiService.rejectStudentLeave(leaveId, comments)
            if (!resp.isSuccessful) error("Reject failed: ${resp.code()}")
            resp.body() ?: ApiResponse(true, "Rejected", null)
        }

    suspend fun getNotifications(): Result<List<NotificationItem>> = runCatching {
        // The id comes from SessionManager at call time rather than from the caller, unlike
        // getClassNotices, which takes it as a parameter.
        val teacherId = session.getUserId()
        val resp = apiService.getNotifications(teacherId)
        if (!resp.isSuccessful) error("Notifications failed: ${resp.code()}")
        // A null body or null data gives an empty list.
        resp.body()?.data ?: emptyList()
    }


    /**
     * Uses a block body so the cache hit can return early. Because runCatching is inline, the
     * return on a hit leaves getStudents itself.
     */
    suspend fun getStudents(standardLinkId: Int?): Result<List<Student>> {
        return runCatching {
            // For example, id 12 gives "students_list_12" and null gives "students_list_null". The
            // student add, update and delete calls drop these through clearAll.
            val cacheKey = "students_list_${standardLinkId}"
            val cached: List<Student>? = cacheManager.get(cacheKey, StudentListType().type)
            // An empty cached list counts as a miss and triggers a fetch, so an empty list is
            // never served from the cache.
            if (!cached.isNullOrEmpty()) {
                return Result.success(cached)
            }

            val resp = apiService.getStudents(standardLinkId = standardLinkId)
            if (!resp.isSuccessful) error("Students list failed: ${resp.code()}")
            val list = resp.body()?.students.orEmpty()
            // Empty results are never stored, so a class with no students is fetched again on
            // every call. getCompletedAssignments, by contrast, caches empty lists.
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
            // A 2xx reply without a student in the body is a failure whose message is "Student not
            // found".
            resp.body()?.student ?: error("Student not found")
        }
    }

    /**
     * Builds one text part per field, then sends them with an optional avatar file part.
     */
    suspend fun addStudent(context: Context, student: AddStudentRequest, avatarUri: Uri? = null): Result<Student> {
        return runCatching {
            // The map keys are the form field names sent to the server. Non-null properties are
            // always included, and nullable ones are added only when set, so unset fields are left
            // out rather than sent empty.
            val fields = mutableMapOf<String, RequestBody>()
            fields["firstname"] = student.firstName.toPlainRequestBody()
            student.lastName?.let { fields["lastname"] = it.toPlainRequestBody() }
            fields["name"] = student.userName.toPlainRequestBody()
            student.email?.let { fields["email"] = it.toPlainRequestBody() }
            student.mobileNo?.let { fields["mobile_no"] = it.toPlainRequestBody() }
            fields["gender"] = student.gender.toPlainRequestBody()
            fields["date_of_birth"] = student.dateOfBirth.toPlainRequestBody()
            student.bloodGroup?.let { fields["blood_group"] = it.toPlainRequestBody() }
            fields["aadhar_number"] = student.aadharNumber.toPlainRequestBody()
            student.address?.let { fields["address"] = it.toPlainRequestBody() }
            // The numeric ids are sent as decimal text. For example, cityId 5 becomes the part
            // "city_id" with body "5".
            student.cityId?.let { fields["city_id"] = it.toString().toPlainRequestBody() }
            student.stateId?.let { fields["state_id"] = it.toString().toPlainRequestBody() }
            student.countryId?.let { fields["country_id"] = it.toString().toPlainRequestBody() }
            student.pincode?.let { fields["pincode"] = it.toPlainRequestBody() }
            student.motherTongue?.let { fields["mother_tongue"] = it.toPlainRequestBody() }
            student.caste?.let { fields["caste"] = it.toPlainRequestBody() }
            student.registrationNumber?.let { fields["registration_number"] = it.toPlainRequestBody() }
            student.emisNumber?.let { fields["EMIS_number"] = it.toPlainRequestBody() }
            fields["joining_date"] = student.joiningDate.toPlainRequestBody()
            // The class id is sent under the form field "standard", not under a name that contains
            // "link".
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

            // Same avatar handling as updateProfile. A Uri that FileUtils cannot turn into a file
            // means the student is created without an avatar.
            val avatarPart = avatarUri?.let { uri ->
                val file = FileUtils.uriToFile(context, uri)
                if (file != null) {
                    val mediaType = context.contentResolver.getType(uri)?.toMediaTypeOrNull()
                    MultipartBody.Part.createFormData("avatar", file.name, file.asRequestBody(mediaType))
                } else null
            }

            val resp = apiService.addStudent(fields, avatarPart)
            if (!resp.isSuccessful) error("Add student failed: ${resp.code()}")
            // Every cache entry is dropped, including each "students_list_<id>" key, so the next
            // getStudents call fetches from the server.
            cacheManager.clearAll()
            // This runs after the cache clear, so a 2xx reply that lacks a student still empties
            // the cache before the call fails.
            resp.body()?.student ?: error("Failed to add student")
        }
    }

    /**
     * Shared by addStudent. Every value it wraps is typed text/plain.
     */
    private fun String.toPlainRequestBody(): RequestBody = this.toRequestBody("text/plain".toMediaTypeOrNull())


    // Update Student
    suspend fun updateStudent(context: Context, studentId: Int, student: UpdateStudentRequest, avatarUri: Uri? = null): Result<Student> {
        // Sends the same field names as addStudent except joining_date, EMIS_number and
        // board_registration_number, which this method never sends.
        return runCatching {
            val fields = mutableMapOf<String, RequestBody>()

            // A local twin of toPlainRequestBody, visible only inside this runCatching block.
            fun String.toTextBody() = this.toRequestBody("text/plain".toMediaTypeOrNull())

            fields["firstname"] = student.firstName.toTextBody()
            student.lastName?.let { fields["lastname"] = it.toTextBody() }
            fields["name"] = student.userName.toTextBody()
            student.email?.let { fields["email"] = it.toTextBody() }
            student.mobileNo?.let { fields["mobile_no"] = it.toTextBody() }
            fields["gender"] = student.gender.toTextBody()
            fields["date_of_birth"] = student.dateOfBirth.toTextBody()
            student.bloodGroup?.let { fields["blood_group"] = it.toTextBody() }
            fields["aadhar_number"] = student.aadharNumber.toTextBody()
            student.address?.let { fields["address"] = it.toTextBody() }
            student.cityId?.let { fields["city_id"] = it.toString().toTextBody() }
            student.stateId?.let { fields["state_id"] = it.toString().toTextBody() }
            student.countryId?.let { fields["country_id"] = it.toString().toTextBody() }
            student.pincode?.let { fields["pincode"] = it.toTextBody() }
            student.motherTongue?.let { fields["mother_tongue"] = it.toTextBody() }
            student.caste?.let { fields["caste"] = it.toTextBody() }
            student.registrationNumber?.let { fields["registration_number"] = it.toTextBody() }
            // The class id goes under "standard", the same as in addStudent.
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

            // A Uri that cannot be turned into a file leaves the avatar part null, and the update
            // is sent without a new image.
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
                // The cache is cleared only on a 2xx reply, before the body is checked for a
                // student.
                cacheManager.clearAll()
                resp.body()?.student ?: throw IllegalStateException("Failed to update student")
            } else {
                // A non-2xx reply leaves the cache untouched and fails with the status code.
                throw IllegalStateException("Update student failed: ${resp.code()}")
            }
        }
    }

    // Delete Student
    suspend fun deleteStudent(studentId: Int): Result<String> = runCatching {
        // A 2xx reply empties the whole cache, so student lists and every other cached list are
        // fetched again afterwards.
        val resp = apiService.deleteStudent(studentId)
        if (resp.isSuccessful) {
            cacheManager.clearAll()
            // Uses the server's message when the body has one, otherwise "Student deleted
            // successfully".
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
            PendingHomeworkItemListType().type
        )
        // Any non-null cached value, even an empty list, is a hit. The return leaves
        // getPendingHomework through the inline runCatching. This differs from getStudents, where
        // an empty cached list is refetched.
        cached?.let { return Result.success(it) }

        val resp = apiService.getPendingHomework()
        if (resp.isSuccessful) {
            val data = resp.body()?.homeworks ?: emptyList()
            // Empty lists are cached too, so an empty result is served from the cache until
            // createHomework or updateHomework clears the key.
            cacheManager.put(key, data)
            data
        } else {
            throw IllegalStateException("Pending homework failed: ${resp.code()}")
        }
    }


    suspend fun getCompletedHomework(): Result<List<HomeworkItem>> =
        runCatching {
            val cacheKey = "completed_homework"
            // The TypeToken subclass keeps the element type List<HomeworkItem> at runtime, so the
            // cache can rebuild HomeworkItem objects rather than untyped maps.
            val type = CompletedHomeworkItemListType().type
            // Served from the cache when present, otherwise fetched and cached.
            cacheManager.get<List<HomeworkItem>>(cacheKey, type)
                ?: run {
                    val resp = apiService.getCompletedHomework()
                    if (!resp.isSuccessful) error("Completed homework failed: ${resp.code()}")
                    // A missing body or missing homeworks field is stored and returned as an empty
                    // list.
                    val list = resp.body()?.homeworks ?: emptyList()
                    // Stays cached until createHomework, updateHomework or a full cache clear
                    // removes it.
                    cacheManager.put(cacheKey, list)
                    list
                }
        }

    suspend fun getHomeworkCreationData(): Result<List<StandardLink>> =
        runCatching {
            // Not cached, so every call reads fresh from the server. A missing list gives an empty
            // list.
            val resp = apiService.getHomeworkCreationData()
            if (!resp.isSuccessful) error("Creation data failed: ${resp.code()}")
            resp.body()?.standards ?: emptyList()
        }

    suspend fun getHomeworkSubjects(standardLinkId: Int): Result<List<SubjectItem>> = runCatching {
        // Uses the same reply handling as getAssignmentSubjects but calls the homework endpoint.
        // Neither result is cached.
        val resp = apiService.getHomeworkSubjects(standardLinkId)
        if (!resp.isSuccessful) error("Failed to fetch subjects: ${resp.code()}")
        resp.body()?.subjects ?: emptyList()
    }

    suspend fun getAssignmentSubjects(standardLinkId: Int): Result<List<SubjectItem>> = runCatching {
        // The subjects come from the assignment endpoint, which can differ from the homework one
        // for the same class id.
        val resp = apiService.getAssignmentSubjects(standardLinkId)
        if (!resp.isSuccessful) error("Failed to fetch subjects: ${resp.code()}")
        resp.body()?.subjects ?: emptyList()
    }

    suspend fun createHomework(
        standardLinkId: RequestBody,
        subjectId: RequestBody,
        description: RequestBody,
        assignedDate: RequestBody,
        submissionDate: RequestBody,
        file: MultipartBody.Part?
    ): Result<ApiSuccessModel> =
        runCatching {
            // The multipart parts are passed through exactly as the caller built them. A null file
            // sends the homework without an attachment.
            val resp = apiService.createHomework(
                standardLinkId, subjectId, description, assignedDate, submissionDate, file
            )
            // The throw comes before the cache clears, so a rejected create leaves both homework
            // lists cached.
            if (!resp.isSuccessful) error("Create homework failed: ${resp.code()}")
            // Cached homework lists are stale once a new homework exists.
            cacheManager.clear("pending_homework")
            cacheManager.clear("completed_homework")
            // A 2xx reply with no body still counts as created.
            resp.body() ?: ApiSuccessModel(true, "Homework created")
        }

    suspend fun showStudentSubmittedHomework(id: Int): Result<HomeworkSubmission> =
        runCatching {
            // A 2xx reply without a submission in the body is a failure whose message is
            // "Submission not found".
            val resp = apiService.showStudentSubmittedHomework(id)
            if (!resp.isSuccessful) error("Show submission failed: ${resp.code()}")
            resp.body()?.submission ?: error("Submission not found")
        }

    suspend fun commentOnStudentHomework(id: Int, comments: String): Result<ApiSuccessModel> = runCatching {
        // The comment text is sent as given. A 2xx reply with no body yields a made-up success.
        val resp = apiService.commentOnStudentHomework(id, comments)
        if (!resp.isSuccessful) error("Comment failed: ${resp.code()}")
        resp.body() ?: ApiSuccessModel(true, "Comment added")
    }

    suspend fun getHomeworkDetail(id: Int): Result<HomeworkDetail> = runCatching {
        val resp = apiService.getHomeworkDetail(id)
        if (!resp.isSuccessful) error("Get homework detail failed: ${resp.code()}")
        // A null body or null homework field becomes a failure rather than an empty detail.
        resp.body()?.homework ?: error("Homework not found")
    }

    suspend fun updateHomework(
        id: Int,
        standardLinkId: RequestBody,
        subjectId: RequestBody,
        description: RequestBody,
        date: RequestBody,
        submissionDate: RequestBody,
        file: MultipartBody.Part?
    ): Result<ApiSuccessModel> = runCatching {
        // The id names the homework to change. The remaining parts are passed in the same order
        // the caller gave them.
        val resp = apiService.updateHomework(
            id,
            standardLinkId,
            subjectId,
            description,
            date,
            submissionDate,
            file
        )
        if (!resp.isSuccessful) error("Update homework failed: ${resp.code()}")
        // Both homework lists are cleared after a successful update, because this method cannot
        // tell which list held the changed item.
        cacheManager.clear("pending_homework")
        cacheManager.clear("completed_homework")
        resp.body() ?: ApiSuccessModel(true, "Homework updated")
    }

    suspend fun getHomeworkSubmissions(id: Int): Result<HomeworkSubmissionsResponse> = runCatching {
        val resp = apiService.getHomeworkSubmissions(id)
        if (!resp.isSuccessful) error("Get submissions failed: ${resp.code()}")
        // A 2xx reply without a body yields an empty successful response object rather than a
        // failure.
        resp.body() ?: HomeworkSubmissionsResponse(true, 0, emptyList())
    }

    suspend fun getAssignments(): Result<List<AssignmentItem>> = runCatching {
        val key = "active_assignments"
        // The TypeToken subclass keeps the element type, which erasure would otherwise drop for
        // Gson deserialization.
        val type = AssignmentItemListType().type
        // A null value means a cache miss. Any non-null value, even an empty list, is returned
        // without a network call.
        var cached: List<AssignmentItem>? = cacheManager.get(key, type)
        if (cached == null) {
            val resp = apiService.getAssignments()
            if (!resp.isSuccessful) error("Assignments failed: ${resp.code()}")
            // A missing body or missing assignments field is cached and returned as an empty list.
            val fetched = resp.body()?.assignments ?: emptyList()
            cacheManager.put(key, fetched)
            // Reassigning the local value lets a hit and a fetch return through the same final
            // expression.
            cached = fetched
        }
        cached
    }


    // Served from the cache when present; otherwise fetched and cached, even when empty.
    suspend fun getCompletedAssignments(): Result<List<AssignmentItem>> = runCatching {
        val key = "completed_assignments"
        // The TypeToken subclass keeps the List element type at runtime so Gson can rebuild
        // AssignmentItem objects.
        val type = CompletedAssignmentItemListType().type
        cacheManager.get<List<AssignmentItem>>(key, type)
            ?: apiService.getCompletedAssignments().run {
                if (!isSuccessful) error("Completed assignments failed: ${code()}")
                // orEmpty turns a missing list into an empty one before it is cached, so a null
                // value never reaches the cache here.
                body()?.assignments.orEmpty().also { cacheManager.put(key, it) }
            }
    }

    suspend fun createAssignment(
        standardLinkId: RequestBody,
        subjectId: RequestBody,
        title: RequestBody,
        description: RequestBody,
        marks: RequestBody,
        assignedDate: RequestBody,
        submissionDate: RequestBody,
        attachment: MultipartBody.Part? = null
    ): Result<ApiSuccessModel> = runCatching {
        // The caller's parts go out unchanged. A null attachment sends the assignment without a
        // file.
        val r = apiService.createAssignment(standardLinkId, subjectId, title, description, marks, assignedDate, submissionDate, attachment)
        // The error throws before both assignment keys are cleared, so a failed create leaves the
        // caches in place. On success both lists are dropped, and a reply with no body still
        // reports "Assignment created".
        if (!r.isSuccessful) error("Create assignment failed: ${r.code()}"); cacheManager.clear("active_assignments"); cacheManager.clear("completed_assignments"); r.body() ?: ApiSuccessModel(success=true, message="Assignment created")
    }
    suspend fun getSubmittedAssignments(id: Int): Result<List<StudentAssignmentSubmission>> = runCatching {
        // Not cached. A 2xx reply with no body or no submissions gives an empty list.
        val r = apiService.getSubmittedAssignments(id); if (!r.isSuccessful) error("Submitted assignments failed: ${r.code()}"); r.body()?.submissions.orEmpty()
    }
    suspend fun addAssignmentMarks(answerAssignmentId: Int, marks: String, remarks: String?): Result<ApiSuccessModel> = runCatching {
        // Null remarks are sent as an empty string, so the remarks argument is never null. The
        // marks string is passed unchanged.
        val r = apiService.addAssignmentMarks(answerAssignmentId, marks, remarks.orEmpty())
        if (!r.isSuccessful) error("Add marks failed: ${r.code()}"); r.body() ?: ApiSuccessModel(success=true, message="Marks added")
    }
    suspend fun getAssignmentDetail(id: Int): Result<AssignmentDetail> = runCatching {
        // A 2xx reply without an assignment field fails with "Assignment not found".
        val r = apiService.getAssignmentDetail(id); if (!r.isSuccessful) error("Get assignment detail failed: ${r.code()}"); r.body()?.assignment ?: error("Assignment not found")
    }
    suspend fun updateAssignment(id: Int, standardLinkId: RequestBody, subjectId: RequestBody, title: RequestBody, description: RequestBody, marks: RequestBody, assignedDate: RequestBody, submissionDate: RequestBody, attachment: MultipartBody.Part? = null): Result<ApiSuccessModel> = runCatching {
        val r = apiService.updateAssignment(id, standardLinkId, subjectId, title, description, marks, assignedDate, submissionDate, attachment)
        // Like createAssignment, this clears both assignment lists only after a 2xx reply and
        // falls back to a made-up success when there is no body.
        if (!r.isSuccessful) error("Update assignment failed: ${r.code()}"); cacheManager.clear("active_assignments"); cacheManager.clear("completed_assignments"); r.body() ?: ApiSuccessModel(success=true, message="Assignment updated")
    }

    /**
     * Same endpoint as getAbsentList, but the entries are returned as they are, without the
     * "Unknown Student" fallback or the attendance record.
     */
    suspend fun getAbsentStudentDetails(standardLinkId: Int, date: String, session: String): Result<List<AbsentStudentDetail>> = runCatching {
        val response = apiService.getAbsentList(standardLinkId, date, session)
        // check throws IllegalStateException with the lazily built message when the condition is
        // false, which runCatching turns into a failure.
        check(response.isSuccessful) { "Absent list failed: ${response.code()}" }
        response.body()?.absentList ?: emptyList()
    }

    suspend fun requestPasswordReset(mobileNo: String): Result<ApiSuccessModel> = runCatching {
        val response = apiService.requestPasswordReset(mobileNo)
        check(response.isSuccessful) { "Reset request failed: ${response.code()}" }
        // Unlike most write calls here, a 2xx reply with no body counts as a failure.
        response.body() ?: error("Empty response")
    }

    suspend fun executePasswordReset(mobileNo: String, otp: String, newPass: String): Result<ApiSuccessModel> = runCatching {
        // newPass is passed for both of the last two arguments, so those two values always match.
        val response = apiService.executePasswordReset(mobileNo, otp, newPass, newPass)
        check(response.isSuccessful) { "Password reset failed: ${response.code()}" }
        response.body() ?: error("Empty response")
    }

    suspend fun updateFcmToken(token: String): Result<ApiSuccessModel> = runCatching {
        // The token string is sent unchanged. A 2xx reply with no body fails with "Empty
        // response".
        val response = apiService.updateFcmToken(token)
        check(response.isSuccessful) { "Token update failed: ${response.code()}" }
        response.body() ?: error("Empty response")
    }

    suspend fun getMyLeaves(): Result<List<MyLeaveItem>> = runCatching {
        val response = apiService.getMyLeaves()
        check(response.isSuccessful) { "Leaves failed: ${response.code()}" }
        // A missing body or missing leaves field gives an empty list.
        response.body()?.leaves ?: emptyList()
    }

    suspend fun getLeaveCreationData(): Result<LeaveTypeResponse> = runCatching {
        val response = apiService.getLeaveCreationData()
        check(response.isSuccessful) { "Creation data failed: ${response.code()}" }
        // The whole response object is returned. Only a missing body becomes a failure.
        response.body() ?: error("Empty response")
    }

    suspend fun applyForLeave(
        fromDate: String,
        toDate: String,
        reasonId: Int,
        remarks: String,
        session: String,
        leaveTypeId: Int
    ): Result<ApiSuccessModel> = runCatching {
        // Every argument is passed through unchanged, in the same order as the parameters.
        val response = apiService.applyForLeave(fromDate, toDate, reasonId, remarks, session, leaveTypeId)
        check(response.isSuccessful) { "Leave application failed: ${response.code()}" }
        // A successful call without a body still counts as applied
        response.body() ?: ApiSuccessModel(true, "Leave applied")
    }


    suspend fun getTimetable(): Result<Map<String, List<TimetablePeriod>>> = runCatching {
        val response = apiService.getTimetable()
        if (!response.isSuccessful) {
            throw IllegalStateException("Timetable failed: ${response.code()}")
        }
        // The map keys are whatever strings the server returns. A missing body or missing
        // timetable gives an empty map.
        response.body()?.timetable ?: emptyMap()
    }

    suspend fun getHolidays(): Result<List<HolidayItem>> = runCatching {
        val response = apiService.getHolidays()
        if (!response.isSuccessful) {
            throw IllegalStateException("Holidays failed: ${response.code()}")
        }
        // A missing body or missing holidays field gives an empty list. Nothing here is cached.
        response.body()?.holidays ?: emptyList()
    }

    suspend fun getExamList(): Result<List<ExamItem>> = runCatching {
        val response = apiService.getExamList()
        if (!response.isSuccessful) {
            throw IllegalStateException("Exam list failed: ${response.code()}")
        }
        // A missing body or missing exams field gives an empty list.
        response.body()?.exams ?: emptyList()
    }

    suspend fun getStudentsForMarksUpload(scheduleId: Int): Result<List<ExamStudentMarks>> = runCatching {
        val response = apiService.getStudentsForMarksUpload(scheduleId)
        if (!response.isSuccessful) {
            throw IllegalStateException("Student list failed: ${response.code()}")
        }
        // The returned entries can be edited and handed back to uploadExamMarks for the same
        // schedule id.
        response.body()?.students ?: emptyList()
    }

    suspend fun uploadExamMarks(scheduleId: Int, marks: List<ExamStudentMarks>): Result<ApiSuccessModel> = runCatching {
        // The whole list is wrapped in one UploadMarksRequest, so every student's marks go out in
        // a single call.
        val response = apiService.uploadExamMarks(scheduleId, UploadMarksRequest(marks))
        if (!response.isSuccessful) {
            throw IllegalStateException("Upload failed: ${response.code()}")
        }
        // An empty success body still counts as a successful upload
        response.body() ?: ApiSuccessModel(true, "Marks uploaded")
    }

    suspend fun getSchoolNotices(): Result<List<NoticeItem>> = runCatching {
        val response = apiService.getSchoolNotices()
        if (!response.isSuccessful) {
            throw IllegalStateException("School notices failed: ${response.code()}")
        }
        // A missing body or missing notices field gives an empty list.
        response.body()?.notices ?: emptyList()
    }

    suspend fun getClassNotices(teacherId: Int): Result<List<NoticeItem>> = runCatching {
        // The teacher id comes from the caller rather than from SessionManager, as
        // getNotifications does.
        val response = apiService.getClassNotices(teacherId)
        if (!response.isSuccessful) {
            throw IllegalStateException("Class notices failed: ${response.code()}")
        }
        response.body()?.notices ?: emptyList()
    }


    suspend fun getEvents(): Result<List<EventItem>> = runCatching {
        // Not cached, so each call reads fresh events.
        val response = apiService.getEvents()

        if (!response.isSuccessful) {
            throw IllegalStateException("Events failed: ${response.code()}")
        }

        // A missing body or missing events field gives an empty list.
        response.body()?.events ?: emptyList()
    }

    suspend fun getActiveTasks(): Result<List<TaskItem>> = runCatching {
        // Active and completed tasks come from separate endpoints but share the same reply
        // handling.
        val response = apiService.getActiveTasks()

        if (!response.isSuccessful) {
            throw IllegalStateException("Active tasks failed: ${response.code()}")
        }

        response.body()?.tasks ?: emptyList()
    }

    suspend fun getCompletedTasks(): Result<List<TaskItem>> = runCatching {
        val response = apiService.getCompletedTasks()

        if (!response.isSuccessful) {
            throw IllegalStateException("Completed tasks failed: ${response.code()}")
        }

        // A missing body or missing tasks field gives an empty list.
        response.body()?.tasks ?: emptyList()
    }

    suspend fun addTask(
        title: String,
        description: String,
        date: String,
        reminder: String,
        assignee: String
    ): Result<ApiSuccessModel> = runCatching {
        // All five strings are sent unchanged. The reminder and assignee formats are whatever the
        // caller supplies.
        val response = apiService.addTask(title, description, date, reminder, assignee)

        if (!response.isSuccessful) {
            throw IllegalStateException("Add task failed: ${response.code()}")
        }

        // A 2xx reply with no body still counts as the task being added. No cached list is
        // cleared, because tasks are not cached.
        response.body() ?: ApiSuccessModel(true, "Task added")
    }

    suspend fun getLessonPlans(): Result<List<LessonPlanItem>> = runCatching {
        val response = apiService.getLessonPlans()
        
        if (!response.isSuccessful) {
            throw IllegalStateException("Lesson plans failed: ${response.code()}")
        }
        
        // A missing body or missing list gives an empty list.
        response.body()?.lessonPlans ?: emptyList()
    }

    suspend fun getLessonPlanDetails(id: Int): Result<LessonPlanDetail> = runCatching {
        val response = apiService.getLessonPlanDetails(id)
        
        if (!response.isSuccessful) {
            throw IllegalStateException("Details fetch failed: ${response.code()}")
        }
        
        // A missing body or missing details field becomes a failure with the message "Details not
        // found".
        response.body()?.details ?: throw IllegalStateException("Details not found")
    }
}
