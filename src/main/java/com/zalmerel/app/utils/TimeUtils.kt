package com.zalmerel.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeUtils {
    companion object{
        fun getTimeInPst(millis:Long): String {
            // Built per call because SimpleDateFormat is not thread-safe; formats in the JVM
            // default time zone, and ENGLISH keeps the AM/PM marker fixed.
            val sdf = SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH)

            val date = Date(millis)
            return sdf.format(date).toString()
        }
        fun getDateInPst(millis:Long): String {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)

            val date = Date(millis)
            return sdf.format(date).toString()
        }
        fun getNormalTime(dateTime:Long):CharSequence{
            val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH)
            val date = Date(dateTime)
            return sdf.format(date)
        }
    }
}
