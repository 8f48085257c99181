/*
 * Loads cafeteria categories, menus and purchase limits from the server and publishes each result
 * through its own LiveData stream. Each request method first sets a new SID with updateCurrentSID.
 * It then posts an encrypted request to the same JSP endpoint on a worker thread and names a
 * dedicated Handler to receive the reply as a Message bundle. The handlers check the bundle with
 * ServerDataManager and send failures to the inherited error LiveData. They post a list only when
 * the reply succeeded and is not empty, so observers of the data streams never get an empty list
 * from these handlers.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.communitycafeteria.data.model.Category;
import com.mobile.apt.villizine.communitycafeteria.data.model.Menu;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityCafeteriaViewModel extends CommonViewModel {

    /**
     * Backing stores that only this class posts to; the getters below hand them out typed as
     * LiveData for observers.
     */
    private MutableLiveData<List<Category>> _lvdCommunityCafeteriaCategory = new MutableLiveData<>();
    private MutableLiveData<List<Menu>> _lvdCommunityCafeteriaMenu = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdCommunityCafeteriaOrder = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdPurchaseLimit = new MutableLiveData<>();

    public LiveData<List<Category>> getCommunityCafeteriaCategory() { return _lvdCommunityCafeteriaCategory; }
    public LiveData<List<Menu>> getCommunityCafeteriaMenu() { return _lvdCommunityCafeteriaMenu; }
    public LiveData<List<String>> getCommunityCafeteriaOrder() { return _lvdCommunityCafeteriaOrder; }
    public LiveData<List<String>> getPurchaseLimit() { return _lvdPurchaseLimit; }

    /**
     * Overloads the getter name. With arguments it starts a network request, and the result
     * arrives later in m_handlerCafeteriaCategory rather than as a return value.
     */
    public void getCommunityCafeteriaCategory(String strAptCode, String strUserId) {
        NoSubordinateHttpEncryptCommThread commThread =
                new NoSubordinateHttpEncryptCommThread(m_handlerCafeteriaCategory);
        // Runs before getCurrentSID is read below, so the buffer carries the SID set for this
        // call.
        updateCurrentSID("get_cafeteria_category");

        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_cafeteria.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("AptCode", strAptCode);
        commThread.setBuffer("UserId", strUserId);

        // Starts the worker thread; its reply is delivered to the handler given to the
        // constructor.
        commThread.start();
    }

    /**
     * Same endpoint as the category request, narrowed by CategoryId; replies go to
     * m_handlerCafeteriaMenu.
     */
    public void getMenu(String strAptCode, String strUserId, String strCategoryId) {
        NoSubordinateHttpEncryptCommThread commThread =
                new NoSubordinateHttpEncryptCommThread(m_handlerCafeteriaMenu);
        updateCurrentSID("get_cafeteria_menu");

        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_cafeteria.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("AptCode", strAptCode);
        commThread.setBuffer("UserId", strUserId);
        commThread.setBuffer("CategoryId", strCategoryId);

        commThread.start();
    }

    /**
     * Sends a community type in place of a user id; replies go to m_handlerPurchaseLimit.
     */
    public void getPurchaseLimit(String strAptCode, String strCommunityType) {
        NoSubordinateHttpEncryptCommThread commThread =
                new NoSubordinateHttpEncryptCommThread(m_handlerPurchaseLimit);
        updateCurrentSID("get_cafeteria_purchase_limit");

        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_cafeteria.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("AptCode", strAptCode);
        commThread.setBuffer("CommunityType", strCommunityType);

        commThread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the view model, and worker replies are handled on that thread.
     */
    Handler m_handlerCafeteriaCategory = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            List<Category> categoryList = null;

            Bundle data;
            Result parseResult;

            data = msg.getData();
            // validateData classifies the bundle. ERROR_NULL gets a fixed message because there is
            // no DATA list to show.
            parseResult = ServerDataManager.validateData(data);

            if (parseResult == Result.ERROR_NULL) {
                updateErrMsgLvd(parseResult, "데이터가 null입니다.");
            } else if (parseResult != Result.SUCCESS) {
                // For any other failure, the server's DATA list is shown as the error text; a
                // missing list is shown as "null".
                updateErrMsgLvd(parseResult, String.valueOf(data.getStringArrayList("DATA")));
            } else {
                // Turns the DATA rows into Category objects, passing the member count reported by
                // a fresh Category as the per-record field count.
                categoryList = ServerDataManager.<Category>parseDataToModels(
                        data, new Category().getMemberCount(), Category.class);
                // A null list means parsing failed. This is kept apart from a successful parse
                // with zero rows, which is reported as NO_DATA.
                if (categoryList == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else {
                    if (categoryList.size() == 0) {
                        updateErrLvd(Result.NO_DATA);
                    } else {
                        // postValue queues the update for the main thread, where observers receive
                        // the list.
                        _lvdCommunityCafeteriaCategory.postValue(categoryList);
                    }
                }
            }
        }
    };

    /**
     * Follows the category handler step for step, but builds Menu objects and feeds the menu
     * stream.
     */
    Handler m_handlerCafeteriaMenu = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            List<Menu> menuList = null;

            Bundle data;
            Result parseResult;

            data = msg.getData();
            parseResult = ServerDataManager.validateData(data);

            if (parseResult == Result.ERROR_NULL) {
                updateErrMsgLvd(parseResult, "데이터가 null입니다.");
            } else if (parseResult != Result.SUCCESS) {
                updateErrMsgLvd(parseResult, String.valueOf(data.getStringArrayList("DATA")));
            } else {
                menuList = ServerDataManager.<Menu>parseDataToModels(
                        data, new Menu().getMemberCount(), Menu.class);
                if (menuList == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else {
                    if (menuList.size() == 0) {
                        updateErrLvd(Result.NO_DATA);
                    } else {
                        _lvdCommunityCafeteriaMenu.postValue(menuList);
                    }
                }
            }
        }
    };

    /**
     * Unlike the other two handlers, this passes the raw DATA strings through without parsing them
     * into models.
     */
    Handler m_handlerPurchaseLimit = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle data;
            Result parseResult;

            data = msg.getData();
            parseResult = ServerDataManager.validateData(data);

            if (parseResult == Result.ERROR_NULL) {
                updateErrMsgLvd(parseResult, "데이터가 null입니다.");
            } else if (parseResult != Result.SUCCESS) {
                updateErrMsgLvd(parseResult, String.valueOf(data.getStringArrayList("DATA")));
            } else {
                List<String> arrData = data.getStringArrayList("DATA");
                if (arrData.size() == 0) {
                    // An empty list is reported with a literal message here, instead of through
                    // updateErrLvd as the other handlers do.
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    _lvdPurchaseLimit.postValue(arrData);
                }
            }
        }
    };
}
