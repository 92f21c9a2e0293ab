/*
 * Captures List<HomeworkItem> as a Gson TypeToken, keeping the element type despite erasure.
 */
package com.dalmenix.modernteacher.data.repository

import com.google.gson.reflect.TypeToken
import com.dalmenix.modernteacher.data.model.HomeworkItem

class PendingHomeworkItemListType : TypeToken<List<HomeworkItem>>()
