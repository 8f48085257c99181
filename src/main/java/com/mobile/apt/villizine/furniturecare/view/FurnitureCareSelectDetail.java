/*
 * Shows the size and add-on choices for one furniture type and builds the AddedFurnitureInfo that
 * goes into the cart. The furniture type comes from the launching intent, and the view model is
 * asked for that type's detail JSON. When the LiveData emits, parseJson fills the care buttons,
 * the six size rows and the option models, and setOption shows only the option panels that the
 * JSON lists. One shared click listener then changes m_furniture: the care id, the size and price
 * through selectSize, and option entries keyed by ids such as NUB, STO, REC, LSH, HTS, TOP and ETC
 * plus a tag. The add button hands m_furniture to the FurnitureCart singleton and closes the
 * screen, but only after a size has been picked.
 */
package com.mobile.apt.villizine.furniturecare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.furniturecare.model.AddedFurnitureInfo;
import com.mobile.apt.villizine.furniturecare.model.FurnitureCart;
import com.mobile.apt.villizine.furniturecare.model.JSONFurnitureModel;
import com.mobile.apt.villizine.furniturecare.model.JSONFurnitureOptionModel;
import com.mobile.apt.villizine.furniturecare.util.Util;
import com.mobile.apt.villizine.furniturecare.viewmodel.FurnitureCareSelectDetailViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* Description : 가구 항목별 과정 선택 화면입니다.
*/
public class FurnitureCareSelectDetail extends BaseAppCompatActivity {
    /**
     * Two care-type buttons. The first and second entries of the JSON careKind array supply their
     * titles, and a click sets care id C0 or C1 and repaints the size rows from that care's list.
     */
    private Button m_btnDryCare, m_btnWetCare;
    /**
     * Six fixed size rows. A row's position is the index passed to selectSize, so each care kind
     * can show at most six sizes.
     */
    private LinearLayout m_lySize0, m_lySize1, m_lySize2, m_lySize3, m_lySize4, m_lySize5;
    private ImageView m_imgvFurnitureIcon0, m_imgvFurnitureIcon1, m_imgvFurnitureIcon2, m_imgvFurnitureIcon3, m_imgvFurnitureIcon4, m_imgvFurnitureIcon5;
    /**
     * The size label and price text views are grouped into lists in initValue, so parseJson and
     * the care-button handlers can address them by size index instead of by field.
     */
    private TextView m_txtvTitle, m_txtvMattressCareTypeExplanation, m_txtvSpacer, m_txtvSize0, m_txtvSize1, m_txtvSize2, m_txtvSize3, m_txtvSize4, m_txtvSize5, m_txtvPrice0, m_txtvPrice1, m_txtvPrice2, m_txtvPrice3, m_txtvPrice4, m_txtvPrice5;
    private ConstraintLayout m_clyCareType;
    /**
     * Index-aligned lists: slot i of each list holds the icon, row, label or price for size i, and
     * matches item i of the current care id's parsed InfoBySize list.
     */
    private List<ImageView> m_arrImgvFurnitureIcon;
    private List<LinearLayout> m_arrLySize;
    private List<TextView> m_arrTxtvSize, m_arrTxtvPrice;

    /**
     * Nubuck panel with a two-way choice: item 0 of the NUB option labels the No button and item 1
     * labels the Yes button.
     */
    private ConstraintLayout m_clyNubuck;
    private Button m_btnNoNubuck, m_btnYesNubuck;
    private TextView m_txtvNubuckTitle;

    /**
     * Stool counter panel. The minus and plus buttons move m_nStoolCount within 0..2 and rewrite
     * the STO option to match.
     */
    private ConstraintLayout m_clyStool;
    private Button m_btnStoolMinus, m_btnStoolPlus;
    private TextView m_txtvStoolTitle, m_txtvStool;

    /**
     * Recliner panel. Like the L-shaped and high-temperature steam panels below, it holds one
     * check button that adds or removes a single option entry.
     */
    private ConstraintLayout m_clyRecliner;
    private Button m_btnRecliner;
    private TextView m_txtvReclinerTitle, m_txtvRecliner;

    private ConstraintLayout m_clyLShapedCough;
    private Button m_btnLShapedCough;
    private TextView m_txtvLShapedCoughTitle, m_txtvLShapedCough;

    private ConstraintLayout m_clyHighTempSteam;
    private Button m_btnHighTempSteam;
    private TextView m_txtvHighTempSteamTitle, m_txtvHighTempSteam;

    /**
     * Mattress extra (TOP) panel with three rows that exclude each other. Row 0 leaves no TOP
     * entry, and rows 1 and 2 store their own item.
     */
    private ConstraintLayout m_clyMattressExtra;
    private LinearLayout m_lyMattressExtra0, m_lyMattressExtra1, m_lyMattressExtra2;
    private TextView m_txtvMattressExtraTitle, m_txtvMattressExtraText0, m_txtvMattressExtraText1, m_txtvMattressExtraText2, m_txtvMattressExtraPrice0, m_txtvMattressExtraPrice1, m_txtvMattressExtraPrice2;

    /**
     * Mattress ETC panel with three rows that toggle independently. Each selected row is stored
     * under its own ETC key.
     */
    private ConstraintLayout m_clyMattressETC;
    private LinearLayout m_lyMattressETC0, m_lyMattressETC1, m_lyMattressETC2;
    private TextView m_txtvMattressETCTitle, m_txtvMattressETCText0, m_txtvMattressETCText1, m_txtvMattressETCText2, m_txtvMattressETCPrice0, m_txtvMattressETCPrice1, m_txtvMattressETCPrice2;

    /**
     * Add button. It stays ACTIVATED, and the click handler itself checks that a size has been
     * chosen.
     */
    private StateButton m_sbAdd;

    /**
     * m_nfurnitureSelected holds the intent's furniture type (0 when absent) and picks the default
     * care id. m_nStoolCount is the stool count, kept in 0..2 by the click handlers.
     * m_nElevatorCount is set in initValue.
     */
    private int m_nfurnitureSelected, m_nStoolCount, m_nElevatorCount;
    /**
     * Toggle flags for the three check-button options. Each click reads a flag to choose between
     * add and remove, then flips it and swaps the check drawable.
     */
    private boolean m_bReclinerOrNot, m_bLShapedCoughOrNot, m_bHighTempSteamOrNot;
    /**
     * Parsed detail JSON. m_jsonModel keeps the size lists per care id, and m_arrJsonOptionModel
     * keeps the options in JSON order. Both are rebuilt from scratch on every JSON emission.
     */
    private JSONFurnitureModel m_jsonModel;
    private List<JSONFurnitureOptionModel> m_arrJsonOptionModel;
    /**
     * The selection being built. This one instance is passed to the cart on add, and it is created
     * only once, in initValue.
     */
    private AddedFurnitureInfo m_furniture;

    /**
     * Activity-scoped view model that fetches the detail JSON and exposes it as LiveData.
     */
    private FurnitureCareSelectDetailViewModel m_viewModel;

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    protected int getContentViewResource() {
        return R.layout.furniture_care_select_detail;
    }

