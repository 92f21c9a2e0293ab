/*
 * Declares the teacher app's REST endpoints as a Retrofit interface, grouped by feature: sign-in
 * and passwords, notices, attendance, homework, assignments, exams, leave, lesson plans, tasks,
 * events, notifications, students, profile and timetable. Callers pass plain values, and Retrofit
 * turns them into query strings, path segments, form fields, multipart parts or JSON bodies. It
 * hands back the decoded model wrapped in a Response. Paths are relative, so they resolve against
 * the base URL of the Retrofit instance that creates the service.
 */
package com.dalmenix.modernteacher.data.api

import com.dalmenix.modernteacher.data.model.AbsentListResponse
import com.dalmenix.modernteacher.data.model.ApiResponse
import com.dalmenix.modernteacher.data.model.ApiSuccessModel
import com.dalmenix.modernteacher.data.model.AssignmentDetailResponse
import com.dalmenix.modernteacher.data.model.AssignmentListResponse
import com.dalmenix.modernteacher.data.model.AttendanceListResponse
import com.dalmenix.modernteacher.data.model.AttendanceStatusResponse
import com.dalmenix.modernteacher.data.model.AttendanceSubmitRequest
import com.dalmenix.modernteacher.data.model.ClassListResponse
import com.dalmenix.modernteacher.data.model.DeleteStudentResponse
import com.dalmenix.modernteacher.data.model.EventListResponse
import com.dalmenix.modernteacher.data.model.ExamListResponse
import com.dalmenix.modernteacher.data.model.HolidayListResponse
import com.dalmenix.modernteacher.data.model.HomeworkDetailResponse
import com.dalmenix.modernteacher.data.model.HomeworkListResponse
import com.dalmenix.modernteacher.data.model.HomeworkSubmissionsResponse
import com.dalmenix.modernteacher.data.model.LeaveTypeResponse
import com.dalmenix.modernteacher.data.model.LessonPlanDetailResponse
import com.dalmenix.modernteacher.data.model.LessonPlanResponse
import com.dalmenix.modernteacher.data.model.LoginResponse
import com.dalmenix.modernteacher.data.model.MandatoryFieldsResponse
import com.dalmenix.modernteacher.data.model.MyLeaveListResponse
import com.dalmenix.modernteacher.data.model.NoticeListResponse
import com.dalmenix.modernteacher.data.model.NotificationResponse
import com.dalmenix.modernteacher.data.model.ProfileResponse
import com.dalmenix.modernteacher.data.model.StudentAssignmentListResponse
import com.dalmenix.modernteacher.data.model.StudentDetailResponse
import com.dalmenix.modernteacher.data.model.StudentLeaveItem
import com.dalmenix.modernteacher.data.model.StudentListResponse
import com.dalmenix.modernteacher.data.model.StudentSubmittedResponse
import com.dalmenix.modernteacher.data.model.SubjectListResponse
import com.dalmenix.modernteacher.data.model.TaskListResponse
import com.dalmenix.modernteacher.data.model.TimetableResponse
import com.dalmenix.modernteacher.data.model.UploadMarksRequest
import com.dalmenix.modernteacher.data.model.UploadMarksStudentListResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method is suspend and returns Response<T>, so an HTTP error status comes back as a
 * non-successful Response the caller must check, while connection failures are thrown.
 */
interface ApiService {

    /**
     * The parameter is fcmToken, but it is sent under the device_name query key of a GET, so the
     * token travels in the URL rather than a body.
     */
    @GET("api/v2/updatetoken")
    suspend fun updateFcmToken(
        @Query("device_name") fcmToken: String  // Retrofit URL-encodes
    ): Response<ApiSuccessModel>

    // ── Authentication --------------------------------------------------------------
    @FormUrlEncoded
    @POST("api/teacher/login")
    suspend fun login(
        @Field("email") mobileNo: String,
        @Field("password") password: String,
        @Field("device_name") deviceName: String,
        @Field("device_id") deviceId: String,
    ): Response<LoginResponse>

    /**
     * No id is passed; which teacher's profile comes back depends only on what the HTTP client
     * attaches to the request.
     */
    @GET("api/teacher/myinfo")
    suspend fun getMyInfo(): Response<ProfileResponse>

