/*
 * Saves a medication and sets its parent link. A null intended parent clears the link. A dose that
 * is not higher than the parent's makes the medication a child. A higher dose promotes it to root,
 * makes the old parent its child, and moves the old parent's other children under it.
 */
package com.velvonex.pillmate2.data

import com.velvonex.pillmate2.model.Medication

suspend fun MedicationRepository.saveMedicationWithSmartFamilyLogic(
    medication: Medication,
    intendedParentId: String?,
) {
    val existing = medicationDao.getMedicationById(medication.id)

    val isNew = existing == null

    // A new row is placed after the current highest sortOrder, and a createdAt of 0 counts as
    // unset and becomes the current time.
    val medicationToSave = if (isNew) {
        medication.copy(
            sortOrder = medicationDao.getMaxSortOrder() + 1,
            createdAt = medication.createdAt.takeIf { it != 0L } ?: System.currentTimeMillis(),
        )
    } else {
        medication
    }

    if (intendedParentId == null) {
        if (medicationToSave.parentMedicationId != null) {
            medicationDao.upsertMedication(medicationToSave.copy(parentMedicationId = null).toEntity())
            return
        }
        medicationDao.upsertMedication(medicationToSave.toEntity())
        return
    }

    // If the intended parent does not exist, nothing is saved, not even the medication itself.
    val parentEntity = medicationDao.getMedicationById(intendedParentId) ?: return
    val parentDomain = parentEntity.toDomain()

    // Equal doses do not count as higher, so the medication joins the parent as a child.
    val isHigherDose = extractNumericDose(medicationToSave.dose) > extractNumericDose(parentDomain.dose)

    if (!isHigherDose) {
        medicationDao.upsertMedication(medicationToSave.copy(parentMedicationId = parentDomain.id).toEntity())
        return
    }

    val promotedMedication = medicationToSave.copy(parentMedicationId = null)
    medicationDao.upsertMedication(promotedMedication.toEntity())

    val demotedParent = parentDomain.copy(parentMedicationId = promotedMedication.id)
    medicationDao.upsertMedication(demotedParent.toEntity())

    // The promoted id is filtered out, so only the demoted parent's other children are moved and
    // the family keeps a single root.
    val allEntities = medicationDao.getAllMedications()
    allEntities
        .filter { it.parentMedicationId == parentDomain.id && it.id != promotedMedication.id }
        .forEach { sibling ->
            medicationDao.upsertMedication(sibling.copy(parentMedicationId = promotedMedication.id))
        }
}