    /**
     * Looks up every view once. initValue puts these references into lists and attaches listeners
     * to them, so this lookup must be done before initValue runs.
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_furniture_care_title);
        m_txtvSpacer = (TextView) findViewById(R.id.txtv_spacer);
        m_txtvMattressCareTypeExplanation = (TextView) findViewById(R.id.txtv_mattress_caretype_explanation);
        m_clyCareType = (ConstraintLayout) findViewById(R.id.cly_caretype);
        m_btnDryCare = (Button) findViewById(R.id.btn_drycare);
        m_btnWetCare = (Button) findViewById(R.id.btn_wetcare);
        m_lySize0 = (LinearLayout) findViewById(R.id.ly_size_0);
        m_imgvFurnitureIcon0 = (ImageView) findViewById(R.id.imgv_size_0);
        m_txtvSize0 = (TextView) findViewById(R.id.txtv_size_0);
        m_txtvPrice0 = (TextView) findViewById(R.id.txtv_price_0);
        m_lySize1 = (LinearLayout) findViewById(R.id.ly_size_1);
        m_imgvFurnitureIcon1 = (ImageView) findViewById(R.id.imgv_size_1);
        m_txtvSize1 = (TextView) findViewById(R.id.txtv_size_1);
        m_txtvPrice1 = (TextView) findViewById(R.id.txtv_price_1);
        m_lySize2 = (LinearLayout) findViewById(R.id.ly_size_2);
        m_imgvFurnitureIcon2 = (ImageView) findViewById(R.id.imgv_size_2);
        m_txtvSize2 = (TextView) findViewById(R.id.txtv_size_2);
        m_txtvPrice2 = (TextView) findViewById(R.id.txtv_price_2);
        m_lySize3 = (LinearLayout) findViewById(R.id.ly_size_3);
        m_imgvFurnitureIcon3 = (ImageView) findViewById(R.id.imgv_size_3);
        m_txtvSize3 = (TextView) findViewById(R.id.txtv_size_3);
        m_txtvPrice3 = (TextView) findViewById(R.id.txtv_price_3);
        m_lySize4 = (LinearLayout) findViewById(R.id.ly_size_4);
        m_imgvFurnitureIcon4 = (ImageView) findViewById(R.id.imgv_size_4);
        m_txtvSize4 = (TextView) findViewById(R.id.txtv_size_4);
        m_txtvPrice4 = (TextView) findViewById(R.id.txtv_price_4);
        m_lySize5 = (LinearLayout) findViewById(R.id.ly_size_5);
        m_imgvFurnitureIcon5 = (ImageView) findViewById(R.id.imgv_size_5);
        m_txtvSize5 = (TextView) findViewById(R.id.txtv_size_5);
        m_txtvPrice5 = (TextView) findViewById(R.id.txtv_price_5);
        m_imgvFurnitureIcon1 = (ImageView) findViewById(R.id.imgv_size_1);
        m_imgvFurnitureIcon2 = (ImageView) findViewById(R.id.imgv_size_2);
        m_imgvFurnitureIcon3 = (ImageView) findViewById(R.id.imgv_size_3);
        m_imgvFurnitureIcon4 = (ImageView) findViewById(R.id.imgv_size_4);
        m_imgvFurnitureIcon5 = (ImageView) findViewById(R.id.imgv_size_5);

        m_clyNubuck = (ConstraintLayout) findViewById(R.id.cly_nubucksofa);
        m_txtvNubuckTitle = (TextView) findViewById(R.id.txtv_nubuck_title);
        m_btnNoNubuck = (Button) findViewById(R.id.btn_no_nubuck);
        m_btnYesNubuck = (Button) findViewById(R.id.btn_yes_nubuck);

        m_clyStool = (ConstraintLayout) findViewById(R.id.cly_stool);
        m_txtvStoolTitle = (TextView) findViewById(R.id.txtv_stool_title);
        m_txtvStool = (TextView) findViewById(R.id.txtv_stool);
        m_btnStoolMinus = (Button) findViewById(R.id.btn_stool_minus);
        m_btnStoolPlus = (Button) findViewById(R.id.btn_stool_plus);

        m_clyRecliner = (ConstraintLayout) findViewById(R.id.cly_recliner);
        m_txtvReclinerTitle = (TextView) findViewById(R.id.txtv_recliner_title);
        m_txtvRecliner = (TextView) findViewById(R.id.txtv_recliner);
        m_btnRecliner = (Button) findViewById(R.id.btn_recliner_check);

        m_clyLShapedCough = (ConstraintLayout) findViewById(R.id.cly_l_shaped_cough);
        m_txtvLShapedCoughTitle = (TextView) findViewById(R.id.txtv_l_shaped_cough_title);
        m_txtvLShapedCough = (TextView) findViewById(R.id.txtv_l_shaped_cough);
        m_btnLShapedCough = (Button) findViewById(R.id.btn_l_shaped_cough_check);

        m_clyHighTempSteam = (ConstraintLayout) findViewById(R.id.cly_high_temp_steam);
        m_txtvHighTempSteamTitle = (TextView) findViewById(R.id.txtv_high_temp_steam_title);
        m_txtvHighTempSteam = (TextView) findViewById(R.id.txtv_high_temp_steam);
        m_btnHighTempSteam = (Button) findViewById(R.id.btn_high_temp_steam_check);

        m_clyMattressExtra = (ConstraintLayout) findViewById(R.id.cly_mattress_extra);
        m_txtvMattressExtraTitle = (TextView) findViewById(R.id.txtv_mattress_extra_title);
        m_lyMattressExtra0 = (LinearLayout) findViewById(R.id.ly_mattress_extra_0);
        m_txtvMattressExtraText0 = (TextView) findViewById(R.id.txtv_mattress_extra_text_0);
        m_txtvMattressExtraPrice0 = (TextView) findViewById(R.id.txtv_mattress_extra_price_0);
        m_lyMattressExtra1 = (LinearLayout) findViewById(R.id.ly_mattress_extra_1);
        m_txtvMattressExtraText1 = (TextView) findViewById(R.id.txtv_mattress_extra_text_1);
        m_txtvMattressExtraPrice1 = (TextView) findViewById(R.id.txtv_mattress_extra_price_1);
        m_lyMattressExtra2 = (LinearLayout) findViewById(R.id.ly_mattress_extra_2);
        m_txtvMattressExtraText2 = (TextView) findViewById(R.id.txtv_mattress_extra_text_2);
        m_txtvMattressExtraPrice2 = (TextView) findViewById(R.id.txtv_mattress_extra_price_2);

        m_clyMattressETC = (ConstraintLayout) findViewById(R.id.cly_mattress_etc);
        m_txtvMattressETCTitle = (TextView) findViewById(R.id.txtv_mattress_etc_title);
        m_lyMattressETC0 = (LinearLayout) findViewById(R.id.ly_mattress_etc_0);
        m_txtvMattressETCText0 = (TextView) findViewById(R.id.txtv_mattress_etc_text_0);
        m_txtvMattressETCPrice0 = (TextView) findViewById(R.id.txtv_mattress_etc_price_0);
        m_lyMattressETC1 = (LinearLayout) findViewById(R.id.ly_mattress_etc_1);
        m_txtvMattressETCText1 = (TextView) findViewById(R.id.txtv_mattress_etc_text_1);
        m_txtvMattressETCPrice1 = (TextView) findViewById(R.id.txtv_mattress_etc_price_1);
        m_lyMattressETC2 = (LinearLayout) findViewById(R.id.ly_mattress_etc_2);
        m_txtvMattressETCText2 = (TextView) findViewById(R.id.txtv_mattress_etc_text_2);
        m_txtvMattressETCPrice2 = (TextView) findViewById(R.id.txtv_mattress_etc_price_2);

        m_sbAdd = (StateButton) findViewById(R.id.sb_add);
    }

    /**
     * Restyles the shared header into a text back button with a custom title. It returns early if
     * the header is absent.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        // 28 dp converted to pixels becomes the back button's fixed height. A negative result
        // skips every header change below.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0)
            return;

        // The header's default left-button setup is switched off before the button is restyled by
        // hand below.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            // Back button labelled "이전": transparent background, gray bold 14 dp sans-serif text,
            // small left padding. Its click reaches the shared listener, whose btn_left case
            // finishes the activity.
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Wrap-content width and the 28 dp height computed above, pinned to the parent's left
            // edge, because the header lays the button out in a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        // The title switches to custom mode and then takes the furniture request string resource.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.furniture_title_request);
    }

    /**
     * The order matters. initValue builds the view lists and listeners, initIntent sets the
     * furniture type, and initViewModel comes last because its request needs that type and its
     * observer writes into those lists.
     */
    @Override
    protected void onInit() {
        initValue();
        initIntent();
        initViewModel();
    }

