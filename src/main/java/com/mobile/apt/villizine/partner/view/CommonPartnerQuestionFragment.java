/*
 * Wires a pull-to-refresh list and two bottom sheets to a fragment-scoped view model. Every
 * request goes through m_viewModel, and every result comes back through a LiveData observer
 * registered in initViewModel, which then updates the adapter, shows a toast or closes a sheet.
 * Paging is driven by the scroll callbacks, using the last shown question id as offset, and
 * reloadQuestions empties the adapter before fetching the first page again. arrImageInfos is
 * shared by the camera, album, removal and preview paths, and refreshPreview redraws the sheet
 * after each change.
 */
package com.mobile.apt.villizine.partner.view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.model.CommonPartnerQuestionInfo;
import com.mobile.apt.villizine.partner.model.CommonPartnerQuestonUserInfo;
import com.mobile.apt.villizine.partner.util.CommonPartnerQuestionAdapter;
import com.mobile.apt.villizine.partner.viewmodel.CommonQuestionViewModel;
import com.mobile.apt.villizine.pefam.util.FragmentUtil;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImagePreviewSelector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Q&A tab of a partner service (문의): all questions or only mine, paged ten at a time, a sheet to
 * write a question with up to five photos, and for the admin or the service's partner the answer,
 * delete, member info and order list actions the row menu offers. The host activity forwards the
 * camera / album results (onActivityResult) and the preview removals (onSelectedListItemClick).
 */
public class CommonPartnerQuestionFragment extends Fragment implements AbsListView.OnScrollListener {
    public static final String EMPTY_STRING = "";
    /**
     * Page size sent with every list request; a page is asked for only after the previous request
     * has answered.
     */
    private static final int LIMITCNT = 10;
    /**
     * Caps the album picker, triggers the camera replace rule and sets the number of preview slots
     * refreshPreview walks.
     */
    private static final int IMAGE_MAXCOUNT = 5;
    /**
     * Request codes that let onRequestPermissionsResult tell the camera prompt from the album
     * prompt.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 200;
    private static final int PERMISSION_REQUEST_ALBUM = 300;

    /**
     * Read from the arguments and sent with every list, insert, delete, user and upload request,
     * and also used to build uploaded image URLs.
     */
    private String m_strMenuId;
    private String m_strTel;
    /**
     * "0" lists every question of the service, "1" only the logged-in user's.
     */
    private String m_strType = "0";
    private GlobalApplication g_App;

    private CommonPartnerQuestionAdapter m_adapter;
    private PullToRefreshListView m_pullToRefreshListView;
    private ImageView m_imgvEmptyQuestion;
    private ProgressBar m_progressBar;
    private Button m_btnQuestionListAll;
    private Button m_btnQuestionList;
    /**
     * Written by onScroll and read by onScrollStateChanged; true while the last adapter row is on
     * screen.
     */
    private boolean m_isLastQuestionVisible = false;
    /**
     * Set when a scroll-triggered page is queued and cleared by either the list observer or the
     * error observer, so at most one page request is outstanding from scrolling.
     */
    private boolean m_bIsPageLoading = false;
    private Object m_lastQuestionInfos = null; // the page last added, which a recreated view is handed again

    private CommonQuestionViewModel m_viewModel;
    private BottomSheetDialog m_dialogWriteQuestion;
    private BottomSheetDialog m_dialogWriteAnswer;
    private String m_strAnswerQuestionId;
    /**
     * Spinner position of the question type; 0 means no type is chosen, and insertQuestion refuses
     * to send in that case.
     */
    private int m_nQuestionTypePosition = 0;

    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;
    private VillizineImagePickerManagerEx m_imagePickerManagerEx;
    /**
     * Photos chosen for the question being written, local or already on the server. The album
     * result replaces the whole list, and it is handed to the album picker together with the cap.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos = new ArrayList<>();
    /**
     * Path returned when the camera is launched. It is used once in onActivityResult and then set
     * back to null.
     */
    private String m_strCurrentPhotoPath;

