/*
 * Both conversions remove duplicates and sort by hour, then by minute. A stored string therefore
 * always comes back in the same canonical order, whatever order the times were entered in.
 */
package com.velvonex.pillmate2.notifications

import java.util.Calendar

/**
 * Converts reminder times between a list of (hour, minute) pairs and a single "|"-separated
 * string, plus a mapping from single-letter day keys ("L","M",…) to [Calendar] day-of-week values.
 */
object ReminderTimes {
    val dayMapping = mapOf(
        "L" to Calendar.MONDAY,
        "M" to Calendar.TUESDAY,
        "X" to Calendar.WEDNESDAY,
        "J" to Calendar.THURSDAY,
        "V" to Calendar.FRIDAY,
        "S" to Calendar.SATURDAY,
        "D" to Calendar.SUNDAY,
    )

    /**
     * Duplicates are dropped and minutes are not zero-padded. For example, [(9,5),(8,30),(9,5)]
     * becomes "8:30|9:5".
     */
    fun format(times: List<Pair<Int, Int>>): String? {
        // An empty list gives null rather than an empty string, which matches how parse treats
        // null.
        if (times.isEmpty()) return null
        return times
            .toSet().toList().sortedWith(compareBy({ it.first }, { it.second }))
            .joinToString("|") { (h, m) -> "$h:$m" }
    }

    fun parse(timesString: String?): List<Pair<Int, Int>> {
        // Null, empty or whitespace-only input returns an empty list, so format's null
        // round-trips.
        if (timesString.isNullOrBlank()) return emptyList()
        return timesString
            .split("|")
            .mapNotNull { time ->
                val parts = time.trim().split(":")
                // Entries such as "8" or "8:30:00" are skipped silently rather than failing the
                // whole parse.
                if (parts.size != 2) return@mapNotNull null
                val hour = parts[0].toIntOrNull() ?: return@mapNotNull null
                val minute = parts[1].toIntOrNull() ?: return@mapNotNull null
                // Invalid clock values are dropped
                if (hour !in 0..23 || minute !in 0..59) null else hour to minute
            }
            .toSet().toList().sortedWith(compareBy({ it.first }, { it.second }))
    }
}