    /**
     * Resets the counters, toggles and selection object, groups the size views into index lists,
     * and wires the always-present controls. The option panels get their listeners later, in
     * setOption.
     */
    private void initValue() {
/**
* Description : 스툴 개수와 엘리베이터 개수를 초기화합니다.
*/
        m_nStoolCount = 0;
        m_nElevatorCount = 2;
/**
* Description : 리클라이너, L자형, 고온 스팀 옵션의 On/Off를 관리합니다. 토글 변수입니다.
*/
        m_bReclinerOrNot = false;
        m_bLShapedCoughOrNot = false;
        m_bHighTempSteamOrNot = false;
/**
* Description : 사용자가 선택한 가구의 정보를 관리합니다.
*/
        m_furniture = new AddedFurnitureInfo();

        // Keep the order 0..5 so that index i matches ly_size_i and the i-th JSON size item.
        m_arrLySize = new ArrayList<>();
        m_arrLySize.add(m_lySize0);
        m_arrLySize.add(m_lySize1);
        m_arrLySize.add(m_lySize2);
        m_arrLySize.add(m_lySize3);
        m_arrLySize.add(m_lySize4);
        m_arrLySize.add(m_lySize5);

        m_arrImgvFurnitureIcon = new ArrayList<>();
        m_arrImgvFurnitureIcon.add(m_imgvFurnitureIcon0);
        m_arrImgvFurnitureIcon.add(m_imgvFurnitureIcon1);
        m_arrImgvFurnitureIcon.add(m_imgvFurnitureIcon2);
        m_arrImgvFurnitureIcon.add(m_imgvFurnitureIcon3);
        m_arrImgvFurnitureIcon.add(m_imgvFurnitureIcon4);
        m_arrImgvFurnitureIcon.add(m_imgvFurnitureIcon5);

        m_arrTxtvSize = new ArrayList<>();
        m_arrTxtvSize.add(m_txtvSize0);
        m_arrTxtvSize.add(m_txtvSize1);
        m_arrTxtvSize.add(m_txtvSize2);
        m_arrTxtvSize.add(m_txtvSize3);
        m_arrTxtvSize.add(m_txtvSize4);
        m_arrTxtvSize.add(m_txtvSize5);

        m_arrTxtvPrice = new ArrayList<>();
        m_arrTxtvPrice.add(m_txtvPrice0);
        m_arrTxtvPrice.add(m_txtvPrice1);
        m_arrTxtvPrice.add(m_txtvPrice2);
        m_arrTxtvPrice.add(m_txtvPrice3);
        m_arrTxtvPrice.add(m_txtvPrice4);
        m_arrTxtvPrice.add(m_txtvPrice5);

        // The care buttons, size rows and add button all route to m_onClickListener, which
        // dispatches on view id.
        m_btnDryCare.setOnClickListener(m_onClickListener);
        m_btnWetCare.setOnClickListener(m_onClickListener);

        m_lySize0.setOnClickListener(m_onClickListener);
        m_lySize1.setOnClickListener(m_onClickListener);
        m_lySize2.setOnClickListener(m_onClickListener);
        m_lySize3.setOnClickListener(m_onClickListener);
        m_lySize4.setOnClickListener(m_onClickListener);
        m_lySize5.setOnClickListener(m_onClickListener);

        m_sbAdd.setOnClickListener(m_onClickListener);
        // The add button gets the label "추가하기" and is left ACTIVATED whatever has been selected.
        m_sbAdd.setLabel("추가하기");
        m_sbAdd.setState(STATE.ACTIVATED);
    }

    /**
     * Reads the furniture type that decides the request, the title and the default care id.
     */
    private void initIntent() {
        Intent intent = getIntent();
        // A missing intent or missing extra falls back to type 0, the type that starts on care C0
        // and also shows the mattress care explanation.
        if (intent != null && intent.hasExtra("FURNITURE_TYPE"))
            m_nfurnitureSelected = intent.getIntExtra("FURNITURE_TYPE", 0);
        else
            m_nfurnitureSelected = 0;
    }

    /**
     * Connects the JSON LiveData to the screen and starts the fetch.
     */
    private void initViewModel() {
        // ViewModelProvider(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        m_viewModel = new ViewModelProvider(this).get(FurnitureCareSelectDetailViewModel.class);
        // Each emission runs setTitle and then parseJson on the full JSON string, rebuilding the
        // models and the panels.
        m_viewModel.getLvdJSON().observe(this, (strJson) -> {
/**
* Description : 가구 종류에 따른 제목을 설정합니다.
*/
            setTitle();

            // A second emission rebuilds the models and panels, but m_nStoolCount and the three
            // toggle flags keep their values because initValue does not run again.
            parseJson(strJson);
        });

        // The request uses the server root without version and the selected type. Its result
        // arrives later through getLvdJSON.
        m_viewModel.getFurnitureDetail(g_App.getWAS_ROOT_withoutVersion(), m_nfurnitureSelected);
    }