    /**
     * All three passwords are sent as form fields; nothing here compares the new and confirm
     * values.
     */
    @FormUrlEncoded
    @POST("api/teacher/change/password")
    suspend fun changePassword(
        @Field("oldpassword") currentPassword: String,
        @Field("newpassword") newPassword: String,
        @Field("confirmpassword") confirmPassword: String,
    ): Response<ApiResponse<Any>>

    /**
     * Has no parameters, so the POST carries an empty request; the result is an ApiResponse with
     * an untyped payload.
     */
    @POST("api/teacher/logout")
    suspend fun logout(): Response<ApiResponse<Any>>

    /**
     * The Kotlin name is mobileNo but the form key is email, the same pairing login uses.
     */
    @FormUrlEncoded
    @POST("api/teacher/logout/devices")
    suspend fun logoutFromAllDevices(
        @Field("email") mobileNo: String,
    ): Response<ApiSuccessModel>

    /**
     * usergroup defaults to 2, and executePasswordReset has the same default, so both reset steps
     * send usergroup=2 unless a caller overrides one.
     */
    @FormUrlEncoded
    @POST("api/password/reset")
    suspend fun requestPasswordReset(
        @Field("mobile_no") mobileNo: String,
        @Field("usergroup") usergroup: Int = 2,
    ): Response<ApiSuccessModel>

    /**
     * The reset code goes in the oldpassword field, the key changePassword uses for the current
     * password, and the account is identified by mobile_no rather than an id.
     */
    @FormUrlEncoded
    @POST("api/reset/change/password")
    suspend fun executePasswordReset(
        @Field("mobile_no") mobileNo: String,
        @Field("oldpassword") otp: String, // acts as OTP
        @Field("newpassword") newPass: String,
        @Field("confirmpassword") confirmPass: String,
        @Field("usergroup") usergroup: Int = 2,
    ): Response<ApiSuccessModel>


    // ── Dashboard ---------------------------------------------------------------------
    @GET("api/teacher/my-school/notices")
    suspend fun getSchoolNotices(): Response<NoticeListResponse>

    /**
     * teacherId fills the path, e.g. 42 gives api/teacher/notices/class/42; the reply has the same
     * NoticeListResponse shape as getSchoolNotices.
     */
    @GET("api/teacher/notices/class/{teacher_id}")
    suspend fun getClassNotices(@Path("teacher_id") teacherId: Int): Response<NoticeListResponse>


    // ── Holidays ----------------------------------------------------------------------
    @GET("api/teacher/holidays")
    suspend fun getHolidays(): Response<HolidayListResponse>


    // ── Attendance --------------------------------------------------------------------
    @GET("api/teacher/attendance/list")
    suspend fun getAttendanceList(
        @Query("standardLink_id") standardLinkId: Int? = null,
    ): Response<AttendanceListResponse>

    /**
     * All three values are required query parameters; date and session are free strings with no
     * format check here.
     */
    @GET("api/teacher/attendance/status")
    suspend fun getAttendanceStatus(
        @Query("standardLink_id") standardLinkId: Int,
        @Query("session") session: String,
        @Query("date") date: String,
    ): Response<AttendanceStatusResponse>

    /**
     * The request object is serialised as the body by the converter; updateAttendance takes the
     * same type, so choosing add or update is up to the caller.
     */
    @POST("api/teacher/attendance/add")
    suspend fun addAttendance(
        @Body request: AttendanceSubmitRequest
    ): Response<ApiResponse<Any>>

    /**
     * Same body shape as addAttendance, posted to the update path.
     */
    @POST("api/teacher/attendance/update")
    suspend fun updateAttendance(
        @Body request: AttendanceSubmitRequest
    ): Response<ApiResponse<Any>>

    @GET("api/teacher/attendance/absentList/{standardLink_id}/{date}/{session}")
    suspend fun getAbsentList(
        @Path("standardLink_id") standardLinkId: Int,
        @Path("date") date: String,
        @Path("session") session: String,
    ): Response<AbsentListResponse>


    // ── Homework ----------------------------------------------------------------------
    @GET("api/teacher/homeworks/pending")
    suspend fun getPendingHomework(): Response<HomeworkListResponse>

