/*
 * Shows the guide screen that comes before face registration, for either a resident or a visit
 * pass. It reads the caller's intent extras into fields, downloads a JSON list of guide entries on
 * a background task into a RecyclerView, and enables the camera button only while the agreement
 * checkbox is checked. On a camera click it forwards the same extras to the camera activity and
 * finishes. The guide list is shared by the adapter and the download task, so the adapter must
 * exist before the download starts. onInit keeps that order.
 */
package com.mobile.apt.villizine.smartdoor_integrated.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.community.model.Guide;
import com.mobile.apt.villizine.community.util.GuideAdapter;
import com.mobile.apt.villizine.smartdoor_integrated.model.IssuedVisitPassInfo;
import com.mobile.apt.villizine.util.NumberUtility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SmartDoorFaceRegistrationGuide extends BaseAppCompatActivity {

    /**
     * Compared against "RESIDENT" and "VISITPASS"; any other value, or null, leaves the resident
     * and visit-pass fields at their defaults.
     */
    private String m_strFaceRecognitionType;

    /**
     * Empty string means "not supplied": the camera click handler forwards this and the two
     * visit-pass strings only when they are non-empty.
     */
    private String m_strResidentName            = "";
    private IssuedVisitPassInfo m_passInfo;
    private String m_strVisitPassId             = "";
    private String m_strVisitPassNowEnter       = "";
    /**
     * Passed through as received, with no default, and always put on the camera intent even when
     * the extra was absent.
     */
    private String m_strIsRegistered;

    private Button m_btnCamera;
    private CheckBox m_chbAgree;

    private RecyclerView m_recyclerViewJson;
    private List<Guide> m_guideList;
    private GuideAdapter m_adapter;

    @Override
    protected int getContentViewResource() {
        return R.layout.smart_door_face_registration_guide;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_recyclerViewJson = (RecyclerView) findViewById(R.id.recyclerview_face_guide);
        m_btnCamera = (Button) findViewById(R.id.btn_camera);
        m_chbAgree = (CheckBox) findViewById(R.id.chb_agree);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout tl = getTopHeaderLayout();
        if(tl == null) {
            return;
        }
        // Converts 28dp to pixels and uses it as the back button's height; a negative result skips
        // the whole header setup, including the title.
        int leftBtnWidth = NumberUtility.getDpToPixel(this, 28);
        if(leftBtnWidth < 0)
            return;

        tl.setLeftButtonDefaultSetting(false);
        Button btn = (Button)tl.findViewById(R.id.btn_left);
        if(btn != null) {
            btn.setText("이전");
            btn.setPadding(4,0,0,0);
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    leftBtnWidth);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
            btn.setLayoutParams(lp);
        }

        tl.setCustomTitle(true);
        tl.setCustomTitleText("얼굴 등록 가이드");
        // The header shares the click listener; a view id other than the two handled cases falls
        // through the switch with no effect.
        tl.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // initAdapter must run before setAsyncTask, because the task's completion writes into
        // m_guideList and notifies m_adapter.
        getIntentData();
        initAdapter();
        registClickListener();
        registCheckBoxListener();
        setAsyncTask();
    }

    public void getIntentData() {

        Intent intent = getIntent();

        // Without a recognition type the screen cannot route the camera step, so it behaves as if
        // back were pressed and returns to the main screen.
        if(intent == null || !intent.hasExtra("FACE_RECOGNITION_TYPE")) {
            // back key와 동일하게 처리
            onBackPressed();
        }
        else {
            m_strFaceRecognitionType = intent.getStringExtra("FACE_RECOGNITION_TYPE");

            if(intent.hasExtra("FACE_RECOGNITION_REGISTERED")){
                m_strIsRegistered = intent.getStringExtra("FACE_RECOGNITION_REGISTERED");
            }

            if (m_strFaceRecognitionType != null && m_strFaceRecognitionType.contentEquals("RESIDENT")) {
                if(intent.hasExtra("FACE_RECOGNITION_NAME")) {
                    m_strResidentName = intent.getStringExtra("FACE_RECOGNITION_NAME");
                }

            } else if (m_strFaceRecognitionType != null && m_strFaceRecognitionType.contentEquals("VISITPASS")) {

                if(intent.hasExtra("FACE_RECOGNITION_VISITPASS_OBJ")) {
                    m_passInfo = (IssuedVisitPassInfo) intent.getSerializableExtra("FACE_RECOGNITION_VISITPASS_OBJ");
                }
                if(intent.hasExtra("FACE_RECOGNITION_VISITPASS_ID")) {
                    m_strVisitPassId = intent.getStringExtra("FACE_RECOGNITION_VISITPASS_ID");
                }
                Log.d("TAG_FR", m_strVisitPassId);
                if(intent.hasExtra("FACE_RECOGNITION_VISITPASS_NOW_ENTER")) {
                    m_strVisitPassNowEnter = intent.getStringExtra("FACE_RECOGNITION_VISITPASS_NOW_ENTER");
                }
                Log.d("TAG_FR", m_strVisitPassNowEnter);
            }
        }
    }

    /**
     * Re-reads the extras. Fields whose extra is absent keep their earlier values, because nothing
     * resets them first.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getIntentData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntentData, which calls getIntent(), sees the new
        // intent rather than the launching one.
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back does not just pop this screen. It explicitly starts SmartDoorIntegratedMain with a
        // slide-right animation and finishes this activity.
        Intent intent = new Intent(m_context, SmartDoorIntegratedMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        finish();
    }

    private void initAdapter() {

        // The same list instance is handed to the adapter. onPostExecute mutates it in place, so
        // replacing the field would disconnect it from the adapter.
        m_guideList = new ArrayList<>();
        m_adapter = new GuideAdapter(m_guideList);
        m_recyclerViewJson.setLayoutManager(new LinearLayoutManager(this));
        m_recyclerViewJson.setAdapter(m_adapter);
    }

    private void registClickListener() {
        m_btnCamera.setOnClickListener(m_onClickListener);
    }

    private void registCheckBoxListener(){
        // The button's enabled state is the only record of agreement; the click handler reads it
        // instead of the checkbox.
        m_chbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true){
                    m_btnCamera.setEnabled(true);
                }
                else {
                    m_btnCamera.setEnabled(false);
                }
            }
        });
    }

    private void setAsyncTask(){

        // Builds the guide JSON URL from the app's server root without the API version segment.
        String url = g_App.getWAS_ROOT_withoutVersion() + "Partner/json/villgateFaceRegisterCaution.json";
        FetchGuideDataTask task = new FetchGuideDataTask();
        task.execute(url);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            switch (id) {
                case R.id.btn_camera:
                    // A disabled camera button means the agreement box is unchecked, so this shows
                    // a toast instead of navigating.
                    if(m_btnCamera.isEnabled() == false){
                        showToast("동의사항을 체크해주세요!");
                    }
                    else {

                        Intent intent = new Intent(m_context, SmartDoorFaceRecognitionCamera.class);
                        intent.putExtra("FACE_RECOGNITION_TYPE", m_strFaceRecognitionType);
                        // Only supplied values are forwarded. For example, a resident flow sends
                        // the type and name, while a visit-pass flow sends the object, id and
                        // entry flag.
                        if (!m_strResidentName.contentEquals("")) {
                            intent.putExtra("FACE_RECOGNITION_NAME", m_strResidentName);
                        }
                        if(m_passInfo != null) {
                            intent.putExtra("FACE_RECOGNITION_VISITPASS_OBJ", m_passInfo);
                        }
                        if(!m_strVisitPassId.contentEquals("")) {
                            intent.putExtra("FACE_RECOGNITION_VISITPASS_ID", m_strVisitPassId);
                        }
                        if(!m_strVisitPassNowEnter.contentEquals("")) {
                            intent.putExtra("FACE_RECOGNITION_VISITPASS_NOW_ENTER", m_strVisitPassNowEnter);
                        }
                        intent.putExtra("FACE_RECOGNITION_REGISTERED", m_strIsRegistered );
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    break;
                case R.id.btn_left:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * doInBackground does the HTTP GET and parsing off the main thread; onPostExecute runs on the
     * main thread, where touching the adapter is allowed.
     */
    private class FetchGuideDataTask extends AsyncTask<String, Void, List<Guide>> {

        @Override
        protected List<Guide> doInBackground(String... urls) {
            String url = urls[0];
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");

                // Any status other than 200, and any thrown exception including a JSON parse
                // error, ends in a null result.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine drops line terminators, so the lines are joined with nothing
                    // between them; this does not change how the JSON parses.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    reader.close();

                    return parseJson(result.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<Guide> guides) {
            // On null the list keeps its current contents, which at first launch is empty.
            if (guides != null) {
                m_guideList.clear();
                m_guideList.addAll(guides);
                m_adapter.notifyDataSetChanged();
            }
        }
    }

    private List<Guide> parseJson(String jsonString) {
        // The TypeToken keeps the generic element type so that Gson builds Guide objects; a body
        // of "null" or an empty body yields null.
        return new Gson().fromJson(jsonString, new TypeToken<List<Guide>>(){}.getType());
    }
}
