/*
 * An Android screen for choosing ad banners for one placement (MAIN, SUB, MIDDLE or PUSH). The
 * placement comes from the launching intent's "AD_INDEX" extra, and the screen returns the chosen
 * banner ids. setAdSelectView builds image-and-checkbox views into m_LinearLayout and hangs that
 * under the horizontal scroll view. It pre-checks a box when the "AD_SELECT_ITEM" extra contains
 * the box label. When the add button is pressed, getCheckBox walks the same m_LinearLayout and
 * joins the ids of checked boxes with "/". The result goes back under "ADD_BANNER" with RESULT_OK;
 * the styled header back button just finishes.
 */
package com.mobile.apt.villizine.advertisement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

public class VillizineAdIndex extends BaseActivity {
    /**
     * Defaults to "" when the extra is absent. Then no branch of setAdSelectView matches,
     * m_LinearLayout stays null and getCheckBox returns "".
     */
    private String m_strAdIndexType = "";
    /**
     * Matched by substring against each checkbox label, so one string can pre-select several boxes
     * if it contains several labels.
     */
    private String m_strSelectItem = "";
    /**
     * Root of the generated selection views. getCheckBox depends on its direct children being laid
     * out exactly as setAdSelectView builds them for the current type.
     */
    private LinearLayout m_LinearLayout;
    private Button m_btnAdd;
    private HorizontalScrollView m_HorizontalScrollView;
    private TextView m_txtBannerTitle;


    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_advertisement_index;
    }

    @Override
    protected void onRegisterHandler() {
        // The target field is not declared in this class, so it is inherited from BaseActivity.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_txtBannerTitle = (TextView)findViewById(R.id.txtv_banner_title);
        m_btnAdd = (Button)findViewById(R.id.btn_add);
        m_HorizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontal_scroll_view);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnBannerEnrollPrev = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if (btnBannerEnrollPrev != null) {
            btnBannerEnrollPrev.setText(R.string.prev);
            btnBannerEnrollPrev.setPadding(4, 0, 0, 0);
            btnBannerEnrollPrev.setBackgroundResource(android.R.color.transparent);
            btnBannerEnrollPrev.setTextColor(Color.parseColor("#666666"));
            btnBannerEnrollPrev.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnBannerEnrollPrev.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The shared listener handles this button through its R.id.btn_left case, which only
            // finishes the activity. The field initializer has already run by now, so the listener
            // is not null.
            btnBannerEnrollPrev.setOnClickListener(m_onClickListener);
            btnBannerEnrollPrev.setGravity(Gravity.CENTER_VERTICAL);

            int nHeight = NumberUtility.getDpToPixel(this, 28);
            // A negative pixel size ends the method early. That leaves the button with its
            // previous layout params and also skips the custom title setup below.
            if(nHeight<0) return;

            int nWidth = NumberUtility.getDpToPixel(this, 40);
            if(nWidth<0) return;

            RelativeLayout.LayoutParams imageButtonLayoutParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
            // Pins the fixed 40x28 dp button to the left edge of the header's RelativeLayout.
            imageButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnBannerEnrollPrev.setLayoutParams(imageButtonLayoutParams);
        }

        // topHeaderLayout cannot be null here, because the null case already returned at the top
        // of the method.
        if (topHeaderLayout != null) {
            topHeaderLayout.setCustomTitle(true);
            topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);

            int nDp = NumberUtility.getDpToPixel(this, 28);
            if(nDp<0) return;
        }
    }

    @Override
    protected void onInit() {
        m_btnAdd.setOnClickListener(m_onClickListener);
        Intent bannerIntent = getIntent();
        if (bannerIntent != null) {
            // A key missing from the extras keeps the field's "" default. A present value is
            // stored via toString, whatever its stored type.
            if (bannerIntent.getExtras().get("AD_INDEX") != null) {
                m_strAdIndexType = bannerIntent.getExtras().get("AD_INDEX").toString();
            }
            if (bannerIntent.getExtras().get("AD_SELECT_ITEM") != null) {
                m_strSelectItem = bannerIntent.getExtras().get("AD_SELECT_ITEM").toString();
            }
        }

        // Builds the views for the requested placement. The add button is wired first so it works
        // once the views exist.
        setAdSelectView(m_strAdIndexType);
    }

    /**
     * Matches the type exactly and case-sensitively against four names; any other value adds no
     * views. A HorizontalScrollView can host only one direct child, so each branch adds
     * m_LinearLayout once and this method must not run twice on the same screen.
     */
    private void setAdSelectView(String strType) {
        if(strType.contentEquals("MAIN")) {
            m_LinearLayout = new LinearLayout(this);
            m_LinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            m_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Parallel arrays indexed by the loop counter: entry i gives the drawable name and
            // label of item i. Both must keep the loop's length of 3.
            String[] imageNameArry = {"banner_main00", "banner_main01", "banner_main02"};
            String[] strTextArry = {"슬기로운 아파트 생활 하단 띠배너", "관리비 조회 하단 띠배너", "모바일 투표 하단 띠배너"};

            //하나의 아이템에서 ImageView와 Checkbox View 생성
            for (int i = 0; i < 3; i++) {

                //이미지/체크박스 담길 layout 생성
                LinearLayout contentsLayout = new LinearLayout(this);
                // Each per-item column becomes child i of m_LinearLayout. getCheckBox relies on
                // this to look for the tag "chb_banner_select_" + i inside child i.
                LinearLayout.LayoutParams contentsParam =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                contentsParam.gravity = Gravity.CENTER;
                contentsLayout.setOrientation(LinearLayout.VERTICAL);
                contentsLayout.setLayoutParams(contentsParam);

                //이미지 생성
                ImageView imgvView = new ImageView(this);
                // Zero height with weight 1 lets the image take whatever vertical space the
                // checkbox row leaves.
                LinearLayout.LayoutParams imgvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                imgvParam.weight = 1;
                imgvParam.setMargins(10, 10, 10, 10);
                imgvView.setLayoutParams(imgvParam);
                // The drawable is resolved by name at runtime; getIdentifier returns 0 when no
                // drawable has that name.
                imgvView.setImageResource(getResources().getIdentifier(imageNameArry[i], "drawable", getPackageName()));
                imgvView.setAdjustViewBounds(true);
                imgvView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                contentsLayout.addView(imgvView);

                //체크박스 layout 생성
                LinearLayout checkLayout = new LinearLayout(this);
                LinearLayout.LayoutParams checkLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                checkLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
                checkLayout.setLayoutParams(checkLayoutParam);
                checkLayout.setGravity(Gravity.CENTER);
                checkLayout.setOrientation(LinearLayout.VERTICAL);

                //체크 박스 생성
                CheckBox chbBannerSelect = new CheckBox(this);
                chbBannerSelect.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                chbBannerSelect.setText(strTextArry[i]);
                // Two tags are kept. The plain tag lets getCheckBox find the box, and the
                // R.string.Ad_Id tag holds the id it returns: "M00", "M01" and "M02" for items 0
                // to 2.
                chbBannerSelect.setTag("chb_banner_select_" + i);
                chbBannerSelect.setTag(R.string.Ad_Id, "M0" + i);

                // Substring test against the incoming selection. For example, a selection string
                // holding the labels of items 0 and 2 checks those two boxes and leaves item 1
                // unchecked.
                if (m_strSelectItem.contains(chbBannerSelect.getText())) {
                    chbBannerSelect.setChecked(true);
                }

                checkLayout.addView(chbBannerSelect);

                //체크박스 layout에 체크박스 추가
                contentsLayout.addView(checkLayout);

                //가로 레이아웃에 layout 추가
                m_LinearLayout.addView(contentsLayout);
            }
            m_HorizontalScrollView.addView(m_LinearLayout);
        }else if(strType.contentEquals("SUB")){
            // SUB builds a vertical root with exactly two children: a row of images at index 0 and
            // the single checkbox's row at index 1.
            m_txtBannerTitle.setText("서브 배너 선택");

            m_LinearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams llLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            m_LinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            m_LinearLayout.setOrientation(LinearLayout.VERTICAL);
            m_LinearLayout.setLayoutParams(llLayoutParam);

            // Two images share one checkbox, so picking it selects both banners together.
            String[] imageNameArry = {"banner_ac", "banner_vote"};

            //이미지뷰 layout 생성
            LinearLayout imageLayout = new LinearLayout(this);
            LinearLayout.LayoutParams imgvParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            imageLayout.setOrientation(LinearLayout.HORIZONTAL);
            imageLayout.setLayoutParams(imgvParam);

            //이미지 생성
            for(int i = 0 ; i < 2 ; i++) {
                ImageView imgvView = new ImageView(this);
                // Zero width with weight 1 splits the row evenly between the two images.
                LinearLayout.LayoutParams imgvViewParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                imgvView.setLayoutParams(imgvViewParam);
                imgvView.setImageResource(getResources().getIdentifier(imageNameArry[i], "drawable", getPackageName()));
                imgvView.setAdjustViewBounds(true);
                imgvView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageLayout.addView(imgvView);
            }
            m_LinearLayout.addView(imageLayout);

            //체크박스 layout 생성
            LinearLayout checkLayout = new LinearLayout(this);
            LinearLayout.LayoutParams checkLayoutParam =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkLayout.setGravity(Gravity.CENTER);
            checkLayout.setOrientation(LinearLayout.VERTICAL);
            checkLayout.setLayoutParams(checkLayoutParam);

            //체크박스 생성
            CheckBox chbBannerSelect = new CheckBox(this);
            chbBannerSelect.setLayoutParams(new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            chbBannerSelect.setText("서비스 페이지 하단 띠배너");
            // Suffix 0 is fixed because getCheckBox's non-MAIN branch searches every child for
            // "chb_banner_select_0". Only the checkbox row holds it, so the image row contributes
            // nothing.
            chbBannerSelect.setTag("chb_banner_select_" + 0);
            // The single id carries a comma, so the result for this box is "AC,VO" as one
            // "/"-separated entry.
            chbBannerSelect.setTag(R.string.Ad_Id, "AC,VO");
            if (m_strSelectItem.contains(chbBannerSelect.getText())) {
                chbBannerSelect.setChecked(true);
            }
            checkLayout.addView(chbBannerSelect);

            chbBannerSelect.setGravity(Gravity.CENTER);
            m_LinearLayout.addView(checkLayout);
            m_HorizontalScrollView.addView(m_LinearLayout);
        }else if(strType.contentEquals("MIDDLE")){
            // MIDDLE mirrors SUB's layout exactly, with a different title, images, label and the
            // combined id "NH,FM".
            m_txtBannerTitle.setText("중간 광고 선택");

            m_LinearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams llLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            m_LinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            m_LinearLayout.setOrientation(LinearLayout.VERTICAL);
            m_LinearLayout.setLayoutParams(llLayoutParam);

            String[] imageNameArry = {"banner_nh", "banner_fm"};

            //이미지뷰 layout 생성
            LinearLayout imageLayout = new LinearLayout(this);
            LinearLayout.LayoutParams imgvParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            imageLayout.setOrientation(LinearLayout.HORIZONTAL);
            imageLayout.setLayoutParams(imgvParam);

            //이미지 생성
            for(int i = 0 ; i < 2 ; i++) {
                ImageView imgvView = new ImageView(this);
                LinearLayout.LayoutParams imgvViewParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                imgvView.setLayoutParams(imgvViewParam);
                imgvView.setImageResource(getResources().getIdentifier(imageNameArry[i], "drawable", getPackageName()));
                imgvView.setAdjustViewBounds(true);
                imgvView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageLayout.addView(imgvView);
            }
            m_LinearLayout.addView(imageLayout);

            //체크박스 layout 생성
            LinearLayout checkLayout = new LinearLayout(this);
            LinearLayout.LayoutParams checkLayoutParam =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkLayout.setGravity(Gravity.CENTER);
            checkLayout.setOrientation(LinearLayout.VERTICAL);
            checkLayout.setLayoutParams(checkLayoutParam);

            //체크박스 생성
            CheckBox chbBannerSelect = new CheckBox(this);
            chbBannerSelect.setLayoutParams(new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            chbBannerSelect.setText("게시물 중단 배너");
            chbBannerSelect.setTag("chb_banner_select_" + 0);
            // Returned as one entry, for example the whole result is "NH,FM" when this box is
            // checked.
            chbBannerSelect.setTag(R.string.Ad_Id, "NH,FM");
            if (m_strSelectItem.contains(chbBannerSelect.getText())) {
                chbBannerSelect.setChecked(true);
            }
            checkLayout.addView(chbBannerSelect);

            chbBannerSelect.setGravity(Gravity.CENTER);
            m_LinearLayout.addView(checkLayout);
            m_HorizontalScrollView.addView(m_LinearLayout);
        }else if(strType.contentEquals("PUSH")){
            // PUSH builds one column like a MAIN item. Unlike the other branches, it never
            // compares with m_strSelectItem, so its box always starts unchecked.
            m_txtBannerTitle.setText("푸시 배너 선택");

            m_LinearLayout = new LinearLayout(this);
            m_LinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            m_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            m_LinearLayout.setGravity(Gravity.CENTER);

            String[] imageNameArry = {"banner_push"};
            String[] strTextArry = {"푸시"};

            //하나의 아이템에서 ImageView와 Checkbox View 생성
            for (int i = 0; i < 1; i++) {

                //이미지/체크박스 담길 layout 생성
                LinearLayout contentsLayout = new LinearLayout(this);
                LinearLayout.LayoutParams contentsParam =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                contentsParam.gravity = Gravity.CENTER;
                contentsLayout.setOrientation(LinearLayout.VERTICAL);
                contentsLayout.setLayoutParams(contentsParam);

                //이미지 생성
                ImageView imgvView = new ImageView(this);
                LinearLayout.LayoutParams imgvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                imgvParam.weight = 1;
                imgvParam.setMargins(10, 10, 10, 10);
                imgvView.setLayoutParams(imgvParam);
                imgvView.setImageResource(getResources().getIdentifier(imageNameArry[i], "drawable", getPackageName()));
                imgvView.setAdjustViewBounds(true);
                imgvView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                contentsLayout.addView(imgvView);

                //체크박스 layout 생성
                LinearLayout checkLayout = new LinearLayout(this);
                LinearLayout.LayoutParams checkLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                checkLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
                checkLayout.setLayoutParams(checkLayoutParam);
                checkLayout.setGravity(Gravity.CENTER);
                checkLayout.setOrientation(LinearLayout.VERTICAL);

                //체크 박스 생성
                CheckBox chbBannerSelect = new CheckBox(this);
                chbBannerSelect.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                chbBannerSelect.setText(strTextArry[i]);
                chbBannerSelect.setTag("chb_banner_select_" + i);
                // This box's id is the literal "PUSH", the only value this placement can return.
                chbBannerSelect.setTag(R.string.Ad_Id, "PUSH");

                checkLayout.addView(chbBannerSelect);

                //체크박스 layout에 체크박스 추가
                contentsLayout.addView(checkLayout);

                //가로 레이아웃에 layout 추가
                m_LinearLayout.addView(contentsLayout);
            }
            // getCheckBox reaches this checkbox through its non-MAIN branch. findViewWithTag on
            // child 0 searches its descendants, so the nested box is still found.
            m_HorizontalScrollView.addView(m_LinearLayout);
        }
    }

    /**
     * Dispatches on the clicked view's id. Clicks from views other than the back and add buttons
     * fall through and do nothing.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_add:
                    // Reads the checkbox states before finish, while the generated views still
                    // hold the user's choices.
                    String strBannerList = getCheckBox();
                    Intent intent = new Intent();
                    intent.putExtra("ADD_BANNER", strBannerList);
                    // The caller sees a successful result carrying the selection, even when the
                    // selection is empty.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Builds a "/"-joined list of the Ad_Id tags of checked boxes, in child order, or "" when none
     * is checked. For example, MAIN items 0 and 2 checked give "M00/" then "M02/", and trimming
     * the last slash gives "M00/M02".
     */
    private String getCheckBox() {
        String strReturn = "";
        StringBuilder sbBannerTarget = new StringBuilder();

        // In MAIN, child i holds the box tagged with suffix i, so the loop index doubles as the
        // tag suffix. setAdSelectView always builds m_LinearLayout for MAIN, which is why no null
        // check is needed here.
        if (m_strAdIndexType.contentEquals("MAIN")) {
            for (int i = 0; i < m_LinearLayout.getChildCount(); i++) {
                View view = m_LinearLayout.getChildAt(i);
                if (view instanceof LinearLayout) {
                    LinearLayout llContents = (LinearLayout) view;
                    // findViewWithTag searches the column and its descendants, so the box inside
                    // the nested checkbox row is found.
                    CheckBox checkBox = (CheckBox) llContents.findViewWithTag("chb_banner_select_" + i);
                    if (checkBox != null) {
                        if (checkBox.isChecked()) {
                            //체크되어 있다면 배너 리스트에 추가
                            sbBannerTarget.append(checkBox.getTag(R.string.Ad_Id));
                            sbBannerTarget.append("/");
                        }
                    }
                }
            }

            if (sbBannerTarget.length() > 0) {
                // The length check comes first because deleting at index -1 on an empty builder
                // would throw. Only the trailing "/" is removed.
                sbBannerTarget.deleteCharAt(sbBannerTarget.length() - 1);
                strReturn = sbBannerTarget.toString();
            }
        }else if (m_LinearLayout != null) {
            for (int i = 0; i < m_LinearLayout.getChildCount(); i++) {
                View view = m_LinearLayout.getChildAt(i);
                if (view instanceof LinearLayout) {
                    LinearLayout llContents = (LinearLayout) view;
                    // The fixed suffix 0 matches how the non-MAIN branches tag their boxes. Each
                    // of those branches has only one checkbox, so at most one id is appended.
                    CheckBox checkBox = (CheckBox) llContents.findViewWithTag("chb_banner_select_" + 0);
                    if (checkBox != null) {
                        if (checkBox.isChecked()) {
                            //체크되어 있다면 배너 리스트에 추가
                            sbBannerTarget.append(checkBox.getTag(R.string.Ad_Id));
                            sbBannerTarget.append("/");
                        }
                    }
                }
            }

            // With a single box the result is just that id, for example "AC,VO" after the trailing
            // slash is trimmed.
            if (sbBannerTarget.length() > 0) {
                sbBannerTarget.deleteCharAt(sbBannerTarget.length() - 1);
                strReturn = sbBannerTarget.toString();
            }
        }

        return strReturn;
    }
}
