/*
 * Collects a handwritten signature in a popup, saves it as a JPEG in the app's external files
 * directory, uploads it, and returns the server image URL to the caller. The positive button runs
 * three steps in order: it checks that something was drawn, saves the view through saveSignView,
 * and starts the upload. The upload result reaches m_handlerImageUploader, which finishes with
 * RESULT_OK and an IMAGEURL extra only on server code "1" with a usable path. The negative button
 * finishes with RESULT_CANCELED, and the clear button only wipes the pad.
 */
package com.mobile.apt.villizine.vote;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineBasePopupDialogActivity;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImageUpLoader;
import com.mobile.apt.villizine.util.VillizineSignView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 방문투표 : 서명을 받는다.
 */
public class VillizineVoteTempVisitSignDrawPopupDialogActivity extends VillizineBasePopupDialogActivity {

    public static final int VISIT_SIGN_DRAW = 6;

    private String m_strAptCode = "";
    private String m_strMessage = "";
    private String m_strUserId  = "";
    private String m_strThisPhoneNumber = "";

    private TextView m_txtvMessage = null;
    private Button m_btnNegative = null;
    private Button m_btnPositive = null;
    private Button m_btnClearSign = null;
    private VillizineSignView m_signView = null;

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        // getStringExtra returns null for a missing extra, so any of these fields can become null
        // here; initLayout replaces a null message, but a null apartment code is passed on to the
        // upload as is.
        Intent thisIntent = getIntent();

        if( thisIntent != null ) {
            m_strAptCode = thisIntent.getStringExtra("USER_APTCODE");
            m_strMessage = thisIntent.getStringExtra("MESSAGE");
            m_strUserId = thisIntent.getStringExtra("USER_ID");
            m_strThisPhoneNumber = thisIntent.getStringExtra("PHONENUMBER");
        }

