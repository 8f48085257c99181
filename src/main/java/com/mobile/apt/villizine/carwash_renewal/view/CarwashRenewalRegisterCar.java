/*
 * Android screen where a logged-in user registers a car for the visiting car-wash service, either
 * by picking brand and model from server lists or by typing details into a bottom-sheet form. Data
 * moves in a chain: the view model's brand list fills the brand spinner, a brand choice requests
 * models, a model choice requests size and type, and each answer comes back through a LiveData
 * observer that rebuilds or fills the next widget. List choices and typed text collect in the
 * shared CarInfo object, and form input collects in the m_strSelf* strings. One click listener
 * validates either set, asks for confirmation in a VillizineDialog, then calls the matching view
 * model insert. A result of "1" opens the car list and closes this screen.
 */
package com.mobile.apt.villizine.carwash_renewal.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash_renewal.model.CarInfo;
import com.mobile.apt.villizine.carwash_renewal.viewmodel.CarwashRenewalRegisterCarViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * g_App, m_context, m_lyMainChangeSize and the toast and error helpers used here are inherited
 * from BaseAppCompatActivity, whose hook methods are overridden below.
 */
public class CarwashRenewalRegisterCar extends BaseAppCompatActivity
{
    // View Component
    private StateEditText m_setCarNumber;
    /**
     * m_btnRegister lives on the main layout; the two _Dialog buttons belong to the bottom sheet
     * and are bound anew each time it is built.
     */
    private Button m_btnRegister, m_btnCancel_Dialog, m_btnRegister_Dialog;

    // 차에 대한 브랜드 스피너
    private Spinner m_spinnerCarBrand;

    // 차 모델에 대한 스피너
    private Spinner m_spinnerCarModel;

    // 직접 입력 텍스트뷰
    private TextView m_txtvRegisterDirectly;

    // 자동 정보 입력에서 사용하는 변수
    private TextView m_txtvCarSize;
    /**
     * Size and type text views stay hidden until a model is picked, then show text delivered by
     * the view model's size and type LiveData.
     */
    private TextView m_txtvCarType;

    // 직접 입력 다이얼로그 생성과 토글
    private BottomSheetDialog m_bottomSheetDialog;

    // 직접 입력 다이얼로그 입력 정보
    private EditText m_edtCarBrand, m_edtCarModel, m_edtCarNumber;
    /**
     * These dialog widgets stay null until showIssueBottomSheetDialog() first runs.
     */
    private Spinner m_spinnerCarBrandSelf, m_spinnerCarSize, m_spinnerCarType;


    // 적용 모델
    private CarInfo m_carInfo;

    // 직접 입력 다이얼로그의 모델
    private String m_strSelfBrandName;
    /**
     * Form values, set by the dialog's spinners and text watchers; btn_register_self requires all
     * five to be non-null and non-empty.
     */
    private String m_strSelfModelName;
    private String m_strSelfCarNumber;
    private String m_strSelfSize;
    private String m_strSelfType;

    // VIEW MODEL
    private CarwashRenewalRegisterCarViewModel m_viewModel;

    private boolean m_bSplashActivity = true;