    /**
     * Returns the same HomeworkListResponse model as getPendingHomework.
     */
    @GET("api/teacher/homeworks/completed")
    suspend fun getCompletedHomework(): Response<HomeworkListResponse>

    /**
     * Takes the homework's id, whereas showStudentSubmittedHomework and commentOnStudentHomework
     * take a student_homework_id, a different key.
     */
    @GET("api/teacher/homework/{id}/submissions")
    suspend fun getHomeworkSubmissions(@Path("id") id: Int): Response<HomeworkSubmissionsResponse>

    @GET("api/teacher/student/homework/show/{student_homework_id}")
    suspend fun showStudentSubmittedHomework(@Path("student_homework_id") id: Int): Response<StudentSubmittedResponse>

    /**
     * The comment is a form field; an empty string still sends comments= with no text.
     */
    @FormUrlEncoded
    @POST("api/teacher/student/homework/edit/{student_homework_id}")
    suspend fun commentOnStudentHomework(
        @Path("student_homework_id") id: Int,
        @Field("comments") comments: String,
    ): Response<ApiSuccessModel>

    /**
     * Despite the homework/add path this returns ClassListResponse; subjects come separately from
     * getHomeworkSubjects, keyed by standardLink_id.
     */
    @GET("api/teacher/homework/add/list")
    suspend fun getHomeworkCreationData(): Response<ClassListResponse>

    /**
     * Subjects are fetched per class; getAssignmentSubjects has the same shape under the
     * assignment path.
     */
    @GET("api/teacher/homework/subjectlist/{standardLink_id}")
    suspend fun getHomeworkSubjects(@Path("standardLink_id") standardLinkId: Int): Response<SubjectListResponse>

    @Multipart
    @POST("api/teacher/homework/add")
    suspend fun createHomework(
        @Part("standardLink_id") standardLinkId: RequestBody,
        @Part("subject_id") subjectId: RequestBody,
        @Part("description") description: RequestBody,
        @Part("date") assignedDate: RequestBody,
        @Part("submission_date") submissionDate: RequestBody,
        @Part file: MultipartBody.Part? = null,
    ): Response<ApiSuccessModel>

    /**
     * Loads one homework by id; a POST to the same path is updateHomework.
     */
    @GET("api/teacher/homework/edit/{id}")
    suspend fun getHomeworkDetail(@Path("id") id: Int): Response<HomeworkDetailResponse>

    /**
     * Same parts as createHomework plus the path id; every text part is required, so an edit
     * resends unchanged values.
     */
    @Multipart
    @POST("api/teacher/homework/edit/{id}")
    suspend fun updateHomework(
        @Path("id") id: Int,
        @Part("standardLink_id") standardLinkId: RequestBody,
        @Part("subject_id") subjectId: RequestBody,
        @Part("description") description: RequestBody,
        @Part("date") assignedDate: RequestBody,
        @Part("submission_date") submissionDate: RequestBody,
        @Part file: MultipartBody.Part? = null,
    ): Response<ApiSuccessModel>


    // ── Assignment --------------------------------------------------------------------
    @GET("api/teacher/assignments")
    suspend fun getAssignments(): Response<AssignmentListResponse>

    /**
     * Shares AssignmentListResponse with getAssignments, whose path has no completed segment.
     */
    @GET("api/teacher/assignments/completed")
    suspend fun getCompletedAssignments(): Response<AssignmentListResponse>

    /**
     * Takes an assignment id, whereas addAssignmentMarks takes an id named submissionId.
     */
    @GET("api/teacher/assignment/show/{assignment_id}/submitted")
    suspend fun getSubmittedAssignments(@Path("assignment_id") id: Int): Response<StudentAssignmentListResponse>

    /**
     * marks is a string form field, so a score such as 8.5 is formatted by the caller; remarks is
     * required too.
     */
    @FormUrlEncoded
    @POST("api/teacher/assignment/addMarks/{id}")
    suspend fun addAssignmentMarks(
        @Path("id") submissionId: Int,
        @Field("marks") marks: String,
        @Field("remarks") remarks: String,
    ): Response<ApiSuccessModel>