        super.onCreate( savedInstanceState );
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_vote_temp_visit_signdraw_popup_dialog_activity;
    }
    
    @Override
    protected void onRegisterHandler() {
        m_txtvMessage = (TextView)findViewById( R.id.txtv_message );
        m_signView = (VillizineSignView)findViewById( R.id.signView );
        m_btnNegative = (Button) findViewById( R.id.btn_dialog_negative );
        m_btnPositive = (Button) findViewById( R.id.btn_dialog_positive );
        m_btnClearSign = (Button) findViewById( R.id.btn_sign_clear );
    }

    @Override
    protected void onInit() {
        initLayout();
    }

    private void initLayout() {
        // A missing or empty MESSAGE extra falls back to the default instruction asking the user
        // to sign the pad and then press the vote button.
        if( m_strMessage == null || m_strMessage.contentEquals("") ) {
            m_strMessage = "아래 패드에 서명한 후, [투표하기] 버튼을 눌러주세요.";
        }
        m_txtvMessage.setText( m_strMessage );
        m_txtvMessage.setVisibility( View.VISIBLE );

        m_btnNegative.setOnClickListener( m_OnClickListener );
        m_btnPositive.setOnClickListener( m_OnClickListener );
        m_btnClearSign.setOnClickListener( m_OnClickListener );
    }

    View.OnClickListener m_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View view ) {
            // The three buttons share one listener, so the view ID chooses the action.
            switch( view.getId() ) {
                case R.id.btn_sign_clear: {
                    m_signView.clearCanvas();
                }
                break;

                case R.id.btn_dialog_negative: {
                    // 팝업을 닫는다.
                    setResult( RESULT_CANCELED );
                    finish();
                }
                break;

                case R.id.btn_dialog_positive: {
                    // With nothing drawn, only an alert is shown; no file is written and no upload
                    // starts.
                    if( !m_signView.isDraw() ) {
                        new AlertDialog.Builder( VillizineVoteTempVisitSignDrawPopupDialogActivity.this, R.style.custom_alert ).setMessage( "서명을 해주세요." )
                                .setPositiveButton( R.string.confirm, null ).show();
                        return;
                    }

                    // An empty path means saving failed, and saveSignView has already shown its
                    // own failure toast, so this returns silently.
                    String strSavePath = saveSignView( m_signView );
                    if( strSavePath == null || strSavePath.contentEquals("") ) {
                        return;
                    }

                    uploadImage( strSavePath );
                }
                break;
            }
        }
    };

    /**
     * Renders the view's current on-screen content into an ARGB_8888 bitmap of the same size and
     * writes it as a JPEG at quality 85. It returns the file's absolute path, or "" for a null
     * view or a write error. The name uses a 12-digit yyMMddHHmmss stamp, so two saves in the same
     * second share one name, and the later write replaces the earlier file.
     */
    private String saveSignView( View view ) {

        if( view == null ) {
            return "";
        }

        Bitmap bitmap = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( bitmap );
        view.draw( canvas );

        // yyMMddHHmmss
        SimpleDateFormat dataFormat = new SimpleDateFormat( "yyMMddHHmmss" );
        Date thisDate = new Date( System.currentTimeMillis() );

        String strImageName = "votesign_" + dataFormat.format( thisDate ) + ".jpg";

        // getExternalFilesDir(null) is the app-specific external directory, so no storage
        // permission is needed to write there.
        File imageFile = new File( getExternalFilesDir( null ), strImageName );
        try {
            FileOutputStream fos = new FileOutputStream( imageFile );
            bitmap.compress( Bitmap.CompressFormat.JPEG, 85, fos );

            fos.close();
        } catch( Exception e ) {
            Toast.makeText( this, "서명 저장 실패 : " + e.getMessage(), Toast.LENGTH_SHORT ).show();
            return "";
        }

        Toast.makeText( this, "서명 저장 완료 : " + strImageName, Toast.LENGTH_SHORT ).show();

        // The absolute path is what uploadImage puts into the uploader's file list.
        return imageFile.getAbsolutePath();
    }

    /**
     * Posts the saved file to imageupload.jsp under the WAS root, with the apartment code and
     * MenuId "06". The same "06" is passed to getUploadImageURL in the handler, so the two values
     * must be changed together. The result arrives asynchronously in m_handlerImageUploader.
     */
    private void uploadImage( String strImageUrl ) {

        if( strImageUrl == null || strImageUrl.contentEquals( "" ) ) {
            return;
        }

        ArrayList<String> arrFiles = new ArrayList<>();
        arrFiles.add( strImageUrl );

        String strPostUrl = g_App.getWAS_ROOT() + "imageupload.jsp";

        VillizineImageUpLoader imageUploader = new VillizineImageUpLoader( m_handlerImageUploader );
        imageUploader.setContext( m_context );
        imageUploader.setStrURL( strPostUrl );
        imageUploader.setBuffer( "AptCode", m_strAptCode );
        imageUploader.setBuffer( "MenuId", "06" );
        imageUploader.setImgName( arrFiles );

        imageUploader.start();
    }

    /**
     * Checks the reply in a fixed order: a NETWORK value of "NONE", then a RESULT that must be
     * "SUCCESS", then positive ROW_COUNT and COL_COUNT values, then the DATA list. A missing count
     * or a count of zero or less returns without any message to the user, and Integer.parseInt
     * throws on a non-numeric count.
     */
    Handler m_handlerImageUploader = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );

            Bundle recvBundle = msg.getData();
            if( recvBundle == null ) {
                return;
            }

            String strResult = recvBundle.getString("NETWORK");
            if (strResult != null && strResult.contentEquals("NONE")) {
                new VillizineToast( m_context ).showToast("wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT);
                return;
            }

            strResult = recvBundle.getString( "RESULT" );
            if( strResult == null || !strResult.contentEquals("SUCCESS") ) {
                String strErrorMsg = recvBundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog( m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg );
                return;
            }

            String strRowCount = recvBundle.getString( "ROW_COUNT" );
            if (strRowCount == null || strRowCount.contentEquals("")) {
                return;
            }

            String strColCount = recvBundle.getString( "COL_COUNT" );
            if (strColCount == null || strColCount.contentEquals("")) {
                return;
            }

            int iRowCount = Integer.parseInt(strRowCount);
            if (iRowCount <= 0) {
                return;
            }

            int iColCount = Integer.parseInt(strColCount);
            if (iColCount <= 0) {
                return;
            }

            ArrayList<String> arrRes_data = recvBundle.getStringArrayList( "DATA" );
            if( arrRes_data == null || arrRes_data.size() < 1 ) {
                return;
            }
            // The first DATA element is the server result code: "0" means the save failed, "1"
            // means success, and any other value is shown in the failure toast.
            String strResultCode = arrRes_data.get( 0 );

            if( strResultCode.contentEquals("0") ) {
                // 저장 처리에 실패했다.
                new VillizineToast(m_context).showToast("서명을 저장하는데 실패하였습니다.", Toast.LENGTH_SHORT);

            } else if( strResultCode.contentEquals("1") ) {
                // 입력을 정상적으로 처리했다.
                if( arrRes_data.size() < 2 ) {
                    new VillizineToast(m_context).showToast("서명을 저장하는데 실패하였습니다.", Toast.LENGTH_SHORT);
                    return;
                }

                String strUploadFilePath = arrRes_data.get( 1 );
                if( strUploadFilePath == null || strUploadFilePath.contentEquals( "" ) ) {
                    new VillizineToast(m_context).showToast("서명을 저장하는데 실패하였습니다.", Toast.LENGTH_SHORT);
                    return;
                }

                String strImageUrl = "";
                // Builds the public URL from the apartment code, the same "06" menu ID used for
                // the upload, and the returned server path; an empty result is treated as a
                // failure.
                strImageUrl = StringUtility.getUploadImageURL( m_strAptCode, "06", strUploadFilePath );
                if( strImageUrl == null || strImageUrl.contentEquals("") ) {
                    new VillizineToast(m_context).showToast("서명을 저장하는데 실패하였습니다.", Toast.LENGTH_SHORT);
                    return;
                }

                // The caller reads the URL from the IMAGEURL extra; only this path finishes with
                // RESULT_OK.
                Intent returnIntent = new Intent();
                returnIntent.putExtra( "IMAGEURL", strImageUrl );
                setResult( RESULT_OK, returnIntent );

                finish();

            } else {
                new VillizineToast(m_context).showToast("서명을 저장하는데 실패하였습니다.\n" + strResultCode, Toast.LENGTH_SHORT);
            }
        }
    };
}
