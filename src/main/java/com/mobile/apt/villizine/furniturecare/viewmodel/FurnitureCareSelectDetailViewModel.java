/*
 * Joins the root URL, Util.PARTNER_URL and the file name that Util.getFurnitureJson picks for the
 * furniture type. The table is fetched with a plain GET on a new background thread, and the whole
 * body is posted as one string. Failures of any kind go to updateErrMsgLvd, and in that case
 * _lvdJSON receives nothing.
 */
package com.mobile.apt.villizine.furniturecare.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.furniturecare.util.Util;
import com.mobile.apt.villizine.util.Result;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the care price table of one furniture type (Partner/json/furniturecare_*.json on the
 * app's own host) and posts its text.
 */
public class FurnitureCareSelectDetailViewModel extends CommonViewModel {

    /**
     * Holds the raw JSON text; parsing is left to whoever observes it.
     */
    private MutableLiveData<String> _lvdJSON = new MutableLiveData<>();

    public LiveData<String> getLvdJSON() {
        return _lvdJSON;
    }

    /**
     * strRootURL is the server root without the version segment. The download runs on its own
     * thread; a failure is reported as ERROR_NETWORK.
     */
    public void getFurnitureDetail(String strRootURL, int nFurnitureType) {
        // The URL is built on the calling thread before the worker starts, so a later call with
        // another type builds its own URL and does not change this one.
        final String strURL = strRootURL + Util.PARTNER_URL + Util.getFurnitureJson(nFurnitureType);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(strURL).openConnection();
                connection.setRequestMethod("GET");
                // Any status other than 200, including a redirect, is reported with its code and
                // posts no text.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    updateErrMsgLvd(Result.ERROR_NETWORK, "Response Code : " + connection.getResponseCode());
                    return;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                // readLine strips line breaks, so the posted text is every line joined with
                // nothing between them.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                // postValue is needed because this runs off the main thread, where setValue is not
                // allowed.
                _lvdJSON.postValue(result.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // Errors from parsing the URL, connecting and reading all end up here and are
                // reported through their toString text.
                updateErrMsgLvd(Result.ERROR_NETWORK, e.toString());
            }
        }).start();
    }
}
