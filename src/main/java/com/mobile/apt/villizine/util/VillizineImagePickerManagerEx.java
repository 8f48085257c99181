/*
 * Launches the camera or an in-app album picker from the calling Activity, and shows chosen images
 * in a row of preview views whose ids are built from a numbered name such as imgv_contents1. The
 * camera path creates a timestamped JPEG under the public Pictures folder and gives the camera its
 * URI. It returns the path so the caller can pass it to galleryAddPic once the result comes back.
 * The add methods store one VillizineImageInfo in the caller's list and bind it to the matching
 * slot, while the refresh methods re-sync each slot from a start index against that list. The add
 * and refresh methods share the injected ImageLoader, its display options and the divide size set
 * through setDrawXDivideSize.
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
 * Holds no selection state of its own: the caller owns the selected-image list, and each method
 * reads or changes it in place. The context given to the constructor must be an Activity for the
 * camera, album and activity-based preview methods, because they cast it without checking its
 * type.
 */
public class VillizineImagePickerManagerEx {

    /**
     * Request Code: 카메라에서 촬영한 사진가져오기
     */
    public static final int PICK_FROM_CAMERA = 0;

    /**
     * Request Code: 앨범에서 사진 가져오기
     */
    public static final int PICK_FROM_ALBUM = 1;

    /**
     * Set only when a context is supplied; the preview methods use it just as a non-null gate and
     * return early when it is missing.
     */
    private GlobalApplication g_App;
    /**
     * Shared loader used by every add and refresh method to decode and set images asynchronously
     * into the preview views.
     */
    private ImageLoader m_ImageLoader;
    /**
     * Display options passed unchanged to every displayImage call, so caching and placeholders are
     * the same for every slot.
     */
    private DisplayImageOptions m_DisplayOptions;
    /**
     * May be null; the public entry points check it first and do nothing, or return an empty or
     * null result, when it is absent.
     */
    private Context m_context;
    /**
     * Copied into each preview view when it is bound, so a change takes effect only on views that
     * are added or refreshed afterwards.
     */
    private int m_nDrawXDivideSize;

    private static final String TAG = "VImagePickerManagerEx";

    /**
     * Keeps the three collaborators as given; with a null context the object still builds, but
     * g_App stays null and every preview method rejects its input.
     */
    public VillizineImagePickerManagerEx(Context context, ImageLoader imageLoader, DisplayImageOptions displayImageOptions)
    {
        this.m_context = context;
        this.m_ImageLoader = imageLoader;
        this.m_DisplayOptions = displayImageOptions;

        if(context != null)
        {
            // Casting the application context means the app's Application class must be
            // GlobalApplication, or construction throws ClassCastException.
            this.g_App = (GlobalApplication)this.m_context.getApplicationContext();
        }
        // Default divide size of 3, used until setDrawXDivideSize replaces it.
        this.m_nDrawXDivideSize = 3;
    }

    /**
     * Returns "" when there is no context or no camera app, null when the output file cannot be
     * created, and otherwise the absolute path of the file the camera will write into. The caller
     * should keep that path for the PICK_FROM_CAMERA result, because the camera writes to this
     * file rather than sending the path back.
     */
    public String doTakePhotoAction()
    {
        if(this.m_context == null)
            return "";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Checked before creating the file, so no empty file is left behind when no app can handle
        // ACTION_IMAGE_CAPTURE.
        if(!isIntentAvailable(this.m_context, MediaStore.ACTION_IMAGE_CAPTURE))
        {
            VillizineToast villizineToast = new VillizineToast(this.m_context);
            villizineToast.showToast("촬영할 수 있는 어플이 없습니다.", Toast.LENGTH_SHORT);
            return "";
        }

        // Create the File where the photo should go
        File photoFile = null;
        try {
            // An IOException is only printed; photoFile then stays null and the method falls
            // through to return null.
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // Create file uri
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(this.m_context, "com.mobile.apt.villizine.fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                // Below API 24 the plain file URI is still allowed and needs no provider.
                Uri photoURI = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }

            Activity activity = (Activity)this.m_context;
            // The request code lets the Activity's onActivityResult tell a camera result apart
            // from PICK_FROM_ALBUM.
            if(activity != null) activity.startActivityForResult(intent, PICK_FROM_CAMERA);
            // The path is returned right after the launch, before the camera has written anything,
            // so the file exists but stays empty until the capture succeeds.
            return photoFile.getAbsolutePath();
        }

        return null;
    }

