package com.dalmenix.modernteacher.data.repository

import com.google.gson.reflect.TypeToken
import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.CacheManager
import com.dalmenix.modernteacher.data.model.ApiSuccessModel
import com.dalmenix.modernteacher.data.model.AssignmentDetail
import com.dalmenix.modernteacher.data.model.AssignmentItem
import com.dalmenix.modernteacher.data.model.StudentAssignmentSubmission
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Singleton
class TeacherRepository @Inject constructor(
    private val apiService: ApiService,
    private val cacheManager: CacheManager
) {

    // Served from the cache when present; otherwise fetched and cached, even when empty.
    suspend fun getCompletedAssignments(): Result<List<AssignmentItem>> = runCatching {
        // This key must match the string passed to clear() in create and update, or stale lists
        // would survive edits.
        val key = "completed_assignments"
        // The anonymous TypeToken subclass keeps the List element type at runtime so Gson can
        // rebuild AssignmentItem objects.
        val type = object : TypeToken<List<AssignmentItem>>() {}.type
        cacheManager.get<List<AssignmentItem>>(key, type)
            ?: apiService.getCompletedAssignments().run {
                if (!isSuccessful) error("Completed assignments failed: ${code()}")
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
        file: MultipartBody.Part? = null
    ): Result<ApiSuccessModel> = runCatching {
        val r = apiService.createAssignment(standardLinkId, subjectId, title, description, marks, assignedDate, submissionDate, file)
        // Caches are cleared only after a successful response, so a failed create keeps the old
        // lists. Both keys go because the new assignment may fall into either list. A missing body
        // still counts as success.
        if (!r.isSuccessful) error("Create assignment failed: ${r.code()}"); cacheManager.clear("active_assignments"); cacheManager.clear("completed_assignments"); r.body() ?: ApiSuccessModel(success=true, message="Assignment created")
    }
    suspend fun getSubmittedAssignments(id: Int): Result<List<StudentAssignmentSubmission>> = runCatching {
        // Submissions are never cached and are fetched on every call.
        val r = apiService.getSubmittedAssignments(id); if (!r.isSuccessful) error("Submitted assignments failed: ${r.code()}"); r.body()?.submissions.orEmpty()
    }
    suspend fun addAssignmentMarks(submissionId: Int, marks: String, remarks: String?): Result<ApiSuccessModel> = runCatching {
        val r = apiService.addAssignmentMarks(submissionId, marks, remarks)
        if (!r.isSuccessful) error("Add marks failed: ${r.code()}"); r.body() ?: ApiSuccessModel(success=true, message="Marks added")
    }
    suspend fun getAssignmentDetail(id: Int): Result<AssignmentDetail> = runCatching {
        // Unlike the list calls, a missing body or assignment is a failure, not an empty default.
        val r = apiService.getAssignmentDetail(id); if (!r.isSuccessful) error("Get assignment detail failed: ${r.code()}"); r.body()?.assignment ?: error("Assignment not found")
    }
    suspend fun updateAssignment(id: Int, standardLinkId: RequestBody, subjectId: RequestBody, title: RequestBody, description: RequestBody, marks: RequestBody, assignedDate: RequestBody, submissionDate: RequestBody, file: MultipartBody.Part? = null): Result<ApiSuccessModel> = runCatching {
        val r = apiService.updateAssignment(id, standardLinkId, subjectId, title, description, marks, assignedDate, submissionDate, file)
        // Same rule as create: clear both cached lists only on success, since an edited assignment
        // may move between lists.
        if (!r.isSuccessful) error("Update assignment failed: ${r.code()}"); cacheManager.clear("active_assignments"); cacheManager.clear("completed_assignments"); r.body() ?: ApiSuccessModel(success=true, message="Assignment updated")
    }

}