    /**
     * One listener serves the header back button, the main register button, the register-directly
     * text and both bottom-sheet buttons, dispatching on the view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_register_car:
                    // The user id is read from the login info at click time, just before
                    // validation, not when CarInfo is created.
                    m_carInfo.setUserId(g_App.getLoginUserInfo().strUserId);

                    if(m_carInfo.canInsert())
                    {
                        // The car number must be 7 to 20 characters inclusive: a 6-character entry
                        // gets the format toast, a 7-character one reaches the confirmation
                        // dialog.
                        if ((m_carInfo.getCarNumber() != null && m_carInfo.getCarNumber().length() >= 7 && m_carInfo.getCarNumber().length() <= 20))
                        {
                            // The message has three lines: the question, then brand and model,
                            // then the car number.
                            String strMsg = "입력하신 차 정보가 맞나요?" + "\n" + m_carInfo.getBrandName() + " " + m_carInfo.getModelName() + "\n차량번호 " + m_carInfo.getCarNumber();
                            SpannableString spanString = new SpannableString(strMsg);
                            // Indexes 0 to 15, end exclusive, cover exactly the 15 characters of
                            // the question line, so only that line is bold and 1.1 times larger.
                            spanString.setSpan(new StyleSpan(Typeface.BOLD),0,15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanString.setSpan(new RelativeSizeSpan(1.1f), 0 ,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "", Gravity.CENTER);
                            villizineDialog.setBtnCancelBackground(R.drawable.btn_aquablue_rounding_bottom_left);
                            villizineDialog.setBtnOKBackground(R.drawable.btn_aquablue_rounding_bottom_right);

                            villizineDialog.setOnCancelClickListener(
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            villizineDialog.setOnOKClickListener(
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                            // The insert uses whatever m_carInfo holds when OK is
                                            // pressed; its outcome arrives later through
                                            // getLvdInsertCar().
                                            m_viewModel.insertCar(m_carInfo.getUserId(), m_carInfo.getBrandName(), m_carInfo.getModelName(), m_carInfo.getCarNumber());
                                            dialogInterface.dismiss();
                                        }
                                    });
                            villizineDialog.show();
                            villizineDialog.setMessage(spanString);
                        }
                        else
                        {
                            showToast("올바른 차량 번호 형식으로 입력해주세요");
                        }
                    }
                    else
                    {
                        showToastLong("모든 정보를 선택 및 입력해주세요");
                    }
                    break;
                case R.id.txtv_register_directly:
                    // Each tap builds a fresh bottom sheet.
                    showIssueBottomSheetDialog();
                    break;
                case R.id.btn_register_self:
                    // Choosing the hint row of the size or type spinner never sets a value, so an
                    // untouched size or type spinner leaves its string null and lands in the else
                    // branch.
                    if(m_strSelfBrandName != null && m_strSelfModelName != null && m_strSelfCarNumber != null && m_strSelfSize != null && m_strSelfType != null &&
                        !m_strSelfBrandName.contentEquals("") && !m_strSelfModelName.contentEquals("") && !m_strSelfCarNumber.contentEquals("") && !m_strSelfSize.contentEquals("") && !m_strSelfType.contentEquals(""))
                    {
                        // Same 7-to-20 character rule as the list path; the return skips the break
                        // but still ends onClick.
                        if((m_strSelfCarNumber == null || m_strSelfCarNumber.length() < 7 || m_strSelfCarNumber.length() > 20))
                        {
                            showToast("올바른 차량 번호 형식으로 입력해주세요");
                            return;
                        }
                        // Same confirmation text layout as the list path, so the 0 to 15 span
                        // again covers just the question line.
                        String strMsg = "입력하신 차 정보가 맞나요?" + "\n" + m_strSelfBrandName + " " + m_strSelfModelName + "\n차량번호 " + m_strSelfCarNumber;
                        SpannableString spanString = new SpannableString(strMsg);
                        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new RelativeSizeSpan(1.1f), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "", Gravity.CENTER);
                        villizineDialog.setBtnCancelBackground(R.drawable.btn_aquablue_rounding_bottom_left);
                        villizineDialog.setBtnOKBackground(R.drawable.btn_aquablue_rounding_bottom_right);

                        villizineDialog.setOnCancelClickListener(
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        dialogInterface.dismiss();
                                    }
                                });
                        villizineDialog.setOnOKClickListener(
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        // Sends the five form values plus the login user id; the
                                        // result returns through getLvdInsertSelfCar().
                                        m_viewModel.insertCarSelf(g_App.getLoginUserInfo().strUserId, m_strSelfBrandName, m_strSelfModelName, m_strSelfCarNumber, m_strSelfSize, m_strSelfType);
                                        dialogInterface.dismiss();
                                    }
                                });
                        villizineDialog.show();
                        villizineDialog.setMessage(spanString);
                    }
                    else
                    {
                        showToastLong("모든 정보를 선택 및 입력해주세요");
                    }
                    break;
                case R.id.btn_cancel:
                    // The dialog is null until the sheet has been built once, so a cancel before
                    // that does nothing.
                    if(m_bottomSheetDialog != null)
                    {
                        m_bottomSheetDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onRegisterHandler()
    {
        // initView() dereferences these views, so this binding has to happen before it runs.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_spinnerCarBrand = (Spinner) findViewById(R.id.spinner_brand);
        m_spinnerCarModel = (Spinner) findViewById(R.id.spinner_carmodel);
        m_txtvCarSize = (TextView) findViewById(R.id.txtv_carsize);
        m_txtvCarType= (TextView) findViewById(R.id.txtv_cartype);
        m_setCarNumber = (StateEditText) findViewById(R.id.set_car_number);
        m_txtvRegisterDirectly = (TextView) findViewById(R.id.txtv_register_directly);
        m_btnRegister = (Button) findViewById(R.id.btn_register_car);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
        {
            return;
        }

        // 28 dp converted to pixels becomes the back button's height; a negative result abandons
        // the setup before the left button or title is touched.
        int nActionBarHeight = NumberUtility.getDpToPixel(this, 28);
        if(nActionBarHeight < 0)
        {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null)
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // A fully transparent background leaves only the bold gray text visible.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Routes to the btn_left case, which finishes the activity.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the text, height is the 28 dp value, and the button is pinned to the
            // parent's left edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nActionBarHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("방문세차");
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit()
    {
        // Without a login only the splash screen is started for a result; m_carInfo, the view
        // listeners and the view model all stay unset on this pass.
        if (!g_App.isLogin())
        {
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, 0);
        }
        else
        {
            // m_carInfo must exist before initView(), whose text watcher writes into it, and
            // before the brand and model listeners set up through initViewModel() store names in
            // it.
            m_carInfo = new CarInfo();
            initView();
            initViewModel();
        }
    }

    private void initView()
    {
        m_btnRegister.setOnClickListener(m_onClickListener);
        m_txtvRegisterDirectly.setOnClickListener(m_onClickListener);

        // Only the brand spinner shows at first; the model spinner appears after a brand is
        // chosen, and size, type and number after a model.
        m_spinnerCarModel.setVisibility(View.GONE);
        m_txtvCarSize.setVisibility(View.GONE);
        m_txtvCarType.setVisibility(View.GONE);
        m_setCarNumber.setVisibility(View.GONE);
        m_setCarNumber.setTitle("차량 번호");
        // Starts INVALID and turns VALID on the first edit.
        m_setCarNumber.setState(STATE.INVALID);
        m_setCarNumber.getEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Each edit copies the full text into m_carInfo and marks the field VALID; the
                // length rule is checked only when register is pressed.
                if(s.toString() != null)
                {
                    m_carInfo.setCarNumber(s.toString());
                    m_setCarNumber.setState(STATE.VALID);
                }
                else
                {
                    m_carInfo.setCarNumber("");
                    m_setCarNumber.setState(STATE.INVALID);
                }
            }
        });
    }

    private void initViewModel()
    {
        // Scoped to this activity, so the view model and its LiveData survive configuration
        // changes.
        m_viewModel = new ViewModelProvider(this).get(CarwashRenewalRegisterCarViewModel.class);
        m_viewModel.getErrMsgLiveData().observe(this, msg ->
        {
            // Network failures and all other results get different texts; both append the message
            // from the view model in brackets.
            switch (msg.getResult())
            {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 정보를 가져오는데 실패했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
            }
        });
        m_viewModel.getLvdBrandList().observe(this, brandList ->
        {
            setBrandSpinner(brandList);
        });
        // The brand fetch starts after its observer is attached; the result goes to
        // setBrandSpinner(), which also prepares the list the bottom sheet reuses.
        m_viewModel.getBrandList();
        // A model list arrives after each brand choice and replaces the model spinner's adapter.
        m_viewModel.getLvdModelList().observe(this, modelList ->
        {
            setModelSpinner(modelList);
        });
        // Size and type come back as plain text after a model is chosen.
        m_viewModel.getLvdSize().observe(this, size -> m_txtvCarSize.setText(size));
        m_viewModel.getLvdType().observe(this, type -> m_txtvCarType.setText(type));

        // CAR INSERT
        m_viewModel.getLvdInsertCar().observe(this, result ->
        {
            // Only the string "1" counts as success; the car list opens and finish() removes this
            // form from the back stack.
            if(result.equals("1"))
            {
                showToast("차량이 등록이 완료되었습니다.");
                Intent intent = new Intent(this, CarwashRenewalCarList.class);
                startActivity(intent);
                finish();
            }
            else
            {
                showErrMsgAlertNoBack("차량 등록에 실패했습니다.\n차량정보를 다시 입력해주세요.");
            }
        });

        // SELF CAR INSERT
        m_viewModel.getLvdInsertSelfCar().observe(this, result ->
        {
            if(result.equals("1"))
            {
                showToast("차량이 등록이 완료되었습니다.");
                // This result comes from the form path, so the bottom sheet is dismissed before
                // leaving.
                if(m_bottomSheetDialog != null)
                {
                    m_bottomSheetDialog.dismiss();
                }
                Intent intent = new Intent(this, CarwashRenewalCarList.class);
                startActivity(intent);
                finish();
            }
            else
            {
                showErrMsgAlertNoBack("차량 등록에 실패했습니다.\n차량정보를 다시 입력해주세요.");
            }
        });
    }

    /**
     * Builds a new model adapter on every model-list delivery.
     */
    private void setModelSpinner(List<String> modelList)
    {
        if(modelList == null)
        {
            return;
        }
        // The hint goes into the delivered list itself, so index 0 is the hint and position n maps
        // to modelList.get(n); with two models, positions 1 and 2 are the real entries.
        modelList.add(0, "차량 모델을 선택해주세요");
        ArrayAdapter<String> carModelAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_gray300, modelList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                // The hint row is drawn gray and real rows black.
                if (position == 0)
                {
                    textView.setTextColor(getResources().getColor(R.color.gray300));
                }
                else
                {
                    textView.setTextColor(getResources().getColor(R.color.vzBlack));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position)
            {
                // Disabling row 0 keeps the hint from being picked in the dropdown.
                if (position == 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        };
        carModelAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        m_spinnerCarModel.setAdapter(carModelAdapter);
        m_spinnerCarModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // A real model reveals size, type and number, then asks the view model for size
                // and type using the selected brand and model text.
                if (position != 0)
                {
                    m_txtvCarSize.setVisibility(View.VISIBLE);
                    m_txtvCarType.setVisibility(View.VISIBLE);
                    m_setCarNumber.setVisibility(View.VISIBLE);

                    m_viewModel.getSize(m_spinnerCarBrand.getSelectedItem().toString(), m_spinnerCarModel.getSelectedItem().toString());
                    m_viewModel.getType(m_spinnerCarBrand.getSelectedItem().toString(), m_spinnerCarModel.getSelectedItem().toString());
                    m_carInfo.setModelName(modelList.get(position));
                }
                else
                {
                    // The hint row clears the model name.
                    m_carInfo.setModelName("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    private void setBrandSpinner(List<String> brandList)
    {
        if(brandList == null)
        {
            return;
        }

        // The hint is inserted into the LiveData's own list; setBrandSpinnerSelf later reads the
        // same list through getValue(), so its index 0 is this hint too.
        brandList.add(0, "차량 제조사를 선택해주세요");
        ArrayAdapter<String> carBrandAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_gray300, brandList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0)
                {
                    textView.setTextColor(getResources().getColor(R.color.gray300));
                }
                else
                {
                    textView.setTextColor(getResources().getColor(R.color.vzBlack));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position)
            {
                if (position == 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        };
        carBrandAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        m_spinnerCarBrand.setAdapter(carBrandAdapter);
        m_spinnerCarBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                if (position != 0)
                {
                    // A new brand hides and clears the fields tied to the previous model before
                    // the model list is fetched again.
                    m_txtvCarSize.setVisibility(View.GONE);
                    m_txtvCarType.setVisibility(View.GONE);
                    m_setCarNumber.setVisibility(View.GONE);

                    m_txtvCarSize.setText("");
                    m_txtvCarType.setText("");

                    m_spinnerCarModel.setVisibility(View.VISIBLE);
                    m_viewModel.getModelList(m_spinnerCarBrand.getSelectedItem().toString());
                    m_carInfo.setBrandName(brandList.get(position));
                }
                else
                {
                    m_carInfo.setBrandName("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    private void setBrandSpinnerSelf(List<String> brandList)
    {
        if(brandList == null)
        {
            return;
        }

        // Copies the list so that adding the manual-entry row leaves the main spinner's list
        // unchanged.
        List<String> selfBrandList = new ArrayList<>();
        selfBrandList.addAll(brandList);
        // When appended the manual entry is the last row; the listener treats whatever row is last
        // as manual entry.
        if(!selfBrandList.contains("직접 입력"))
        {
            selfBrandList.add("직접 입력");
        }

        ArrayAdapter<String> carBrandAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_gray300_10dp_rounding, selfBrandList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0)
                {
                    textView.setTextColor(getResources().getColor(R.color.gray300));
                }
                else
                {
                    textView.setTextColor(getResources().getColor(R.color.vzBlack));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position)
            {
                if (position == 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        };
        carBrandAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        m_spinnerCarBrandSelf.setAdapter(carBrandAdapter);
        m_spinnerCarBrandSelf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Three cases: a real brand hides the text field and stores the name; the last row
                // shows an emptied text field whose watcher supplies the name; the hint row hides
                // the field and clears the name. With brands A and B the rows are hint, A, B,
                // manual, so positions 1 and 2 store a name and 3 opens the field.
                if (position != 0 && position != selfBrandList.size() - 1)
                {
                    m_edtCarBrand.setVisibility(View.GONE);
                    m_strSelfBrandName = selfBrandList.get(position);
                }
                else if(position == selfBrandList.size() - 1)
                {
                    m_edtCarBrand.setText("");
                    m_edtCarBrand.setVisibility(View.VISIBLE);
                    m_strSelfBrandName = "";
                }
                else if(position == 0)
                {
                    m_edtCarBrand.setVisibility(View.GONE);
                    m_strSelfBrandName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    /**
     * Five fixed sizes follow a hint row; the stored value is the row text itself.
     */
    private void setSizeSpinner()
    {
        List<String> sizeList = new ArrayList<>();
        sizeList.add(0, "사이즈");
        sizeList.add("경·소형");
        sizeList.add("준중형");
        sizeList.add("중형");
        sizeList.add("대형");
        sizeList.add("승합");

        ArrayAdapter<String> carSizeAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_gray300, sizeList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0)
                {
                    textView.setTextColor(getResources().getColor(R.color.gray300));
                }
                else
                {
                    textView.setTextColor(getResources().getColor(R.color.vzBlack));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position)
            {
                if (position == 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }

            }
        };
        carSizeAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);

        m_spinnerCarSize.setAdapter(carSizeAdapter);
        m_spinnerCarSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // The hint row is skipped, so m_strSelfSize keeps its previous value, null until a
                // size is chosen.
                if (position != 0)
                {
                    m_strSelfSize = carSizeAdapter.getItem(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    /**
     * Two fixed types follow a hint row, handled the same way as the size spinner.
     */
    private void setTypeSpinner()
    {
        List<String> typeList = new ArrayList<>();
        typeList.add(0, "유형");
        typeList.add("승용 세단");
        typeList.add("SUV");

        ArrayAdapter<String> carTypeAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_gray300, typeList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0)
                {
                    textView.setTextColor(getResources().getColor(R.color.gray300));
                }
                else
                {
                    textView.setTextColor(getResources().getColor(R.color.vzBlack));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position)
            {
                if (position == 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        };
        carTypeAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);

        m_spinnerCarType.setAdapter(carTypeAdapter);
        m_spinnerCarType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                if (position != 0)
                {

                    m_strSelfType = carTypeAdapter.getItem(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    /**
     * Builds a new dialog and view on each call and rebinds every dialog field to the new widgets.
     */
    private void showIssueBottomSheetDialog()
    {
        m_bottomSheetDialog = new BottomSheetDialog(m_context, R.style.BottomSheetDialogThemeWindowSoftInpuMode);
        View bottomSheetDialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_enter_car_info, null);
        // ADJUST_RESIZE shrinks the sheet when the keyboard opens so the lower inputs stay
        // reachable.
        m_bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // scroll 발생 시 하단 바텀시트 내리기 방지
        NestedScrollView nestedScrollView = (NestedScrollView) bottomSheetDialogView.findViewById(R.id.nested_scroll);
        nestedScrollView.setNestedScrollingEnabled(true);

        nestedScrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Each touch stops parents, including the bottom sheet, from taking the gesture as
                // a drag, and UP or CANCEL hands control back; returning false lets the scroll
                // view still scroll.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
                {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        m_edtCarBrand = (EditText) bottomSheetDialogView.findViewById(R.id.edt_car_brand);
        m_edtCarModel = (EditText) bottomSheetDialogView.findViewById(R.id.edt_car_model);
        m_edtCarNumber = (EditText) bottomSheetDialogView.findViewById(R.id.edt_car_number);
        m_spinnerCarBrandSelf = (Spinner) bottomSheetDialogView.findViewById(R.id.spinner_brand_self);
        // Reads the brand list the view model already holds; when getValue() is null,
        // setBrandSpinnerSelf returns early and the brand spinner gets no adapter.
        setBrandSpinnerSelf(m_viewModel.getLvdBrandList().getValue());
        // The manual brand field stays hidden until the last spinner row is picked.
        m_edtCarBrand.setVisibility(View.GONE);
        m_spinnerCarSize = (Spinner) bottomSheetDialogView.findViewById(R.id.spinner_carsize);
        m_spinnerCarType = (Spinner) bottomSheetDialogView.findViewById(R.id.spinner_cartype);
        m_btnCancel_Dialog = (Button) bottomSheetDialogView.findViewById(R.id.btn_cancel);
        m_btnRegister_Dialog = (Button) bottomSheetDialogView.findViewById(R.id.btn_register_self);
        m_btnCancel_Dialog.setOnClickListener(m_onClickListener);
        m_btnRegister_Dialog.setOnClickListener(m_onClickListener);
        // The content view must be set before the sheet container can be found by
        // design_bottom_sheet.
        m_bottomSheetDialog.setContentView(bottomSheetDialogView);
        FrameLayout bottomSheet = m_bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null)
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenHeight = displayMetrics.heightPixels;
            ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
            // The sheet is 98% of the screen height, e.g. 1960 pixels on a 2000-pixel screen; the
            // peek set below is 90%, 1800.
            lp.height = (int) (screenHeight * 0.98);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Skipping the collapsed state and expanding keeps the sheet fully open.
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            try
            {
                // The NoSuchMethodError catch lets the sheet still open, only draggable, on a
                // Material library build without setDraggable.
                bottomSheetBehavior.setDraggable(false);
            }
            catch (NoSuchMethodError noSuchMethodError)
            {

            }
            bottomSheetBehavior.setPeekHeight((int) (screenHeight * 0.9), true);
        }

        m_edtCarBrand.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit overwrites m_strSelfBrandName, replacing any name set earlier by the
                // brand spinner.
                if(s != null)
                {
                    m_strSelfBrandName = s.toString();
                }
            }
        });
        m_edtCarModel.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if(s != null)
                {
                    m_strSelfModelName = s.toString();
                }
            }
        });
        m_edtCarNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if(s != null)
                {
                    m_strSelfCarNumber = s.toString();
                }
            }
        });

        // Size and type spinners are built after the dialog widgets they use are bound and before
        // show().
        setSizeSpinner();
        setTypeSpinner();

        m_bottomSheetDialog.show();
    }

    @Override
    protected int getContentViewResource()
    {
        return R.layout.carwash_renewal_register_car;
    }
}
