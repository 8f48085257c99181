/*
 * Launches either the device camera or the app's own multi-image picker activity, and shows the
 * chosen images in a fixed row of preview slots. Both launches go through startActivityForResult
 * with the request codes PICK_FROM_CAMERA and PICK_FROM_ALBUM, so the hosting Activity must handle
 * the results itself. A camera capture writes into a timestamped file inside an app-named folder
 * under the public Pictures directory; the caller keeps the returned path and can pass it to
 * galleryAddPic once the shot is taken. Selected images live in a caller-owned list of
 * VillizineImageInfo. The add and refresh methods map each list index to a preview view found by
 * resource name, load it through Universal Image Loader, and fade it in.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseDialog;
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

/**
 * Holds the context, the image loader, its display options and a per-slot draw setting. Every add
 * and refresh method reads this shared state.
 */
public class VillizineImagePickerManagerLaundry {
    private final static String TAG = "VImagePickerManagerEx";

    /**
     * Request code passed to startActivityForResult by doTakeAlbumAction; the host Activity's
     * onActivityResult must match it.
     */
    public final static int PICK_FROM_ALBUM = 1;
    /**
     * Request code passed to startActivityForResult by doTakePhotoAction.
     */
    public final static int PICK_FROM_CAMERA = 2;

    final static String JPEG_FILE_PREFIX = "IMG_";
    final static String JPEG_FILE_SUFFIX = ".jpg";

    private Context m_context;
    private ImageLoader m_ImageLoader;

    private DisplayImageOptions m_DisplayOptions;

    /**
     * Set only when a context is given. The cast requires the application object to be a
     * GlobalApplication. Here it is read only in the add and refresh guards, which return early
     * when it is null.
     */
    private GlobalApplication g_App;

    /**
     * Forwarded to each preview view through setDrawXDivideSize on every add or refresh. It starts
     * at 3, and setDrawXDivideSize below changes it for later calls only.
     */
    private int m_nDrawXDivideSize;

    /**
     * A null context is accepted, but every public method then returns at once without doing
     * anything.
     */
    public VillizineImagePickerManagerLaundry(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
        m_context = context;
        m_ImageLoader = imageLoader;
        m_DisplayOptions = options;

        if (m_context != null) {
            g_App = (GlobalApplication)m_context.getApplicationContext();
        }

        m_nDrawXDivideSize = 3;
    }

