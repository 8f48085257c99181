/*
 * Holds four string settings (security, registered photo, registered gender and cancel state) that
 * observers read through read-only LiveData getters and that change only through the matching
 * setters; it makes no server requests.
 */
package com.mobile.apt.villizine.community.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CommunitySettingViewModel extends ViewModel {

    private final MutableLiveData<String> _lvdSecurity = new MutableLiveData<>();

    public void setSecurity(String item) {
        // setValue must be called on the main thread and delivers the value to active observers at
        // once; every setter here follows the same rule.
        _lvdSecurity.setValue(item);
    }

    public LiveData<String> getSecurity() {
        return _lvdSecurity;
    }

    private final MutableLiveData<String> _lvdRegistPhoto = new MutableLiveData<>();

    public void setRegistPhoto(String item) {
        _lvdRegistPhoto.setValue(item);
    }

    public LiveData<String> getRegistPhoto() {
        return _lvdRegistPhoto;
    }

    private final MutableLiveData<String> _lvdRegistGender = new MutableLiveData<>();

    public void setRegistGender(String item) {
        _lvdRegistGender.setValue(item);
    }

    public LiveData<String> getRegistGender() {
        return _lvdRegistGender;
    }

    private final MutableLiveData<String> _lvdIsCanceled = new MutableLiveData<>();

    public void setIsCanceled(String item) {
        _lvdIsCanceled.setValue(item);
    }

    public LiveData<String> getIsCanceled() {
        return _lvdIsCanceled;
    }
}