    /**
     * Turns the detail JSON into m_jsonModel (sizes per care id) and m_arrJsonOptionModel
     * (options). Along the way it paints the care buttons and size rows from the first care kind,
     * hides every option panel, and sets the default care id. It then sets the furniture type,
     * styles the care buttons as dry-selected and calls setOption.
     */
    private void parseJson(String strJson) {
        m_jsonModel = new JSONFurnitureModel();
        m_arrJsonOptionModel = new ArrayList<JSONFurnitureOptionModel>();
        // Any JSONException, and any IndexOutOfBoundsException from a seventh size item, jumps to
        // the catch below. The rest of the parse is skipped, but the steps after the catch still
        // run on whatever was built so far.
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            m_jsonModel.setFurnitureType(jsonObject.getInt("furnitureType"));
            m_jsonModel.setFurnitureName(jsonObject.getString("furnitureName"));

            JSONArray jsonArrayCareKind = jsonObject.getJSONArray("careKind");
            JSONArray jsonArrayOption = jsonObject.getJSONArray("option");

/**
* Description : 선택 가능한 케어가 2개 이상일 때만 케어 선택 영역을 보여준다.
*/
            if (jsonArrayCareKind.length() > 1) {
                // With exactly one care kind the panel is hidden, so the care id set by the switch
                // below stays in force for the whole visit.
                m_clyCareType.setVisibility(View.VISIBLE);
            }
            else {
                m_clyCareType.setVisibility(View.GONE);
            }

            JSONObject jsonObjectCareKind;
            JSONArray jsonArrayCareKindItems;
            // Maps each care kind's id to its sizes in JSON order. A repeated id replaces the
            // earlier list.
            Map<String, List<JSONFurnitureModel.InfoBySize>> mapSize = new HashMap<String, List<JSONFurnitureModel.InfoBySize>>();
            for (int index = 0 ; index < jsonArrayCareKind.length() ; index++) {
                jsonObjectCareKind = jsonArrayCareKind.getJSONObject(index);
/**
* Description : 순서에 따라 케어 버튼의 타이틀을 설정한다.
*/
                if (index == 0) {
                    // Only the first two care kinds get button titles. A third kind is still
                    // parsed into mapSize but has no button to reach it.
                    m_btnDryCare.setText(jsonObjectCareKind.getString("title"));
                }
                else if (index == 1) {
                    m_btnWetCare.setText(jsonObjectCareKind.getString("title"));
                }

                // Every care kind must carry an items array, or getJSONArray throws and parsing
                // stops.
                jsonArrayCareKindItems = jsonObjectCareKind.getJSONArray("items");

                List<JSONFurnitureModel.InfoBySize> listInfoBySize = new ArrayList<JSONFurnitureModel.InfoBySize>();
                JSONObject jsonObjectCareKindItems;
                for (int index2 = 0 ; index2 < jsonArrayCareKindItems.length() ; index2++) {
                    jsonObjectCareKindItems = jsonArrayCareKindItems.getJSONObject(index2);
/**
* Description : 첫 번째 케어의 정보로 기본 화면을 채운다.
*/
                    if (index == 0) {
                        // The image URL is the image root followed by the item's normalImage path.
                        // index2 also picks the row, so a care kind with more than six items
                        // throws here.
                        setSizeImg(g_App.getIMG_ROOT() + jsonObjectCareKindItems.getString("normalImage"), m_arrImgvFurnitureIcon.get(index2));
/**
* Description : 사이즈에 따른 정보 설정이다.
*/
                        if (jsonObjectCareKindItems.getString("comment") == null || jsonObjectCareKindItems.getString("comment").contentEquals(""))
                            m_arrTxtvSize.get(index2).setText(jsonObjectCareKindItems.getString("size"));
                        else
                            m_arrTxtvSize.get(index2).setText(jsonObjectCareKindItems.getString("size") + " (" + jsonObjectCareKindItems.getString("comment") + ")");
                        m_arrTxtvPrice.get(index2).setText(StringUtility.getNumberInsertComma(jsonObjectCareKindItems.getString("price")) + "원");
                    }
                    // The sizes of every care kind are stored, so a care-button click can repaint
                    // the rows without parsing again. The price is read as an int here but as a
                    // string for the label above.
                    listInfoBySize.add(new JSONFurnitureModel.InfoBySize(
                            jsonObjectCareKindItems.getString("size"),
                            jsonObjectCareKindItems.getString("comment"),
                            jsonObjectCareKindItems.getString("normalImage"),
                            jsonObjectCareKindItems.getString("selectImage"),
                            jsonObjectCareKindItems.getInt("price")));
                }
                // Keyed by the JSON id string. Later lookups use the literals C0, C1 and C2, so
                // the server ids must match those for selectSize and the care buttons to find
                // their lists.
                mapSize.put(jsonObjectCareKind.getString("id"), listInfoBySize);
            }

            // Stores the finished map, which selectSize and the care-button handlers read
            // afterwards.
            m_jsonModel.setMapInfoBySize(mapSize);

/**
* Description : 가구 항목별 추가 옵션 정보를 얻는다.
*/
            JSONFurnitureOptionModel model;
            // Parses every add-on option into an id, kind, title, mandatory flag and a positional
            // item list.
            for (int index = 0 ; index < jsonArrayOption.length() ; index++) {
                JSONObject jsonObject2 = jsonArrayOption.getJSONObject(index);

                model = new JSONFurnitureOptionModel();

                model.setId(jsonObject2.getString("id"));
                model.setKind(jsonObject2.getString("kind"));
                model.setTitle(jsonObject2.getString("title"));
                model.setMandatory(jsonObject2.getBoolean("mandatory"));

                JSONArray jsonArrayOptionItem = jsonObject2.getJSONArray("item");
                List<JSONFurnitureOptionModel.Item> listItem = new ArrayList<JSONFurnitureOptionModel.Item>();
                for (int index2 = 0 ; index2 < jsonArrayOptionItem.length() ; index2++) {
                    JSONObject jsonObjectOptionItem = jsonArrayOptionItem.getJSONObject(index2);
                    // The item fields are text, summary, tag, count and price. setOption and the
                    // click handlers read items by position (0, 1, 2), so each panel depends on
                    // the JSON listing its items in display order with enough entries.
                    listItem.add(new JSONFurnitureOptionModel.Item(
                            jsonObjectOptionItem.getString("text"),
                            jsonObjectOptionItem.getString("summary"),
                            jsonObjectOptionItem.getInt("tag"),
                            jsonObjectOptionItem.getInt("count"),
                            jsonObjectOptionItem.getInt("price")));
                }
                model.setItemList(listItem);

                // Options keep JSON order. The handlers scan this list for a matching id, so a
                // duplicated id is acted on once per copy.
                m_arrJsonOptionModel.add(model);
            }

/**
* Description : 우선 모든 항목을 가리고 나서, 안내되는 정보를 활성화시킵니다.
*/
            m_clyNubuck.setVisibility(View.GONE);
            // These panels are hidden before setOption runs, so only options present in this JSON
            // become visible.
            m_clyStool.setVisibility(View.GONE);
            m_clyRecliner.setVisibility(View.GONE);
            m_clyLShapedCough.setVisibility(View.GONE);
            m_clyHighTempSteam.setVisibility(View.GONE);
            m_clyMattressExtra.setVisibility(View.GONE);
            m_clyMattressETC.setVisibility(View.GONE);
/**
* Description : 선택한 가구에 따라 기본 케어를 설정한다.
*/
            switch (m_nfurnitureSelected) {
                // Types 0, 1 and 3 start on care C0 and type 2 starts on C2. Type 0 also shows the
                // mattress care explanation. Any other type leaves the care id as it was.
                case 0:
                    setCareTypeID("C0");
                    m_txtvMattressCareTypeExplanation.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    setCareTypeID("C0");
                    break;
                case 2:
                    setCareTypeID("C2");
                    break;
                case 3:
                    setCareTypeID("C0");
                    break;
            }
        } catch (Exception e) {
            // A failure only prints the stack trace. The screen keeps whatever had been filled
            // before the error.
            e.printStackTrace();
        }

