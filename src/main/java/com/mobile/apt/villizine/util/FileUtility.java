/*
 * Moves files between a server, shared storage and the app's own external files directory, and
 * hands local files to other apps for viewing. openFile URL-encodes a server path with
 * getEncodingPath, downloads it into a time-stamped temp file in the app directory, and passes the
 * result to viewFile, which picks a MIME type from the extension and starts an ACTION_VIEW intent.
 * saveFile downloads into the shared Download folder under a name that FileRenamePolicy keeps
 * free. The copySelect* methods copy local images into the app directory under a copy prefix, and
 * DeleteTempFile later deletes each file there whose name contains either prefix, so those two
 * constants tie creation and cleanup together. The remaining string helpers split paths into name
 * and extension and replace characters not allowed in file names.
 */
package com.mobile.apt.villizine.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.VillizineProgressDialog;
import com.mobile.apt.villizine.baseclass.VillizineToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

// 파일 조작 관련 유틸리티 클라스
public class FileUtility {

    // 임시 파일명 prefix
    public static final String PREFIX_TEMP_FILE = "villizineitempfile";
    // 복사 파일명 prefix
    public static final String PREFIX_COPY_FILE = "villizinecopy_";

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 서버 파일을 내려받아 설치된 적합한 어플로 열기
     */
    public static void openFile(final String strServerFilePath, final BaseActivity baseActivity) throws UnsupportedEncodingException {
        // 매개 변수 검증
        if (strServerFilePath == null || strServerFilePath.contentEquals(""))
            return;
        // Each guard returns silently, so a null activity, context or progress dialog means no
        // download starts and the caller gets no signal.
        if (baseActivity == null)
            return;
        final Context context = baseActivity.getContext();
        if(context == null)
            return;
        VillizineProgressDialog progressDialog= baseActivity.getProgressDialog();
        if(progressDialog == null)
            return;
        // getFileExtend returns the text after the last '.', so "docs/report.pdf" gives "pdf"; the
        // toast below fires only when that text is empty, as for a path ending in '.'.
        final String strFileExtend = getFileExtend(strServerFilePath);
        if (strFileExtend == null || strFileExtend.contentEquals(""))
            new VillizineToast(context).showToast("\ud30c\uc77c\uc758 \ud655\uc7a5\uc790\uac00 \uc5c6\uc5b4\uc11c \uc5f4\uc9c0 \ubabb\ud558\uc600\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT);

        // Concatenating the File returned by getExternalFilesDir(null) gives its absolute path,
        // the app-specific external directory that DeleteTempFile later scans.
        final String strFileDir = context.getExternalFilesDir(null) + "/";
        // The millisecond timestamp keeps repeated downloads of the same path apart, and
        // PREFIX_TEMP_FILE marks the file for DeleteTempFile, e.g.
        // "villizineitempfile<millis>.pdf".
        final File localFile = new File(strFileDir, PREFIX_TEMP_FILE + String.valueOf(System.currentTimeMillis()) + "." + strFileExtend);
        // The server path is encoded before the request so spaces and Hangul characters reach the
        // server as valid URL text; see getEncodingPath for what stays unescaped.
        String encodedURL = getEncodingPath(strServerFilePath);
        AQuery aq = new AQuery(context);
        // AQuery downloads asynchronously while showing progressDialog, then calls back with the
        // written File on success or null on failure, after openFile itself has returned.
        aq.progress(progressDialog).download(encodedURL, localFile, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File object, AjaxStatus status) {
                super.callback(url, object, status);
                // A non-null File means the whole body was written, so it goes straight to
                // viewFile with the context captured before the download started.
                if (object != null)
                    viewFile(object, context);
                else {
                    // On failure the status error text, message and code are gathered so the alert
                    // can show exactly which encoded URL failed and why.
                    String error = status.getError();
                    String msg = status.getMessage();
                    int errorCode = status.getCode();
                    // The code goes in the title and url, error and msg go on separate lines of
                    // the body; the confirm button has a null listener, so it only dismisses the
                    // dialog.
                    new AlertDialog.Builder(context, R.style.custom_alert).setTitle("\uc5d0\ub7ec ("+Integer.toString(errorCode)+")").setMessage("[url] : " + url + "\n[error] : " + error +"\n[msg] : " + msg).setPositiveButton(R.string.confirm, null).show();
                }
            }
        });
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 파일을 설치된 적합한 어플로 열기
     */
    public static void viewFile(File localFile, Context context) {
        // Both arguments are required; either one being null makes the call a no-op.
        if (localFile == null || context == null)
            return;

        Uri selectUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectUri = FileProvider.getUriForFile(context, "com.mobile.apt.villizine.fileprovider", localFile);
        } else {
            selectUri = Uri.fromFile(localFile);
        }
        String filePath = localFile.getAbsolutePath();
        // The type is whatever follows the last '.' in the absolute path; "/x/a.b.PDF" gives
        // "PDF", which the case-insensitive checks below still match.
        String fileType = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
        Intent intent;

