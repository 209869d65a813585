package com.velvonex.pillmate2.data

suspend fun MedicationRepository.reorderMedications(fromIndex: Int, toIndex: Int) {
    val currentMeds = medications.value
    // Separate active and archived
    val archived = currentMeds.filter { it.archived }
    val active = currentMeds.filter { !it.archived }.toMutableList()
    // Indices count only the active medications. A move with either index out of range is ignored.
    if (fromIndex !in active.indices || toIndex !in active.indices) return
    val item = active.removeAt(fromIndex)
    active.add(toIndex, item)
    // Merge active (reordered) with archived, assign new sortOrder to all
    val allMeds = (active + archived).mapIndexed { i, med -> med.copy(sortOrder = i).toEntity() }
    medicationDao.upsertMedications(allMeds)
}
