/*
 * Captures List<AssignmentItem> as a Gson TypeToken, keeping the element type despite erasure.
 */
package com.dalmenix.modernteacher.data.repository

import com.google.gson.reflect.TypeToken
import com.dalmenix.modernteacher.data.model.AssignmentItem

class CompletedAssignmentItemListType : TypeToken<List<AssignmentItem>>()
