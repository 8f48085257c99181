/*
 * Creates SmartDoorIntegratedMainViewModel instances for ViewModelProvider, passing in the
 * VillizinePreference supplied at construction; requests for any other class throw
 * IllegalArgumentException.
 */
package com.mobile.apt.villizine.smartdoor_integrated.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.util.VillizinePreference;

public class SmartDoorIntegratedMainViewModelFactory implements ViewModelProvider.Factory {
    private VillizinePreference preference;

    public SmartDoorIntegratedMainViewModelFactory(VillizinePreference preference) {
        this.preference = preference;
    }
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is also true for supertypes such as ViewModel.class, so those requests
        // also receive a SmartDoorIntegratedMainViewModel.
        if (modelClass.isAssignableFrom(SmartDoorIntegratedMainViewModel.class)) {
            return (T) new SmartDoorIntegratedMainViewModel(preference);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
