/*
 * Describes each state the student management screen can show: loading, the loaded student list,
 * one student's detail, an error, or a message confirming an add, update or delete.
 */
package com.dalmenix.modernteacher.ui.screens.students

import com.dalmenix.modernteacher.data.model.Student

sealed class StudentManagementUiState {
    object Loading : StudentManagementUiState()
    data class StudentAdded(val message: String) : StudentManagementUiState()
    data class Success(val students: List<Student>) : StudentManagementUiState()
    data class Error(val message: String) : StudentManagementUiState()
    data class StudentDeleted(val message: String) : StudentManagementUiState()
    data class StudentDetail(val student: Student) : StudentManagementUiState()
    data class StudentUpdated(val message: String) : StudentManagementUiState()
}
