/*
 * Declares an empty ViewModel subclass that adds no state or behavior.
 */
package com.mobile.apt.villizine.partner.viewmodel;

import androidx.lifecycle.ViewModel;

public class CommonTabbedViewModel extends ViewModel {
}
