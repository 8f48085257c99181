/*
 * Shows face-registration cautions before the camera opens. The cautions are fetched as a JSON
 * array from the server, parsed with Gson into Guide objects and listed in a RecyclerView. The
 * agreement checkbox enables or disables the camera button. One shared click listener handles both
 * the camera button and the header's back button. When the camera opens, the BEFORE_ACTIVITY class
 * received in the intent is forwarded to CommunityCamera, and this screen finishes. In onInit the
 * adapter must exist before the fetch is started, because the task's result is written into
 * m_guideList and the adapter is notified.
 */
package com.mobile.apt.villizine.community.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.apt.villizine.util.NumberUtility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FaceRegistrationGuide extends BaseAppCompatActivity {
    private RecyclerView m_recyclerViewJson;
    private GuideAdapter m_adapter;
    private List<Guide> m_guideList;
    private Button m_btnCamera;
    private CheckBox m_chbAgree;
    /**
     * Class of the screen that started this flow, read from the intent and passed on to the camera
     * screen when not null.
     */
    private Class<?> m_beforeActivity;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_recyclerViewJson = findViewById(R.id.recyclerview_face_guide);
        m_btnCamera = findViewById(R.id.btn_camera);
        m_chbAgree = findViewById(R.id.chb_agree);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = this.getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        // 28 dp converted to pixels, used as the back button's height. A negative result skips the
        // rest of the header setup, including the title.
        int nLeftBtnWidth = NumberUtility.getDpToPixel(this, 28);
        if (nLeftBtnWidth < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnPrev = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnPrev != null) {
            btnPrev.setText("이전"); // 텍스트 설정
            btnPrev.setPadding(4, 0, 0, 0); // 패딩 설정
            btnPrev.setBackgroundColor(Color.parseColor("#00000000")); // 배경색 설정
            btnPrev.setTextColor(Color.parseColor("#666666")); // 텍스트 색상 설정
            btnPrev.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); // 텍스트 크기 설정
            btnPrev.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD); // 글씨 볼드체 설정
            btnPrev.setOnClickListener(m_onClickListener);
            btnPrev.setGravity(Gravity.CENTER_VERTICAL); // Gravity 설정
            // 레이아웃 파라미터 설정
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    nLeftBtnWidth
            );
            // The value 1 stands for true in RelativeLayout.addRule, pinning the button to the
            // parent's left edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1); // 왼쪽 정렬
            btnPrev.setLayoutParams(params);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("커뮤니티 센터");
            // The header itself also gets the shared listener. Its clicks reach neither branch
            // unless the header's id matches one of the two buttons.
            topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        initAdapter();
        registClickListener();
        registCheckBoxListener();
        setAsyncTask();
        getIntentData();
    }
    @Override
    protected int getContentViewResource() {
        return R.layout.face_registration_guide;
    }
    @Override
    public void onBackPressed() {
        // The slide animation is applied after super.onBackPressed, and finish is then called
        // explicitly.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        finish();
    }
    private void initAdapter() {
        m_guideList = new ArrayList<>();
        m_adapter = new GuideAdapter(m_guideList);
        m_recyclerViewJson.setLayoutManager(new LinearLayoutManager(this));
        m_recyclerViewJson.setAdapter(m_adapter);
    }

    private void registClickListener() {
        m_btnCamera.setOnClickListener(m_onClickListener);
    }

    private void registCheckBoxListener() {
        m_chbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    m_btnCamera.setEnabled(true);
                else
                    m_btnCamera.setEnabled(false);
            }
        });
    }
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_camera) {
                    // The enabled state set by the agreement checkbox decides between opening the
                    // camera and showing a reminder toast.
                    if(m_btnCamera.isEnabled()) {
                        Intent intent = new Intent(m_context, CommunityCamera.class);
                        if(m_beforeActivity != null)
                            intent.putExtra("BEFORE_ACTIVITY", m_beforeActivity);
                        startActivity(intent);
                        // This screen is finished as the camera opens, so backing out of the
                        // camera does not return here.
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    } else {
                        showToast("동의사항을 체크해주세요!");
                    }
            } else if (id == R.id.btn_left) {
                    onBackPressed();
            }
        }
    };
    private void setAsyncTask() {
        FaceRegistrationGuide.FetchGuideDataTask fetchTask = new FaceRegistrationGuide.FetchGuideDataTask();
        // The guide is fetched from a path under the server root without the version segment.
        String jsonUrl = g_App.getWAS_ROOT_withoutVersion() + "Partner/json/communityCenterFaceRegisterCaution.json";
        fetchTask.execute(jsonUrl);
    }

    private void getIntentData() {
        Intent intent = getIntent();

        // 인텐트로 부터 Bundle 엿보기
        if(getIntent().getSerializableExtra("BEFORE_ACTIVITY") != null){
            // A Class object is Serializable, so it travels as a serializable extra and is cast
            // back here.
            m_beforeActivity = (Class<?>) getIntent().getSerializableExtra("BEFORE_ACTIVITY");
        }

    }
    /**
     * Runs the HTTP GET off the main thread and applies the parsed list on the main thread in
     * onPostExecute.
     */
    private class FetchGuideDataTask extends AsyncTask<String, Void, List<Guide>> {
        @Override
        protected List<Guide> doInBackground(String... urls) {
            // Only the first URL is used; any further arguments are ignored.
            String jsonUrl = urls[0];
            try {
                URL url = new URL(jsonUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                // Any status other than 200 falls through to return null, leaving the displayed
                // list unchanged.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without their newline characters, which does not change
                        // how the JSON parses.
                        result.append(line);
                    }
                    reader.close();

                    String json = result.toString();
                    // Parsing happens inside the try block, so malformed JSON is caught below and
                    // yields null.
                    return parseJson(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Guide> guides) {
            if (guides != null) {
                // Refills the same list object that was passed to the adapter's constructor,
                // rather than assigning a new list to the field.
                m_guideList.clear();
                m_guideList.addAll(guides);
                m_adapter.notifyDataSetChanged();
            }
        }
    }

    private List<Guide> parseJson(String json) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds Guide objects instead of
        // generic maps.
        Type listType = new TypeToken<List<Guide>>() {}.getType();
        return gson.fromJson(json, listType);
    }
}
