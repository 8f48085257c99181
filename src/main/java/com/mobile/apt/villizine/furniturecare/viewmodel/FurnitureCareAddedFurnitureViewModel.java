package com.mobile.apt.villizine.furniturecare.viewmodel;

import com.mobile.apt.villizine.baseclass.CommonViewModel;

/**
 * View model of the furniture choice step. The chosen furniture lives in FurnitureCart, so this
 * step sends no request of its own.
 */
public class FurnitureCareAddedFurnitureViewModel extends CommonViewModel {
}
