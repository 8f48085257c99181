/*
 * Base ViewModel that publishes errors to observers through two LiveData streams and keeps a
 * current session identifier for subclasses. Subclasses post through the protected update methods,
 * and observers get read-only LiveData views of the same objects.
 */
package com.mobile.apt.villizine.baseclass;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.Result;

public class CommonViewModel extends ViewModel {

    public static final String TAG = "TAG_VM";

    private MutableLiveData<Result> _m_lvdError = new MutableLiveData<>();
    private LiveData<Result> m_lvdError = _m_lvdError;

    private MutableLiveData<ErrMsg> _m_lvdErrorMsg = new MutableLiveData<>();
    private LiveData<ErrMsg> m_lvdErrorMsg = _m_lvdErrorMsg;

    private String m_strCurrentSID = "SID";

    public CommonViewModel() {
        super();
    }

    public LiveData<Result> getErrLiveData() {

        return m_lvdError;
    }
    public LiveData<ErrMsg> getErrMsgLiveData() {

        return m_lvdErrorMsg;
    }

    protected void updateErrLvd(Result error) {

        // postValue may be called from any thread and delivers on the main thread; if several
        // posts happen before it runs, observers get only the last value.
        _m_lvdError.postValue(error);
    }

    protected void updateErrMsgLvd(Result error, String strErrMsg) {

        if (strErrMsg == null) strErrMsg = "NULL";
        _m_lvdErrorMsg.postValue(new ErrMsg(error, strErrMsg));
    }

    public String getCurrentSID() {
        return m_strCurrentSID;
    }

    protected void updateCurrentSID(String strSID) {
        m_strCurrentSID = strSID;
    }
}
