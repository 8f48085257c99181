/*
 * Starts a camera capture into a new timestamped JPEG file, or a multi-select picker activity,
 * using PICK_FROM_CAMERA or PICK_FROM_ALBUM so the host activity can tell the results apart. The
 * stored context must be an Activity, because every launch and preview lookup casts it. The camera
 * methods return the target file's absolute path, which the caller keeps and can later pass to
 * galleryAddPic. Selected image paths live in a list the caller owns. They are drawn into up to
 * five ImageViews found by the resource names imgv_contents1 to imgv_contents5, loaded
 * asynchronously with the shared ImageLoader and DisplayImageOptions.
 */
package com.mobile.apt.villizine.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VillizineImagePickerManager {
    private static final String TAG = "VillizineImagePicker";
    //상수
    final static String JPEG_FILE_PREFIX = "IMG_";
    /**
     * Prefix and suffix for File.createTempFile, which puts random digits between them.
     */
    final static String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Each public method returns early when this is null, so a manager built with a null context
     * does nothing.
     */
    private Context m_context = null;
    private DisplayImageOptions m_DisplayOptions = null;
    private ImageLoader m_ImageLoader = null;

    // 이미지 가져오기 요청 코드 상수
    public static final int PICK_FROM_CAMERA = 0;
    /**
     * Request codes passed to startActivityForResult, to be matched in the activity's
     * onActivityResult.
     */
    public static final int PICK_FROM_ALBUM = 1;

    public VillizineImagePickerManager(Context context, ImageLoader _ImageLoader, DisplayImageOptions _DisplayOptions){
        // 컨텍스트 세팅
        this.m_context = context;
        this.m_ImageLoader = _ImageLoader;
        this.m_DisplayOptions = _DisplayOptions;
    }


    // 카메라 사진촬영 기능
    public String doTakePhotoAction2() { // 카메라 촬영 후 이미지 가져오기
        // Returns "" when there is no context or no camera app, null when the file cannot be
        // created, and otherwise the path the camera app is asked to write into.
        if(this.m_context == null)
            return "";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if(!isIntentAvailable(this.m_context, MediaStore.ACTION_IMAGE_CAPTURE)){// 현재 기기에서 사용가능 여부
            VillizineToast toast = new VillizineToast(m_context);
            toast.showToast("촬영할 수 있는 어플이 없습니다.", Toast.LENGTH_SHORT);
            return "";
        }

        File f = null;
        try {
            f = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            f = null;
        }

        if(f != null){
            // 인텐트 호출
            if (Build.VERSION.SDK_INT >= 24){
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(m_context, "com.mobile.apt.villizine.fileprovider", f));
            }else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            }

            // Throws ClassCastException if the context is not an Activity.
            Activity activ = (Activity)m_context;
            if(activ != null)
                activ.startActivityForResult(intent, PICK_FROM_CAMERA);

            // The file already exists, empty, before the camera app runs; the path is returned as
            // soon as the intent is launched, not after the photo is taken.
            return f.getAbsolutePath();

        }else
            return null;
    }

    // 카메라 사진촬영 기능
    public String doTakePhotoAction() { // 카메라 촬영 후 이미지 가져오기
        // Same flow and return values as doTakePhotoAction2.
        if(this.m_context == null)
            return "";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if(!isIntentAvailable(this.m_context, MediaStore.ACTION_IMAGE_CAPTURE)){// 현재 기기에서 사용가능 여부
            VillizineToast toast = new VillizineToast(m_context);
            toast.showToast("촬영할 수 있는 어플이 없습니다.", Toast.LENGTH_SHORT);
            return "";
        }

        File f = null;
        try {
            f = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            f = null;
        }

        if(f != null){
            // 인텐트 호출
            if (Build.VERSION.SDK_INT >= 24){
                // The key "output" is the value of MediaStore.EXTRA_OUTPUT, so both branches set
                // the same extra.
                intent.putExtra("output", FileProvider.getUriForFile(m_context, "com.mobile.apt.villizine.fileprovider", f));
            }else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            }

            Activity activ = (Activity)m_context;
            if(activ != null)
                activ.startActivityForResult(intent, PICK_FROM_CAMERA);

            return f.getAbsolutePath();

        }else
            return null;
    }

    /**
     * The prefix becomes IMG_, a 15-character yyyyMMdd_HHmmss timestamp in the default locale,
     * then "_". If getAlbumDir returns null, createTempFile falls back to the system temp
     * directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                JPEG_FILE_SUFFIX,         /* suffix */
                this.getAlbumDir()      /* directory */
        );

        return image;
    }

    /**
     * Passes the current selection and, only when positive, the maximum count to the picker
     * activity; a count of 0 or less leaves MAX_COUNT unset.
     */
    public void doTakeAlbumAction(ArrayList<String> arrSelectedImageItems, int nSelectMaxCount){
        if(this.m_context == null)
            return;

        // 앨범 호출
        Activity activ = (Activity)m_context;
        if(activ != null) {
            Intent intent = new Intent(m_context, VillizineImagePickerActivity.class);
            if(arrSelectedImageItems != null) {
                intent.putExtra("SELECTED_PICKERITEMS", arrSelectedImageItems);
            }
            if(nSelectMaxCount > 0) {
                intent.putExtra("MAX_COUNT", nSelectMaxCount);
            }
            activ.startActivityForResult(intent, PICK_FROM_ALBUM);
        }
    }

    // 카메라 기능 사용가능 여부 체크
    public static boolean isIntentAvailable(Context context, String action) {
        // MATCH_DEFAULT_ONLY counts only activities that accept implicit launches, so an empty
        // result means no app can handle the action.
        final PackageManager packageManager = context.getPackageManager();
        if(packageManager == null)
            return false;

        final Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public File getAlbumDir() {
        if(this.m_context == null)
            return null;

        File storageDir = null;

        // Returns null when the storage is not mounted, after only logging.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAlbumName());
            if (storageDir != null) {
                // mkdirs returns false both on failure and when the folder already exists, so
                // exists() tells the two apart.
                if (! storageDir.mkdirs()) {
                    if (! storageDir.exists()){
                        Log.d(TAG, "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            Log.v(this.m_context.getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    /**
     * The folder under public Pictures is named after the app_name string.
     */
    private String getAlbumName() {
        if(this.m_context == null)
            return "";

        return this.m_context.getString(R.string.app_name);
    }

    /**
     * Asks the media scanner to index the saved photo so gallery apps list it. A null or empty
     * path is ignored.
     */
    public void galleryAddPic(String strCurrentPhotoPath) {
        if(this.m_context == null || strCurrentPhotoPath == null || strCurrentPhotoPath.contentEquals(""))
            return;

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(strCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        m_context.sendBroadcast(mediaScanIntent);
    }

    /**
     * nOrder must be 0 to 4 and maps to imgv_contents(nOrder+1); for example, nOrder 2 targets
     * imgv_contents3. On any invalid argument, or when no view is found, it returns null before
     * the list changes. Otherwise it returns the same list, changed in place.
     */
    public ArrayList<String> addSelectedPreviewListItem(final LinearLayout lyPreviewList, ArrayList<String> arrSelectedImageItems, String strImageUri, int nOrder, final boolean bOverWrite){
        if(m_context == null || lyPreviewList == null || arrSelectedImageItems == null || strImageUri == null || strImageUri.contentEquals("")
                || nOrder < 0 || 5 <= nOrder)
            return null;

        final Activity activ = (Activity)m_context;
        if(activ == null)
            return null;

        String strPackage = m_context.getPackageName();
        String strImageViewName = "imgv_contents" + String.valueOf(nOrder+1);
        // getIdentifier returns 0 for an unknown name, and findViewById then gives null, which is
        // caught below.
        int nResId = m_context.getResources().getIdentifier(strImageViewName, "id", strPackage);
        final ImageView imgvContents = (ImageView) activ.findViewById(nResId);

        if (imgvContents == null)
            return null;

        // ArrayList 추가 또는 덮어쓰기
        if(bOverWrite)
            arrSelectedImageItems.set(nOrder, strImageUri);
        else
            arrSelectedImageItems.add(strImageUri);

        // 설정된 이미지 화면에 보여주기
        if(!imgvContents.isShown())
            imgvContents.setVisibility(View.VISIBLE);

        // The container is revealed only once a load completes, so a failed load leaves a hidden
        // container hidden.
        m_ImageLoader.displayImage(StringUtility.getFullImageURL("file://", strImageUri), imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Animation myAnim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                imgvContents.setAnimation(myAnim);
                myAnim.start();

                if(!lyPreviewList.isShown())
                    lyPreviewList.setVisibility(View.VISIBLE);
            }
        });

        return arrSelectedImageItems;
    }

    /**
     * Redraws slots nStartIndex to 4 from the matching list indices, for example after an item is
     * removed. With three items and nStartIndex 1, slots 2 and 3 reload from indices 1 and 2, and
     * slots 4 and 5 become invisible.
     */
    public void refreshSelectedPreviewListItem(final LinearLayout lyPreviewList, ArrayList<String> arrSelectedImageItems, int nStartIndex){
        if(m_context == null || lyPreviewList == null || arrSelectedImageItems == null || nStartIndex < 0 || 5 <= nStartIndex)
            return;

        final String strPackage = m_context.getPackageName();
        if(strPackage == null || strPackage.contentEquals(""))
            return;

        // 이미지 미리보기 업데이트 처리
        if(arrSelectedImageItems.size() <= 0){
            // 선택된 리스트가 없을 경우 숨김처리
            lyPreviewList.setVisibility(View.GONE);
        }else{
            // 선택된 리스트가 1장 이상일 경우 보여줌
            final Activity activ = (Activity)m_context;
            if(activ == null)
                return;

            for(int i=nStartIndex; i<5; i++) {
                // ImageView 객체 생성
                String strImageViewName = "imgv_contents" + String.valueOf(i+1);
                int nResId = m_context.getResources().getIdentifier(strImageViewName, "id", strPackage);
                final ImageView imgvContents = (ImageView) activ.findViewById(nResId);
                if (imgvContents == null)
                    continue;

                // ArrayList size와 가져올 index 구분 처리
                if((arrSelectedImageItems.size() <= i)){
                    imgvContents.setVisibility(View.INVISIBLE);
                    continue;
                }else{
                    // isShown is also false when an ancestor, such as a hidden container, is not
                    // visible, so this may set VISIBLE on a view that already is, which has no
                    // effect.
                    if(!imgvContents.isShown())
                        imgvContents.setVisibility(View.VISIBLE);
                }
                // ArrayList 리스트에서 선택된 이미지 가져오기
                String strImageUri = arrSelectedImageItems.get(i);
                // A null or empty entry leaves the slot showing whatever image it held before.
                if(strImageUri == null || strImageUri.contentEquals(""))
                    continue;

                String strImageUriFull = StringUtility.getFullImageURL("file://", strImageUri);
                m_ImageLoader.displayImage(strImageUriFull, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Animation myAnim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                        imgvContents.setAnimation(myAnim);
                        myAnim.start();

                        if(!lyPreviewList.isShown())
                            lyPreviewList.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
