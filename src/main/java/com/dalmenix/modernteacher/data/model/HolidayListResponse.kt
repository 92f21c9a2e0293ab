/*
 * Pairs a success flag with a list of HolidayItem records.
 */
package com.dalmenix.modernteacher.data.model

data class HolidayListResponse(val success: Boolean, val holidays: List<HolidayItem>)
