/*
 * ViewModel factory that captures a repository and a medication id and hands both to each
 * MedicationStatsViewModel it creates.
 */
package com.velvonex.pillmate2.ui.screens;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider$Factory;

import com.velvonex.pillmate2.data.MedicationRepository;

public final class MedicationStatsViewModel$Companion$provideFactory$1 implements ViewModelProvider$Factory {
    public final MedicationRepository $repository;
    public final String $medicationId;

    public MedicationStatsViewModel$Companion$provideFactory$1(MedicationRepository repository, String medicationId) {
        this.$repository = repository;
        this.$medicationId = medicationId;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        return new MedicationStatsViewModel(this.$repository, this.$medicationId);
    }
}
