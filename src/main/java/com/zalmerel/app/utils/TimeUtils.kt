/*
 * Formats epoch-millisecond timestamps as English strings in the device's default time zone: a
 * 12-hour clock time, a compact eight-digit date, or both combined.
 */
package com.zalmerel.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeUtils {
    companion object{
        fun getTime(millis:Long): String {
            // A new formatter per call avoids sharing SimpleDateFormat, which keeps mutable state
            // between format calls.
            val sdf = SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH)

            return sdf.format(Date(millis))
        }
        fun getDate(millis:Long): String {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)

            return sdf.format(Date(millis))
        }
        fun getNormalTime(dateTime:Long):CharSequence{
            val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH)
            return sdf.format(Date(dateTime))
        }
    }
}
