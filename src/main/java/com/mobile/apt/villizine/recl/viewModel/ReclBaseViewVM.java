/*
 * Holds a hit-count string and a list of hit-count strings as LiveData, each exposed read-only
 * through a getter. No method here writes to the private MutableLiveData fields, so getValue() on
 * either returns null.
 */
package com.mobile.apt.villizine.recl.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;

import java.util.List;

public class ReclBaseViewVM extends CommonViewModel {
    private MutableLiveData<String> _lvdGetHitCount = new MutableLiveData<>();
    private LiveData<String> lvdGetHitCount = _lvdGetHitCount;

    private MutableLiveData<List<String>> _lvdGetHitCountList = new MutableLiveData<>();
    private LiveData<List<String>> lvdGetHitCountList = _lvdGetHitCountList;


    public LiveData<String> getLvdHitCount() {
        return lvdGetHitCount;
    }
    public LiveData<List<String>> getLvdHitCountList() { return lvdGetHitCountList; }



}
