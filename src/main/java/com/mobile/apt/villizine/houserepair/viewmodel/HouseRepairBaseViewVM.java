/*
 * Adds nothing to CommonViewModel; every behavior is inherited unchanged.
 */
package com.mobile.apt.villizine.houserepair.viewmodel;

import com.mobile.apt.villizine.baseclass.CommonViewModel;

public class HouseRepairBaseViewVM extends CommonViewModel {
}
