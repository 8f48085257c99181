/*
 * Sends smart-door requests to the server script and turns the replies into LiveData values, and
 * it also wraps the stored door-service settings in VillizinePreference. Each request method sets
 * the operation name with updateCurrentSID, copies it into the "SID" field, adds its parameters
 * and starts a new NoSubordinateHttpEncryptCommThread. Each thread hands its reply to a matching
 * Handler. That Handler checks the Bundle with ServerDataManager.validateData, then either
 * publishes the parsed result through a private MutableLiveData or reports an error through
 * updateErrMsgLvd. Observers only get the read-only LiveData views, so only this class can change
 * the values.
 */
package com.mobile.apt.villizine.smartdoor_integrated.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.smartdoor_integrated.model.Resident;
import com.mobile.apt.villizine.smartdoor_integrated.model.SmartDoorConfig;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;
import java.util.List;

public class SmartDoorIntegratedMainViewModel extends CommonViewModel {
    /**
     * Each backing MutableLiveData is paired with a LiveData field that points to the same object.
     * The getters return only that read-only view, so UI code can observe a value but never set
     * it.
     */
    private MutableLiveData<SmartDoorConfig> _lvdPassInfo = new MutableLiveData<>();
    private LiveData<SmartDoorConfig> lvdPassInfo = _lvdPassInfo;

    private MutableLiveData<String> _lvdUpdateSmartDoorState = new MutableLiveData<>();
    private LiveData<String> lvdUpdateSmartDoorState = _lvdUpdateSmartDoorState;

    private MutableLiveData<String> _lvdBlueToothOnOff = new MutableLiveData<>();
    private LiveData<String> lvdBlueToothOnOff = _lvdBlueToothOnOff;

    private MutableLiveData<Integer> _lvdOpenDistance = new MutableLiveData<>();
    private LiveData<Integer> lvdOpenDistance = _lvdOpenDistance;

    private MutableLiveData<Integer> _lvdValidDoorCount = new MutableLiveData<>();
    private LiveData<Integer> lvdValidDoorCount = _lvdValidDoorCount;

    private MutableLiveData<Boolean> _lvdPayDay = new MutableLiveData<>();
    private LiveData<Boolean> lvdPayDay = _lvdPayDay;

    private MutableLiveData<String> _lvdUpdateDeviceUUID = new MutableLiveData<>();
    private LiveData<String> lvdUpdateDeviceUUID = _lvdUpdateDeviceUUID;

    private MutableLiveData<String> _lvdSendErrorLog = new MutableLiveData<>();
    private LiveData<String> lvdSendErrorLog = _lvdSendErrorLog;

    private MutableLiveData<List<Resident>> _lvdResidentList = new MutableLiveData<>();
    private LiveData<List<Resident>> lvdResidentList = _lvdResidentList;

    /**
     * Holds every value in the PREFERENCE section below, under fixed string keys. The door list
     * written by the save-door-list handler also ends up here.
     */
    private VillizinePreference preference;

    public SmartDoorIntegratedMainViewModel(VillizinePreference preference) {
        this.preference = preference;
    }

    public LiveData<SmartDoorConfig> getLvdPassInfo() {
        return lvdPassInfo;
    }

    public LiveData<String> getLvdUpdateSmartDoorState() {
        return lvdUpdateSmartDoorState;
    }

    public LiveData<String> getLvdBlueToothOnOff() {
        return lvdBlueToothOnOff;
    }

    public LiveData<Integer> getLvdOpenDistance() {
        return lvdOpenDistance;
    }

    public LiveData<Integer> getLvdValidDoorCount() {
        return lvdValidDoorCount;
    }

    public LiveData<Boolean> getLvdPayDay(){return lvdPayDay;}

    public LiveData<String> getLvdUpdateDeviceUUID() { return lvdUpdateDeviceUUID; }

    public LiveData<String> getLvdSendErrorLog() { return lvdSendErrorLog; }

    public LiveData<List<Resident>> getLvdResidentList() { return lvdResidentList; }



//--------------------------------------------- 서버 통신 --------------------------------------------------

