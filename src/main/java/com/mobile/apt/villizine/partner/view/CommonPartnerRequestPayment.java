/*
 * Lets the partner build a payment request for an order: a list of priced items, a delivery date,
 * a message and optional photos, which is then sent through the view model. Items are collected in
 * m_itemList, which the adapter displays and totals. Photos come from the camera or the album into
 * arrImageInfos, and each picker first passes through a runtime permission check. On confirmation,
 * any photos are uploaded first, and the upload observer then calls sendRequest. Without photos,
 * sendRequest runs directly. startService opens the progress indicator, and every path through the
 * two observers closes it with endService, including upload failure.
 */
package com.mobile.apt.villizine.partner.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerRequestPaymentViewModel;
import com.mobile.apt.villizine.payment.model.VillizinePaymentInfo;
import com.mobile.apt.villizine.payment.util.VillizinePaymentAdapter;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

// 결제 요청 화면 (검수 후 결제 요청)
/**
 * The partner asks the customer to pay after inspecting the order: the delivery date, the priced
 * items, a message and up to five photos. Started for a result with MENU_ID, ORDER_ID, and the
 * operation to call (SERVICE, the .jsp page, and SID, e.g. apt_laundry.jsp insert_laundry_inspection);
 * on success ORDER_ID goes back with RESULT_OK.
 */
public class CommonPartnerRequestPayment extends BaseAppCompatActivity {
    /**
     * Cap on attached photos. It is passed to the album picker, and the camera path uses it to
     * choose between appending a preview and replacing the last one.
     */
    private static final int IMAGE_MAXCOUNT = 5;
    /**
     * The two request codes tell onRequestPermissionsResult which action to resume once the user
     * answers.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 200;
    private static final int PERMISSION_REQUEST_ALBUM = 300;

    private EditText m_edtDeliveryDate;
    private EditText m_edtItemName;
    private EditText m_edtItemPrice;
    private EditText m_edtMessage;
    private TextView m_txtvTotalPrice;
    private RecyclerView m_recyclerviewPayment;
    private LinearLayout m_lyPreview;

    /**
     * This same list object is handed to the adapter, so it is only mutated in place and the
     * adapter notified; replacing it would detach the displayed list.
     */
    private List<VillizinePaymentInfo> m_itemList = new ArrayList<>();
    private VillizinePaymentAdapter m_adapter;
    /**
     * The field is reassigned by the album result and by the preview helper's return value, so
     * always read the field rather than holding an older reference.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos = new ArrayList<>();
    private VillizineImagePickerManagerEx m_imagePickerManagerEx;
    /**
     * Set when the camera is launched and cleared when its result is consumed. A camera result
     * arriving with no pending path is ignored.
     */
    private String m_strCurrentPhotoPath;

    private String m_strMenuId, m_strOrderId, m_strSID, m_strService;
    private CommonPartnerRequestPaymentViewModel m_viewModel;