        // Runs even after a parse failure, so the selection carries the intent's furniture type.
        m_furniture.setFurnitureType(m_nfurnitureSelected);

        // Highlighted style is a tinted box with black text, and unhighlighted style is a white
        // box with a gray300 stroke and gray600 text. Every selectable control in this screen uses
        // these two styles. Here the first care button is shown as chosen.
        m_btnDryCare.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
        m_btnDryCare.setTextColor(getResources().getColor(R.color.vzBlack));
        m_btnWetCare.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
        m_btnWetCare.setTextColor(getResources().getColor(R.color.gray600));

        // Runs after the catch block, so it sees every option parsed before any failure.
        setOption();
    }

    /**
     * Title text is the furniture name that Util returns for the selected type, followed by " 프리미엄
     * 케어". It is refreshed on each JSON emission.
     */
    private void setTitle () {
        m_txtvTitle.setText(Util.getFurniture(m_nfurnitureSelected) + " 프리미엄 케어");
    }

    /**
     * Loads one image URL into the given view through Glide with DiskCacheStrategy.NONE, so
     * nothing is cached on disk for these images.
     */
    private void setSizeImg(String strUrl, ImageView imgvSize) {
        Glide.with(m_context).load(strUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgvSize);
    }

    /**
     * Highlights row nSelectedIndex among the current care id's sizes and copies that size's label
     * and price into m_furniture. Passing -1 clears the choice. Example: with care C0 holding four
     * sizes, index 2 tints row 2, grays rows 0, 1 and 3, and stores item 2's size and price, while
     * index 4 or 5 returns early and changes nothing.
     */
    private void selectSize(int nSelectedIndex) {
        try {
            // An index at or beyond the size count returns early. An unknown care id or an
            // unparsed model throws NullPointerException, which is caught and also returns.
            if (nSelectedIndex >= m_jsonModel.getMapInfoBySize().get(m_furniture.getCareTypeID()).size())
                return;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return;
        }

        // Only rows below the current size count are restyled. Rows beyond it keep their previous
        // look.
        for (int index = 0 ; index < m_jsonModel.getMapInfoBySize().get(m_furniture.getCareTypeID()).size() ; index++) {
            if (index == nSelectedIndex) {
                // The selected row also writes its size and price into m_furniture, so the
                // highlight and the stored choice change together.
                m_arrLySize.get(index).setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding_no_padding));
                m_arrTxtvSize.get(index).setTextColor(getResources().getColor(R.color.vzBlack));

                m_furniture.setSize(m_jsonModel.getMapInfoBySize().get(m_furniture.getCareTypeID()).get(nSelectedIndex).getSize());
                m_furniture.setPrice(m_jsonModel.getMapInfoBySize().get(m_furniture.getCareTypeID()).get(nSelectedIndex).getPrice());
            } else {
                m_arrLySize.get(index).setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding_no_padding));
                m_arrTxtvSize.get(index).setTextColor(getResources().getColor(R.color.gray600));
            }
        }
/**
* Description : 선택 값이 -1이면 아무것도 고르지 않은 상태이다.
*/
        if (nSelectedIndex == -1) {
            // With -1, no row matches in the loop above, so every row is grayed. An empty size
            // with price -1 is the state that sb_add refuses.
            m_furniture.setSize("");
            m_furniture.setPrice(nSelectedIndex);
        }
    }