    public void getPassInfo(String strUserId, String strAptCode, String strUserLevel){
        Log.d("TAG_SD_VM", "getPassInfo");
        // The thread keeps this Handler and delivers the server reply to it. Every request method
        // below follows the same steps.
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerPassInfo);
        // The SID must be updated before it is copied into the buffer. Otherwise the request would
        // carry the operation name of the previous call.
        updateCurrentSID("select_main_info");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode" , strAptCode);
        thread.setBuffer("UserLevel" , strUserLevel);
        thread.start();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this view
     * model. handleMessage runs on that thread, and the setValue calls in these handlers depend on
     * it being the main thread.
     */
    Handler m_handlerPassInfo = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result_type = ServerDataManager.validateData(result);
            // A null reply and a server-side failure get different messages. The failure keeps
            // whatever Result type validateData returned.
            if( ( result_type ) == Result.ERROR_NULL ){
                updateErrMsgLvd(result_type, "데이터가 null입니다.");
            }else if( result_type == Result.SUCCESS ){
                List<String> dataList = result.getStringArrayList("DATA");
                Log.d("TAG_FR", dataList.toString());
                // With zero or one item there is not enough data for a pass, so this is reported
                // as NO_DATA instead of ERROR_MSG.
                if( dataList.size() == 0 || dataList.size() == 1) {
                    updateErrMsgLvd(Result.NO_DATA, "출입증 정보를 받는 데 실패했습니다.");
                    return;
                } else if( dataList.size() >= 5 ) {
                    // Items 0 and 1 are the start and end dates. Items 2 to 4 each pack two
                    // one-character flags. For example, item 3 = "10" gives useBluetooth "1" and
                    // useVisitPassBluetooth "0".
                    String strStartDate = dataList.get(0);
                    String strEndDate = dataList.get(1);
                    String strTypePaymentMenu = dataList.get(2).substring(0, 1);
                    String strUseRegularPaymentButton = dataList.get(2).substring(1, 2);
                    String strUseBluetooth = dataList.get(3).substring(0, 1);
                    String strUseVisitPassBluetooth = dataList.get(3).substring(1, 2);
                    String strUseFaceRecognition = dataList.get(4).substring(0,1);
                    String strFaceRegistered = dataList.get(4).substring(1,2);

                    SmartDoorConfig smartDoorConfig = new SmartDoorConfig();
                    smartDoorConfig.setStartDate(strStartDate);
                    smartDoorConfig.setEndDate(strEndDate);
                    smartDoorConfig.setTypePaymentMenu(strTypePaymentMenu);
                    smartDoorConfig.setUseRegularPaymentButton(strUseRegularPaymentButton);
                    smartDoorConfig.setUseBluetooth(strUseBluetooth);
                    smartDoorConfig.setUseVisitPassBluetooth(strUseVisitPassBluetooth);
                    smartDoorConfig.setUseFaceRecognition(strUseFaceRecognition);
                    smartDoorConfig.setFaceRegistered(strFaceRegistered);

                    if( strUseBluetooth == null || strUseBluetooth.length() < 1){
                        updateErrMsgLvd(Result.ERROR_MSG, "출입증 정보를 받는 데 실패했습니다. [ 블루투스 출입증 확인 ]");
                    } else if( strUseFaceRecognition == null || strUseFaceRecognition.length() < 1){
                        updateErrMsgLvd(Result.ERROR_MSG, "출입증 정보를 받는 데 실패했습니다. [ 안면인식 출입증 확인 ]");
                    } else {
                        // postValue hands the config to observers later on the main thread. Both
                        // error branches above leave the previous pass info unchanged.
                        _lvdPassInfo.postValue(smartDoorConfig);
                    }
                    return;
                }
            } else {
                updateErrMsgLvd(result_type, "  서버요청이 실패했습니다.");
            }
        }
    };

    public void updateSmartdoorState(boolean bBluetoothOnOff,boolean bDoorOn, String strUserId, String strAptCode) {
        Log.d("TAG_SD_VM", "updateSmartdoorState");
        // The service is reported as on ("1") only when both the door and Bluetooth are on. For
        // example, bBluetoothOnOff=true with bDoorOn=false sends "0".
        String strServiceState = "0";
        if( bDoorOn && bBluetoothOnOff){
            strServiceState = "1";
        } else {
            strServiceState = "0";
        }
        // This is set right away, before the server answers, so observers see the requested state
        // even if the update later fails. setValue means this method must be called on the main
        // thread.
        _lvdBlueToothOnOff.setValue(strServiceState);

        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerUpdateDoorState);
        updateCurrentSID("update_bluetooth_state_userinfo");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("ServiceState", strServiceState);
        thread.start();
    }

    Handler m_handlerUpdateDoorState = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result_type = ServerDataManager.validateData(result);
            if( ( result_type ) == Result.ERROR_NULL ){
                updateErrMsgLvd(result_type, "데이터가 null입니다.");
            }else if( result_type == Result.SUCCESS ){
                List<String> dataList = result.getStringArrayList("DATA");
                if (dataList.size() == 0) {
                    updateErrMsgLvd(Result.ERROR_MSG, "오류가 발생하였습니다. 잠시후 다시 시도해주세요 [ USS - 1 ]");
                    return;
                }
                String strDoorState = dataList.get(0);
                // The returned state must be a positive integer. "0", a negative number or an
                // empty string gives USS-2, and a value such as "2" is posted as is.
                if( strDoorState == null || strDoorState.contentEquals("") || Integer.parseInt(strDoorState) <= 0){
                    updateErrMsgLvd(Result.ERROR_MSG, "오류가 발생하였습니다. 잠시후 다시 시도해주세요 [ USS - 2 ]");
                    return;
                }else {
                    _lvdUpdateSmartDoorState.postValue(strDoorState);
                }
            } else {
                updateErrMsgLvd(result_type, "서버 요청에 실패했습니다.");
            }
        }
    };

    public void saveDoorListLocalPerf(String strUserID) {
        Log.d("TAG_SD_VM", "saveDoorListLocalPerf");
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSaveDoorListLocalPerf );
        updateCurrentSID("select_mydoorlist_smartdoor");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserID);
        thread.start();
    }

    Handler m_handlerSaveDoorListLocalPerf = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result_type = ServerDataManager.validateData(result);
            if(result_type == Result.ERROR_NULL ){
                updateErrMsgLvd(result_type, "데이터가 null입니다.");
            }else if( result_type == Result.SUCCESS ){
                List<String> dataList = result.getStringArrayList("DATA");
                // An empty reply returns quietly and does not touch the stored door list, so the
                // previously saved list stays in place.
                if (dataList.size()==0) {
                    return ;
                } else {
                    // 문 하나당 5개 항목, 항목은 '†', 문은 '→'로 구분해 저장
                    String strDoorInfo = "";
                    // Each door takes five consecutive items. Starting at -1 and reading nIndex+1
                    // to nIndex+5 covers items 0 to 4 first, then 5 to 9. With 10 items, nIndex
                    // takes -1 and then 4, and stops at 9 because 9 < 9 is false.
                    for (int nIndex = -1; nIndex < dataList.size() - 1; nIndex = nIndex + 5) {
                        strDoorInfo = strDoorInfo + dataList.get(nIndex + 1) + '†';
                        strDoorInfo = strDoorInfo + dataList.get(nIndex + 2) + '†';
                        strDoorInfo = strDoorInfo + dataList.get(nIndex + 3) + '†';
                        String strPowerRange = dataList.get(nIndex + 4);
                        if( strPowerRange == null || strPowerRange.contentEquals("") ){
                            // A missing fourth field is stored as "9". For example, a door
                            // ["a","b","c","","e"] becomes "a†b†c†9†e†→".
                            strPowerRange = "9";
                        }
                        strDoorInfo = strDoorInfo + strPowerRange + '†';
                        strDoorInfo = strDoorInfo + dataList.get(nIndex + 5) + '†';
                        strDoorInfo = strDoorInfo + '→';
                        Log.d("TAG_SD_TEST", "strDoorInfo: " + strDoorInfo);
                    }
                    // The whole concatenated string replaces the stored list in one write. Doors
                    // that are no longer returned therefore disappear from the preference.
                    setDoorUUIDList(strDoorInfo);
                }
            } else {
                updateErrMsgLvd(result_type, "서버 요청에 실패했습니다.");
            }
        }
    };



    public void updateDeviceUUID(String strUserID, String strAptCode, String strDeviceUUID) {
        Log.d("TAG_SD_VM", "updateDeviceUUID");
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerUpdateDeviceUUID);
        updateCurrentSID("update_bluetooth_device_uuid_userinfo");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserID);
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("DeviceUUID", strDeviceUUID);
        thread.start();
    }

    Handler m_handlerUpdateDeviceUUID = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result_type = ServerDataManager.validateData(result);
            if(result_type == Result.ERROR_NULL ){
                updateErrMsgLvd(result_type, "데이터가 null입니다.");
            }else if( result_type == Result.SUCCESS ) {
                List<String> dataList = result.getStringArrayList("DATA");
                if (dataList.size() == 0) {
                    updateErrMsgLvd(Result.ERROR_MSG, "오류가 발생하였습니다. 잠시후 다시 시도해주세요 [ UDU - 1]");
                    return;
                } else {
                    // Any non-empty reply counts as success. Only the constant "1" is posted, and
                    // the returned items themselves are not read.
                    _lvdUpdateDeviceUUID.postValue("1");
                }
            } else {
                updateErrMsgLvd(result_type, "서버 요청에 실패했습니다.");
            }
        }
    };

    public void selectResidentList(String strAptCode, String strUserDong, String strUserHo){
        Log.d("TAG_SD_VM", "selectResidentList");
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerResidentList);
        updateCurrentSID("select_smartdoor_residentinfo");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("UserDong" , strUserDong);
        thread.setBuffer("UserHo" , strUserHo);
        thread.start();
    }

    Handler m_handlerResidentList = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result_type = ServerDataManager.validateData(result);
            if (result_type == Result.ERROR_NULL) {
                updateErrMsgLvd(result_type, "데이터가 null입니다.");
            } else if( result_type == Result.SUCCESS ) {
                // This Resident instance is used only to supply getMemberCount() to
                // parseDataToModels together with the target class.
                Resident resResident = new Resident();
                List<Resident> arrResident = ServerDataManager.parseDataToModels(result, resResident.getMemberCount(), Resident.class);
                if( arrResident == null ){
                    updateErrMsgLvd(Result.ERROR_MSG, "오류가 발생하였습니다. 잠시후 다시 시도해주세요 [ SRL - 1 ]");
                    return;
                }else {
                    // The list object already held by the LiveData is cleared and refilled, then
                    // set again so observers are notified. Anyone keeping a reference to the old
                    // list sees it change in place.
                    List<Resident> currentList = _lvdResidentList.getValue();
                    if (currentList != null) {
                        currentList.clear();
                        currentList.addAll(arrResident);
                        _lvdResidentList.setValue(currentList);
                    } else {
                        // The first result is wrapped in a new ArrayList, so later replies refill
                        // a list owned by this class rather than the one the parser returned.
                        _lvdResidentList.setValue(new ArrayList<>(arrResident));
                    }
                }
            } else {
                updateErrMsgLvd(result_type, "서버 요청에 실패했습니다.");
            }
        }
    };

    public void sendErrorLog(String strUserId, String strAptCode, String strDeviceSetting, String strDoorOpenLog){
        Log.d("TAG_SD_VM", "sendErrorLog");
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSendErrorLog);
        updateCurrentSID("insert_smartdoor_device_settinginfo");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("DeviceSetting", strDeviceSetting);
        thread.setBuffer("DoorOpenLog", strDoorOpenLog);
        thread.start();
    }

    Handler m_handlerSendErrorLog = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result_type = ServerDataManager.validateData(result);
            if (result_type == Result.ERROR_NULL) {
                updateErrMsgLvd(result_type, "데이터가 null입니다.");
            } else if( result_type == Result.SUCCESS ) {
                List<String> dataList = result.getStringArrayList("DATA");
                Log.d("TAG_", dataList.toString());
                // Success needs at least two items with the first equal to "1", and the second
                // item is posted. For example, ["1","abc"] posts "abc", ["0","x"] gives SEL-2 and
                // ["1"] gives SEL-3.
                if (dataList == null || dataList.isEmpty()) {
                    updateErrMsgLvd(Result.ERROR_MSG, "오류가 발생하였습니다. 잠시후 다시 시도해주세요 [ SEL - 1 ]");
                } else if (dataList.size() > 1) {
                    if( dataList.get(0).contentEquals("1")){
                        _lvdSendErrorLog.postValue(dataList.get(1));
                        return;
                    } else {
                        updateErrMsgLvd(Result.ERROR_MSG, "오류가 발생하였습니다. 잠시후 다시 시도해주세요 [ SEL - 2 ]");
                    }
                } else {
                    updateErrMsgLvd(Result.ERROR_MSG, "오류가 발생하였습니다. 잠시후 다시 시도해주세요[ SEL - 3 ] ");
                }
            } else {
                updateErrMsgLvd(result_type, "서버 요청에 실패했습니다.");
            }
        }
    };

