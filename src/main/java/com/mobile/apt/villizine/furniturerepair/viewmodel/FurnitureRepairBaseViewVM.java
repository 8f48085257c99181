/*
 * Adds nothing to CommonViewModel and exposes its inherited members unchanged.
 */
package com.mobile.apt.villizine.furniturerepair.viewmodel;

import com.mobile.apt.villizine.baseclass.CommonViewModel;

public class FurnitureRepairBaseViewVM extends CommonViewModel {
}
