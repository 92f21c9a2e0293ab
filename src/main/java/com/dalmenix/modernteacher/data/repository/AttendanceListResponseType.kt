/*
 * Exposes AttendanceListResponse as a Gson TypeToken, giving a reusable Type object for parsing.
 */
package com.dalmenix.modernteacher.data.repository

import com.google.gson.reflect.TypeToken
import com.dalmenix.modernteacher.data.model.AttendanceListResponse

class AttendanceListResponseType : TypeToken<AttendanceListResponse>()
