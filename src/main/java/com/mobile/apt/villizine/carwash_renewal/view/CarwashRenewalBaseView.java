package com.mobile.apt.villizine.carwash_renewal.view;

import androidx.fragment.app.Fragment;

import com.mobile.apt.villizine.carwash.view.CarWashBaseView;
import com.mobile.apt.villizine.carwash_renewal.view.fragment.CarwashRenewalIntroduction;

/**
 * Home of the renewed car wash service (menu 43): the same three-tab screen as CarWashBaseView
 * (introduction, reviews, questions; OpenTab "A00".."A02", AccessPath hit logging, admin header),
 * with the renewed introduction as its first tab.
 */
public class CarwashRenewalBaseView extends CarWashBaseView {

    @Override
    protected Fragment newIntroduction() {
        return CarwashRenewalIntroduction.newInstance();
    }
}