//--------------------------------------------- 서버 통신 --------------------------------------------------

//--------------------------------------------- PREFERENCE --------------------------------------------------
    public int getOpenDistance() {
        // Returns 0 when no distance has been stored. The value lives only in preferences,
        // separate from lvdOpenDistance.
        return preference.getValue("PREF_DOOR_OPEN_DISTANCE",0);
    }
    public void setOpenDistance(int nOpenDistance){
        preference.put("PREF_DOOR_OPEN_DISTANCE", nOpenDistance);
    }

    public int getOpenErrorCode() {
        // Returns 0 when no error code has been stored.
        return preference.getValue("PREF_DOOR_ERROR_CODE",0);
    }
    public void setOpenErrorCode(int nErrorCode) {
        preference.put("PREF_DOOR_ERROR_CODE", nErrorCode);
    }

    /**
     * The key is the fixed prefix followed directly by the apartment code, so each apartment has
     * its own on/off flag. The flag defaults to false.
     */
    public boolean getLocalServiceOnOff(String strAptCode) {
        Log.d("TAG_SD_VM_GET", strAptCode + "---"+preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + strAptCode, false));
        return preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + strAptCode, false);
    }
    public void setLocalServiceOnOff(String strAptCode,boolean bOnOff) {
        Log.d("TAG_SD_VM", strAptCode + "---"+bOnOff);
        preference.put("PREF_DOOR_SERVICE_LOCAL_ON"+strAptCode, bOnOff);
    }

    public boolean getLocalServiceScanning() {
        // Defaults to false when the scanning flag was never stored.
        return preference.getValue("PREF_DOOR_SERVICE_SCAN_ING",false);
    }

    public void setLocalServiceScanning(boolean bOnOff) {
        preference.put("PREF_DOOR_SERVICE_SCAN_ING",  bOnOff);
    }

    public void setServicieBootOnOff(boolean bOnOff) {
        // Writes the boot flag under its own key.
        preference.put("PREF_DOOR_SERVICE_BOOT_ON", bOnOff);
    }

    /**
     * Returns the door string built by the save-door-list handler: fields separated by '†' and
     * doors ended by '→'. It returns an empty string when nothing has been saved.
     */
    public String getDoorUUIDList() {
        Log.d("TAG_DOOR_UUID_GET", preference.getValue("PREF_DOOR_UUID_LIST", ""));
        return preference.getValue("PREF_DOOR_UUID_LIST", "");
    }
    public void setDoorUUIDList(String strDoorInfo){
        preference.put("PREF_DOOR_UUID_LIST", strDoorInfo);
        Log.d("TAG_DOOR_UUID_SET", preference.getValue("PREF_DOOR_UUID_LIST", ""));
    }

    public void setAptCode(String strAptCode){
        // Stores the apartment code under a single key, apart from the per-apartment service
        // flags.
        preference.put("PREF_DOOR_SERVICE_APT_CODE", strAptCode);
    }

    /**
     * Unlike the preference values, the valid door count is held only in memory. It returns null
     * until setValueDoorCount is called, and the setter uses setValue, so it must run on the main
     * thread.
     */
    public Integer getValidDoorCount() { return _lvdValidDoorCount.getValue();}
    public void setValidDoorCount(Integer nValidDoorCount){ _lvdValidDoorCount.setValue(nValidDoorCount);}

    /**
     * The first read sets false, so callers never receive null. Because it uses setValue, this
     * getter must also run on the main thread.
     */
    public Boolean getPayDay(){
        if(_lvdPayDay.getValue() == null){
            _lvdPayDay.setValue(false);
        }
        return _lvdPayDay.getValue();
    }
    public void setPayDay(Boolean bPayDay) { _lvdPayDay.setValue(bPayDay); }

    public String getDeviceUUID() {
        // The device id uses the key "device_id", not a PREF_DOOR_ prefix like the other keys. It
        // returns an empty string when unset.
        return preference.getValue("device_id", "");
    }

    public void setDeviceUUID(String strDeviceUUID){
        preference.put("device_id", strDeviceUUID);
    }

    /**
     * Returns the stored door-open log, or an empty string when none is stored.
     */
    public String getDoorOpenLog(){ return preference.getValue("PREF_DOOR_OPEN_LOG", "");}

    /**
     * Returns the stored door error log, or an empty string when none is stored.
     */
    public String getDoorErrorLog(){ return preference.getValue("PREF_DOOR_ERROR_LOG", "");}

//--------------------------------------------- PREFERENCE --------------------------------------------------
}