    /**
     * The keys "menuId" and "tel" written here must match the ones onCreate reads back.
     */
    public static CommonPartnerQuestionFragment newInstance(String strMenuId, String strTel) {
        CommonPartnerQuestionFragment fragment = new CommonPartnerQuestionFragment();
        Bundle args = new Bundle();
        args.putString("menuId", strMenuId);
        args.putString("tel", strTel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null; a null tel hides the phone button.
        if (getArguments() != null) {
            m_strMenuId = getArguments().getString("menuId", EMPTY_STRING);
            m_strTel = getArguments().getString("tel", EMPTY_STRING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_question_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the application class to be GlobalApplication. g_App is used for login
        // state and user info everywhere below.
        g_App = (GlobalApplication) getActivity().getApplicationContext();

        m_pullToRefreshListView = view.findViewById(R.id.pulltorefresh_listview_question);
        m_imgvEmptyQuestion = view.findViewById(R.id.imgv_empty_question);
        m_progressBar = view.findViewById(R.id.progressbar);
        m_btnQuestionListAll = view.findViewById(R.id.btn_question_list_all);
        m_btnQuestionList = view.findViewById(R.id.btn_question_list);
        Button btnInsertQuestion = view.findViewById(R.id.btn_insert_question);
        ImageView imgbtnCall = view.findViewById(R.id.imgbtn_call);

        m_btnQuestionListAll.setOnClickListener(m_onClickListener);
        m_btnQuestionList.setOnClickListener(m_onClickListener);
        btnInsertQuestion.setOnClickListener(m_onClickListener);
        // The phone button shows only for a service that handed in a "tel:" number.
        if (m_strTel != null && !m_strTel.contentEquals(EMPTY_STRING)) {
            imgbtnCall.setVisibility(View.VISIBLE);
            imgbtnCall.setOnClickListener(m_onClickListener);
        } else {
            imgbtnCall.setVisibility(View.GONE);
        }
        // The "all" tab starts selected, matching the initial m_strType "0".
        m_btnQuestionListAll.setSelected(true);

        m_ImageLoader = ImageLoader.getInstance();
        // Options used by the preview slots, with the same placeholder while loading and for an
        // empty URI.
        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(getActivity(), m_ImageLoader, m_DisplayOptions);

        // Observers are registered before initQuestions can send the first request; both run again
        // each time the view is recreated.
        initViewModel();
        initQuestions();
    }

    private void initViewModel() {
        // Scoped to this fragment, so the model and its LiveData values outlive the view. The
        // observers below use getViewLifecycleOwner, so they are removed when the view is
        // destroyed and are added again on recreation.
        m_viewModel = new ViewModelProvider(this).get(CommonQuestionViewModel.class);

        m_viewModel.getErrLiveData().observe(getViewLifecycleOwner(), result -> {
            // Any error ends the loading state and hides both spinners, whatever its kind.
            m_bIsPageLoading = false;
            m_pullToRefreshListView.stopRefreshing();
            m_progressBar.setVisibility(View.GONE);
            switch (result) {
                case NO_DATA:
                    // An empty page: nothing at all, or the end of the list.
                    if (m_adapter.getCount() == 0) {
                        m_imgvEmptyQuestion.setVisibility(View.VISIBLE);
                        m_pullToRefreshListView.setVisibility(View.GONE);
                    } else {
                        FragmentUtil.showToastMessage(getActivity(), "모든 문의를 가져왔습니다!");
                    }
                    break;
                case ERROR_NETWORK:
                    VillizineAlertDialog.showCustomAlertDialog(getActivity(), "인터넷 연결 문제로 문의를 처리하지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.");
                    break;
                default:
                    VillizineAlertDialog.showCustomAlertDialog(getActivity(), "일시적인 오류로 인해 문의를 처리하지 못했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                    break;
            }
        });

        m_viewModel.getLiveDataQuestionList().observe(getViewLifecycleOwner(), questionInfos -> {
            m_bIsPageLoading = false;
            // LiveData hands its current value to a newly registered observer, so a recreated view
            // would receive the page it already has. The identity check skips that repeat;
            // m_bIsPageLoading is still cleared first.
            if (questionInfos == m_lastQuestionInfos)
                return;
            m_lastQuestionInfos = questionInfos;
            m_pullToRefreshListView.stopRefreshing();
            m_progressBar.setVisibility(View.GONE);
            m_imgvEmptyQuestion.setVisibility(View.GONE);
            m_pullToRefreshListView.setVisibility(View.VISIBLE);
            m_adapter.updateList(questionInfos);
        });

        // Upload result: the stored names become server image paths, then the question is sent.
        m_viewModel.shouldsuccessUploadImage().observe(getViewLifecycleOwner(), list -> {
            // On a failed upload the question is not sent and the sheet stays open, with its text
            // and photos kept for another try.
            if (list == null || list.isEmpty()) {
                m_progressBar.setVisibility(View.GONE);
                FragmentUtil.showToastMessage(getActivity(), "이미지 업로드에 실패했습니다.");
                return;
            }
            ArrayList<VillizineImageInfo> arrUploaded = new ArrayList<>();
            for (int i = 0; i < list.size(); ++i) {
                // Each stored name becomes a server URL built from the user's apt code, the menu
                // id and the name. The upload was started only from a logged-in sheet, so
                // getLoginUserInfo is expected here.
                String strImageUrl = StringUtility.getUploadImageURL(g_App.getLoginUserInfo().strAptCode, m_strMenuId, list.get(i));
                arrUploaded.add(new VillizineImageInfo(strImageUrl, VillizineImageInfo.IMAGE_SERVER));
            }
            insertQuestionDB(arrUploaded);
        });

        m_viewModel.shouldCloseBottomSheetDialog().observe(getViewLifecycleOwner(), s -> {
            m_progressBar.setVisibility(View.GONE);
            // "1" means the question was saved; any other value keeps the sheet open with its
            // contents.
            if (s.contentEquals("1")) {
                FragmentUtil.showToastMessage(getActivity(), "문의가 등록되었습니다!");
                if (m_dialogWriteQuestion != null)
                    m_dialogWriteQuestion.dismiss();
                // Clears the photos so a later sheet does not start with them.
                arrImageInfos.clear();
                reloadQuestions();
            } else {
                FragmentUtil.showToastMessage(getActivity(), "문의 작성에 실패했습니다.");
            }
        });

        // Success closes the answer sheet and reloads the list; failure leaves the sheet open for
        // another try.
        m_viewModel.shouldCloseAnswerBottomSheetDialog().observe(getViewLifecycleOwner(), s -> {
            if (s.contentEquals("1")) {
                FragmentUtil.showToastMessage(getActivity(), "답변이 등록되었습니다!");
                if (m_dialogWriteAnswer != null)
                    m_dialogWriteAnswer.dismiss();
                reloadQuestions();
            } else {
                FragmentUtil.showToastMessage(getActivity(), "답변 등록에 실패했습니다!");
            }
        });

        m_viewModel.shouldsuccessDelete().observe(getViewLifecycleOwner(), s -> {
            if (s.contentEquals("1")) {
                FragmentUtil.showToastMessage(getActivity(), "문의가 삭제되었습니다!");
                reloadQuestions();
            } else {
                FragmentUtil.showToastMessage(getActivity(), "문의 삭제에 실패했습니다!");
            }
        });

        // Only the first record of the returned list is shown.
        m_viewModel.getLiveDataQuestionUserInfo().observe(getViewLifecycleOwner(), list -> showUserInfo(list.get(0)));
    }

    private void initQuestions() {
        // The adapter is kept across view recreation, so rows already loaded survive.
        if (m_adapter == null) {
            // The adapter gets this fragment so its row menu can call setAnswer, deleteQuestion,
            // selectUserInfo and selectUserReservationList.
            m_adapter = new CommonPartnerQuestionAdapter(getActivity(), new ArrayList<CommonPartnerQuestionInfo>(), this, m_strMenuId);
        }
        m_pullToRefreshListView.setAdapter(m_adapter);
        m_pullToRefreshListView.setOnScrollListener(this);
        // Pull-down starts over from the first page; pull-up does nothing because paging comes
        // from the scroll callbacks.
        m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadQuestions();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // The first page is requested only when the adapter is empty, so a recreated view keeps
        // the rows it had without a new request.
        if (m_adapter.getCount() == 0)
            getQuestions(EMPTY_STRING);
    }

    private String getUserId() {
        // A logged-out user is sent as "".
        return g_App.isLogin() ? g_App.getLoginUserInfo().strUserId : EMPTY_STRING;
    }

    /**
     * strOffsetId is the id of the last question shown, or "" for the first page.
     */
    private void getQuestions(String strOffsetId) {
        m_viewModel.getQuestionData(m_strMenuId, m_strType, strOffsetId, getUserId(), LIMITCNT);
    }

    private void reloadQuestions() {
        // Clearing first means the first page fills an empty list, and getLastQuestionId returns
        // "" until it arrives, which stops scroll paging in the meantime.
        m_adapter.clearList();
        getQuestions(EMPTY_STRING);
    }

    private String getLastQuestionId() {
        List<CommonPartnerQuestionInfo> items = m_adapter.getItems();
        // The id of the bottom row is the offset for the next page. An empty adapter gives "",
        // which asks for the first page.
        return items.isEmpty() ? EMPTY_STRING : items.get(items.size() - 1).getQuestionId();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is asked for once scrolling stops with the last row on screen.
        if (scrollState == SCROLL_STATE_IDLE && m_isLastQuestionVisible && !m_bIsPageLoading && !getLastQuestionId().contentEquals(EMPTY_STRING)) {
            // The flag is set before posting, so further idle events cannot queue a second request
            // while this one waits.
            m_bIsPageLoading = true;
            m_progressBar.setVisibility(View.VISIBLE);
            // The Handler uses the main looper. The offset is read when the delayed task runs,
            // 1250 ms later, not when it is posted.
            new Handler().postDelayed(() -> getQuestions(getLastQuestionId()), 1250);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 10 rows with the first visible at 6 and 4 visible gives 6+4 >= 10, so the
        // last row counts as visible. An empty list always gives false.
        m_isLastQuestionVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }

    /**
     * One listener serves the fragment's buttons and the controls of both bottom sheets, told
     * apart by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_question_list_all || id == R.id.btn_question_list) {
                // "Mine" needs a login. On refusal the tab, its selection and the list stay as
                // they were.
                if (id == R.id.btn_question_list && !g_App.isLogin()) {
                    FragmentUtil.showToastMessage(getActivity(), "로그인 후 이용 가능합니다.");
                    return;
                }
                // The selected button and m_strType change together, and the list restarts from
                // its first page.
                m_strType = (id == R.id.btn_question_list) ? "1" : "0";
                m_btnQuestionListAll.setSelected(id == R.id.btn_question_list_all);
                m_btnQuestionList.setSelected(id == R.id.btn_question_list);
                reloadQuestions();
            } else if (id == R.id.btn_insert_question) {
                if (!g_App.isLogin()) {
                    FragmentUtil.showToastMessage(getActivity(), "로그인 후 이용 가능합니다.");
                    return;
                }
                showQuestionBottomSheet();
            } else if (id == R.id.imgbtn_call) {
                // The stored tel string is parsed as is into the dial Uri.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(m_strTel)));
            } else if (id == R.id.imgv_camera) {
                takePhoto();
            } else if (id == R.id.imgv_album) {
                takeAlbum();
            } else if (id == R.id.btn_regist) {
                insertQuestion();
            } else if (id == R.id.btn_cancel || id == R.id.close_button) {
                // Only dismisses the sheet. The photo list is reset the next time the sheet opens.
                m_dialogWriteQuestion.dismiss();
            } else if (id == R.id.btn_answer_regist) {
                writeAnswer();
            } else if (id == R.id.btn_answer_cancel || id == R.id.close_answer_button) {
                m_dialogWriteAnswer.dismiss();
            }
        }
    };

    /************************************************************
     * Writing a question
     ************************************************************/
    private void showQuestionBottomSheet() {
        // Each opening starts fresh: a new photo list, no type, and a new dialog whose views
        // insertQuestion and refreshPreview later look up.
        arrImageInfos = new ArrayList<>();
        m_nQuestionTypePosition = 0;
        m_dialogWriteQuestion = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogThemeWindowSoftInpuMode);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_question, null);
        sheetView.findViewById(R.id.btn_regist).setOnClickListener(m_onClickListener);
        sheetView.findViewById(R.id.btn_cancel).setOnClickListener(m_onClickListener);
        sheetView.findViewById(R.id.close_button).setOnClickListener(m_onClickListener);
        sheetView.findViewById(R.id.imgv_camera).setOnClickListener(m_onClickListener);
        sheetView.findViewById(R.id.imgv_album).setOnClickListener(m_onClickListener);

        // Position 0 is the "choose a type" entry; the type sent is the position minus one.
        Spinner spinner = sheetView.findViewById(R.id.spinner_category);
        // The entries come from R.array.laundry_question, and their order decides the type numbers
        // sent.
        ArrayAdapter<CharSequence> questionTypes = ArrayAdapter.createFromResource(getActivity(), R.array.laundry_question, R.layout.layout_spinner_bottomsheet);
        questionTypes.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        spinner.setAdapter(questionTypes);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                m_nQuestionTypePosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        m_dialogWriteQuestion.setContentView(sheetView);
        m_dialogWriteQuestion.show();
    }

    /**
     * The photos are uploaded first when there are any; the question is sent from the upload
     * result.
     */
    private void insertQuestion() {
        if (m_nQuestionTypePosition == 0) {
            FragmentUtil.showToastMessage(getActivity(), "문의 종류를 선택해주세요.");
            return;
        }
        EditText edtQuestion = m_dialogWriteQuestion.findViewById(R.id.edt_question_write);
        // Fewer than five characters is refused; "abcd" fails and "abcde" passes.
        if (edtQuestion.getText().toString().length() < 5) {
            FragmentUtil.showToastMessage(getActivity(), "문의 내용을 입력해주세요.");
            return;
        }

        // The progress bar stays up until the upload fails or the insert observer answers.
        m_progressBar.setVisibility(View.VISIBLE);
        // With photos, their paths are copied by FileUtility.copySelectFile and uploaded; the
        // question itself is sent from the upload observer once the names come back.
        if (arrImageInfos.size() > 0) {
            ArrayList<String> arrPath = new ArrayList<>();
            for (VillizineImageInfo info : arrImageInfos)
                arrPath.add(info.getImageUrl());
            m_viewModel.uploadImage(FileUtility.copySelectFile(getActivity(), arrPath), g_App.getLoginUserInfo().strAptCode, m_strMenuId);
        } else {
            insertQuestionDB(new ArrayList<VillizineImageInfo>());
        }
    }

    private void insertQuestionDB(ArrayList<VillizineImageInfo> arrUploaded) {
        // The text and the secret flag are read when sending, after any upload, so the sheet must
        // still be open at that point.
        EditText edtQuestion = m_dialogWriteQuestion.findViewById(R.id.edt_question_write);
        CheckBox chbSecret = m_dialogWriteQuestion.findViewById(R.id.chb_secret);
        String strSecret = chbSecret.isChecked() ? "1" : "0";
        // The spinner position minus one gives the type, e.g. position 3 sends "2". The secret
        // flag is sent as "1" or "0".
        m_viewModel.insertQuestion(String.valueOf(m_nQuestionTypePosition - 1), edtQuestion.getText().toString(), arrUploaded,
                g_App.getLoginUserInfo().strUserId, strSecret, EMPTY_STRING, m_strMenuId, EMPTY_STRING);
    }

    private void takePhoto() {
        // Without the permission it is requested first, and the photo action continues from
        // onRequestPermissionsResult once it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        } else {
            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
        }
    }

    private void takeAlbum() {
        // READ_MEDIA_IMAGES replaced READ_EXTERNAL_STORAGE for reading images from API 33, so the
        // permission asked for depends on the running version.
        String strPermission = (Build.VERSION.SDK_INT < 33) ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES;
        if (ContextCompat.checkSelfPermission(getActivity(), strPermission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{strPermission}, PERMISSION_REQUEST_ALBUM);
        } else {
            m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; an empty array, from a cancelled prompt, counts as
        // refused.
        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (isGranted) m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
            else FragmentUtil.showToastMessage(getActivity(), "카메라 권한을 허용해주세요.");
        } else if (requestCode == PERMISSION_REQUEST_ALBUM) {
            if (isGranted) m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            else FragmentUtil.showToastMessage(getActivity(), "앨범 권한을 허용해주세요.");
        }
    }

    /**
     * Camera (request code 0) and album (1) results, forwarded by the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album result changes nothing.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == VillizineImagePickerManagerEx.PICK_FROM_CAMERA) {
            // Without a pending path nothing is added.
            if (m_strCurrentPhotoPath == null)
                return;
            m_imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);
            VillizineImageInfo info = new VillizineImageInfo(m_strCurrentPhotoPath, VillizineImageInfo.IMAGE_LOCAL);
            // Cleared so a repeated result cannot add the same photo twice.
            m_strCurrentPhotoPath = null;
            // With five photos already chosen the last one is replaced.
            if (arrImageInfos.size() >= IMAGE_MAXCOUNT)
                arrImageInfos.set(IMAGE_MAXCOUNT - 1, info);
            else
                arrImageInfos.add(info);
            refreshPreview();
        } else if (requestCode == VillizineImagePickerManagerEx.PICK_FROM_ALBUM) {
            // The album returns the whole selection, which replaces the current list instead of
            // being appended to it.
            ArrayList<VillizineImageInfo> arrPicked = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
            if (arrPicked == null)
                return;
            arrImageInfos = arrPicked;
            refreshPreview();
        }
    }

    /**
     * A preview's remove control carries its 0-based index in its content description.
     */
    public void onSelectedListItemClick(View view) {
        if (view == null || view.getContentDescription() == null)
            return;
        String strIndex = view.getContentDescription().toString();
        if (strIndex.contentEquals(EMPTY_STRING))
            return;
        // A non-numeric description makes parseInt throw NumberFormatException.
        int nIndex = Integer.parseInt(strIndex);
        // An index outside the list is ignored, e.g. 3 when only three photos are chosen.
        if (nIndex < 0 || nIndex >= arrImageInfos.size())
            return;
        arrImageInfos.remove(nIndex);
        refreshPreview();
    }

    /**
     * Fills the sheet's five preview slots (imgv_contents1..5) from arrImageInfos in order.
     */
    private void refreshPreview() {
        // Without a sheet there is nothing to draw; the photo list itself is already updated.
        if (m_dialogWriteQuestion == null)
            return;
        LinearLayout lyPreview = m_dialogWriteQuestion.findViewById(R.id.ly_preview);
        if (lyPreview == null)
            return;
        // The preview row is hidden while no photo is chosen.
        lyPreview.setVisibility(arrImageInfos.isEmpty() ? View.GONE : View.VISIBLE);

        String strPackageName = getActivity().getPackageName();
        for (int i = 0; i < IMAGE_MAXCOUNT; ++i) {
            // Slot ids are looked up by name at runtime, "imgv_contents1" through
            // "imgv_contents5"; a slot not found in the sheet is skipped.
            int nThumbId = getResources().getIdentifier("imgv_contents" + (i + 1), "id", strPackageName);
            VillizineImagePreviewSelector imgvContents = m_dialogWriteQuestion.findViewById(nThumbId);
            if (imgvContents == null)
                continue;
            if (i >= arrImageInfos.size()) {
                // INVISIBLE rather than GONE keeps the remaining slots in place.
                imgvContents.setVisibility(View.INVISIBLE);
                continue;
            }
            VillizineImageInfo info = arrImageInfos.get(i);
            imgvContents.setVisibility(View.VISIBLE);
            imgvContents.setImageLocationKind(info.getImageLocationKind());
            imgvContents.setDrawXDivideSize(3);
            // The image path comes from the info itself, which also tells the slot whether it
            // holds a local or a server image.
            m_ImageLoader.displayImage(info.getImageFullPath(getActivity()), imgvContents, m_DisplayOptions);
        }
    }

    /************************************************************
     * Actions of the row menu (CommonPartnerQuestionAdapter)
     ************************************************************/
    public void setAnswer(String strQuestionId, String strAnswer) {
        // Remembered for writeAnswer, which sends the answer for this question.
        m_strAnswerQuestionId = strQuestionId;
        m_dialogWriteAnswer = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogThemeWindowSoftInpuMode);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_answer, null);
        ((TextView) sheetView.findViewById(R.id.txtv_title)).setText("문의 답변 작성");
        ((EditText) sheetView.findViewById(R.id.edt_answer_write)).setText(strAnswer);
        sheetView.findViewById(R.id.btn_answer_regist).setOnClickListener(m_onClickListener);
        sheetView.findViewById(R.id.btn_answer_cancel).setOnClickListener(m_onClickListener);
        sheetView.findViewById(R.id.close_answer_button).setOnClickListener(m_onClickListener);
        // The push checkbox in the shared answer layout is hidden here.
        sheetView.findViewById(R.id.chb_push).setVisibility(View.GONE);
        m_dialogWriteAnswer.setContentView(sheetView);
        m_dialogWriteAnswer.show();
    }