    @Override
    protected int getContentViewResource() {
        return R.layout.common_partner_request_payment;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_edtDeliveryDate = findViewById(R.id.edt_delivery_date);
        m_edtItemName = findViewById(R.id.edt_item_name);
        m_edtItemPrice = findViewById(R.id.edt_item_price);
        m_edtMessage = findViewById(R.id.edt_message);
        m_txtvTotalPrice = findViewById(R.id.txtv_total_price);
        m_recyclerviewPayment = findViewById(R.id.recycle_payment);
        m_lyPreview = findViewById(R.id.ly_selected_image);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        // If the conversion yields a negative height, the header is left entirely as it was,
        // including the title.
        int height = NumberUtility.getDpToPixel(this, 28);
        if (height < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("결제 요청");
    }

    @Override
    protected void onInit() {
        // Absent extras leave these fields null, and they are passed on to the view model
        // unchanged.
        Intent intent = getIntent();
        m_strMenuId = intent.getStringExtra("MENU_ID");
        m_strOrderId = intent.getStringExtra("ORDER_ID");
        m_strSID = intent.getStringExtra("SID");
        m_strService = intent.getStringExtra("SERVICE");

        // The adapter's getTotalPrice over m_itemList is the single source for both the displayed
        // total and the total that is sent.
        m_recyclerviewPayment.setLayoutManager(new LinearLayoutManager(m_context));
        m_adapter = new VillizinePaymentAdapter(m_itemList, m_context);
        m_recyclerviewPayment.setAdapter(m_adapter);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Loading and empty-URI placeholders share one icon, and EXIF orientation is honoured so
        // camera photos preview upright.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(this, imageLoader, displayImageOptions);

        findViewById(R.id.imgv_add_payment).setOnClickListener(m_onClickListener);
        findViewById(R.id.imgv_camera).setOnClickListener(m_onClickListener);
        findViewById(R.id.imgv_album).setOnClickListener(m_onClickListener);
        findViewById(R.id.btn_request_payment).setOnClickListener(m_onClickListener);

        // Observers are registered last, because their callbacks use the adapter and fields set up
        // above.
        initViewModel();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CommonPartnerRequestPaymentViewModel.class);

        // The upload reply is "1" followed by the stored names; they become server paths.
        m_viewModel.shouldsuccessUploadImage().observe(this, list -> {
            // A reply of "1" alone carries no stored names and counts as failure. For example,
            // ["1","a.jpg","b.jpg"] yields two server image entries. On success the progress stays
            // open until the payment reply arrives.
            if (list.size() < 2 || !list.get(0).contentEquals("1")) {
                endService();
                showToast("이미지 업로드에 실패했습니다.");
                return;
            }
            ArrayList<VillizineImageInfo> arrUploaded = new ArrayList<>();
            for (int i = 1; i < list.size(); i++) {
                arrUploaded.add(new VillizineImageInfo(StringUtility.getUploadImageURL(g_App.getCurRequestAptCode(), m_strMenuId, list.get(i)), VillizineImageInfo.IMAGE_SERVER));
            }
            sendRequest(arrUploaded);
        });

        // Closes the progress opened in requestPayment on both outcomes. An empty reply counts as
        // failure, and the screen stays open so the user can retry.
        m_viewModel.shouldsuccessRequestPayment().observe(this, list -> {
            endService();
            if (list.size() > 0 && list.get(0).contentEquals("1")) {
                Intent intent = new Intent();
                intent.putExtra("ORDER_ID", m_strOrderId);
                setResult(RESULT_OK, intent);
                showToast("결제를 요청했습니다.");
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            } else {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "결제 요청에 실패했습니다.");
            }
        });
    }

    /**
     * Only exactly empty fields are rejected; input made of spaces is accepted as typed.
     */
    private void addItem() {
        String strName = m_edtItemName.getText().toString();
        String strPrice = m_edtItemPrice.getText().toString();
        if (strName.contentEquals("") || strPrice.contentEquals("")) {
            showToast("모든 항목을 입력해주세요.");
            return;
        }
        // The price is stored in display form; sendRequest strips "," and "원" again before
        // sending.
        m_itemList.add(new VillizinePaymentInfo(strName, StringUtility.getOnlyPricePattern(strPrice)));
        m_adapter.notifyDataSetChanged();
        m_edtItemName.setText("");
        m_edtItemPrice.setText("");
        // The inputs are cleared for the next item, and the total is re-read from the adapter
        // rather than summed here.
        m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(m_adapter.getTotalPrice())));
    }

    /**
     * Checks run in order: delivery date, then at least one item. Photos are optional.
     */
    private void requestPayment() {
        if (m_edtDeliveryDate.getText().toString().contentEquals("")) {
            showToast("배송 예정일을 입력해주세요.");
            return;
        }
        if (m_itemList.size() == 0) {
            showToast("결제 요청할 항목을 입력해주세요.");
            return;
        }

        VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "결제 요청을 하시겠습니까?");
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Progress opens before either branch, and each branch ends in an observer that
                // closes it.
                startService();
                // Photos are uploaded first; the request is sent from the upload result.
                if (arrImageInfos.size() > 0) {
                    ArrayList<String> arrPath = new ArrayList<>();
                    for (VillizineImageInfo info : arrImageInfos)
                        arrPath.add(info.getImageUrl());
                    // The selected files are copied, and the copies are uploaded under the current
                    // apartment code and menu id. The upload observer builds server URLs from the
                    // same two values.
                    m_viewModel.uploadImage(FileUtility.copySelectFile(m_context, arrPath), g_App.getCurRequestAptCode(), m_strMenuId);
                } else {
                    sendRequest(new ArrayList<VillizineImageInfo>());
                }
            }
        });
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                villizineDialog.dismiss();
            }
        });
        villizineDialog.show();
    }

    /**
     * Items go as title, bare price, each followed by the column delimiter, then the row delimiter.
     */
    private void sendRequest(ArrayList<VillizineImageInfo> arrUploaded) {
        // For example, items ("셔츠", "3,000원") and ("바지", "5,000원") produce "셔츠" + COL + "3000" +
        // COL + ROW, followed by the same pattern for "바지" with "5000".
        String strItem = "";
        for (VillizinePaymentInfo info : m_itemList) {
            strItem += info.getPaymentItemTitle() + GlobalVar.Delimiter.SECOND_COL_DEL
                    + info.getItemPrice().replaceAll(",", "").replaceAll("원", "")
                    + GlobalVar.Delimiter.SECOND_COL_DEL + GlobalVar.Delimiter.SECOND_ROW_DEL;
        }
        // A user who is not logged in is sent as an empty id.
        String strUserId = g_App.isLogin() ? g_App.getLoginUserInfo().strUserId : "";
        m_viewModel.getSuccessInsertPayment(m_strService, m_strSID, m_strOrderId, m_edtDeliveryDate.getText().toString(),
                strItem, strUserId, String.valueOf(m_adapter.getTotalPrice()), m_edtMessage.getText().toString(), arrUploaded);
    }

    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        } else {
            // The returned path is kept for onActivityResult, which adds the captured file to the
            // previews.
            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
        }
    }

    private void takeAlbum() {
        // From API 33, image reading is granted by READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so the permission to check depends on the running version.
        String strPermission = (Build.VERSION.SDK_INT < 33) ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES;
        if (ContextCompat.checkSelfPermission(m_context, strPermission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{strPermission}, PERMISSION_REQUEST_ALBUM);
        } else {
            // The current selection is handed to the picker, and its result later replaces
            // arrImageInfos as a whole.
            m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as when the request is interrupted, counts as denied.
        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (isGranted) m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
            else showToast("카메라 권한을 허용해주세요.");
        } else if (requestCode == PERMISSION_REQUEST_ALBUM) {
            if (isGranted) m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            else showToast("앨범 권한을 허용해주세요.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album leaves the current selection untouched.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == VillizineImagePickerManagerEx.PICK_FROM_CAMERA) {
            if (m_strCurrentPhotoPath == null)
                return;
            // Registers the new photo in the device gallery before adding its preview.
            m_imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);
            String strPath = m_strCurrentPhotoPath;
            // Cleared before use, so a repeated result cannot add the same capture twice.
            m_strCurrentPhotoPath = null;
            // With five photos already chosen the last one is replaced.
            if (arrImageInfos.size() >= IMAGE_MAXCOUNT)
                arrImageInfos = m_imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview, arrImageInfos, strPath, VillizineImageInfo.IMAGE_LOCAL, IMAGE_MAXCOUNT - 1, true);
            else
                arrImageInfos = m_imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview, arrImageInfos, strPath, VillizineImageInfo.IMAGE_LOCAL, arrImageInfos.size(), false);
        } else if (requestCode == VillizineImagePickerManagerEx.PICK_FROM_ALBUM) {
            ArrayList<VillizineImageInfo> arrPicked = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
            if (arrPicked == null)
                return;
            // The album returns the whole selection, not just additions, so it replaces the list
            // and the previews are rebuilt from index 0.
            arrImageInfos = arrPicked;
            m_imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, arrImageInfos, 0);
        }
    }

    /**
     * A preview's remove control carries its 0-based index in its content description.
     */
    public void onSelectedListItemClick(View view) {
        if (view == null || view.getContentDescription() == null)
            return;
        // Out-of-range indexes, such as those from previews that no longer match the list, are
        // ignored.
        int nIndex = Integer.parseInt(view.getContentDescription().toString());
        if (nIndex < 0 || nIndex >= arrImageInfos.size())
            return;
        arrImageInfos.remove(nIndex);
        // Previews are redrawn from the removed index onward, so later items shift down by one.
        m_imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, arrImageInfos, nIndex);
    }

    /**
     * One listener serves the header back button and the on-screen controls, dispatching by view
     * id. Going back finishes without setResult, so the caller receives the default cancelled
     * result.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_left) {
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            } else if (id == R.id.imgv_add_payment) {
                addItem();
            } else if (id == R.id.imgv_camera) {
                takePhoto();
            } else if (id == R.id.imgv_album) {
                takeAlbum();
            } else if (id == R.id.btn_request_payment) {
                requestPayment();
            }
        }
    };
}