    @GET("api/teacher/assignment/subjectlist/{standardLink_id}")
    suspend fun getAssignmentSubjects(@Path("standardLink_id") standardLinkId: Int): Response<SubjectListResponse>

    /**
     * Adds title and marks parts to the homework layout and names the date part assigned_date
     * instead of date.
     */
    @Multipart
    @POST("api/teacher/assignment/add")
    suspend fun createAssignment(
        @Part("standardLink_id") standardLinkId: RequestBody,
        @Part("subject_id") subjectId: RequestBody,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody,
        @Part("marks") marks: RequestBody,
        @Part("assigned_date") assignedDate: RequestBody,
        @Part("submission_date") submissionDate: RequestBody,
        @Part file: MultipartBody.Part? = null,
    ): Response<ApiSuccessModel>

    /**
     * The same path without /submitted; this returns the assignment itself rather than its
     * submissions.
     */
    @GET("api/teacher/assignment/show/{id}")
    suspend fun getAssignmentDetail(@Path("id") id: Int): Response<AssignmentDetailResponse>

    /**
     * Mirrors createAssignment with the id in the path; a null file part is omitted.
     */
    @Multipart
    @POST("api/teacher/assignment/edit/{id}")
    suspend fun updateAssignment(
        @Path("id") id: Int,
        @Part("standardLink_id") standardLinkId: RequestBody,
        @Part("subject_id") subjectId: RequestBody,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody,
        @Part("marks") marks: RequestBody,
        @Part("assigned_date") assignedDate: RequestBody,
        @Part("submission_date") submissionDate: RequestBody,
        @Part file: MultipartBody.Part? = null,
    ): Response<ApiSuccessModel>


    // ── Examination -------------------------------------------------------------------
    @GET("api/teacher/exam/list")
    suspend fun getExamList(): Response<ExamListResponse>

    /**
     * The same schedule_id is the path value for uploadExamMarks, so both calls address one
     * schedule.
     */
    @GET("api/teacher/exam/add/list/{schedule_id}")
    suspend fun getStudentsForMarksUpload(@Path("schedule_id") scheduleId: Int): Response<UploadMarksStudentListResponse>

    /**
     * Unlike assignment marks, which go as form fields, exam marks go as an UploadMarksRequest
     * body.
     */
    @POST("api/teacher/exam/add/marks/{schedule_id}")
    suspend fun uploadExamMarks(
        @Path("schedule_id") scheduleId: Int,
        @Body payload: UploadMarksRequest,
    ): Response<ApiSuccessModel>


    // ── Leave -------------------------------------------------------------------------
    @GET("api/teacher/myleaves")
    suspend fun getMyLeaves(): Response<MyLeaveListResponse>

    /**
     * applyForLeave takes reason_id and leave_type_id as plain Ints, so nothing here ties them to
     * this response.
     */
    @GET("api/teacher/leave/add/list")
    suspend fun getLeaveCreationData(): Response<LeaveTypeResponse>

    /**
     * All six fields are required; ids are sent as decimal text, e.g. leaveTypeId 3 becomes
     * leave_type_id=3.
     */
    @FormUrlEncoded
    @POST("api/teacher/leave/add")
    suspend fun applyForLeave(
        @Field("from_date") fromDate: String,
        @Field("to_date") toDate: String,
        @Field("reason_id") reasonId: Int,
        @Field("remarks") remarks: String,
        @Field("session") session: String,
        @Field("leave_type_id") leaveTypeId: Int,
    ): Response<ApiSuccessModel>

    /**
     * Decodes a bare JSON array into List<StudentLeaveItem>, with no wrapper object, so a reply
     * wrapped in an object cannot be decoded into this type.
     */
    @GET("api/teacher/student/leave")
    suspend fun getStudentLeaveList(): Response<List<StudentLeaveItem>>

    /**
     * status becomes the last path segment unchecked; the reply is the same bare list as
     * getStudentLeaveList.
     */
    @GET("api/teacher/student/leave/{status}")
    suspend fun getStudentLeaveByStatus(@Path("status") status: String): Response<List<StudentLeaveItem>>

    /**
     * rejectStudentLeave has an identical signature, so the path alone decides the outcome.
     */
    @FormUrlEncoded
    @POST("api/teacher/student/leave/approve/{leaveId}")
    suspend fun approveStudentLeave(
        @Path("leaveId") leaveId: Int,
        @Field("comments") comments: String,
    ): Response<ApiResponse<Any>>