    private void writeAnswer() {
        EditText edtAnswer = m_dialogWriteAnswer.findViewById(R.id.edt_answer_write);
        String strAnswer = edtAnswer.getText().toString();
        // Only an empty answer is refused; text made only of spaces passes.
        if (strAnswer.contentEquals(EMPTY_STRING)) {
            FragmentUtil.showToastMessage(getActivity(), "답변 내용을 작성해야 등록이 가능합니다.");
            return;
        }
        // The result comes back through shouldCloseAnswerBottomSheetDialog.
        m_viewModel.insertAnswer(m_strAnswerQuestionId, strAnswer, m_strMenuId, g_App.getLoginUserInfo().strUserId);
    }

    public void deleteQuestion(String strQuestionId) {
        // Nothing is deleted unless the user confirms; cancel only closes the dialog.
        VillizineDialog villizineDialog = new VillizineDialog(getActivity(), EMPTY_STRING, "문의를 삭제하시겠습니까?");
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The result comes back through shouldsuccessDelete, which reloads the list on
                // success.
                m_viewModel.setDeleteQuestion(m_strMenuId, strQuestionId, g_App.getLoginUserInfo().strUserId);
            }
        });
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        villizineDialog.show();
    }

    public void selectUserInfo(String strUserId) {
        // The result comes back through getLiveDataQuestionUserInfo and is shown by showUserInfo.
        m_viewModel.setlectUserInfo(m_strMenuId, strUserId);
    }

    private void showUserInfo(CommonPartnerQuestonUserInfo userInfo) {
        // Name, address, apartment, dong and ho are shown on separate lines of one message.
        VillizineDialog villizineDialog = new VillizineDialog(
                getActivity(),
                EMPTY_STRING,
                "이름: " + userInfo.getUserName()
                        + "\n주소: " + userInfo.getAptAddress()
                        + "\n아파트: " + userInfo.getAptName() + " " + userInfo.getDong() + "동 " + userInfo.getHo() + "호");
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        villizineDialog.show();
    }

    public void selectUserReservationList(String strUserId, String strMenuId) {
        Intent intent = new Intent(getActivity(), CommonUserReservationList.class);
        intent.putExtra("MENU_ID", strMenuId);
        // GRADE is always sent as "0" from this screen, with the chosen user and menu.
        intent.putExtra("GRADE", "0");
        intent.putExtra("USER_ID", strUserId);
        startActivity(intent);
        // Slides the new screen in from the right.
        getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