        intent = new Intent(Intent.ACTION_VIEW);
        // The URI is also put in ClipData, the only place it appears when the extension matches
        // none of the branches below, so the grant flags still apply to it.
        intent.setClipData(ClipData.newRawUri("", selectUri));
        // These flags let the receiving app read and write the content URI without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Each branch maps known extensions to one MIME type, and the system uses that type to
        // find apps able to open the file; an extension not listed leaves the intent with no data
        // or type.
        if (fileType.equalsIgnoreCase("mp3"))
            intent.setDataAndType(selectUri, "audio/*");

        else if (fileType.equalsIgnoreCase("mp4"))
            intent.setDataAndType(selectUri, "video/*");

        else if (fileType.equalsIgnoreCase("txt"))
            intent.setDataAndType(selectUri, "text/*");

        else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx"))
            intent.setDataAndType(selectUri, "application/msword");

        else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx"))
            intent.setDataAndType(selectUri, "application/vnd.ms-excel");

        else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx"))
            intent.setDataAndType(selectUri, "application/vnd.ms-powerpoint");

        else if (fileType.equalsIgnoreCase("pdf"))
            intent.setDataAndType(selectUri, "application/pdf");

        else if (fileType.equalsIgnoreCase("hwp"))
            intent.setDataAndType(selectUri, "application/haansofthwp");

