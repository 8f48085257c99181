/*
 * Lets the user choose a car for car-wash registration, either from brand and model drop-downs
 * filled from a server list or from values entered directly, and then passes a Car to the next
 * screen. initViewModel requests the list from CarWashViewModel, and its JSON string feeds
 * setSpinner. Brand choices there call updateModelSpinner, whose model choices call
 * updateCarTypeText to fill the type and size labels and the model id. onDirectInput instead
 * injects the entered brand and model into the spinners and stores them in the m_str fields. The
 * next button validates whichever path isDirectInput selects, builds the Car and starts
 * CarWashRegistrationInfo, while the type and size LiveData values decide the button's background.
 */
package com.mobile.apt.villizine.carwash.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash.model.Car;
import com.mobile.apt.villizine.carwash.model.CarBrand;
import com.mobile.apt.villizine.carwash.model.CarModel;
import com.mobile.apt.villizine.carwash.util.CarWashUtils;
import com.mobile.apt.villizine.carwash.viewmodel.CarWashViewModel;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StateEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Entered values arrive through onDirectInput, the callback of the CarWashDirectInputRegistration
 * listener interface; this activity then rewrites its own spinners and labels.
 */
public class CarWashRegistration extends BaseAppCompatActivity implements CarWashDirectInputRegistration.OnDirectInputListener
{
    private List<String>    m_arrCareKind;
    private Spinner m_spinnerCarKind, m_spinnerBrand;

    private CarWashViewModel            m_viewModel;
    private CommonPartnerHitViewModel   m_viewModelHit;
    private TextView                    m_txtvCarType;
    private TextView                    m_txtvCarSize;
    private TextView                    m_txtvDirectInput;
    private Button m_btnNext;
    private StateEditText m_setCarNumber, m_setCarYear, m_setCarColor;


    /**
     * Selection state shared by the spinner listeners, onDirectInput and the next button.
     * m_strCarModelId is empty or null for a directly entered car, and the next button uses that
     * to decide whether to attach a model id.
     */
    private String m_strCarModelId,m_strBrand,m_strModel,m_strType,m_strSize, m_strCarInfo; //직접 입력
    /**
     * Tells the next button which validation applies. It becomes true after onDirectInput and
     * false again when a brand or model is picked from the server list.
     */
    private boolean isDirectInput = false;
    /**
     * Short-lived guard that is true for about 500 ms after onDirectInput. While it is set, the
     * brand spinner listener ignores selections, so onDirectInput's own setSelection does not
     * rebuild the model spinner.
     */
    private boolean isDirectInputMode = false;


    /**
     * Created on the thread that builds the activity, so the delayed reset in onDirectInput runs
     * on that thread's looper.
     */
    private Handler handler = new Handler();