    /**
     * comments is required; an empty string sends the key with no text.
     */
    @FormUrlEncoded
    @POST("api/teacher/student/leave/reject/{leaveId}")
    suspend fun rejectStudentLeave(
        @Path("leaveId") leaveId: Int,
        @Field("comments") comments: String,
    ): Response<ApiResponse<Any>>


    // ── LessonPlan --------------------------------------------------------------------
    @GET("api/teacher/lessonplans")
    suspend fun getLessonPlans(): Response<LessonPlanResponse>

    /**
     * Takes a lesson plan id in the print path and returns LessonPlanDetailResponse, a different
     * model from the list.
     */
    @GET("api/teacher/lessonplan/print/{lessonplan_id}")
    suspend fun getLessonPlanDetails(@Path("lessonplan_id") id: Int): Response<LessonPlanDetailResponse>


    // ── MyTasks -----------------------------------------------------------------------
    @GET("api/teacher/mytasks/active")
    suspend fun getActiveTasks(): Response<TaskListResponse>

    /**
     * Shares TaskListResponse with getActiveTasks.
     */
    @GET("api/teacher/mytasks/completed")
    suspend fun getCompletedTasks(): Response<TaskListResponse>

    /**
     * description is sent as to_do_list and date as task_date; reminder and assignee are plain
     * strings formatted by the caller.
     */
    @FormUrlEncoded
    @POST("api/teacher/task/add")
    suspend fun addTask(
        @Field("title") title: String,
        @Field("to_do_list") description: String,
        @Field("task_date") date: String,
        @Field("reminder") reminder: String,
        @Field("assignee") assignee: String,
    ): Response<ApiSuccessModel>



    // ── MySchool ----------------------------------------------------------------------
    @GET("api/teacher/my-school/list-events")
    suspend fun getEvents(): Response<EventListResponse>


    // ── Notification ------------------------------------------------------------------
    @GET("api/teacher/notifications/{teacherId}")
    suspend fun getNotifications(@Path("teacherId") teacherId: Int): Response<NotificationResponse>


    // ── Student -----------------------------------------------------------------------
    @GET("api/teacher/students")
    suspend fun getStudents(
        @Query("standardLink_id") standardLinkId: Int? = null,
    ): Response<StudentListResponse>

    /**
     * Returns the same StudentDetailResponse model that addStudent and updateStudent return.
     */
    @GET("api/teacher/students/{studentId}")
    suspend fun getStudentById(
        @Path("studentId") studentId: Int,
    ): Response<StudentDetailResponse>

    @Multipart
    @POST("api/teacher/students")
    suspend fun addStudent(
        @PartMap payload: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part avatar: MultipartBody.Part? = null,
    ): Response<StudentDetailResponse>

    /**
     * Same payload and avatar handling as addStudent, posted to the student's own path.
     */
    @Multipart
    @POST("api/teacher/students/{studentId}")
    suspend fun updateStudent(
        @Path("studentId") studentId: Int,
        @PartMap payload: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part avatar: MultipartBody.Part? = null,
    ): Response<StudentDetailResponse>

    /**
     * An HTTP DELETE carrying only the path id, with no body.
     */
    @DELETE("api/teacher/students/{studentId}")
    suspend fun deleteStudent(
        @Path("studentId") studentId: Int,
    ): Response<DeleteStudentResponse>


    // ── TeacherProfile ----------------------------------------------------------------
    @Multipart
    @POST("api/teacher/profile/update")
    suspend fun updateProfile(
        @PartMap payload: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part avatar: MultipartBody.Part? = null,
    ): Response<ApiSuccessModel>


    // ── TeacherTimeTable --------------------------------------------------------------
    @GET("api/teacher/timetable")
    suspend fun getTimetable(): Response<TimetableResponse>


    /**
     * addStudent and updateStudent send free-form PartMap entries, so nothing here checks them
     * against these fields.
     */
    @GET("api/teacher/mandatory-fields/student")
    suspend fun getStudentMandatoryFields(): Response<MandatoryFieldsResponse>
}