    /**
     * Prefix and suffix that frame each camera file name; File.createTempFile inserts a generated
     * number between them.
     */
    static final String JPEG_FILE_PREFIX = "IMG_";
    static final String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Builds a name such as IMG_ + a yyyyMMdd_HHmmss stamp + "_" + generated digits + .jpg.
     * createTempFile also makes the file on disk, so each call leaves an empty file even when no
     * photo is taken.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        // May be null when storage is not mounted or the folder cannot be made;
        // File.createTempFile then falls back to the system default temporary directory.
        File storageDir = getAlbumDir();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                JPEG_FILE_SUFFIX,         /* suffix */
                storageDir      /* directory */
        );

        return image;

    }

    /**
     * Opens VillizineImagePickerActivityEx with PICK_FROM_ALBUM so the result reaches the
     * Activity's onActivityResult. The current selection and the cap are sent as extras.
     */
    public void doTakeAlbumAction(ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nMaxCount)
    {
        if(this.m_context == null)
            return;

        Activity activity = (Activity)this.m_context;
        if(activity != null)
        {
            Intent intent = new Intent(this.m_context, VillizineImagePickerActivityEx.class);
            // The selection extra is added only for a non-empty list and the cap only when it is
            // positive, so the picker sees no extra at all rather than an empty list or zero. The
            // list travels as a Serializable extra, so its elements must be serializable when the
            // intent is marshalled.
            if(arrSelectedImageInfos != null && arrSelectedImageInfos.size() > 0)
                intent.putExtra("SELECTED_PICKERITEMS", arrSelectedImageInfos);
            if(nMaxCount > 0)
                intent.putExtra("MAX_COUNT", nMaxCount);
            activity.startActivityForResult(intent, PICK_FROM_ALBUM);
        }
    }



    /**
     * Asks the package manager for activities that can resolve the action; MATCH_DEFAULT_ONLY
     * keeps only those with CATEGORY_DEFAULT, which is what implicit startActivity resolution
     * uses. The context must not be null, since it is dereferenced at once.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        if( packageManager == null)
            return false;
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Any matching activity counts as available; no particular app is preferred.
        return list.size() > 0;
    }

    /**
     * Returns the app-named folder under the public Pictures directory, creating it if needed. It
     * returns null when there is no context, when storage is not mounted read/write, or when the
     * folder cannot be created.
     */
    public File getAlbumDir() {
        File storageDir = null;

        if (this.m_context == null)
            return null;

        // Only a MEDIA_MOUNTED state allows writing; read-only or removed storage falls to the
        // else branch and the method returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAlbumName());

            // mkdirs also returns false when the folder already exists, so the exists check
            // separates "already there" (success) from a real failure.
            if (!storageDir.mkdirs()) {
                if (!storageDir.exists()) {
                    Log.d(TAG, "failed to create directory");
                    return null;
                }
            }

        } else {
            // Uses the app name as the log tag and leaves storageDir null, which the caller
            // receives.
            Log.v(this.m_context.getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

/** 카메라에서 사진 촬영 후 갤러리에 추가하기 begin**/
    private String getAlbumName() {

        if(this.m_context == null)
        {
            return "";
        }

        return this.m_context.getString(R.string.app_name);
    }

    /**
     * Broadcasts a media-scan request for the given file so the gallery indexes a newly captured
     * photo. A null or empty path, or a missing context, makes it a no-op. The argument is meant
     * to be the path returned by doTakePhotoAction.
     */
    public void galleryAddPic(String m_szCurrentPhotoPath) {

        if(this.m_context == null || m_szCurrentPhotoPath == null || m_szCurrentPhotoPath.contentEquals("")) return;

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(m_szCurrentPhotoPath);
        // The scan broadcast is built from a plain file URI, unlike the FileProvider URI given to
        // the camera.
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.m_context.sendBroadcast(mediaScanIntent);
    }
/** 카메라에서 사진 촬영 후 갤러리에 추가하기 end**/


    public ArrayList<VillizineImageInfo> addSelectedPreviewListItem(LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, String strImageUri, int nImageLocationKind, int nOrder, boolean bOverWrite)
    {
        // Slots are limited to five, numbered 0 to 4; a negative image location kind is rejected
        // as well.
        if(this.m_context == null || this.g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || strImageUri == null || strImageUri.contentEquals("") || nImageLocationKind < 0 || nOrder < 0 || 5 <= nOrder) return null;

        final VillizineImagePreviewSelector imgvContents;
        Activity activity = (Activity)this.m_context;
        if(activity == null) return null;

        String strPackageName = this.m_context.getPackageName();
        // For example, nOrder 2 builds "imgv_contents3". getIdentifier returns 0 when no id has
        // that name, and findViewById(0) yields null, which is caught just below.
        String strUIObjName = "imgv_contents" + String.valueOf(nOrder + 1);
        int resid = this.m_context.getResources().getIdentifier(strUIObjName, "id", strPackageName);
        imgvContents = (VillizineImagePreviewSelector)activity.findViewById(resid);
        if(imgvContents == null) return null;

        final VillizineImageInfo info = new VillizineImageInfo(strImageUri, nImageLocationKind);
        if(bOverWrite)
            arrSelectedImageInfos.set(nOrder, info);
        else
            arrSelectedImageInfos.add(info);

        // Shown before the image arrives, so the slot takes its place in the row while loading.
        if(!imgvContents.isShown()) imgvContents.setVisibility(View.VISIBLE);

        // The location kind and divide size are set before displayImage so the view already has
        // them when the bitmap is drawn.
        imgvContents.setImageLocationKind(info.getImageLocationKind());
        imgvContents.setDrawXDivideSize(this.m_nDrawXDivideSize);



        String strFullPath = info.getImageFullPath(this.m_context);
        // The load is asynchronous and this method returns before it ends; the listener runs only
        // on success, so a failed load gets no fade-in and leaves the container's visibility
        // unchanged.
        this.m_ImageLoader.displayImage(strFullPath, imgvContents, this.m_DisplayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {

                Animation animation = AnimationUtils.loadAnimation(VillizineImagePickerManagerEx.this.m_context,
                        R.anim.fadein);
                imgvContents.setAnimation(animation);
                animation.start();

                // The container is revealed only after at least one image has loaded, which avoids
                // showing an empty row.
                if(!lyPreviewList.isShown()) lyPreviewList.setVisibility(View.VISIBLE);
            }
        });


        return arrSelectedImageInfos;
    }

    /**
     * Same flow as addSelectedPreviewListItem, except the slot view is looked up in the given
     * dialog instead of the Activity, so the context need not be an Activity here. The dialog must
     * not be null, because it is dereferenced without a check.
     */
    public ArrayList<VillizineImageInfo> addSelectedPreviewListItemOnDialog(BaseDialog dialog, LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, String strImageUri, int nImageLocationKind, int nOrder, boolean bOverWrite)
    {
        if(this.m_context == null || this.g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || strImageUri == null || strImageUri.contentEquals("") || nImageLocationKind < 0 || nOrder < 0 || 5 <= nOrder) return null;

        final VillizineImagePreviewSelector imgvContents;

        String strPackageName = this.m_context.getPackageName();
        String strUIObjName = "imgv_contents" + String.valueOf(nOrder + 1);
        int resid = this.m_context.getResources().getIdentifier(strUIObjName, "id", strPackageName);
        // The dialog's content must contain the imgv_contents1 to imgv_contents5 views for this
        // lookup to find the slot.
        imgvContents = (VillizineImagePreviewSelector)dialog.findViewById(resid);

        final VillizineImageInfo info = new VillizineImageInfo(strImageUri, nImageLocationKind);
        if(bOverWrite)
            arrSelectedImageInfos.set(nOrder, info);
        else
            arrSelectedImageInfos.add(info);

        if(!imgvContents.isShown()) imgvContents.setVisibility(View.VISIBLE);

        imgvContents.setImageLocationKind(info.getImageLocationKind());
        imgvContents.setDrawXDivideSize(this.m_nDrawXDivideSize);



        String strFullPath = info.getImageFullPath(this.m_context);
        this.m_ImageLoader.displayImage(strFullPath, imgvContents, this.m_DisplayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {

                Animation animation = AnimationUtils.loadAnimation(VillizineImagePickerManagerEx.this.m_context,
                        R.anim.fadein);
                imgvContents.setAnimation(animation);
                animation.start();

                if(!lyPreviewList.isShown()) lyPreviewList.setVisibility(View.VISIBLE);
            }
        });


        return arrSelectedImageInfos;
    }

    /**
     * Re-syncs slots nStartIndex to 4 against the list. Slots with an entry are shown and
     * reloaded, and slots past the end of the list become INVISIBLE. For example, with two entries
     * and nStartIndex 0, slots 1 and 2 load images and slots 3 to 5 go invisible. An empty list
     * hides the whole container instead.
     */
    public void refreshSelectedPreviewListItem(LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex)
    {
        if(this.m_context == null || this.g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || nStartIndex < 0 || 5 <= nStartIndex) return;

        String strPackageName = this.m_context.getPackageName();

        if(strPackageName == null || strPackageName.contentEquals("")) return;

        // An empty list returns GONE on the container, so the row takes no layout space, while
        // single empty slots use INVISIBLE to keep the row's spacing.
        if(arrSelectedImageInfos.size() <= 0)
        {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        Activity activity = (Activity)this.m_context;
        if(activity == null) return;


        for(int i = nStartIndex; i < 5; i++)
        {
            String strUIObjName = "imgv_contents" + String.valueOf(i+1);
            int resid = this.m_context.getResources().getIdentifier(strUIObjName, "id", strPackageName);
            final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)activity.findViewById(resid);
            // Slots whose id is missing from the layout are skipped rather than ending the loop,
            // so layouts with fewer than five slots still refresh the ones they have.
            if(imgvContents == null) continue;

            if(arrSelectedImageInfos.size() <= i)
            {
                imgvContents.setVisibility(View.INVISIBLE);
            }
            else
            {
                // The slot is made visible before the null check, so a null entry leaves a visible
                // slot that still shows its previous image.
                if(!imgvContents.isShown()) imgvContents.setVisibility(View.VISIBLE);
                final VillizineImageInfo info = arrSelectedImageInfos.get(i);
                if(info == null) continue;
                String strFullPath = info.getImageFullPath(this.m_context);

                imgvContents.setImageLocationKind(info.getImageLocationKind());
                imgvContents.setDrawXDivideSize(this.m_nDrawXDivideSize);



                // Each pass starts its own asynchronous load, and every completed load may fade in
                // its slot and reveal the container.
                this.m_ImageLoader.displayImage(strFullPath, imgvContents, this.m_DisplayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Animation animation = AnimationUtils.loadAnimation(VillizineImagePickerManagerEx.this.m_context,
                                R.anim.fadein);
                        imgvContents.setAnimation(animation);
                        animation.start();

                        if(!lyPreviewList.isShown()) lyPreviewList.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
    }

    /**
     * Same as refreshSelectedPreviewListItem, but the loop's upper bound is nMaxCount instead of
     * 5, so it reaches views up to "imgv_contents" + nMaxCount. It does nothing when nMaxCount is
     * not greater than nStartIndex.
     */
    public void refreshSelectedPreviewListItemMaxCount(LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex, int nMaxCount)
    {
        if(this.m_context == null || this.g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || nStartIndex < 0 || nMaxCount <= nStartIndex) return;

        String strPackageName = this.m_context.getPackageName();

        if(strPackageName == null || strPackageName.contentEquals("")) return;

        if(arrSelectedImageInfos.size() <= 0)
        {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        Activity activity = (Activity)this.m_context;
        if(activity == null) return;


        // For example, nStartIndex 0 and nMaxCount 8 with three entries loads imgv_contents1 to 3
        // and makes 4 to 8 invisible, skipping any id the layout lacks.
        for(int i = nStartIndex; i < nMaxCount; i++)
        {
            String strUIObjName = "imgv_contents" + String.valueOf(i+1);
            int resid = this.m_context.getResources().getIdentifier(strUIObjName, "id", strPackageName);
            final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)activity.findViewById(resid);
            if(imgvContents == null) continue;

            if(arrSelectedImageInfos.size() <= i)
            {
                imgvContents.setVisibility(View.INVISIBLE);
            }
            else
            {
                if(!imgvContents.isShown()) imgvContents.setVisibility(View.VISIBLE);
                final VillizineImageInfo info = arrSelectedImageInfos.get(i);
                if(info == null) continue;
                String strFullPath = info.getImageFullPath(this.m_context);

                imgvContents.setImageLocationKind(info.getImageLocationKind());
                imgvContents.setDrawXDivideSize(this.m_nDrawXDivideSize);



                this.m_ImageLoader.displayImage(strFullPath, imgvContents, this.m_DisplayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Animation animation = AnimationUtils.loadAnimation(VillizineImagePickerManagerEx.this.m_context,
                                R.anim.fadein);
                        imgvContents.setAnimation(animation);
                        animation.start();

                        if(!lyPreviewList.isShown()) lyPreviewList.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
    }

    /**
     * Refreshes the dialog's slots from nStartIndex to 4, looking views up in the dialog. Instead
     * of range-checking the start index, it refuses to run when the list holds more than nMaxSize
     * entries; for example, nMaxSize 3 with four entries leaves every view unchanged.
     */
    public void refreshSelectedPreviewListItemOnDialog(BaseDialog dialog, LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex, int nMaxSize)
    {
        if(this.m_context == null || this.g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || arrSelectedImageInfos.size() > nMaxSize || arrSelectedImageInfos.size() < 0)
            return;

        String strPackageName = this.m_context.getPackageName();
        if(strPackageName == null || strPackageName.contentEquals("")) return;


        if(arrSelectedImageInfos.size() <= 0)
        {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        for(int i = nStartIndex; i < 5; i++)
        {
            String strUIObjName = "imgv_contents" + String.valueOf(i+1);
            int resid = this.m_context.getResources().getIdentifier(strUIObjName, "id", strPackageName);
            // The dialog must not be null; it is used here with no check of its own.
            final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)dialog.findViewById(resid);
            if(imgvContents == null) continue;

            if(arrSelectedImageInfos.size() <= i)
            {
                imgvContents.setVisibility(View.INVISIBLE);
            }
            else
            {
                if(!imgvContents.isShown()) imgvContents.setVisibility(View.VISIBLE);
                final VillizineImageInfo info = arrSelectedImageInfos.get(i);
                if(info == null) continue;
                String strFullPath = info.getImageFullPath(this.m_context);

                imgvContents.setImageLocationKind(info.getImageLocationKind());
                imgvContents.setDrawXDivideSize(this.m_nDrawXDivideSize);



                this.m_ImageLoader.displayImage(strFullPath, imgvContents, this.m_DisplayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Animation animation = AnimationUtils.loadAnimation(VillizineImagePickerManagerEx.this.m_context,
                                R.anim.fadein);
                        imgvContents.setAnimation(animation);
                        animation.start();

                        if(!lyPreviewList.isShown()) lyPreviewList.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
    }

    /**
     * Same as refreshSelectedPreviewListItem, but it works on a separate set of five views named
     * "imgv_contents_answer" + (i + 1), so the answer row and the main row can be refreshed
     * independently.
     */
    public void refreshSelectedPreviewListItemAnswer(LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex)
    {
        if(this.m_context == null || this.g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || nStartIndex < 0 || 5 <= nStartIndex) return;

        String strPackageName = this.m_context.getPackageName();

        if(strPackageName == null || strPackageName.contentEquals("")) return;

        if(arrSelectedImageInfos.size() <= 0)
        {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        Activity activity = (Activity)this.m_context;
        if(activity == null) return;


        for(int i = nStartIndex; i < 5; i++)
        {
            String strUIObjName = "imgv_contents_answer" + String.valueOf(i+1);
            int resid = this.m_context.getResources().getIdentifier(strUIObjName, "id", strPackageName);
            final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)activity.findViewById(resid);
            if(imgvContents == null) continue;

            if(arrSelectedImageInfos.size() <= i)
            {
                imgvContents.setVisibility(View.INVISIBLE);
            }
            else
            {
                if(!imgvContents.isShown()) imgvContents.setVisibility(View.VISIBLE);
                final VillizineImageInfo info = arrSelectedImageInfos.get(i);
                if(info == null) continue;
                String strFullPath = info.getImageFullPath(this.m_context);

                imgvContents.setImageLocationKind(info.getImageLocationKind());
                imgvContents.setDrawXDivideSize(this.m_nDrawXDivideSize);



                this.m_ImageLoader.displayImage(strFullPath, imgvContents, this.m_DisplayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Animation animation = AnimationUtils.loadAnimation(VillizineImagePickerManagerEx.this.m_context,
                                R.anim.fadein);
                        imgvContents.setAnimation(animation);
                        animation.start();

                        if(!lyPreviewList.isShown()) lyPreviewList.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
    }

    /**
     * Same as refreshSelectedPreviewListItem, but it also turns off the close button on every slot
     * it visits, so the refreshed row shows images without remove controls.
     */
    public void refreshSelectedPreviewListItemNoCloseButton(LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex)
    {
        if(this.m_context == null || this.g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || nStartIndex < 0 || 5 <= nStartIndex) return;

        String strPackageName = this.m_context.getPackageName();

        if(strPackageName == null || strPackageName.contentEquals("")) return;

        if(arrSelectedImageInfos.size() <= 0)
        {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        Activity activity = (Activity)this.m_context;
        if(activity == null) return;


        for(int i = nStartIndex; i < 5; i++)
        {
            String strUIObjName = "imgv_contents" + String.valueOf(i+1);
            int resid = this.m_context.getResources().getIdentifier(strUIObjName, "id", strPackageName);
            final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)activity.findViewById(resid);
            if(imgvContents == null) continue;
            // Applied before the visibility decision, so slots that become INVISIBLE also lose the
            // button and keep that setting if later shown by another call.
            imgvContents.setShowCloseButton(false);

            if(arrSelectedImageInfos.size() <= i)
            {
                imgvContents.setVisibility(View.INVISIBLE);
            }
            else
            {
                if(!imgvContents.isShown()) imgvContents.setVisibility(View.VISIBLE);
                final VillizineImageInfo info = arrSelectedImageInfos.get(i);
                if(info == null) continue;
                String strFullPath = info.getImageFullPath(this.m_context);

                imgvContents.setImageLocationKind(info.getImageLocationKind());
                imgvContents.setDrawXDivideSize(this.m_nDrawXDivideSize);



                this.m_ImageLoader.displayImage(strFullPath, imgvContents, this.m_DisplayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Animation animation = AnimationUtils.loadAnimation(VillizineImagePickerManagerEx.this.m_context,
                                R.anim.fadein);
                        imgvContents.setAnimation(animation);
                        animation.start();

                        if(!lyPreviewList.isShown()) lyPreviewList.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
    }

    /**
     * Same as addSelectedPreviewListItem, but it binds to "imgv_contents_answer" + (nOrder + 1),
     * the view set that refreshSelectedPreviewListItemAnswer refreshes. The same overwrite and
     * append rules apply to the list.
     */
    public ArrayList<VillizineImageInfo> addSelectedPreviewListItemAnswer(LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, String strImageUri, int nImageLocationKind, int nOrder, boolean bOverWrite)
    {
        if(this.m_context == null || this.g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || strImageUri == null || strImageUri.contentEquals("") || nImageLocationKind < 0 || nOrder < 0 || 5 <= nOrder) return null;

        final VillizineImagePreviewSelector imgvContents;
        Activity activity = (Activity)this.m_context;
        if(activity == null) return null;

        String strPackageName = this.m_context.getPackageName();
        String strUIObjName = "imgv_contents_answer" + String.valueOf(nOrder + 1);
        int resid = this.m_context.getResources().getIdentifier(strUIObjName, "id", strPackageName);
        imgvContents = (VillizineImagePreviewSelector)activity.findViewById(resid);
        if(imgvContents == null) return null;

        final VillizineImageInfo info = new VillizineImageInfo(strImageUri, nImageLocationKind);
        if(bOverWrite)
            arrSelectedImageInfos.set(nOrder, info);
        else
            arrSelectedImageInfos.add(info);

        if(!imgvContents.isShown()) imgvContents.setVisibility(View.VISIBLE);

        imgvContents.setImageLocationKind(info.getImageLocationKind());
        imgvContents.setDrawXDivideSize(this.m_nDrawXDivideSize);



        String strFullPath = info.getImageFullPath(this.m_context);
        this.m_ImageLoader.displayImage(strFullPath, imgvContents, this.m_DisplayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {

                Animation animation = AnimationUtils.loadAnimation(VillizineImagePickerManagerEx.this.m_context,
                        R.anim.fadein);
                imgvContents.setAnimation(animation);
                animation.start();

                if(!lyPreviewList.isShown()) lyPreviewList.setVisibility(View.VISIBLE);
            }
        });


        return arrSelectedImageInfos;
    }

    /**
     * Only stores the value. Views already bound keep their old divide size until the next add or
     * refresh call copies the new one into them.
     */
    public void setDrawXDivideSize(int nDrawXDivideSize)
    {
        this.m_nDrawXDivideSize = nDrawXDivideSize;
    }


}
