/*
 * Converts birthdays between epoch milliseconds and yyyy-MM-dd text through one shared formatter.
 * On the formatting side, 0 stands for no birthday.
 */
package com.zalnetia.core.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object CoreDates {
    /**
     * No locale or time zone is given, so the device defaults apply to both formatting and
     * parsing.
     */
    val commonFormatter = SimpleDateFormat("yyyy-MM-dd")

    fun formatBirthday(value: Long?): String? {
        if (value == null) return null
        // Merchant flavour this build is made for; empty for the generic build
        val merchant = ""
        return if ((merchant == "puma" ||
            merchant == "pumaPuertoRico" ||
            merchant == "pumaAngola" ||
            merchant == "jordbarpikene" ||
            merchant == "maxol" ||
            merchant == "carwashUS" ||
            merchant == "narvesenLatvia" ||
            merchant == "narvesen" ||
            merchant == "rkiosk") && merchant != ""
        ) {
            if (value != 0L) {
                commonFormatter.format(Date(value))
            } else
                null
        } else {
            // Zero yields an empty string here, whereas the branch above yields null for it.
            if (value != 0L) {
                commonFormatter.format(Date(value))
            } else {
                ""
            }
        }
    }

    @Throws(ParseException::class)
    fun formatBirthdayToDate(birthday: String): Long {
        val birthdayDate = commonFormatter.parse(birthday)
        // Text that cannot be parsed from its start throws ParseException instead of returning 0.
        return birthdayDate?.time ?: 0
    }
}