    /**
     * Returns an empty string when there is no context or no camera app, null when the output file
     * cannot be created, and otherwise the absolute path of the file the camera will write. The
     * caller must keep that path, because onActivityResult for PICK_FROM_CAMERA is the only later
     * point at which the photo can be read.
     */
    public String doTakePhotoAction() {
        String strResultFilePath = "";

        if (m_context == null) {
            return strResultFilePath;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Checked before creating any file, so no empty image file is left behind when no app can
        // handle the capture intent. A short toast tells the user.
        if (!isIntentAvailable(m_context, MediaStore.ACTION_IMAGE_CAPTURE)) {
            new VillizineToast(m_context).showToast("촬영할 수 있는 어플이 없습니다.", Toast.LENGTH_SHORT);
            return strResultFilePath;
        }

        File photoFile = null;

        try {
            photoFile = createImageFile();
        } catch(IOException e) {
            e.printStackTrace();
            photoFile = null;
        }

        if (photoFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Uri photoURI = FileProvider.getUriForFile(m_context, "com.mobile.apt.villizine.fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            // The cast assumes the context passed to the constructor is an Activity; only an
            // Activity can start another for a result.
            Activity activity = (Activity) m_context;
            if (activity != null) {
                activity.startActivityForResult(intent, PICK_FROM_CAMERA);
            }

            // The path is returned right after the camera is launched, before any picture exists;
            // until a successful result arrives, the file is empty.
            strResultFilePath = photoFile.getAbsolutePath();
            return strResultFilePath;
        }
        else {
            return null;
        }
    }

    /**
     * Throws IOException when the file cannot be created. If getAlbumDir returns null,
     * File.createTempFile falls back to the system temp directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The trailing underscore divides the timestamp from the random part that createTempFile
        // inserts, giving names shaped like IMG_yyyyMMdd_HHmmss_<random>.jpg. Two shots in the
        // same second therefore still get different files.
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File image = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,  getAlbumDir());
        return image;
    }

    /**
     * Opens VillizineImagePickerActivityEx with request code PICK_FROM_ALBUM. The current
     * selection is sent only when it is non-empty, and the maximum count only when it is positive;
     * otherwise both extras are left out.
     */
    public void doTakeAlbumAction(ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nSelectMaxCount) {
        if (m_context == null) {
            return;
        }

        Activity activity = (Activity)m_context;

        if (activity != null) {
            Intent intent = new Intent(m_context, VillizineImagePickerActivityEx.class);
            if (arrSelectedImageInfos != null && arrSelectedImageInfos.size() > 0) {
                intent.putExtra("SELECTED_PICKERITEMS", arrSelectedImageInfos);
            }
            if (nSelectMaxCount > 0) {
                intent.putExtra("MAX_COUNT", nSelectMaxCount);
            }
            activity.startActivityForResult(intent, PICK_FROM_ALBUM);
        }
    }

    /**
     * Returns true when at least one activity can handle the action as a default
     * (MATCH_DEFAULT_ONLY). It also returns false when the context has no PackageManager.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) return false;

        final Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Returns the app-named folder under the public Pictures directory. It returns null when there
     * is no context, when external storage is not mounted, or when the folder is missing and
     * cannot be created.
     */
    public File getAlbumDir() {
        File storageDir = null;

        if (m_context == null) {
            return storageDir;
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), getAlbumName());
            if (storageDir != null) {
                // mkdirs returns false both on failure and when the folder already exists, so the
                // exists check tells the two apart. Only a truly missing folder gives null.
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()){
                        Log.d(TAG, "failed to create directory");
                        return null;
                    }
                }
            }
        }
        else {
            // Falls through with storageDir still null, so the caller receives null in this case
            // too.
            Log.v(m_context.getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    /**
     * The folder name comes from the app_name string resource, so renaming the app also changes
     * where new photos are saved.
     */
    private String getAlbumName() {
        if (m_context == null) {
            return "";
        }

        return m_context.getString(R.string.app_name);
    }

    /**
     * Broadcasts a media-scan request for the file so gallery apps list the new photo. An empty or
     * null path, or a missing context, does nothing.
     */
    public void galleryAddPic(String strCurrentPhotoPath) {
        if (m_context == null || strCurrentPhotoPath == null || strCurrentPhotoPath.contentEquals("")) {
            return;
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(strCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        m_context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Adds or replaces one selected image and shows it in slot nOrder (0 to 4) of the host
     * Activity. The view is found by the name "imgv_contents" + (nOrder + 1), so nOrder 0 uses
     * imgv_contents1. Returns the same list after the change, or null if any guard fails or the
     * slot view is not in the layout.
     */
    public ArrayList<VillizineImageInfo> addSelectedPreviewListItem(final LinearLayout lyPreviewList, final ArrayList<VillizineImageInfo> arrSelectedImageInfos, String strImageUri, int nImageLocationKind, int nOrder, boolean bOverWrite) {
        if (m_context == null || g_App == null || lyPreviewList == null || arrSelectedImageInfos == null
                || strImageUri == null || strImageUri.contentEquals("")
                || nImageLocationKind < 0
                || nOrder < 0 || 5 <= nOrder) {
            return null;
        }

        Activity activity = (Activity)m_context;

        if (activity == null) {
            return null;
        }

        String strPackageName = m_context.getPackageName();
        String strImgEditResourceId = "imgv_contents" + String.valueOf(nOrder+1);
        // getIdentifier returns 0 when no such id exists; findViewById(0) then gives null, which
        // the check below turns into a null return.
        int viewID = m_context.getResources().getIdentifier(strImgEditResourceId, "id", strPackageName);
        final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) activity.findViewById(viewID);

        if (imgvContents == null) {
            return null;
        }

        final VillizineImageInfo addItem = new VillizineImageInfo(strImageUri, nImageLocationKind);

        // Overwrite replaces index nOrder, so it needs nOrder < list size or the list throws
        // IndexOutOfBoundsException. Append ignores nOrder for the list position, so the caller
        // should pass nOrder equal to the current size. For example, with two items an append uses
        // nOrder 2, and the new third item lands in imgv_contents3.
        if(bOverWrite)
            arrSelectedImageInfos.set(nOrder, addItem);
        else
            arrSelectedImageInfos.add(addItem);

        // The slot is made visible before the load starts, so the image loader has a shown view to
        // draw into.
        if (!imgvContents.isShown()){
            imgvContents.setVisibility(View.VISIBLE);
        }

        imgvContents.setImageLocationKind(addItem.getImageLocationKind());
        imgvContents.setDrawXDivideSize(m_nDrawXDivideSize);

        String strImageFullPath = addItem.getImageFullPath(m_context);
        // displayImage loads asynchronously. The listener runs only when a load succeeds: it fades
        // the slot in and reveals the preview container, which may have been hidden with GONE
        // while the list was empty.
        m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {
                Animation anim_fadein = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                imgvContents.setAnimation(anim_fadein);
                anim_fadein.start();

                if (!lyPreviewList.isShown()) {
                    lyPreviewList.setVisibility(View.VISIBLE);
                }
            }
        });

        return arrSelectedImageInfos;
    }

    /**
     * Same as addSelectedPreviewListItem, but the slot view is looked up inside the given dialog
     * instead of the Activity, so the context need not be an Activity here. The dialog must not be
     * null.
     */
    public ArrayList<VillizineImageInfo> addSelectedPreviewListItemOnDialog(BaseDialog dialog, final LinearLayout lyPreviewList, final ArrayList<VillizineImageInfo> arrSelectedImageInfos, String strImageUri, int nImageLocationKind, int nOrder, boolean bOverWrite) {
        if (m_context == null || g_App == null || lyPreviewList == null || arrSelectedImageInfos == null
                || strImageUri == null || strImageUri.contentEquals("")
                || nImageLocationKind < 0
                || nOrder < 0 || 5 <= nOrder) {
            return null;
        }

        String strPackageName = m_context.getPackageName();
        String strImgEditResourceId = "imgv_contents" + String.valueOf(nOrder+1);
        int viewID = m_context.getResources().getIdentifier(strImgEditResourceId, "id", strPackageName);
        // Unlike the Activity variant, this lookup result is used without a null check, so the
        // dialog layout must contain imgv_contents1 to imgv_contents5 for the indices used.
        final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) dialog.findViewById(viewID);

        final VillizineImageInfo addItem = new VillizineImageInfo(strImageUri, nImageLocationKind);
        if(bOverWrite)
            arrSelectedImageInfos.set(nOrder, addItem);
        else
            arrSelectedImageInfos.add(addItem);

        if (!imgvContents.isShown()){
            imgvContents.setVisibility(View.VISIBLE);
        }

        imgvContents.setImageLocationKind(addItem.getImageLocationKind());
        imgvContents.setDrawXDivideSize(m_nDrawXDivideSize);

        String strImageFullPath = addItem.getImageFullPath(m_context);
        m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {
                Animation anim_fadein = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                imgvContents.setAnimation(anim_fadein);
                anim_fadein.start();

                if (!lyPreviewList.isShown()) {
                    lyPreviewList.setVisibility(View.VISIBLE);
                }
            }
        });

        return arrSelectedImageInfos;
    }

    /**
     * Redraws slots nStartIndex to 4 from the list: index i maps to imgv_contents(i + 1). For
     * example, with two items and nStartIndex 0, slots 1 and 2 are reloaded and slots 3 to 5
     * become INVISIBLE. INVISIBLE keeps their space in the row. An empty list hides the whole
     * container with GONE instead.
     */
    public void refreshSelectedPreviewListItem(final LinearLayout lyPreviewList, final ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex) {
        if (m_context == null || g_App == null || lyPreviewList == null || arrSelectedImageInfos == null
                || nStartIndex < 0 || 5 <= nStartIndex) {
            return;
        }

        String strPackageName = m_context.getPackageName();

        if (strPackageName == null || strPackageName.contentEquals("")) {
            return;
        }

        // Checked before any slot is touched, so after removing the last item the container
        // disappears and the slot views keep their old state.
        if (arrSelectedImageInfos.size() <= 0) {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        Activity activity = (Activity)m_context;

        if (activity == null) {
            return;
        }

        // Slots whose view is missing are skipped, so layouts with fewer than five slots are
        // allowed. Passing nStartIndex as the index of a removed item redraws only the items that
        // shifted down, plus the trailing empty slots.
        for (int i = nStartIndex; i < 5; i++) {
            int viewID = m_context.getResources().getIdentifier("imgv_contents" + String.valueOf(i+1), "id", strPackageName);

            final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) activity.findViewById(viewID);

            if (imgvContents == null)
                continue;

            if (arrSelectedImageInfos.size() <= i) {
                imgvContents.setVisibility(View.INVISIBLE);
                continue;
            }
            else {
                if (!imgvContents.isShown()) {
                    imgvContents.setVisibility(View.VISIBLE);
                }
            }

            VillizineImageInfo refreshItem = arrSelectedImageInfos.get(i);
            // A null entry leaves that slot visible but with whatever it showed before; no load is
            // started.
            if (refreshItem == null){
                continue;
            }

            String strImageFullPath = refreshItem.getImageFullPath(m_context);

            imgvContents.setImageLocationKind(refreshItem.getImageLocationKind());
            imgvContents.setDrawXDivideSize(m_nDrawXDivideSize);

            // Each iteration has its own final imgvContents, so each callback animates the slot it
            // was created for, even when the loads finish out of order.
            m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Animation anim_fadein = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                    imgvContents.setAnimation(anim_fadein);
                    anim_fadein.start();

                    if (!lyPreviewList.isShown()){
                        lyPreviewList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Same as refreshSelectedPreviewListItem, but the slot range is nStartIndex to nMaxCount - 1
     * instead of a fixed five. With nMaxCount 3, only imgv_contents1 to imgv_contents3 are ever
     * touched. It returns at once when nStartIndex is not below nMaxCount.
     */
    public void refreshSelectedPreviewListItemMaxCount(final LinearLayout lyPreviewList, final ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex, int nMaxCount) {
        if (m_context == null || g_App == null || lyPreviewList == null || arrSelectedImageInfos == null
                || nStartIndex < 0 || nMaxCount <= nStartIndex) {
            return;
        }

        String strPackageName = m_context.getPackageName();

        if (strPackageName == null || strPackageName.contentEquals("")) {
            return;
        }

        if (arrSelectedImageInfos.size() <= 0) {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        Activity activity = (Activity)m_context;

        if (activity == null) {
            return;
        }

        // nMaxCount should not exceed the number of slot ids in the layout. Extra indices just
        // find no view and are skipped.
        for (int i = nStartIndex; i < nMaxCount; i++) {
            int viewID = m_context.getResources().getIdentifier("imgv_contents" + String.valueOf(i+1), "id", strPackageName);

            final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) activity.findViewById(viewID);

            if (imgvContents == null)
                continue;

            if (arrSelectedImageInfos.size() <= i) {
                imgvContents.setVisibility(View.INVISIBLE);
                continue;
            }
            else {
                if (!imgvContents.isShown()) {
                    imgvContents.setVisibility(View.VISIBLE);
                }
            }

            VillizineImageInfo refreshItem = arrSelectedImageInfos.get(i);
            if (refreshItem == null){
                continue;
            }

            String strImageFullPath = refreshItem.getImageFullPath(m_context);

            imgvContents.setImageLocationKind(refreshItem.getImageLocationKind());
            imgvContents.setDrawXDivideSize(m_nDrawXDivideSize);

            m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Animation anim_fadein = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                    imgvContents.setAnimation(anim_fadein);
                    anim_fadein.start();

                    if (!lyPreviewList.isShown()){
                        lyPreviewList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Dialog version of the refresh. It looks slots up in the given dialog and returns without
     * changes when the list holds more than nMaxSize items. The loop still stops at slot 5
     * whatever nMaxSize is. nStartIndex is not range-checked here, so callers must pass 0 to 4.
     */
    public void refreshSelectedPreviewListItemOnDialog(BaseDialog dialog, final LinearLayout lyPreviewList, final ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex, int nMaxSize) {
        if (m_context == null || g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || arrSelectedImageInfos.size() > nMaxSize) {
            return;
        }

        if (arrSelectedImageInfos.size() < 0) {
            return;
        }

        String strPackageName = m_context.getPackageName();

        if (strPackageName == null || strPackageName.contentEquals("")) {
            return;
        }

        // As in the Activity variants, an empty list hides the container with GONE and leaves the
        // slot views as they were.
        if (arrSelectedImageInfos.size() <= 0) {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        for (int i = nStartIndex; i < 5; i++) {
            int viewID = m_context.getResources().getIdentifier("imgv_contents" + String.valueOf(i+1), "id", strPackageName);

            // Here a missing slot view is skipped, as in the Activity versions, unlike the dialog
            // add method above.
            final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) dialog.findViewById(viewID);

            if (imgvContents == null)
                continue;

            if (arrSelectedImageInfos.size() <= i) {
                imgvContents.setVisibility(View.INVISIBLE);
                continue;
            }
            else {
                if (!imgvContents.isShown()) {
                    imgvContents.setVisibility(View.VISIBLE);
                }
            }

            VillizineImageInfo refreshItem = arrSelectedImageInfos.get(i);
            if (refreshItem == null){
                continue;
            }

            String strImageFullPath = refreshItem.getImageFullPath(m_context);

            imgvContents.setImageLocationKind(refreshItem.getImageLocationKind());
            imgvContents.setDrawXDivideSize(m_nDrawXDivideSize);

            m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Animation anim_fadein = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                    imgvContents.setAnimation(anim_fadein);
                    anim_fadein.start();

                    if (!lyPreviewList.isShown()){
                        lyPreviewList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same refresh logic as refreshSelectedPreviewListItem, but for a second row of slots named
     * "imgv_contents_answer" + (i + 1). This lets one screen keep two separate image lists without
     * their slot ids clashing.
     */
    public void refreshSelectedPreviewListItemAnswer(final LinearLayout lyPreviewList, final ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex) {
        if (m_context == null || g_App == null || lyPreviewList == null || arrSelectedImageInfos == null
                || nStartIndex < 0 || 5 <= nStartIndex) {
            return;
        }

        String strPackageName = m_context.getPackageName();

        if (strPackageName == null || strPackageName.contentEquals("")) {
            return;
        }

        if (arrSelectedImageInfos.size() <= 0) {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        Activity activity = (Activity)m_context;

        if (activity == null) {
            return;
        }

        for (int i = nStartIndex; i < 5; i++) {
            // Only the name prefix differs from the main refresh. Index 0 maps to
            // imgv_contents_answer1.
            int viewID = m_context.getResources().getIdentifier("imgv_contents_answer" + String.valueOf(i+1), "id", strPackageName);

            final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) activity.findViewById(viewID);

            if (imgvContents == null)
                continue;

            if (arrSelectedImageInfos.size() <= i) {
                imgvContents.setVisibility(View.INVISIBLE);
                continue;
            }
            else {
                if (!imgvContents.isShown()) {
                    imgvContents.setVisibility(View.VISIBLE);
                }
            }

            VillizineImageInfo refreshItem = arrSelectedImageInfos.get(i);
            if (refreshItem == null){
                continue;
            }

            String strImageFullPath = refreshItem.getImageFullPath(m_context);

            imgvContents.setImageLocationKind(refreshItem.getImageLocationKind());
            imgvContents.setDrawXDivideSize(m_nDrawXDivideSize);

            m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Animation anim_fadein = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                    imgvContents.setAnimation(anim_fadein);
                    anim_fadein.start();

                    if (!lyPreviewList.isShown()) {
                        lyPreviewList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }



    /**
     * Answer-row counterpart of addSelectedPreviewListItem. It has the same guards, the same
     * overwrite and append rules for nOrder, and the same null return when the slot view is
     * missing. The slot id is "imgv_contents_answer" + (nOrder + 1).
     */
    public ArrayList<VillizineImageInfo> addSelectedPreviewListItemAnswer(final LinearLayout lyPreviewList, final ArrayList<VillizineImageInfo> arrSelectedImageInfos, String strImageUri, int nImageLocationKind, int nOrder, boolean bOverWrite) {
        if (m_context == null || g_App == null || lyPreviewList == null || arrSelectedImageInfos == null
                || strImageUri == null || strImageUri.contentEquals("")
                || nImageLocationKind < 0
                || nOrder < 0 || 5 <= nOrder) {
            return null;
        }

        Activity activity = (Activity)m_context;

        if (activity == null) {
            return null;
        }

        String strPackageName = m_context.getPackageName();
        String strImgEditResourceId = "imgv_contents_answer" + String.valueOf(nOrder+1);
        int viewID = m_context.getResources().getIdentifier(strImgEditResourceId, "id", strPackageName);
        final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) activity.findViewById(viewID);

        if (imgvContents == null) {
            return null;
        }

        final VillizineImageInfo addItem = new VillizineImageInfo(strImageUri, nImageLocationKind);
        // As in the main add method, overwrite needs nOrder below the list size. An append should
        // use nOrder equal to the size so the list index and the slot stay aligned.
        if(bOverWrite)
            arrSelectedImageInfos.set(nOrder, addItem);
        else
            arrSelectedImageInfos.add(addItem);

        if (!imgvContents.isShown()){
            imgvContents.setVisibility(View.VISIBLE);
        }

        imgvContents.setImageLocationKind(addItem.getImageLocationKind());
        imgvContents.setDrawXDivideSize(m_nDrawXDivideSize);

        String strImageFullPath = addItem.getImageFullPath(m_context);
        m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {
                Animation anim_fadein = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                imgvContents.setAnimation(anim_fadein);
                anim_fadein.start();

                if (!lyPreviewList.isShown()) {
                    lyPreviewList.setVisibility(View.VISIBLE);
                }
            }
        });

        return arrSelectedImageInfos;
    }

    /**
     * Affects only slots drawn by later add or refresh calls. Slots already shown keep the value
     * they were given, until a refresh touches them again.
     */
    public void setDrawXDivideSize(int nSize) {
        m_nDrawXDivideSize = nSize;
    }
}