    View.OnClickListener m_onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v)
        {

            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                    break;
                case R.id.btn_next:

                    // In direct-input mode all four entered strings must be non-empty. In list
                    // mode only a model id is needed, and the brand and model names are read back
                    // from the spinners' current items.
                    if(isDirectInput){
                        if(m_strBrand==null || m_strBrand.contentEquals("") || m_strModel==null || m_strModel.contentEquals("") || m_strSize==null || m_strSize.contentEquals("")  || m_strType==null || m_strType.contentEquals("")){
                            showToast("모든 항목을 입력해주세요.");
                            return;
                        }
                    }else{
                        if(m_strCarModelId==null || m_strCarModelId.contentEquals("")){
                            showToast("모든 항목을 선택해주세요.");
                            return;
                        }
                        m_strBrand = m_spinnerBrand.getSelectedItem().toString();
                        m_strModel = m_spinnerCarKind.getSelectedItem().toString();
                    }

                    // Size and type are always taken from the label text, so the Car carries
                    // whatever the labels show, whether it came from the list or from direct
                    // input.
                    m_strSize = CarWashUtils.parseCarSize(m_txtvCarSize.getText().toString());
                    m_strType = CarWashUtils.parseCarType(m_txtvCarType.getText().toString());


                    Car c = new Car();
                    c.setSize(m_strSize);
                    c.setType(m_strType);
                    c.setModel_name(m_strModel);
                    c.setManufacturer_name(m_strBrand);

                    // onDirectInput sets m_strCarModelId to "", so the model id is attached only
                    // for a car picked from the list.
                    if(m_strCarModelId!=null && m_strCarModelId.contentEquals("")==false){
                        c.setCar_model_id(m_strCarModelId);
                    }

                    Intent intent = new Intent(m_context, CarWashRegistrationInfo.class);
                    // The next screen must read the Car under this same key.
                    intent.putExtra("CARWASH_CARINFO",c);

                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    break;
                case R.id.txtv_direct_input:

                    // Clearing type and size first means that if the direct-input flow is left
                    // unfinished, the fallback branches in updateModelSpinner and
                    // updateCarTypeText find nothing to restore.
                    m_strType = "";
                    m_strSize = "";
                    if(g_App.isLogin() == false){

                        new AlertDialog.Builder(m_context, R.style.custom_alert)
                                .setMessage("로그인")
                                .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, (di, i) -> {
                                    Intent loginIntent = new Intent(m_context,VillizineUserLogin.class);
                                    startActivity(loginIntent);
                                })
                                .setNegativeButton(R.string.negative_button, null)
                                .show();
                    }else{
                        // A logged-in user is sent to the chat page, which opens only when the
                        // package named in the check is installed; otherwise a toast is shown.
                        isKakaoTalkInstalled(m_context);
                    }

                    break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.car_registration;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_spinnerBrand = findViewById(R.id.spinner_brand);
        m_spinnerCarKind = findViewById(R.id.spinner_car_kind);

        m_txtvCarType = findViewById(R.id.txtv_car_type);
        m_txtvCarSize = findViewById(R.id.txtv_car_size);

        m_txtvDirectInput= findViewById(R.id.txtv_direct_input);
        m_btnNext = findViewById(R.id.btn_next);

    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout layout = getTopHeaderLayout();
        if(layout == null){
            return;
        }

        Button button;
        // 28 dp converted to pixels becomes the back button's height. A negative result ends the
        // setup before the header is changed.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if(nHeight < 0){
            return;
        }

        // Turns off the header's default left button so it can be restyled as a text button. It
        // shares m_onClickListener, whose btn_left case finishes with the reverse slide animation.
        layout.setLeftButtonDefaultSetting(false);
        button = layout.findViewById(R.id.btn_left);
        if(button != null){
            button.setText("이전");
            button.setPadding(4, 0, 0 , 0);
            // Eight zero hex digits give an alpha of zero, so the button background is fully
            // transparent.
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, nHeight
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(params);
        }
        layout.setCustomTitle(true);
        layout.setCustomTitleTextResource(R.string.carwash_title_base);
        layout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {

        initViewModel();
        registerClickListener();
    }

    /**
     * Both LiveData observers in initViewModel call this method, so a change to either value
     * repaints the button. It changes only the look; the click handler still runs its own checks.
     */
    private void updateButtonBackground() {
        String carType = m_viewModel.getCarType().getValue();
        String carSize = m_viewModel.getCarSize().getValue();

        if (carType != null && carSize != null && !carType.isEmpty() && !carSize.isEmpty()) {
            m_btnNext.setBackground(getResources().getDrawable(R.drawable.villizine_vztint_box));
        } else {
            m_btnNext.setBackground(getResources().getDrawable(R.drawable.villizine_gray300_box));
        }
    }

    @Override
    public void onBackPressed() {
        // Plays the same exit animation as the header back button.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void registerClickListener(){
        m_btnNext.setOnClickListener(m_onClickListener);
        m_txtvDirectInput .setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CarWashViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // Records a hit through the partner ViewModel each time this screen's ViewModels are set
        // up; the arguments are passed exactly as written.
        m_viewModelHit.insertHitCount(
                "43",
                g_App.getLoginUserInfo().strUserId,
                g_App.getLoginUserInfo().strAptCode,
                2,
                "");
        if (m_viewModel == null) {
            return;
        }
        // Only network and parsing errors are handled, each by ending the service and showing a
        // toast. Any other Result value falls through the switch unchanged.
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch (result){
                    case ERROR_NETWORK:
                        endService();
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    case ERROR_PARSING:
                        endService();
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                }
            }
        });
        // A non-empty list also ends the service, shows the next button and rebuilds the brand
        // spinner from the JSON.
        m_viewModel.getLiveDataCarList().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String JsonStringCarList) {

                endService();
                // A null or empty payload is otherwise ignored.
                if(JsonStringCarList==null || JsonStringCarList.contentEquals("")){
                    return;
                }

                m_btnNext.setVisibility(View.VISIBLE);
                Log.d("JSON","JsonStringCarList : " + JsonStringCarList);
                setSpinner(JsonStringCarList);
            }
        });

        // Without a login, both ids stay empty strings and the list is still requested.
        String strUserId="", strAptCode="";
        if(g_App.isLogin()){
            strUserId = g_App.getLoginUserInfo().strUserId;
            strAptCode = g_App.getLoginUserInfo().strAptCode;
        }
        // Paired with the endService calls in both observers above, so either a list or an error
        // answer reaches endService.
        startService();
        m_viewModel.getCarList(strUserId, strAptCode);


        m_viewModel.getCarType().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                updateButtonBackground();
            }
        });

        m_viewModel.getCarSize().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                updateButtonBackground();
            }
        });
    }


    /**
     * The parsed server list is kept so adapter positions can be mapped back to brands.
     * m_listCarModels mirrors the model spinner for the current brand.
     */
    private List<CarBrand> m_listCarBrands;
    private List<CarModel> m_listCarModels;

    private void setSpinner(String strCarInfo)
    {
        // Json파싱을 통해 데이터를 스피너에 표시
        Gson gson = new Gson();
        // Gson maps the JSON array into CarBrand objects. Position 0 of each spinner is a hint
        // row, so throughout the code adapter position p maps to list index p-1.
        m_listCarBrands = gson.fromJson(strCarInfo, new TypeToken<List<CarBrand>>() {}.getType());
        List<String> arrBrandName = new ArrayList<>();
        arrBrandName.add("차량 제조사를 선택해주세요.");
        for (CarBrand brand : m_listCarBrands) {
            arrBrandName.add(brand.getName());
        }



        // The hint row is drawn gray and disabled in the drop-down, so it cannot be picked once
        // the list is open.
        ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(CarWashRegistration.this, R.layout.layout_spinner_gray300, arrBrandName) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // 첫 번째 아이템은 회색으로 설정
                    tv.setTextColor(getResources().getColor(R.color.gray300));
                } else {
                    // 나머지 아이템은 검정색으로 설정
                    tv.setTextColor(getResources().getColor(R.color.vzBlack));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // 첫 번째 아이템은 선택 불가능하도록 비활성화
                return position != 0;
            }
        };
        arrAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        m_spinnerBrand.setAdapter(arrAdapter);





        // 스피너 아이템 선택 이벤트 처리
        m_spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                // Example: with three brands, picking adapter position 2 calls
                // updateModelSpinner(1), shows the model spinner, hides the labels and clears the
                // model id until a model is chosen.
                if(isDirectInputMode == false) {
                    if (position > 0) {

                        m_spinnerCarKind.setVisibility(View.VISIBLE);
                        m_txtvCarSize.setVisibility(View.GONE);
                        m_txtvCarType.setVisibility(View.GONE);

                        updateModelSpinner(position - 1); // Adjust for hint offset
                        isDirectInput = false;
                        m_strCarModelId = "";
                    } else {
                        // Selecting the hint passes -1, which takes updateModelSpinner's fallback
                        // branch.
                        updateModelSpinner(-1); // Handle hint selection
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void updateModelSpinner(int brandPosition) {
        // The out-of-range case covers the hint (-1) and any brand that onDirectInput appended
        // beyond the parsed list. The model spinner keeps its current adapter, and only the labels
        // are refreshed, and only when both stored direct values are non-empty.
        if (brandPosition < 0 || brandPosition >= m_listCarBrands.size()) {
            Log.e("updateModelSpinner", "Invalid brandPosition: " + brandPosition);

            //직접입력 유지를 위해서 spinner로부터 나왔을때 직접입력인경우
            if(m_strType != null && !m_strType.contentEquals("") && m_strSize != null && !m_strSize.contentEquals("")){
                m_txtvCarType.setVisibility(View.VISIBLE);
                m_txtvCarSize.setVisibility(View.VISIBLE);

                m_txtvCarType.setText(m_strType);
                m_txtvCarSize.setText(m_strSize);
                m_viewModel.setCarType(m_strType);
                m_viewModel.setCarSize(m_strSize);

            }

            return;
        }
        CarBrand selectedBrand;
        List<String> arrModelName = new ArrayList<>();
        // Rebuilt for each brand with the hint first, in the same order as the brand's car_models,
        // so spinner position p maps to model index p-1.
        m_listCarModels = new ArrayList<>();

        if (brandPosition >= 0) {
            selectedBrand = m_listCarBrands.get(brandPosition);
            arrModelName.add("차량 모델을 선택해주세요.");

            for (CarModel model : selectedBrand.getCar_models()) {
                arrModelName.add(model.getName());
                m_listCarModels.add(new CarModel(model.getName(),model.getSize(),model.getType(),model.getId()));
            }
        }


        ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(CarWashRegistration.this, R.layout.layout_spinner_gray300, arrModelName) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // 첫 번째 아이템은 회색으로 설정
                    tv.setTextColor(Color.GRAY);
                } else {
                    // 나머지 아이템은 검정색으로 설정
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // 첫 번째 아이템은 선택 불가능하도록 비활성화
                return position != 0;
            }
        };
        arrAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        m_spinnerCarKind.setAdapter(arrAdapter);

        m_spinnerCarKind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Example: adapter position 3 calls updateCarTypeText(2), the third model of the
                // chosen brand. The hint position empties the labels and LiveData, which greys the
                // next button.
                if (position > 0) {
                    updateCarTypeText(position - 1); // Adjust for hint offset
                } else {
                    // Handle hint selection
                    m_txtvCarType.setText("");
                    m_txtvCarSize.setText("");
                    m_viewModel.setCarSize("");
                    m_viewModel.setCarType("");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void updateCarTypeText(int modelPosition)
    {
        // The brand is read again from the spinner rather than passed in. Example: with four
        // parsed brands the adapter uses positions 0 to 4, so a brand appended by onDirectInput
        // sits at 5. That gives index 4, which fails the range check, and the stored direct-input
        // type and size are shown instead.
        int brandPosition = m_spinnerBrand.getSelectedItemPosition() -1;
        if (brandPosition < 0 || brandPosition >= m_listCarBrands.size()) {
            // 잘못된 선택이 있을 시 예외 상황

            //직접입력 유지를 위해서 spinner로부터 나왔을때 직접입력인경우
            if(m_strType != null && !m_strType.contentEquals("") && m_strSize != null && !m_strSize.contentEquals("")){
                m_txtvCarType.setVisibility(View.VISIBLE);
                m_txtvCarSize.setVisibility(View.VISIBLE);

                m_txtvCarType.setText(m_strType);
                m_txtvCarSize.setText(m_strSize);
                m_viewModel.setCarType(m_strType);
                m_viewModel.setCarSize(m_strSize);
                return;
            }
            // With no stored direct values, the labels are hidden and both LiveData values are
            // emptied, which greys the button.
            m_txtvCarType.setVisibility(View.GONE);
            m_txtvCarSize.setVisibility(View.GONE);
            m_txtvCarType.setText("");
            m_txtvCarSize.setText("");
            m_viewModel.setCarType("");
            m_viewModel.setCarSize("");
            return;
        }

        CarBrand selectedBrand = m_listCarBrands.get(brandPosition);
        // A model appended by onDirectInput beyond the brand's own list stops here and leaves the
        // labels unchanged.
        if (modelPosition < 0 || modelPosition >= selectedBrand.getCar_models().size()) {
            return;
        }

        CarModel selectedModel = selectedBrand.getCar_models().get(modelPosition);
        m_txtvCarType.setVisibility(View.VISIBLE);
        m_txtvCarSize.setVisibility(View.VISIBLE);

        // The model's type and size go through CarWashUtils before display, and the next button
        // parses the label text again when it builds the Car.
        String strTmpCarType = CarWashUtils.parseCarType(selectedModel.getType());
        String strTmpCarSize = CarWashUtils.parseCarSize(selectedModel.getSize());

        // Storing the id is what lets the next button pass its list-mode check.
        m_strCarModelId = selectedModel.getId();
        m_txtvCarType.setText(strTmpCarType);
        m_txtvCarSize.setText(strTmpCarSize);
        m_viewModel.setCarType(strTmpCarType);
        m_viewModel.setCarSize(strTmpCarSize);
        isDirectInput = false;
    }

    @Override
    public void onDirectInput(String strBrand, String strModel, String strSize, String strType)
    {


        {
            // The guard is raised before any setSelection call, so the brand listener ignores the
            // selection events that follow.
            isDirectInputMode = true;

            // The cast expects the String ArrayAdapters that setSpinner and updateModelSpinner
            // install. An entered name is appended only when getPosition returns -1, so repeating
            // an entry adds no duplicate row.
            ArrayAdapter<String> brandAdapter = (ArrayAdapter<String>) m_spinnerBrand.getAdapter();
            if (brandAdapter != null) {
                if (brandAdapter.getPosition(strBrand) == -1) {
                    brandAdapter.add(strBrand);
                }
                m_spinnerBrand.setSelection(brandAdapter.getPosition(strBrand));
            } else {
                // If the adapter is null, create a new one
                List<String> newBrandList = new ArrayList<>();
                newBrandList.add(strBrand);
                ArrayAdapter<String> newBrandAdapter = new ArrayAdapter<>(this, R.layout.layout_spinner_gray300, newBrandList);
                newBrandAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
                m_spinnerBrand.setAdapter(newBrandAdapter);
                m_spinnerBrand.setSelection(0); // Set the first (and only) item as selected
            }

            // Handle car model spinner
            ArrayAdapter<String> carKindAdapter = (ArrayAdapter<String>) m_spinnerCarKind.getAdapter();
            if (carKindAdapter != null) {
                if (carKindAdapter.getPosition(strModel) == -1) {
                    carKindAdapter.add(strModel);
                }
                m_spinnerCarKind.setSelection(carKindAdapter.getPosition(strModel));
            } else {
                // If the adapter is null, create a new one
                List<String> newCarKindList = new ArrayList<>();
                newCarKindList.add(strModel);
                ArrayAdapter<String> newCarKindAdapter = new ArrayAdapter<>(this, R.layout.layout_spinner_gray300, newCarKindList);
                newCarKindAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
                m_spinnerCarKind.setAdapter(newCarKindAdapter);
                m_spinnerCarKind.setSelection(0); // Set the first (and only) item as selected
            }
            m_spinnerCarKind.setVisibility(View.VISIBLE);
            m_txtvCarSize.setVisibility(View.VISIBLE);
            m_txtvCarType.setVisibility(View.VISIBLE);

            // Update the car type and size text views
            m_txtvCarSize.setText(strSize);
            m_txtvCarType.setText(strType);
            m_viewModel.setCarSize(strSize);
            m_viewModel.setCarType(strType);


            // Store the selected values
            m_strBrand = strBrand;
            m_strModel = strModel;
            m_strSize = strSize;
            m_strType = strType;
            // An empty model id marks the car as directly entered for the next button.
            m_strCarModelId = "";

            isDirectInput = true;
            // Set a delay to reset isDirectInputMode
            handler.postDelayed(() -> isDirectInputMode = false, 500); // 500ms delay
        }

    }




    /**
     * getPackageInfo throws NameNotFoundException when the named package is absent, so the chat
     * page is opened only after a successful lookup. The boolean result reports that check.
     */
    public boolean isKakaoTalkInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.kakao.talk", PackageManager.GET_ACTIVITIES);
            addKakaoChannel(this);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast toast = Toast.makeText(this, "카카오톡이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
    }

    public void addKakaoChannel(Context context) {
        try {
            // NEW_TASK lets the start succeed from a Context that is not an activity. If no app
            // can handle the view intent, the same not-installed toast is shown.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://pf.kakao.com/_JCMIG/chat"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(this, "카카오톡이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
