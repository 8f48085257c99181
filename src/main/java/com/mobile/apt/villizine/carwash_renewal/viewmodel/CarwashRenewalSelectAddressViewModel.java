/*
 * Loads a user's saved addresses and deletes one by posting encrypted form requests to the carwash
 * server endpoint, then publishes the replies through LiveData. Each public request method builds
 * a NoSubordinateHttpEncryptCommThread bound to one of two Handlers, sets the SID and its
 * parameters, and starts the thread, so the method returns before any reply arrives. The reply
 * comes back as a Message whose Bundle the matching Handler checks with validateData. A successful
 * list reply is parsed into AddressInfo models and posted to the address list LiveData, and a
 * successful delete reply posts its first DATA entry. Every failure goes to the inherited
 * error-message LiveData instead.
 */
package com.mobile.apt.villizine.carwash_renewal.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.carwash_renewal.model.AddressInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CarwashRenewalSelectAddressViewModel extends CommonViewModel {

    // Live Datas
    private MutableLiveData<List<AddressInfo>> _lvdList = new MutableLiveData<>();
    /**
     * Read-only view of the mutable field above. Only the Handlers below write to it, through
     * postValue, so observers cannot push values themselves.
     */
    private LiveData<List<AddressInfo>> lvdList = _lvdList;
    private MutableLiveData<String> _lvdDelete = new MutableLiveData<>();
    private LiveData<String> lvdDelete = _lvdDelete;

    public LiveData<List<AddressInfo>> getLvdAddressList() {
        return lvdList;
    }

    public LiveData<String> getLvdDelete() {
        return lvdDelete;
    }

    /**
     * Sends the request asynchronously. The list reaches observers of getLvdAddressList, or an
     * error reaches the error LiveData, once m_handlerAddressList runs.
     */
    public void getAddressList(String strUserId) {
        NoSubordinateHttpEncryptCommThread communityThread = new NoSubordinateHttpEncryptCommThread(m_handlerAddressList);

        // Runs before the buffer is filled, because the SID parameter is read back through
        // getCurrentSID after this update.
        updateCurrentSID("select_address_list");

        communityThread.setStrPostURL((HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp" ));
        communityThread.setBuffer("SID", getCurrentSID());
        communityThread.setBuffer("UserId", strUserId);
        communityThread.start();
    }

    /**
     * Follows the same request flow as getAddressList but also sends the address id. Its reply
     * goes to m_handlerAddress and then to getLvdDelete.
     */
    public void deleteAddress(String strAddressId, String strUserId) {
        NoSubordinateHttpEncryptCommThread communityThread = new NoSubordinateHttpEncryptCommThread(m_handlerAddress);

        updateCurrentSID("delete_car_info");

        communityThread.setStrPostURL((HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp" ));
        communityThread.setBuffer("SID", getCurrentSID());
        communityThread.setBuffer("AddressId", strAddressId);
        communityThread.setBuffer("UserId", strUserId);
        communityThread.start();
    }

    // Handlers
    Handler m_handlerAddressList = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            // validateData sorts the reply into ERROR_NULL, SUCCESS or another Result. Any other
            // non-success result shows the raw DATA list as error text through String.valueOf, so
            // a list [x] becomes "[x]" and a missing list becomes "null".
            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else {
                if (result != Result.SUCCESS) {
                    updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                    return;
                }
                // AddressInfo's member count tells the parser how many DATA entries make up one
                // address. A null result from the parser is reported as an error rather than
                // posted.
                List<AddressInfo> list = ServerDataManager.parseDataToModels(bundle, (new AddressInfo()).getMemberCount(), AddressInfo.class);
                if (list != null) {
                    _lvdList.postValue(list);
                } else {
                    updateErrMsgLvd(result, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Handles the delete reply. It validates the bundle the same way as the list handler, then
     * keeps only the first DATA entry.
     */
    Handler m_handlerAddress = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else {
                if (result != Result.SUCCESS) {
                    updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                    return;
                }
                List<String> arrList = bundle.getStringArrayList("DATA");
                // The null and empty checks guard get(0). Both cases are reported through the
                // error LiveData instead of posting to getLvdDelete.
                if (arrList != null && !arrList.isEmpty()) {
                    _lvdDelete.postValue(arrList.get(0));
                } else {
                    updateErrMsgLvd(result, "데이터가 null입니다.");
                }
            }
        }
    };
}
