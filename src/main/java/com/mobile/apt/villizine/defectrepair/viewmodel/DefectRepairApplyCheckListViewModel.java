/*
 * Drives a defect-repair checklist screen. It fetches items from the server, groups them into
 * sections and lets the UI tick items, edit comments and attach images. It then uploads only the
 * items that changed, one request after another. The fetch handler builds two section lists from
 * two separate parses: one is published through LiveData for editing, the other is kept in
 * listOriginal as the unchanged baseline. Call checkUploadItem before uploadItem(String); it diffs
 * current against baseline and fills listItemForUpload. Each server callback advances
 * nLastUploadItemPosition and starts the next request, collecting failures that uploadFailedItem
 * can retry.
 */
package com.mobile.apt.villizine.defectrepair.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairApplyCheckListInfo;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairApplyProgressInfo;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairItemModel;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairSectionModel;
import com.mobile.apt.villizine.defectrepair.util.DefectRepairPeriodSingleton;
import com.mobile.apt.villizine.defectrepair.util.Util;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefectRepairApplyCheckListViewModel extends CommonViewModel {
    /**
     * Each value is held as a MutableLiveData written with postValue, which may be called from any
     * thread, and exposed read-only through a LiveData field pointing to the same object.
     */
    private LiveData<DefectRepairApplyCheckListInfo> lvdApplyCheckListInfo;
    private MutableLiveData<DefectRepairApplyCheckListInfo> _lvdApplyCheckListInfo;
    /**
     * Baseline built from a second parse of the fetched data, so edits to the published list never
     * reach it; extractShouldUpdateItems compares against it by section and item index.
     */
    private List<DefectRepairSectionModel> listOriginal = new ArrayList<>();

    private LiveData<DefectRepairApplyProgressInfo> lvdApplyProgressInfo;
    private MutableLiveData<DefectRepairApplyProgressInfo> _lvdApplyProgressInfo;

    private LiveData<Integer> lvdMaxItemCount;
    private MutableLiveData<Integer> _lvdMaxItemCount;
    private LiveData<Integer> lvdCheckedItemCount;
    private MutableLiveData<Integer> _lvdCheckedItemCount;

    private LiveData<List<DefectRepairItemModel>> lvdApplyResult;
    private MutableLiveData<List<DefectRepairItemModel>> _lvdApplyResult;
    private LiveData<String> lvdCategoryImage;
    private MutableLiveData<String> _lvdCategoryImage;

    /**
     * Target of updateImageUrl, deleteImageUrl and getImageUrl; the UI must set both positions
     * before calling them, otherwise they act on item 0 of section 0.
     */
    private int nSectionPositionForImageUpload = 0;
    private int nItemPositionForImageUpload = 0;
    public void setSectionPositionForImageUpload(int n) {
        nSectionPositionForImageUpload = n;
    }

    public void setItemPositionForImageUpload(int n) {
        nItemPositionForImageUpload = n;
    }

    /**
     * Cursor into listItemForUpload for the running upload chain; reset to 0 by
     * extractShouldUpdateItems and uploadFailedItem, advanced only from the response handlers.
     */
    private int nLastUploadItemPosition = 0;
    private List<DefectRepairItemModel> listItemForUpload = new ArrayList<>();

    /**
     * Sent with item and image uploads and used to build uploaded image URLs;
     * fetchItemListFromServer and selectCategoryImage take their own parameter of the same name
     * instead.
     */
    private String strAptCode = "1";
    public void setAptCode(String strCode) { strAptCode = strCode; }

    private String strDong;
    public void setDong(String str) { strDong = str; }
    private String strHo;
    public void setHo(String str) { strHo = str; }

    /**
     * Items whose upload or image upload failed during the current chain; posted as the apply
     * result when the chain reaches its last item.
     */
    private List<DefectRepairItemModel> listItemUploadFailed = new ArrayList<>();

    public DefectRepairApplyCheckListViewModel() {
        _lvdApplyCheckListInfo = new MutableLiveData<>();
        lvdApplyCheckListInfo = _lvdApplyCheckListInfo;

        _lvdApplyProgressInfo = new MutableLiveData<>();
        lvdApplyProgressInfo = _lvdApplyProgressInfo;

        _lvdMaxItemCount = new MutableLiveData<>();
        lvdMaxItemCount = _lvdMaxItemCount;
        _lvdCheckedItemCount = new MutableLiveData<>();
        lvdCheckedItemCount = _lvdCheckedItemCount;

        _lvdApplyResult = new MutableLiveData<>();
        lvdApplyResult = _lvdApplyResult;

        _lvdCategoryImage = new MutableLiveData<>();
        lvdCategoryImage = _lvdCategoryImage;
    }

    public LiveData<DefectRepairApplyCheckListInfo> getLvdApplyCheckListInfo() {
        return lvdApplyCheckListInfo;
    }

    public LiveData<DefectRepairApplyProgressInfo> getLvdApplyProgressInfo() {
        return lvdApplyProgressInfo;
    }

    public LiveData<Integer> getLvdMaxItemCount() {
        return lvdMaxItemCount;
    }
    public LiveData<Integer> getLvdCheckedItemCount() {
        return lvdCheckedItemCount;
    }

    public LiveData<List<DefectRepairItemModel>> getLvdApplyResult() {
        return lvdApplyResult;
    }

    public LiveData<String> getLvdCategoryImage() {
        return lvdCategoryImage;
    }

    /**
     * The list is created at construction and recreated if null, so this normally returns the
     * number of changed items found by the last checkUploadItem.
     */
    public int getShouldUploadSize() {
        if (listItemForUpload == null) return -1;
        return listItemForUpload.size();
    }


    /**
     * Requires a fetched checklist, since the current value is read directly. The item is changed
     * in place on the list that LiveData already holds, and a new wrapper is posted so observers
     * are notified.
     */
    public void updateCheckedItem(int nSectionPosition, int nItemPosition, boolean isChecked) {
        List<DefectRepairSectionModel> listCurrent = lvdApplyCheckListInfo.getValue().getList();
        listCurrent.get(nSectionPosition).getListItem().get(nItemPosition).setChecked(isChecked);

        // Recounts every section instead of adjusting by one, so the total stays right even if the
        // same item is set twice; e.g. 4 checked items plus one newly checked gives 5.
        int nCheckedCount = 0;
        for (DefectRepairSectionModel section : listCurrent) {
            for (DefectRepairItemModel item : section.getListItem()) {
                if (item.isChecked())
                    nCheckedCount++;
            }
        }

        _lvdApplyCheckListInfo.postValue(new DefectRepairApplyCheckListInfo(listCurrent, nSectionPosition, nItemPosition, true));
        _lvdCheckedItemCount.postValue(nCheckedCount);
    }

    /**
     * Image source type 0 marks a URL that the upload chain must first send through uploadImage;
     * after a successful image upload, m_handlerForImage switches it to 1.
     */
    public void updateImageUrl(String strImgUrl) {
        List<DefectRepairSectionModel> listCurrent = lvdApplyCheckListInfo.getValue().getList();
        listCurrent.get(nSectionPositionForImageUpload).getListItem().get(nItemPositionForImageUpload).setImageUrl(strImgUrl);
        listCurrent.get(nSectionPositionForImageUpload).getListItem().get(nItemPositionForImageUpload).setImageSourceType(0);
        _lvdApplyCheckListInfo.postValue(new DefectRepairApplyCheckListInfo(listCurrent, nSectionPositionForImageUpload, nItemPositionForImageUpload, true));
    }

    /**
     * An empty URL with type 0 makes uploadItem() skip the image upload and send the record
     * directly.
     */
    public void deleteImageUrl() {
        List<DefectRepairSectionModel> listCurrent = lvdApplyCheckListInfo.getValue().getList();
        listCurrent.get(nSectionPositionForImageUpload).getListItem().get(nItemPositionForImageUpload).setImageUrl("");
        listCurrent.get(nSectionPositionForImageUpload).getListItem().get(nItemPositionForImageUpload).setImageSourceType(0);

        _lvdApplyCheckListInfo.postValue(new DefectRepairApplyCheckListInfo(listCurrent, nSectionPositionForImageUpload, nItemPositionForImageUpload, true));
    }

    /**
     * Type 0 values are returned as stored; any other type is joined with strRootURL by
     * getFullImageURL, e.g. after an upload has replaced the URL and set type 1.
     */
    public String getImageUrl(String strRootURL) {
        List<DefectRepairSectionModel> listCurrent = lvdApplyCheckListInfo.getValue().getList();
        if (listCurrent.get(nSectionPositionForImageUpload).getListItem().get(nItemPositionForImageUpload).getImageSourceType() == 0) {
            return listCurrent.get(nSectionPositionForImageUpload).getListItem().get(nItemPositionForImageUpload).getImageUrl();
        }
        else {
            return StringUtility.getFullImageURL(strRootURL, listCurrent.get(nSectionPositionForImageUpload).getListItem().get(nItemPositionForImageUpload).getImageUrl());
        }
    }

    /**
     * Comments do not change the checked count, so only the list is posted, with -1 positions and
     * false instead of the edited position.
     */
    public void updateComment(int nSectionPosition, int nItemPosition, String strComment) {
        List<DefectRepairSectionModel> listCurrent = lvdApplyCheckListInfo.getValue().getList();
        listCurrent.get(nSectionPosition).getListItem().get(nItemPosition).setComment(strComment);
        _lvdApplyCheckListInfo.postValue(new DefectRepairApplyCheckListInfo(listCurrent, -1, -1, false));
    }


    /**
     * 서버에서 data를 가져오는 부분
     * */
    public void fetchItemListFromServer(String strUserId, String strAptCode, int nCategoryId) {
        // The response arrives on m_handlerGetItemList; the SID set through updateCurrentSID is
        // read back by getCurrentSID for the request body.
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerGetItemList);
        updateCurrentSID("select_defectrepair_applylist");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_defectrepair.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("CategoryId", String.valueOf(nCategoryId));

        thread.start();
    }

    /**
     * The stored user id is later read by uploadItem(DefectRepairItemModel) for every request in
     * the chain; checkUploadItem must already have filled listItemForUpload.
     */
    public void uploadItem(String strUserId) {
        this.strUserId = strUserId;
        uploadItem();
    }
    private void uploadItem() {
        // Does nothing once the cursor passes the end, so an empty upload list starts no request
        // and posts no result.
        if (nLastUploadItemPosition < listItemForUpload.size()) {
            DefectRepairItemModel currentModel = listItemForUpload.get(nLastUploadItemPosition);
            // Progress reports the item name and its zero-based index in listItemForUpload.
            _lvdApplyProgressInfo.postValue(new DefectRepairApplyProgressInfo(currentModel.getItemName(), nLastUploadItemPosition));
            // An item with no image, or with type other than 0, is sent at once; otherwise its
            // local image goes up first and m_handlerForImage re-enters here, where type 1 now
            // routes the item to the record upload.
            if (currentModel.getImageUrl() == null ||
                currentModel.getImageUrl().contentEquals("") ||
                currentModel.getImageSourceType() != 0) {
                uploadItem(currentModel);
            } else {
                uploadImage(currentModel.getImageUrl());
            }
        }
    }
    private String strUserId;

    /**
     * Retries only the failures of the last chain; nothing happens when none were recorded.
     */
    public void uploadFailedItem() {
        if (listItemUploadFailed == null || listItemUploadFailed.isEmpty()) return;
        // The failed items are copied into the upload list before the failed list is cleared, so
        // the retry chain starts with an empty failure list and re-collects any new failures.
        nLastUploadItemPosition = 0;
        listItemForUpload.clear();
        listItemForUpload.addAll(listItemUploadFailed);
        listItemUploadFailed.clear();
        uploadItem();
    }

    /**
     * The SID follows the state set by extractShouldUpdateItems: 1 for a newly checked item, 2 for
     * an unchecked one, 3 for a changed comment or image.
     */
    private void uploadItem(DefectRepairItemModel item) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerUploadItem);
        // The info id comes from DefectRepairPeriodSingleton, so the period must be loaded before
        // uploading.
        DefectRepairItemModel.ApplyInfo info = item.extractApplyInfo(strUserId, DefectRepairPeriodSingleton.getInstance().getInfoId());
        if (item.getState() == 1) {
            updateCurrentSID("insert_defectrepair_apply");
        } else if (item.getState() == 2) {
            updateCurrentSID("delete_defectrepair_apply");
        } else if (item.getState() == 3) {
            updateCurrentSID("update_defectrepair_apply");
        }
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_defectrepair.jsp");
        thread.setBuffer("SID", getCurrentSID());
        // ApplyId is sent only when the item carries an id other than -1.
        if (item.getApplyId() != -1)
            thread.setBuffer("ApplyId", String.valueOf(item.getApplyId()));
        thread.setBuffer("UserId", info.getUserId());
        thread.setBuffer("InfoId", String.valueOf(info.getInfoId()));
        thread.setBuffer("ItemId", String.valueOf(info.getItemId()));
        thread.setBuffer("ImageUrl", info.getImageUrl());
        thread.setBuffer("Comment", info.getComment());
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("Dong", strDong);
        thread.setBuffer("Ho", strHo);
        thread.start();
    }




    /**
     * The response goes to m_handlerForImage, which applies the result to the item at
     * nLastUploadItemPosition. MenuId "52" is also passed to getUploadImageURL there, so keep both
     * values equal.
     */
    public void uploadImage(String url) {
        NoSubordinateImageUploader asyncImageUploader = new NoSubordinateImageUploader(m_handlerForImage);
        asyncImageUploader.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        asyncImageUploader.setBuffer("AptCode", strAptCode);
        asyncImageUploader.setBuffer("MenuId", "52");
        asyncImageUploader.setImageFiles(new ArrayList<>(Arrays.asList(url)));
        asyncImageUploader.start();
    }

    /**
     * Returns true when at least one item differs from the baseline; also resets the cursor and
     * failure list for a new chain.
     */
    public boolean checkUploadItem() {
        extractShouldUpdateItems();
        if (listItemForUpload.isEmpty()) return false;
        return true;
    }

    private void extractShouldUpdateItems() {
        if (listItemForUpload == null) listItemForUpload = new ArrayList<>();
        listItemForUpload.clear();
        nLastUploadItemPosition = 0;
        if (listItemUploadFailed != null) listItemUploadFailed.clear();

        // Only the outer list is copied; the item objects are shared with the published LiveData
        // value, so setState below marks the live items.
        List<DefectRepairSectionModel> listCurrent = new ArrayList<>();
        listCurrent.addAll(_lvdApplyCheckListInfo.getValue().getList());
        // Only section counts are compared; the inner loop indexes listOriginal by the current
        // item index and so relies on each section keeping its item count.
        if (listCurrent.size() != listOriginal.size()) {
            updateErrLvd(Result.ERROR_PARSING);
        } else {
            for (int nSection = 0; nSection < listCurrent.size(); nSection++) {
                for (int nItem = 0; nItem < listCurrent.get(nSection).getListItem().size(); nItem++) {
                    DefectRepairItemModel originalItem = listOriginal.get(nSection).getListItem().get(nItem);
                    DefectRepairItemModel updatedItem = listCurrent.get(nSection).getListItem().get(nItem);
                    // Unchecked to checked becomes state 1, checked to unchecked becomes state 2,
                    // and an item checked in both becomes state 3 only if its comment or image URL
                    // changed. Items unchecked in both are never uploaded.
                    if (originalItem.isChecked() == false && updatedItem.isChecked()) {
                        // 추가된 항목
                        updatedItem.setState(1);
                        listItemForUpload.add(updatedItem);
                    } else if (originalItem.isChecked() && updatedItem.isChecked() == false) {
                        // 제거된 항목
                        updatedItem.setState(2);
                        listItemForUpload.add(updatedItem);
                    } else if (originalItem.isChecked() && updatedItem.isChecked()) {
                        // e.g. comment "crack" kept but URL changed from "" to a local path gives
                        // state 3. Comments and URLs are compared as text, so both must be
                        // non-null.
                        if (originalItem.getComment().contentEquals(updatedItem.getComment()) == false ||
                            originalItem.getImageUrl().contentEquals(updatedItem.getImageUrl()) == false) {
                            //수정된 항목
                            updatedItem.setState(3);
                            listItemForUpload.add(updatedItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the item at the cursor, then either ends the chain by posting the failures or moves
     * on to the next item, so one failure does not stop the rest.
     */
    private void addUploadFailedItem() {
        if (listItemUploadFailed == null) {
            listItemUploadFailed = new ArrayList<>();
        }
        listItemUploadFailed.add(listItemForUpload.get(nLastUploadItemPosition));
        if ((nLastUploadItemPosition + 1) == listItemForUpload.size()) {
            _lvdApplyResult.postValue(listItemUploadFailed);
        } else {
            nLastUploadItemPosition++;
            uploadItem();
        }
    }

    /**
     * The strAptCode parameter, not the field, is sent; the reply is handled by
     * m_handlerCategoryImage.
     */
    public void selectCategoryImage(String strAptCode, int nCategoryId) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerCategoryImage);
        updateCurrentSID("select_category_img");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_defectrepair.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("CategoryId", String.valueOf(nCategoryId));
        thread.start();
    }
    /**
     * 서버 -> 클라
     * */
    Handler m_handlerGetItemList = new Handler() {
        /**
         * data 가공해서 LiveData에 넣기
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // A null bundle and other failures get separate messages. The second one carries the
            // returned DATA list as text.
            Result retVal = ServerDataManager.validateData(bundle);
            if (retVal == Result.ERROR_NULL) {
                updateErrMsgLvd(retVal, "데이터가 null입니다.");
            } else if (retVal != Result.SUCCESS) {
                updateErrMsgLvd(retVal, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                // The same bundle is parsed twice to get two independent object sets:
                // listFromServer becomes the editable list and listFromServerCopy the baseline.
                List<DefectRepairItemModel> listFromServer = ServerDataManager.parseDataToModels(bundle, new DefectRepairItemModel().getMemberCount(), DefectRepairItemModel.class);
                List<DefectRepairItemModel> listFromServerCopy = ServerDataManager.parseDataToModels(bundle, new DefectRepairItemModel().getMemberCount(), DefectRepairItemModel.class);
                if (listFromServer != null) {
                    Set<String> setStrSection = new HashSet<>();
                    List<DefectRepairSectionModel> listSectionModel = new ArrayList<>();
                    List<DefectRepairSectionModel> listSectionModelOriginal = new ArrayList<>();
                    int nMaxItems = 0;
                    int nCheckedItems = 0;
                    for (int i = 0; i < listFromServer.size(); i++) {
                        // HashSet.add returns true only for a name not seen before, so sections
                        // are created once each, in order of first appearance.
                        if (setStrSection.add(listFromServer.get(i).getSectionName())) {
                            listSectionModel.add(new DefectRepairSectionModel(listFromServer.get(i).getSectionName()));
                            listSectionModelOriginal.add(new DefectRepairSectionModel(listFromServer.get(i).getSectionName()));
                        }
                        // The period check gives the same flag for every item; it is applied to
                        // both copies so the baseline and edited list match.
                        boolean isEnabled = Util.isTodayInPeriod(DefectRepairPeriodSingleton.getInstance().getStartDate(), DefectRepairPeriodSingleton.getInstance().getEndDate());
                        listFromServer.get(i).setEnable(isEnabled);
                        listFromServerCopy.get(i).setEnable(isEnabled);
                    }
                    // Items are assigned by one pass over the server order, so each section takes
                    // the run of consecutive items with its name; e.g. A, A, B gives section A two
                    // items and B one. This relies on the server returning items grouped by
                    // section.
                    int nItemIndex = 0;
                    for (int i = 0; i < listSectionModel.size(); i++) {
                        String strSectionName = listSectionModel.get(i).getSectionName();
                        while (nItemIndex < listFromServer.size() && listFromServer.get(nItemIndex).getSectionName().contentEquals(strSectionName)) {
                            listSectionModel.get(i).addItem(listFromServer.get(nItemIndex));
                            listSectionModelOriginal.get(i).addItem(listFromServerCopy.get(nItemIndex));
                            nItemIndex++;
                        }
                        listSectionModel.get(i).setMaxCount(listSectionModel.get(i).getListItem().size());
                        listSectionModelOriginal.get(i).setMaxCount(listSectionModelOriginal.get(i).getListItem().size());
                    }
                    // The maximum is the total item count and the checked count comes from the
                    // server flags; e.g. sections of 3 and 2 items with one checked give 5 and 1.
                    for (DefectRepairSectionModel model : listSectionModel) {
                        nMaxItems += model.getMaxCount();
                        for (DefectRepairItemModel item : model.getListItem()) {
                            if (item.isChecked()) nCheckedItems++;
                        }
                    }

                    _lvdApplyCheckListInfo.postValue(new DefectRepairApplyCheckListInfo(listSectionModel, -1, -1, true));
                    _lvdMaxItemCount.postValue(nMaxItems);
                    _lvdCheckedItemCount.postValue(nCheckedItems);

                    // The baseline is replaced only after a successful parse, so a failed fetch
                    // leaves the previous baseline in place.
                    if (listOriginal == null) listOriginal = new ArrayList<>();
                    listOriginal.clear();
                    listOriginal.addAll(listSectionModelOriginal);
                } else {
                    updateErrMsgLvd(retVal, "데이터가 올바르지 않습니다.");
                }
            }
        }
    };

    Handler m_handlerUploadItem = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result retVal = ServerDataManager.validateData(bundle);
            // Every failure, including a null bundle, is recorded and the chain continues with the
            // next item.
            if (retVal == Result.ERROR_NULL) {
                addUploadFailedItem();
            } else if (retVal != Result.SUCCESS) {
                addUploadFailedItem();
            } else {
                List<String> listFromServer = bundle.getStringArrayList("DATA");
                if (listFromServer != null && listFromServer.size() != 0) {
                    // A first DATA element of "1" counts as success; any other value or an empty
                    // list is recorded as a failure.
                    if (listFromServer.get(0).contentEquals("1")) {
                        // After the last item the failure list is posted, empty if all succeeded;
                        // otherwise the cursor advances and the next upload starts.
                        if ((nLastUploadItemPosition + 1) == listItemForUpload.size()) {
                            _lvdApplyResult.postValue(listItemUploadFailed);
                        } else {
                            nLastUploadItemPosition++;
                            uploadItem();
                        }
                    } else {
                        addUploadFailedItem();
                    }
                } else {
                    addUploadFailedItem();
                }
            }
        }
    };

    Handler m_handlerForImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result retVal = ServerDataManager.validateData(bundle);
            // A failed image upload skips the record upload for that item and records it as
            // failed.
            if (retVal == Result.ERROR_NULL) {
                addUploadFailedItem();
            } else if (retVal != Result.SUCCESS) {
                addUploadFailedItem();
            } else {
                List<String> listFromServer = bundle.getStringArrayList("DATA");
                if (listFromServer == null || listFromServer.size() == 0) {
                    addUploadFailedItem();
                } else if (listFromServer.get(0).contentEquals("1") == false) {
                    addUploadFailedItem();
                } else {
                    // The second DATA element is passed to getUploadImageURL with the same apt
                    // code and menu id that uploadImage sent. Setting type 1 makes the following
                    // uploadItem() call send the record instead of uploading the image again.
                    listItemForUpload.get(nLastUploadItemPosition).setImageUrl(StringUtility.getUploadImageURL(strAptCode, "52", listFromServer.get(1)));
                    listItemForUpload.get(nLastUploadItemPosition).setImageSourceType(1);
                    uploadItem();
                }
            }
        }
    };

    Handler m_handlerCategoryImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result retVal = ServerDataManager.validateData(bundle);
            // Errors are reported the same way as in the item-list fetch.
            if (retVal == Result.ERROR_NULL) {
                updateErrMsgLvd(retVal, "데이터가 null입니다.");
            } else if (retVal != Result.SUCCESS) {
                updateErrMsgLvd(retVal, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> listFromServer = bundle.getStringArrayList("DATA");
                // An empty DATA list is reported as NO_DATA; otherwise only the first element is
                // posted as the category image.
                if (listFromServer.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    _lvdCategoryImage.postValue(listFromServer.get(0));
                }
            }
        }
    };
}
