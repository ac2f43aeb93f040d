/*
 * Converts between epoch milliseconds, date strings and fixed text patterns, choosing the output
 * pattern and hour shift by build flavor. Output goes through format, which renders an instant in
 * the system zone with a threetenbp DateTimeFormatter. Server strings are first parsed into a Date
 * with SimpleDateFormat.
 */
package com.ralvelio.util

import com.ralvelio.BuildConfig

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.jdk8.Jdk8Methods

object Dates {

    const val APP_FULL_FORMAT = "MM-dd-yyyy HH:mm"
    const val NORWEGIAN_FORMAT = "dd-MM-yyyy HH:mm"
    const val HH_MM_DD_MM_YYYY = "HH:mm dd.MM.yyyy"
    const val SERVER_FULL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    const val COMMON_PATTERN = "dd.MM.yyyy"

    fun convertDateFromServer(date: String): String {
       // The parsed instant goes through formatReceipt, so the output pattern depends on the
       // flavor; unparseable input throws ParseException.
       return formatReceipt(SimpleDateFormat(SERVER_FULL_DATE_FORMAT).parse(date).time)
    }

    @Throws(ParseException::class)
    fun serverFullDateToAppFormat(date: String): String {
        val parsedDate = SimpleDateFormat(SERVER_FULL_DATE_FORMAT).parse(date)
        return SimpleDateFormat(APP_FULL_FORMAT).format(parsedDate) ?: date
    }

    private fun format(timeInMillis: Long, pattern: String): String {
        val dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeInMillis), ZoneId.systemDefault())
        return DateTimeFormatter.ofPattern(pattern).format(dateTime)
    }

    fun formatBirthday(timeInMillis: Long) = format(timeInMillis, COMMON_PATTERN)

    fun formatReceipt(timeInMillis: Long): String {
        // A zero timestamp means no value and becomes an empty string in every branch.
        return when {
            BuildConfig.FLAVOR == "sprinttank" -> {
                if (timeInMillis == 0L) "" else format(timeInMillis, HH_MM_DD_MM_YYYY)
            }
            BuildConfig.FLAVOR == "narvesen" || BuildConfig.FLAVOR == "rkiosk" -> {
                // These flavors add a fixed hour offset before formatting, e.g. a winter time in
                // the device zone gains one hour.
                if (timeInMillis == 0L) "" else format(timeDependsOnDaylightSavingTime(timeInMillis), NORWEGIAN_FORMAT)
            }
            else -> {
                if (timeInMillis == 0L) "" else format(timeInMillis, APP_FULL_FORMAT)
            }
        }
    }

    fun getDateDiff(date1: Date, date2: Date, timeUnit: TimeUnit): Long {
        val diffInMillis = date2.time - date1.time
        val i = timeUnit.convert(diffInMillis, TimeUnit.MILLISECONDS)
        // A negative difference (date2 before date1) is clamped to 0. convert truncates, so 90
        // minutes in HOURS gives 1.
        return if(i < 0) 0 else i
    }

    // Start of the parsed day in the system zone, as epoch millis
    private fun parse(dateTime: String, pattern: String): Long {
        val localDate = LocalDate.parse(dateTime, DateTimeFormatter.ofPattern(pattern))
        val zoneId = ZoneId.systemDefault()
        var ldt = LocalDateTime.of(localDate, LocalTime.MIDNIGHT)
        // A fixed offset has no transitions. In a region zone, a midnight that falls inside a
        // daylight-saving gap does not exist, so it moves to the first valid time after the gap.
        if (zoneId !is ZoneOffset) {
            val trule = zoneId.getRules()
            val trans = trule.getTransition(ldt)
            if (trans != null && trans.isGap) {
                ldt = trans.getDateTimeAfter()
            }
        }
        val zdt = ZonedDateTime.of(ldt, zoneId)
        val instant = Instant.ofEpochSecond(zdt.toEpochSecond(), zdt.toLocalTime().nano.toLong())
        val secs = instant.epochSecond
        // Seconds and nanos become millis with overflow-checked math. For negative seconds it
        // counts from secs + 1 and subtracts the remainder, e.g. -1 s plus 500 ms of nanos gives 0
        // - 500 = -500.
        val millis: Long = if(secs >= 0) {
            Jdk8Methods.safeAdd(Jdk8Methods.safeMultiply(secs, 1000), (instant.nano / 1000000).toLong())
        } else {
            Jdk8Methods.safeSubtract(Jdk8Methods.safeMultiply(secs + 1, 1000), 1000 - (instant.nano / 1000000).toLong())
        }
        return millis
    }

    fun parseBirthday(dateTime: String): Long {
        return parse(dateTime, COMMON_PATTERN)
    }

    fun timeDependsOnDaylightSavingTime(timeInMillis: Long): Long {
        // One flavor checks daylight time in a fixed named zone and adds 3 hours in summer or 2 in
        // winter. All other flavors use the device zone and add 2 or 1.
        val timeZone = when (BuildConfig.FLAVOR) {
            "rkiosk" -> {
                TimeZone.getTimeZone("Europe/Tallinn")
            }
            else -> {
                TimeZone.getDefault()
            }
        }
        return if (timeZone.inDaylightTime(Date(timeInMillis))) {
            when (BuildConfig.FLAVOR) {
                "rkiosk" -> {
                    plus3Hours(timeInMillis)
                }
                else -> {
                    plus2Hours(timeInMillis)
                }
            }
        } else {
            when (BuildConfig.FLAVOR) {
                "rkiosk" -> {
                    plus2Hours(timeInMillis)
                }
                else -> {
                    plus1Hour(timeInMillis)
                }
            }
        }
    }

    private fun plus1Hour(timeInMillis: Long) = timeInMillis + (60 * 60 * 1000)
    private fun plus2Hours(timeInMillis: Long) = timeInMillis + (2 * 60 * 60 * 1000)
    private fun plus3Hours(timeInMillis: Long) = timeInMillis + (3 * 60 * 60 * 1000)

}
