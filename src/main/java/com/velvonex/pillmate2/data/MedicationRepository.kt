package com.velvonex.pillmate2.data

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsNode
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsViewModel

class MedicationRepository {

    /**
     * The result type depends on the variant: Unit after wiping, a Map otherwise, so callers must
     * cast.
     */
    inner class ClearAllData(private val classId: Int) {
        // Variant 0 wipes both tables, any other variant maps the medications by id.
        suspend operator fun invoke(): Any {
            return when (classId) {
                0 -> {
                    medicationDao.deleteAll()
                    historyDao.deleteAll()
                    Unit
                }

                else -> getMedicationsSnapshot().associateBy { it.id }
            }
        }
    }

    inner class DeleteMedication(private val classId: Int, private val medicationId: String) {
        suspend operator fun invoke() {
            when (classId) {
                0 -> medicationDao.deleteById(medicationId)
                1 -> historyDao.deleteByMedicationId(medicationId)
                else -> historyDao.deleteByKey("", medicationId)
            }
        }
    }

    class Stats(val dailyAverage: Float, val takenToday: Int, val takenThisWeek: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Stats) return false
            return takenToday == other.takenToday && takenThisWeek == other.takenThisWeek &&
                dailyAverage.compareTo(other.dailyAverage) == 0
        }

        override fun hashCode(): Int {
            // The hash uses the same fields that equals compares, plus a constant 0 in the
            // adherence slot, so equal Stats hash equally.
            var result = takenToday.hashCode()
            result = result * 31 + takenThisWeek.hashCode()
            // Adherence percentage is always 0.
            result = result * 31 + 0
            result = result * 31 + dailyAverage.hashCode()
            return result
        }

        /**
         * The adherencePercentage shown here is a fixed 0, not a field.
         */
        override fun toString(): String =
            "Stats(takenToday=$takenToday, takenThisWeek=$takenThisWeek, adherencePercentage=0, dailyAverage=$dailyAverage)"
    }

    class SortingComparator(private val classId: Int) : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            when (classId) {
                0 -> {
                    return compareValues(
                        (a as Medication).sortOrder,
                        (b as Medication).sortOrder
                    )
                }

                1 -> {
                    return compareValues(
                        (a as Medication).createdAt,
                        (b as Medication).createdAt
                    )
                }

                2 -> {
                    // Most recently taken first.
                    val aTs =
                        (a as Medication).lastTakenTimestamp ?: 0L
                    val bTs =
                        (b as Medication).lastTakenTimestamp ?: 0L
                    return compareValues(bTs, aTs)
                }

                3 -> {
                    // Lowercasing makes this order case-insensitive, unlike the name tie-breaks in
                    // ThenByComparator.
                    val aName = (a as Medication).name.lowercase()
                    val bName = (b as Medication).name.lowercase()
                    return compareValues(aName, bName)
                }

                else -> {
                    // Numeric part of the dose, 0 when it can't be parsed.
                    val aDose =
                        (a as Medication).dose.filter { it.isDigit() || it == '.' }
                            .toFloatOrNull() ?: 0f
                    val bDose =
                        (b as Medication).dose.filter { it.isDigit() || it == '.' }
                            .toFloatOrNull() ?: 0f
                    return compareValues(aDose, bDose)
                }
            }
        }
    }

    class ThenByComparator(private val classId: Int, private val Set: Any?) : Comparator<Any?> {

        /**
         * Wraps any comparator as variant 1, which breaks ties by layout draw order.
         */
        constructor(comparator: Comparator<Any?>) : this(1, comparator)

        override fun compare(a: Any?, b: Any?): Int {
            var primaryCompare: Int
            var primaryCompare4: Int
            when (classId) {
                0 -> {
                    primaryCompare = (Set as SortingComparator).compare(a, b)
                    // Ties are broken by the exact, case-sensitive name.
                    if (primaryCompare == 0) {
                        return compareValues(
                            (a as Medication).name,
                            (b as Medication).name
                        )
                    }
                    return primaryCompare
                }

                1 -> {
                    primaryCompare = (Set as Comparator<Any?>).compare(a, b)
                    if (primaryCompare == 0) {
                        return LayoutNode.ZComparator.compare(
                            (a as SemanticsNode).layoutNode,
                            (b as SemanticsNode).layoutNode
                        )
                    }
                    return primaryCompare
                }

                2 -> {
                    val cmp = (Set as ThenByComparator).compare(a, b)
                    // Ties fall back to the semantics node id, so equal nodes still get a fixed
                    // order.
                    return if (cmp == 0) compareValues(
                        (a as SemanticsNode).id,
                        (b as SemanticsNode).id
                    ) else cmp
                }

                3 -> {
                    // Medications with more history entries first.
                    val listHistory = Set as List<HistoryEntry>
                    // An entry counts if either its id or its name matches, so renamed or
                    // re-created medications still collect their history. The list is rescanned on
                    // every comparison.
                    val bTakenCount = listHistory.count { it.medicationId == (b as Medication).id || it.medicationName == b.name }
                    val aTakenCount = listHistory.count { it.medicationId == (a as Medication).id || it.medicationName == a.name }
                    // b is compared before a, so higher counts come first.
                    return compareValues(bTakenCount, aTakenCount)
                }

                4 -> {
                    primaryCompare4 = (Set as ThenByComparator).compare(a, b)
                    if (primaryCompare4 == 0) {
                        return compareValues(
                            (a as Medication).name,
                            (b as Medication).name
                        )
                    }
                    return primaryCompare4
                }

                5 -> {
                    primaryCompare = (Set as SortingComparator).compare(a, b)
                    if (primaryCompare == 0) {
                        return compareValues(
                            (a as Medication).name,
                            (b as Medication).name
                        )
                    }
                    return primaryCompare
                }

                6 -> {
                    val mapFrequency = Set as Map<String, Int>
                    // Ids missing from the map count as 0 and sort last, because b is compared
                    // before a.
                    val bCount = mapFrequency[(b as Medication).id] ?: 0
                    val aCount = mapFrequency[(a as Medication).id] ?: 0
                    return compareValues(bCount, aCount)
                }

                else -> {
                    val qEntry1 =
                        b as Pair<Medication, *>
                    val qEntry2 =
                        Set as StatisticsViewModel
                    val primaryCompare2 = qEntry2.extractDoseValue(
                        qEntry1.first.dose
                    )
                    val primaryCompare3 = qEntry2.extractDoseValue(
                        (a as Pair<Medication, *>).first.dose
                    )
                    // b's dose comes first, so larger doses sort first.
                    return compareValues(
                        primaryCompare2,
                        primaryCompare3
                    )
                }
            }
        }
    }
}