/**
* Description : 케어의 ID 값을 설정합니다.
*/
    private void setCareTypeID(String strCareTypeID) {
        m_furniture.setCareTypeID(strCareTypeID);
    }

    /**
     * Walks the parsed options in JSON order and, for each known id, shows its panel, sets its
     * labels from the option and item texts, and attaches the shared listener. Ids that match no
     * branch are skipped. Only NUB adds an entry to m_furniture at this stage.
     */
    private void setOption() {
        for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
            // NUB defaults to item 0 (the No button): that button is highlighted and item 0's
            // summary and text are added with price 0 right away.
            if (m_arrJsonOptionModel.get(index).getId().contentEquals("NUB")) {
                m_clyNubuck.setVisibility(View.VISIBLE);

                m_txtvNubuckTitle.setText(m_arrJsonOptionModel.get(index).getTitle());
                m_btnNoNubuck.setText(m_arrJsonOptionModel.get(index).getItemList().get(0).getText());
                m_btnYesNubuck.setText(m_arrJsonOptionModel.get(index).getItemList().get(1).getText());
                m_btnNoNubuck.setOnClickListener(m_onClickListener);
                m_btnYesNubuck.setOnClickListener(m_onClickListener);
                m_btnNoNubuck.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                m_btnNoNubuck.setTextColor(getResources().getColor(R.color.vzBlack));

                m_furniture.addOption(m_arrJsonOptionModel.get(index).getId(), m_arrJsonOptionModel.get(index).getItemList().get(0).getSummary() + " : " + m_arrJsonOptionModel.get(index).getItemList().get(0).getText(), 0);
            } else if (m_arrJsonOptionModel.get(index).getId().contentEquals("TOP")) {
                // TOP shows three priced rows. Row 0 is highlighted at start and no TOP entry is
                // added until row 1 or 2 is tapped.
                m_clyMattressExtra.setVisibility(View.VISIBLE);

                m_txtvMattressExtraTitle.setText(m_arrJsonOptionModel.get(index).getTitle());
                m_lyMattressExtra0.setOnClickListener(m_onClickListener);
                m_lyMattressExtra1.setOnClickListener(m_onClickListener);
                m_lyMattressExtra2.setOnClickListener(m_onClickListener);
                m_txtvMattressExtraText0.setText(m_arrJsonOptionModel.get(index).getItemList().get(0).getText());
                // Prices are formatted by StringUtility.getNumberInsertComma and get the "원"
                // suffix.
                m_txtvMattressExtraPrice0.setText(StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice())) + "원");
                m_txtvMattressExtraText1.setText(m_arrJsonOptionModel.get(index).getItemList().get(1).getText());
                m_txtvMattressExtraPrice1.setText(StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(1).getPrice())) + "원");
                m_txtvMattressExtraText2.setText(m_arrJsonOptionModel.get(index).getItemList().get(2).getText());
                m_txtvMattressExtraPrice2.setText(StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(2).getPrice())) + "원");

                m_lyMattressExtra0.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                m_txtvMattressExtraText0.setTextColor(getResources().getColor(R.color.vzBlack));
                m_lyMattressExtra1.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                m_txtvMattressExtraText1.setTextColor(getResources().getColor(R.color.gray600));
                m_lyMattressExtra2.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                m_txtvMattressExtraText2.setTextColor(getResources().getColor(R.color.gray600));
            } else if (m_arrJsonOptionModel.get(index).getId().contentEquals("STO")) {
                // Stool text starts empty, meaning a count of 0. The plus handler fills it with
                // the count and the total price.
                m_clyStool.setVisibility(View.VISIBLE);

                m_txtvStoolTitle.setText(m_arrJsonOptionModel.get(index).getTitle());
                m_txtvStool.setText("");
                m_btnStoolMinus.setOnClickListener(m_onClickListener);
                m_btnStoolPlus.setOnClickListener(m_onClickListener);

            } else if (m_arrJsonOptionModel.get(index).getId().contentEquals("ETC")) {
                // ETC rows start unselected with no ETC entry. Row 0's text is written twice, and
                // the item text set below replaces the option title.
                m_clyMattressETC.setVisibility(View.VISIBLE);

                m_txtvMattressETCTitle.setText(m_arrJsonOptionModel.get(index).getTitle());
                m_txtvMattressETCText0.setText(m_arrJsonOptionModel.get(index).getTitle());
                m_lyMattressETC0.setOnClickListener(m_onClickListener);
                m_lyMattressETC1.setOnClickListener(m_onClickListener);
                m_lyMattressETC2.setOnClickListener(m_onClickListener);
                m_txtvMattressETCText0.setText(m_arrJsonOptionModel.get(index).getItemList().get(0).getText());
                m_txtvMattressETCPrice0.setText(StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice())) + "원");
                m_txtvMattressETCText1.setText(m_arrJsonOptionModel.get(index).getItemList().get(1).getText());
                m_txtvMattressETCPrice1.setText(StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(1).getPrice())) + "원");
                m_txtvMattressETCText2.setText(m_arrJsonOptionModel.get(index).getItemList().get(2).getText());
                m_txtvMattressETCPrice2.setText(StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(2).getPrice())) + "원");
            } else if (m_arrJsonOptionModel.get(index).getId().contentEquals("REC")) {
                // Recliner shows item 0's text next to an unchecked box, and nothing is added
                // until the box is checked.
                m_clyRecliner.setVisibility(View.VISIBLE);

                m_txtvReclinerTitle.setText(m_arrJsonOptionModel.get(index).getTitle());
                m_txtvRecliner.setText(m_arrJsonOptionModel.get(index).getItemList().get(0).getText());
                m_btnRecliner.setOnClickListener(m_onClickListener);
            } else if (m_arrJsonOptionModel.get(index).getId().contentEquals("LSH")) {
                // L-shaped option: same setup as the recliner, using item 0 of LSH.
                m_clyLShapedCough.setVisibility(View.VISIBLE);

                m_txtvLShapedCoughTitle.setText(m_arrJsonOptionModel.get(index).getTitle());
                m_txtvLShapedCough.setText(m_arrJsonOptionModel.get(index).getItemList().get(0).getText());
                m_btnLShapedCough.setOnClickListener(m_onClickListener);
            } else if (m_arrJsonOptionModel.get(index).getId().contentEquals("HTS")) {
                // High-temperature steam option: same setup, using item 0 of HTS.
                m_clyHighTempSteam.setVisibility(View.VISIBLE);

                m_txtvHighTempSteamTitle.setText(m_arrJsonOptionModel.get(index).getTitle());
                m_txtvHighTempSteam.setText(m_arrJsonOptionModel.get(index).getItemList().get(0).getText());
                m_btnHighTempSteam.setOnClickListener(m_onClickListener);
            }
        }
    }

    /**
     * One listener for every clickable view, dispatching on view id. All selection changes go
     * through here and land in m_furniture.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    // Header back button: closes the screen without touching the cart.
                    finish();
                    break;
/**
* Description : 드라이, 웨트 중 한개를 선택하고 버튼의 모양, 색상을 바꾼다.
*/
                case R.id.btn_drycare:
                    // Switching care first clears the size choice through selectSize(-1), because
                    // sizes and prices differ per care. The rows are then repainted from the C0
                    // list.
                    setCareTypeID("C0");
                    selectSize(-1);
                    m_btnDryCare.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                    m_btnDryCare.setTextColor(getResources().getColor(R.color.vzBlack));
                    m_btnWetCare.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_btnWetCare.setTextColor(getResources().getColor(R.color.gray600));

/**
* Description : 선택한 케어에 맞게 사이즈 정보를 바꿔준다.
*/
                    for (int index = 0 ; index < m_jsonModel.getMapInfoBySize().get("C0").size() ; index++) {
                        JSONFurnitureModel.InfoBySize sizeInfo = m_jsonModel.getMapInfoBySize().get("C0").get(index);
                        setSizeImg(g_App.getIMG_ROOT() + sizeInfo.getStrNormalImage(), m_arrImgvFurnitureIcon.get(index));
                        if (sizeInfo.getStrComment() == null || sizeInfo.getStrComment().contentEquals("")){
                            m_arrTxtvSize.get(index).setText(sizeInfo.getSize());
                        }
                        else {
                            m_arrTxtvSize.get(index).setText(sizeInfo.getSize() + " (" + sizeInfo.getStrComment() + ")");
                        }
                        m_arrTxtvPrice.get(index).setText(StringUtility.getNumberInsertComma(String.valueOf(sizeInfo.getPrice())) + "원");
                    }
                    break;
                case R.id.btn_wetcare:
                    // Mirror of the dry case for care C1: clear the size, swap the button styles,
                    // and repaint the rows from the C1 list.
                    setCareTypeID("C1");
                    selectSize(-1);
                    m_btnWetCare.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                    m_btnWetCare.setTextColor(getResources().getColor(R.color.vzBlack));
                    m_btnDryCare.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_btnDryCare.setTextColor(getResources().getColor(R.color.gray600));