        else if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")
                || fileType.equalsIgnoreCase("gif")
                || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("bmp"))
            intent.setDataAndType(selectUri, "image/*");

        // When no installed app accepts the intent, ActivityNotFoundException is caught and the
        // user gets a toast naming the file instead of a crash.
        try {
            context.startActivity(intent);
        }

        catch(ActivityNotFoundException e) {
            new VillizineToast(context).showToast(localFile.getName() + "\uc744 \ud655\uc778\ud560 \uc218 \uc788\ub294 \uc571\uc774 \uc124\uce58\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT);
            return;
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 서버 경로의 파일을 지정된 파일명으로 Download 폴더에 저장하기
     */
    public static void saveFile(final String strFileName, final String strServerFilePath, final BaseActivity baseActivity) {
        // 매개 변수 검증
        if (strFileName == null || strFileName.contentEquals(""))
            return;
        // As in openFile, each failed check returns without feedback, so the caller cannot tell a
        // rejected request from one still downloading.
        if (strServerFilePath == null || strServerFilePath.contentEquals(""))
            return;
        if (baseActivity == null)
            return;
        final Context context = baseActivity.getContext();
        if(context == null)
            return;
        VillizineProgressDialog progressDialog= baseActivity.getProgressDialog();
        if(progressDialog == null)
            return;
        // 다운로드 경로 지정
        // 스마트폰 SD 카드 경로
        String strFolderPath = Environment.getExternalStorageDirectory().toString() + "/Download/";
        // 다운로드 디렉터리에 사용자가 원하는 이름 형식으로 파일명을 지정
        String strLocalFileName = new File(strFileName).getName();
        // new File(name).getName() keeps only the last path segment, so "../x/report.pdf" becomes
        // "report.pdf"; an empty, "." or ".." result would name the folder itself or its parent,
        // so nothing is saved.
        if (strLocalFileName.contentEquals("") || strLocalFileName.contentEquals(".") || strLocalFileName.contentEquals(".."))
            return;
        // FileRenamePolicy gives a name not yet taken, so an earlier download of the same name is
        // kept. A name without '.' gets no extension.
        File localFile = new File(FileRenamePolicy(strFolderPath, strLocalFileName));
        // The URL is encoded exactly as in openFile, so both methods send the same request for the
        // same server path.
        String encodedURL = getEncodingPath(strServerFilePath);
        AQuery aq = new AQuery(context);
        // Same asynchronous download as openFile, but the target sits in the shared Download
        // folder and carries no temp prefix, so DeleteTempFile never removes it.
        aq.progress(progressDialog).download(encodedURL, localFile, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File object, AjaxStatus status) {
                super.callback(url, object, status);
                // The toast only confirms the save; the name actually used may carry a "_n" suffix
                // added by FileRenamePolicy.
                if (object != null)
                    new VillizineToast(context).showToast("Download \ud3f4\ub354\uc5d0 \ud30c\uc77c\uc744 \uc800\uc7a5\ud558\uc600\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT);
                else {
                    // Failure is reported with the same alert layout as openFile, with the code in
                    // the title and url, error and msg in the body.
                    String error = status.getError();
                    String msg = status.getMessage();
                    int errorCode = status.getCode();
                    new AlertDialog.Builder(context, R.style.custom_alert).setTitle("\uc5d0\ub7ec ("+Integer.toString(errorCode)+")").setMessage("[url] : " + url + "\n[error] : " + error +"\n[msg] : " + msg).setPositiveButton(R.string.confirm, null).show();
                }
            }
        });
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 다운로드 파일명 생성 정책
     */
    public static String FileRenamePolicy(String strFolderPath, String strFileName) {

        // 반환값
        String strUpdatedFilePath = "";

        // A missing folder or name yields the empty string rather than a path.
        if (strFolderPath == null || strFolderPath.contentEquals("")
                || strFileName == null || strFileName.contentEquals(""))
            return strUpdatedFilePath;

        int nIndex;
        File orgFile;
        String strFileNameWithOutExt, strExt;

        // Folder and name are joined by plain concatenation, so strFolderPath must already end
        // with '/', as the Download path built in saveFile does.
        strUpdatedFilePath = strFolderPath + strFileName;

        nIndex = 0;

        // Without a '.' in the name, the whole name is the base and the extension is empty.
        // The extension keeps its dot, so "a.b.pdf" splits into "a.b" and ".pdf".
        int nDot = strFileName.lastIndexOf(".");
        // A name that starts with its only '.', such as ".profile", gets an empty base and the
        // whole name as extension, so its first free variant is "_1.profile".
        if (nDot < 0) nDot = strFileName.length();
        strFileNameWithOutExt = strFileName.substring(0, nDot);
        strExt = strFileName.substring(nDot);

        // The first probe is the unchanged name, so a name not yet taken comes back as is.
        orgFile = new File(strUpdatedFilePath);

        // 같은 이름의 파일이 있으면 "_번호"를 붙여 새 이름을 만든다.
        while (orgFile.exists()) {
            // Numbers climb from 1 with no cap until a free name turns up: with "report.pdf" and
            // "report_1.pdf" present, "report_1.pdf" is probed, then "…/report_2.pdf" is returned.
            nIndex++;
            strUpdatedFilePath = strFolderPath + strFileNameWithOutExt + "_" + String.valueOf(nIndex) + strExt;
            orgFile = new File(strUpdatedFilePath);
        }

        // The name is only known to be free at the moment exists() was checked; the file is
        // created later by the download.
        return strUpdatedFilePath;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 파일 경로의 파일의 확장자 추출
     */
    public static String getFileExtend(String strFile) {
        //매개 변수 검증
        if (strFile == null || strFile.contentEquals(""))
            return "";

        //변수 선언
        String strFileExtend;

        // lastIndexOf gives -1 when there is no '.', so adding 1 starts the substring at 0 and the
        // whole input comes back; "a/b.tar.gz" gives "gz".
        strFileExtend = strFile.substring(strFile.lastIndexOf(".") + 1, strFile.length());
        return strFileExtend;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 한글 및 공백이 포함되어있을 시 Query Encoding 으로 변환
     */
    public static String getEncodingPath(final String strUrl) {
        // UTF-8 is a charset every Java runtime must support, so the catch below is not expected
        // to run; if it did, null would be returned.
        String encodedURL = null;

        try {
            // URLEncoder does form encoding of the whole string, escaping '/', ':' and turning
            // spaces into '+', so the next steps undo what a full URL needs kept.
            encodedURL = URLEncoder.encode(strUrl, "UTF-8");
            System.out.println(encodedURL);
            encodedURL = encodedURL.replaceAll("%2F", "/");
            encodedURL = encodedURL.replaceAll("%3A", ":");
            // '+' must be escaped because it is a regex quantifier; any '+' in the input was
            // already encoded as "%2B", so only the encoder's spaces are rewritten here.
            encodedURL = encodedURL.replaceAll("\\+", "%20");

            System.out.println(encodedURL);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedURL;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 URI 에 해당되는 로컬 파일의 실제 파일 경로 반환
     */
    public static String getRealPathFromURI(Activity activity, Uri contentUri) {
        // 매개 변수 검증
        if(activity == null || contentUri == null)
            return "";

        // Only the MediaStore DATA column is requested, which holds the file path of a media row.
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery hands the cursor to the activity to manage over its lifecycle, which is why
        // this method does not close it.
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read, so a URI matching several rows gives the first row's path.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 로컬 앨범 이미지 콘텐츠 목록들을 앱의 임시 파일 디렉터리로 복사하기
     */
    public static ArrayList<String> copySelectLocalFile(Context context, ArrayList<VillizineImageInfo> arrSelectedImageInfos) {
        // 매개 변수 검증
        if(context == null || arrSelectedImageInfos == null || arrSelectedImageInfos.size() <= 0)
            return null;

        // 변수 선언
        String strSelectedFilePath = "";
        String strCopyFilePath = "";
        String strCopyFileName = "";
        VillizineImageInfo imageInfo = null;
        // One destination path is added per copied image, so the result can be shorter than the
        // input when items are skipped, and indexes need not line up with it.
        ArrayList<String> arrCopyFilePaths = new ArrayList<String>();

        for(int i = 0; i < arrSelectedImageInfos.size(); i++) {
            imageInfo = arrSelectedImageInfos.get(i);
            // Null entries, server-side images and empty URLs are skipped one by one rather than
            // failing the whole batch.
            if(imageInfo == null)
                continue;
            // 앨범 이미지만 복사해 준다.
            if(imageInfo.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER)
                continue;
            strSelectedFilePath = imageInfo.getImageUrl();
            if(strSelectedFilePath == null || strSelectedFilePath.contentEquals(""))
                continue;
            // 만약 .heic 파일일 경우 .jpg 파일로 변환하여 데이터 저장
            String extension = strSelectedFilePath.substring(strSelectedFilePath.length() - 4, strSelectedFilePath.length());
            // The test compares the last four characters, case-sensitively, with "heic": "a.heic"
            // matches, "a.HEIC" does not.
            if(extension.contentEquals("heic")) {
                // Returns null if decoding fails; that image is then skipped.
                strSelectedFilePath = HeicToJpg(strSelectedFilePath);
                // HeicToJpg writes the JPEG next to the original, so from here on that .jpg
                // becomes the source being copied.
                if(strSelectedFilePath == null)
                    continue;
            }

            // Each copy goes to the app's external files directory, where the copy prefix lets
            // DeleteTempFile find it later.
            strCopyFilePath = context.getExternalFilesDir(null) + "/";
            // The name is prefix, millis, "_" and the sanitised source name: "/x/my photo!.jpg"
            // becomes "villizinecopy_<millis>_my photo_.jpg", since spaces are kept and '!' is
            // replaced.
            strCopyFileName = FileUtility.PREFIX_COPY_FILE + String.valueOf(System.currentTimeMillis()) + "_" + FileUtility.convertFileName(strSelectedFilePath.substring(strSelectedFilePath.lastIndexOf("/") + 1, strSelectedFilePath.length()));
            // 복사 대상 파일 객체 생성
            File fileOriSelect = new File(strSelectedFilePath);
            // A missing source file ends the whole call with null, dropping the paths gathered so
            // far even though earlier copies stay on disk.
            if(!fileOriSelect.exists())
                return null;
            // 파일 복사 처리
            try {
                // Bytes move in 1024-byte chunks; read returns -1 at end of stream, and only nRead
                // bytes of each chunk are written, so the last partial chunk is not padded.
                FileInputStream inputStream=new FileInputStream(fileOriSelect);
                FileOutputStream outputStream=new FileOutputStream(strCopyFilePath + strCopyFileName);
                int nRead;
                byte[] readBuffer=new byte[1024];
                while((nRead=inputStream.read(readBuffer,0,readBuffer.length)) != -1){
                    outputStream.write(readBuffer,0,nRead);
                }
                outputStream.close();
                inputStream.close();
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }

            arrCopyFilePaths.add(strCopyFilePath + strCopyFileName);
        }

        return arrCopyFilePaths;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 로컬 파일들을 앱의 임시 파일 디렉터리로 복사하기
     */
    public static ArrayList<String> copySelectFile(Context context, ArrayList<String> arrSelectedImageItems) {
        // 매개 변수 검증
        if(context == null || arrSelectedImageItems == null || arrSelectedImageItems.size() <= 0)
            return null;

        // 변수 선언
        String strSelectedFilePath = "";
        String strCopyFilePath = "";
        String strCopyFileName = "";
        // The result starts as a shallow clone of the input, and slot i is overwritten with the
        // copy of item i, so result positions match the input one for one.
        ArrayList<String> arrCopyFilePaths = (ArrayList<String>)arrSelectedImageItems.clone();

        for(int i = 0; i < arrSelectedImageItems.size(); i++) {
            strSelectedFilePath = arrSelectedImageItems.get(i);
            strCopyFilePath = context.getExternalFilesDir(null) + "/";
            // Same naming rule as copySelectLocalFile, built from the last path segment of the
            // source.
            strCopyFileName = FileUtility.PREFIX_COPY_FILE + String.valueOf(System.currentTimeMillis()) + "_" + FileUtility.convertFileName(strSelectedFilePath.substring(strSelectedFilePath.lastIndexOf("/") + 1, strSelectedFilePath.length()));
            // 복사 대상 파일 객체 생성
            File fileOriSelect = new File(strSelectedFilePath);
            // Any missing source returns null for the whole batch, even when earlier items were
            // already copied.
            if(!fileOriSelect.exists())
                return null;
            // 파일 복사 처리
            try {
                FileInputStream inputStream=new FileInputStream(fileOriSelect);
                FileOutputStream outputStream=new FileOutputStream(strCopyFilePath + strCopyFileName);
                int nRead;
                byte[] readBuffer=new byte[1024];
                while((nRead=inputStream.read(readBuffer,0,readBuffer.length)) != -1){
                    outputStream.write(readBuffer,0,nRead);
                }
                outputStream.close();
                inputStream.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            arrCopyFilePaths.set(i,strCopyFilePath + strCopyFileName);
        }

        return arrCopyFilePaths;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 로컬 파일들을 앱의 임시 파일 디렉터리로 복사하기
     */
    public static ArrayList<String> copySelectFile(Context context, ArrayList<String> arrSelectedImageItems, String strUserId) {
        // 매개 변수 검증
        if(context == null || arrSelectedImageItems == null || arrSelectedImageItems.size() <= 0)
            return null;

        // 변수 선언
        String strSelectedFilePath = "";
        String strCopyFilePath = "";
        String strCopyFileName = "";
        ArrayList<String> arrCopyFilePaths = (ArrayList<String>)arrSelectedImageItems.clone();

        for(int i = 0; i < arrSelectedImageItems.size(); i++) {
            strSelectedFilePath = arrSelectedImageItems.get(i);
            strCopyFilePath = context.getExternalFilesDir(null) + "/";
            // The extension defaults to ".jpg" and otherwise is everything from the path's last
            // '.', so "/a/b.png" gives ".png".
            String strExtensionName = ".jpg";
            int nIndex = arrSelectedImageItems.get(i).lastIndexOf('.');
            if(nIndex != -1) strExtensionName = arrSelectedImageItems.get(i).substring(nIndex);

            // strUserId replaces the source name, so a copy of "/a/b.png" is named
            // "villizinecopy_<millis>_" plus the user id plus ".png".
            strCopyFileName = FileUtility.PREFIX_COPY_FILE + String.valueOf(System.currentTimeMillis()) + "_" + strUserId + strExtensionName;
            // 복사 대상 파일 객체 생성
            File fileOriSelect = new File(strSelectedFilePath);
            // As in the other list overload, any missing source makes the whole call return null.
            if(!fileOriSelect.exists())
                return null;
            // 파일 복사 처리
            try {
                FileInputStream inputStream=new FileInputStream(fileOriSelect);
                FileOutputStream outputStream=new FileOutputStream(strCopyFilePath + strCopyFileName);
                int nRead;
                byte[] readBuffer=new byte[1024];
                while((nRead=inputStream.read(readBuffer,0,readBuffer.length)) != -1){
                    outputStream.write(readBuffer,0,nRead);
                }
                outputStream.close();
                inputStream.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Slot i of the cloned list receives the copy of item i, keeping positions aligned
            // with the input.
            arrCopyFilePaths.set(i, strCopyFilePath + strCopyFileName);
        }

        return arrCopyFilePaths;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 로컬 파일을 앱의 임시 파일 디렉터리로 복사하기
     */
    public static String copySelectFile(Context context, String strImagePath) {
        // 매개 변수 검증
        if(context == null || strImagePath == null || strImagePath.contentEquals(""))
            return null;

        // 변수 선언
        String strCopyFilePath = "";
        String strCopyFileName = "";

        strCopyFilePath = context.getExternalFilesDir(null) + "/";

        // This overload adds no "_" after the timestamp and does no sanitising: "/x/a b.jpg"
        // becomes "villizinecopy_<millis>a b.jpg".
        strCopyFileName = FileUtility.PREFIX_COPY_FILE + String.valueOf(System.currentTimeMillis()) + strImagePath.substring(strImagePath.lastIndexOf("/") + 1, strImagePath.length());
            // 복사 대상 파일 객체 생성
        File fileOriSelect = new File(strImagePath);
        // A missing source gives null, so callers can tell it apart from a copied path.
        if(!fileOriSelect.exists())
            return null;
            // 파일 복사 처리
        try {
            FileInputStream inputStream=new FileInputStream(fileOriSelect);
            FileOutputStream outputStream=new FileOutputStream(strCopyFilePath + strCopyFileName);
            int i;
            byte[] readBuffer=new byte[1024];
            while((i=inputStream.read(readBuffer,0,readBuffer.length)) != -1){
                outputStream.write(readBuffer,0,i);
            }
            outputStream.close();
            inputStream.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The full destination path is returned for the caller to use in place of the original.
        return strCopyFilePath + strCopyFileName;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////



    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 앱의 임시 파일 디렉터리 비우기
     */
    public static void DeleteTempFile(Context context) {
        // 매개 변수 검증
        if(context == null)
            return;
        // 변수 선언
        String strFolderPath = null;
        File orgFolderFile = null;

        // 임시 파일 디렉터리로 지정
        strFolderPath = context.getExternalFilesDir(null) + "/";
        // The scan covers only the app's external files directory, where openFile and the
        // copySelect* methods write.
        orgFolderFile = new File(strFolderPath);
        // With no such directory there is nothing to delete.
        if(!orgFolderFile.exists())
            return;

        File[] orgFilesUnderFolder = orgFolderFile.listFiles();
        for(File file : orgFilesUnderFolder) {
            if(file.exists()) {
                // indexOf matches either prefix anywhere in the name, so openFile temp files and
                // every copySelect* copy are deleted; a directory with a matching name is removed
                // only if empty, since File.delete does not recurse.
                if(file.getName().indexOf(PREFIX_TEMP_FILE) >= 0 || file.getName().indexOf(PREFIX_COPY_FILE) >= 0)
                    file.delete();
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 로컫 파일 완전경로로부터 파일명만 추출하여 반환
     */
    public static String getFileName(String strLocalFilePath) {
        // 매개 변수 검증
        if(strLocalFilePath == null || strLocalFilePath.contentEquals(""))
            return "";

        // 변수 선언
        String strFileName = "";

        // Everything after the last '/' is returned, or the whole input when there is none:
        // "/a/b.txt" gives "b.txt".
        strFileName = strLocalFilePath.substring(strLocalFilePath.lastIndexOf('/') + 1, strLocalFilePath.length());

        return strFileName;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 지정된 파일명의 파일의 전체 경로명이 지정된경우, 해당 로컬 파일의 경로와 확장자를 제외한 파일명만 추출하여 반환
     */
    public static String getFileNameWithoutExtension(String strLocalFilePath) {
        // 매개 변수 검증
        if(strLocalFilePath == null || strLocalFilePath.contentEquals(""))
            return "";

        // 변수 선언
        String strFileNameWithoutPath = "";

        // The end index is the last '.', so "/a/b.tar.gz" gives "b.tar"; convertFileName calls
        // this only once a '.' is known to exist.
        strFileNameWithoutPath = strLocalFilePath.substring(strLocalFilePath.lastIndexOf('/') + 1, strLocalFilePath.lastIndexOf('.'));

        return strFileNameWithoutPath;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 파일명 내부의 특수문자를 '_' 로 대체하여 반환
     */
    public static String convertFileName(final String strFileName) {
        // 매개 변수 검증
        if(strFileName == null || strFileName.contentEquals(""))
            return "";

        // 변수 선언
        String strReplacedFileName = "";
        String strExtension = "";
        String strFileNameWithoutExtension = "";

        // With no '.' the whole name is sanitised, e.g. "a&b" becomes "a_b".
        if(strFileName.lastIndexOf('.') < 0)
            return convertFileNameWithoutExtension(strFileName);
        // 파일명만 분리(확장자 제외)
        strFileNameWithoutExtension = getFileNameWithoutExtension(strFileName);
        // A name such as ".jpg" has an empty base and is returned unchanged.
        if(strFileNameWithoutExtension.contentEquals(""))
            return strFileName;

        // 확장자명 추출
        strExtension = getExtension(strFileName);

        // Only the base is sanitised and the extension keeps its dot: "r&d.v2.pdf" splits into
        // "r&d.v2" and ".pdf", giving "r_d_v2.pdf".
        strReplacedFileName = convertFileNameWithoutExtension(strFileNameWithoutExtension) + strExtension;

        return strReplacedFileName;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 확장자명을 제외한 파일명에서 허용되지 않는 문자를 '_' 로 대체하여 반환
     */
    public static String convertFileNameWithoutExtension(final String strFileName) {

        // 변수 선언
        String strReplacedFileName = "";

        // Each character that is not a Hangul syllable, ASCII letter, digit or whitespace becomes
        // '_', one for one.
        strReplacedFileName = strFileName.replaceAll("[^\uac00-\ud7a3xfe0-9a-zA-Z\\s]", "_");

        return strReplacedFileName;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * 파일명에서 확장자만 추출하여 반환
     */
    public static String getExtension(final String strFileName) {
        // 매개 변수 검증
        if(strFileName == null || strFileName.contentEquals(""))
            return "";

        // 변수 선언
        String strExt = "";

        // The result runs from the last '.' to the end, dot included: "a.b.png" gives ".png";
        // callers must make sure a '.' exists, as convertFileName does.
        strExt = strFileName.substring(strFileName.lastIndexOf("."));

        return strExt;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // HEIC 파일을 JPG 파일로 변환하는 함수
    private static String HeicToJpg(String heicFilePath) {
        // HEIC 이미지를 디코딩
        Bitmap bitmap = BitmapFactory.decodeFile(heicFilePath);
        // BitmapFactory returns null when the platform cannot decode the file; the caller then
        // skips that image.
        if (bitmap == null) {
            Log.e("ImageConverter", "Failed to decode HEIC image.");
            return null;
        }

        // 변환된 파일을 저장할 경로 설정
        String outputJpgPath = heicFilePath.replace(".heic", ".jpg");
        // The output path replaces ".heic" with ".jpg", so "/p/img.heic" is written as
        // "/p/img.jpg" next to the original, replacing any file already there.
        FileOutputStream fos = null;

        try {
            // JPG 파일로 저장
            fos = new FileOutputStream(outputJpgPath);
            // Quality 100 is the highest JPEG setting, trading file size for fidelity.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The finally block runs before this value reaches the caller, so the stream is closed
            // by the time the JPEG is copied.
            return outputJpgPath;
        } catch (IOException e) {
            Log.e("ImageConverter", "Failed to convert HEIC to JPG: " + e.getMessage());
            return null;
        } finally {
            // 자원 해제
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failed close is only logged, and the path already chosen in the try block
                    // is still returned.
                    Log.e("ImageConverter", "Failed to close output stream: " + e.getMessage());
                }
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

}