/**
* Description : 선택한 케어에 맞게 사이즈 정보를 바꿔준다.
*/
                    for (int index = 0 ; index < m_jsonModel.getMapInfoBySize().get("C1").size() ; index++) {
                        JSONFurnitureModel.InfoBySize sizeInfo = m_jsonModel.getMapInfoBySize().get("C1").get(index);
                        setSizeImg(g_App.getIMG_ROOT() + sizeInfo.getStrNormalImage(), m_arrImgvFurnitureIcon.get(index));
                        if (sizeInfo.getStrComment() == null || sizeInfo.getStrComment().contentEquals("")){
                            m_arrTxtvSize.get(index).setText(sizeInfo.getSize());
                        }
                        else {
                            m_arrTxtvSize.get(index).setText(sizeInfo.getSize() + " (" + sizeInfo.getStrComment() + ")");
                        }
                        m_arrTxtvPrice.get(index).setText(StringUtility.getNumberInsertComma(String.valueOf(sizeInfo.getPrice())) + "원");
                    }
                    break;
                // Each row passes its fixed index. selectSize ignores indexes beyond the current
                // care's size count.
                case R.id.ly_size_0:
                    selectSize(0);
                    break;
                case R.id.ly_size_1:
                    selectSize(1);
                    break;
                case R.id.ly_size_2:
                    selectSize(2);
                    break;
                case R.id.ly_size_3:
                    selectSize(3);
                    break;
                case R.id.ly_size_4:
                    selectSize(4);
                    break;
                case R.id.ly_size_5:
                    selectSize(5);
                    break;
                // No highlights the left button and stores item 0's summary and text under NUB
                // with price 0, the same entry that setOption adds at start.
                case R.id.btn_no_nubuck:
                    m_btnNoNubuck.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                    m_btnNoNubuck.setTextColor(getResources().getColor(R.color.vzBlack));
                    m_btnYesNubuck.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_btnYesNubuck.setTextColor(getResources().getColor(R.color.gray600));
                    for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
                        if (m_arrJsonOptionModel.get(index).getId().contentEquals("NUB")) {
                            m_furniture.addOption(m_arrJsonOptionModel.get(index).getId(), m_arrJsonOptionModel.get(index).getItemList().get(0).getSummary() + " : " + m_arrJsonOptionModel.get(index).getItemList().get(0).getText(), 0);
                        }
                    }
                    break;
                // Yes stores item 1's summary and text under NUB, also with price 0, so the nubuck
                // choice sets no price of its own here.
                case R.id.btn_yes_nubuck:
                    m_btnYesNubuck.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                    m_btnYesNubuck.setTextColor(getResources().getColor(R.color.vzBlack));
                    m_btnNoNubuck.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_btnNoNubuck.setTextColor(getResources().getColor(R.color.gray600));
                    for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
                        if (m_arrJsonOptionModel.get(index).getId().contentEquals("NUB")) {
                            m_furniture.addOption(m_arrJsonOptionModel.get(index).getId(), m_arrJsonOptionModel.get(index).getItemList().get(1).getSummary() + " : " + m_arrJsonOptionModel.get(index).getItemList().get(1).getText(), 0);
                        }
                    }
                    break;
                // Acts only when the count is 1 or 2. The STO entry is removed, then added again
                // for the lower count, or left removed when the count reaches 0. The shown text
                // uses unit price × count, for example 10000 × 1 = 10000 after going from 2 to 1.
                // The amount passed to addOption is item 0's unit price.
                case R.id.btn_stool_minus:
                    if (m_nStoolCount > 0 && m_nStoolCount < 3) {
                        for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
                            if (m_arrJsonOptionModel.get(index).getId().contentEquals("STO")) {
                                m_nStoolCount--;
                                m_furniture.removeOption("STO");
                                if (m_nStoolCount == 0)
                                    m_txtvStool.setText("");
                                else {
                                    int price = m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice() * m_nStoolCount;
                                    m_txtvStool.setText(m_nStoolCount + "개" + "(" + StringUtility.getNumberInsertComma(String.valueOf(price)) + "원)");
                                    m_furniture.addOption("STO", m_arrJsonOptionModel.get(index).getItemList().get(0).getSummary() + " : " + m_nStoolCount + "개" + "(" + StringUtility.getNumberInsertComma(String.valueOf(price)) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice());
                                }
                            }
                        }
                    }
                    break;
                case R.id.btn_stool_plus:
                    // Counts 0 and 1 are incremented, and at 2 a toast says the app allows at most
                    // two stools. Example: unit price 10000, going from 1 to 2, shows and stores a
                    // total of 20000.
                    if (m_nStoolCount >= 0 && m_nStoolCount < 2) {
                        m_nStoolCount++;
                        for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
                            if (m_arrJsonOptionModel.get(index).getId().contentEquals("STO")) {
                                int price = m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice() * m_nStoolCount;
                                m_txtvStool.setText(m_nStoolCount + "개" + "(" + StringUtility.getNumberInsertComma(String.valueOf(price)) + "원)");
                                m_furniture.addOption("STO", m_arrJsonOptionModel.get(index).getItemList().get(0).getSummary() + " : " + m_nStoolCount + "개" + "(" + StringUtility.getNumberInsertComma(String.valueOf(price)) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice() * m_nStoolCount);
                            }
                        }
                    } else {
                        showToast("보조의자(스툴)은 앱내에서 최대 2개까지 선택가능합니다. 2개가 초과할 경우, 상담시 문의 바랍니다");
                    }
                    break;
                // Checking removes any old REC entry, then adds item 0 with its summary, text and
                // price. Unchecking only removes it. The flag, not the option map, decides which
                // branch runs.
                case R.id.btn_recliner_check:
                    if (!m_bReclinerOrNot) {
                        m_btnRecliner.setBackground(getResources().getDrawable(R.drawable.check));
                        m_bReclinerOrNot = true;
                        m_furniture.removeOption("REC");
                        for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
                            if (m_arrJsonOptionModel.get(index).getId().contentEquals("REC")) {
                                m_furniture.addOption("REC", m_arrJsonOptionModel.get(index).getItemList().get(0).getSummary() + " : " + m_arrJsonOptionModel.get(index).getItemList().get(0).getText() + "(" + StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice())) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice());
                            }
                        }
                    } else {
                        m_btnRecliner.setBackground(getResources().getDrawable(R.drawable.not_check));
                        m_bReclinerOrNot = false;
                        m_furniture.removeOption("REC");
                    }
                    break;
                // Same toggle pattern as the recliner, for the LSH entry and the L-shaped check
                // button.
                case R.id.btn_l_shaped_cough_check:
                    if (!m_bLShapedCoughOrNot) {
                        m_btnLShapedCough.setBackground(getResources().getDrawable(R.drawable.check));
                        m_bLShapedCoughOrNot = true;
                        m_furniture.removeOption("LSH");
                        for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
                            if (m_arrJsonOptionModel.get(index).getId().contentEquals("LSH")) {
                                m_furniture.addOption("LSH", m_arrJsonOptionModel.get(index).getItemList().get(0).getSummary() + " : " + m_arrJsonOptionModel.get(index).getItemList().get(0).getText() + "(" + StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice())) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice());
                            }
                        }
                    } else {
                        m_btnLShapedCough.setBackground(getResources().getDrawable(R.drawable.not_check));
                        m_bLShapedCoughOrNot = false;
                        m_furniture.removeOption("LSH");
                    }
                    break;
                // Same toggle pattern again, for the HTS entry and the steam check button.
                case R.id.btn_high_temp_steam_check:
                    if (!m_bHighTempSteamOrNot) {
                        m_btnHighTempSteam.setBackground(getResources().getDrawable(R.drawable.check));
                        m_bHighTempSteamOrNot = true;
                        m_furniture.removeOption("HTS");
                        for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
                            if (m_arrJsonOptionModel.get(index).getId().contentEquals("HTS")) {
                                m_furniture.addOption("HTS", m_arrJsonOptionModel.get(index).getItemList().get(0).getSummary() + " : " + m_arrJsonOptionModel.get(index).getItemList().get(0).getText() + "(" + StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice())) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice());
                            }
                        }
                    } else {
                        m_btnHighTempSteam.setBackground(getResources().getDrawable(R.drawable.not_check));
                        m_bHighTempSteamOrNot = false;
                        m_furniture.removeOption("HTS");
                    }
                    break;
                // Row 0 is the base choice: it restyles the three rows and drops any TOP entry
                // without adding one.
                case R.id.ly_mattress_extra_0:
                    m_lyMattressExtra0.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                    m_txtvMattressExtraText0.setTextColor(getResources().getColor(R.color.vzBlack));
                    m_lyMattressExtra1.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_txtvMattressExtraText1.setTextColor(getResources().getColor(R.color.gray600));
                    m_lyMattressExtra2.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_txtvMattressExtraText2.setTextColor(getResources().getColor(R.color.gray600));
                    if (m_furniture.getOption().containsKey("TOP")) {
                        m_furniture.removeOption("TOP");
                    }
                    break;
                // Rows 1 and 2 replace the TOP entry with their own item's summary and price, so
                // at most one TOP choice is held at a time.
                case R.id.ly_mattress_extra_1:
                    m_lyMattressExtra1.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                    m_txtvMattressExtraText1.setTextColor(getResources().getColor(R.color.vzBlack));
                    m_lyMattressExtra0.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_txtvMattressExtraText0.setTextColor(getResources().getColor(R.color.gray600));
                    m_lyMattressExtra2.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_txtvMattressExtraText2.setTextColor(getResources().getColor(R.color.gray600));
                    if (m_furniture.getOption().containsKey("TOP")) {
                        m_furniture.removeOption("TOP");
                    }
                    for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
                        if (m_arrJsonOptionModel.get(index).getId().contentEquals("TOP")) {
                            m_furniture.addOption("TOP", m_arrJsonOptionModel.get(index).getItemList().get(1).getSummary() + "(" + StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(1).getPrice())) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(1).getPrice());
                        }
                    }
                    break;
                // Row 2 works like row 1 but uses item 2.
                case R.id.ly_mattress_extra_2:
                    m_lyMattressExtra2.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                    m_txtvMattressExtraText2.setTextColor(getResources().getColor(R.color.vzBlack));
                    m_lyMattressExtra0.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_txtvMattressExtraText0.setTextColor(getResources().getColor(R.color.gray600));
                    m_lyMattressExtra1.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_txtvMattressExtraText1.setTextColor(getResources().getColor(R.color.gray600));
                    if (m_furniture.getOption().containsKey("TOP")) {
                        m_furniture.removeOption("TOP");
                    }
                    for (int index = 0 ; index < m_arrJsonOptionModel.size() ; index++) {
                        if (m_arrJsonOptionModel.get(index).getId().contentEquals("TOP")) {
                            m_furniture.addOption("TOP", m_arrJsonOptionModel.get(index).getItemList().get(2).getSummary() + "(" + StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(2).getPrice())) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(2).getPrice());
                        }
                    }
                    break;
                // Toggle: whether the key ETC0 is in the option map decides between deselect and
                // select. The key added is "ETC" plus item 0's tag, so the tag has to equal the
                // row index for the next click to find and remove it.
                case R.id.ly_mattress_etc_0:
                    if (m_furniture.getOption().containsKey("ETC0")) {
                        m_lyMattressETC0.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                        m_txtvMattressETCText0.setTextColor(getResources().getColor(R.color.gray600));
                        m_furniture.removeOption("ETC0");
                    } else {
                        m_lyMattressETC0.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                        m_txtvMattressETCText0.setTextColor(getResources().getColor(R.color.vzBlack));
                        for (int index = 0; index < m_arrJsonOptionModel.size(); index++) {
                            if (m_arrJsonOptionModel.get(index).getId().contentEquals("ETC")) {
                                m_furniture.addOption("ETC" + m_arrJsonOptionModel.get(index).getItemList().get(0).getTag(), m_arrJsonOptionModel.get(index).getItemList().get(0).getSummary() + "(" + StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice())) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(0).getPrice());
                            }
                        }
                    }
                    break;
                // Same toggle for row 1, checking ETC1 and adding "ETC" plus item 1's tag.
                case R.id.ly_mattress_etc_1:
                    if (m_furniture.getOption().containsKey("ETC1")) {
                        m_lyMattressETC1.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                        m_txtvMattressETCText1.setTextColor(getResources().getColor(R.color.gray600));
                        m_furniture.removeOption("ETC1");
                    } else {
                        m_lyMattressETC1.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                        m_txtvMattressETCText1.setTextColor(getResources().getColor(R.color.vzBlack));
                        for (int index = 0; index < m_arrJsonOptionModel.size(); index++) {
                            if (m_arrJsonOptionModel.get(index).getId().contentEquals("ETC")) {
                                m_furniture.addOption("ETC" + m_arrJsonOptionModel.get(index).getItemList().get(1).getTag(), m_arrJsonOptionModel.get(index).getItemList().get(1).getSummary() + "(" + StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(1).getPrice())) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(1).getPrice());
                            }
                        }
                    }
                    break;
                // Same toggle for row 2, checking ETC2 and adding "ETC" plus item 2's tag.
                case R.id.ly_mattress_etc_2:
                    if (m_furniture.getOption().containsKey("ETC2")) {
                        m_lyMattressETC2.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                        m_txtvMattressETCText2.setTextColor(getResources().getColor(R.color.gray600));
                        m_furniture.removeOption("ETC2");
                    } else {
                        m_lyMattressETC2.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                        m_txtvMattressETCText2.setTextColor(getResources().getColor(R.color.vzBlack));
                        for (int index = 0; index < m_arrJsonOptionModel.size(); index++) {
                            if (m_arrJsonOptionModel.get(index).getId().contentEquals("ETC")) {
                                m_furniture.addOption("ETC" + m_arrJsonOptionModel.get(index).getItemList().get(2).getTag(), m_arrJsonOptionModel.get(index).getItemList().get(2).getSummary() + "(" + StringUtility.getNumberInsertComma(String.valueOf(m_arrJsonOptionModel.get(index).getItemList().get(2).getPrice())) + "원)", m_arrJsonOptionModel.get(index).getItemList().get(2).getPrice());
                            }
                        }
                    }
                    break;
                case R.id.sb_add:
                    // Adding is accepted only after selectSize has stored a real size. The empty
                    // size with price -1 written by selectSize(-1) is refused with a toast naming
                    // the furniture.
                    if (!m_furniture.getSize().contentEquals("") && m_furniture.getPrice() != -1) {
                        // The cart receives this same m_furniture instance, and finish closes the
                        // screen, so the object is not reused here afterwards.
                        FurnitureCart.getInstance().addItem(m_furniture);
                        finish();
                    } else {
                        showToast(Util.getFurniture(m_nfurnitureSelected) + "의 크기를 골라주세요!");
                    }
                    break;
            }
        }
    };
}
