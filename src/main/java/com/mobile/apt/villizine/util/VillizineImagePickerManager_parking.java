/*
 * Starts the two ways of choosing a photo and shows chosen images as previews. doTakePhotoAction
 * creates an empty JPEG in a Pictures subfolder named by the app_name string, hands its URI to a
 * camera app and returns the file path, which galleryAddPic can later pass to the media scanner;
 * doTakeAlbumAction instead opens VillizineImagePickerActivity_parking with the current selection
 * and a limit. Both launch through startActivityForResult on the context, so the context must be
 * an Activity, and results are told apart by PICK_FROM_CAMERA or PICK_FROM_ALBUM. The two preview
 * methods find VillizineImagePreviewSelectorParking views by the resource names imgv_contents1,
 * imgv_contents2 and so on, and load each image into them with the shared ImageLoader and display
 * options.
 */
package com.mobile.apt.villizine.util;

import android.annotation.SuppressLint;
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

public class VillizineImagePickerManager_parking
{
    // log tag
    private static final String TAG = "VImagePickerManagerEx";

    final static String JPEG_FILE_PREFIX = "IMG_";
    final static String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Request codes passed to startActivityForResult; the Activity's result handler tells the two
     * sources apart by them.
     */
    public static final int PICK_FROM_CAMERA = 0;
    public static final int PICK_FROM_ALBUM = 1;

    private Context m_context;
    private GlobalApplication g_App;
    private ImageLoader m_ImageLoader = null;
    private DisplayImageOptions m_DisplayOptions = null;

    /**
     * Copied onto each preview view by refreshSelectedPreviewListItem; starts true and changes
     * only through setDrawX.
     */
    private boolean m_bDrawX;

    public VillizineImagePickerManager_parking(Context context, ImageLoader imageLoader, DisplayImageOptions DisplayOptions)
    {
        m_context = context;
        m_ImageLoader = imageLoader;
        m_DisplayOptions = DisplayOptions;

        // A null context is accepted here; g_App then stays null and both preview methods return
        // without doing anything.
        if(context != null)
        {
            // The cast requires the application object to be a GlobalApplication; any other
            // Application class throws ClassCastException.
            g_App = (GlobalApplication)context.getApplicationContext();
        }

        m_bDrawX = true;
    }

    /**
     * Returns the empty string when there is no context or no camera app, null when the output
     * file could not be created, and otherwise the absolute path of the file the camera will write
     * to.
     */
    public String doTakePhotoAction()
    {
        if(m_context == null)
        {
            return "";
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Checked before the file is created, so no empty JPEG is left behind when there is
        // nothing to launch; the toast tells the user that no app can take photos.
        if(! isIntentAvailable(m_context, MediaStore.ACTION_IMAGE_CAPTURE))
        {
            VillizineToast toast = new VillizineToast(m_context);
            toast.showToast("촬영할 수 있는 어플이 없습니다.", Toast.LENGTH_SHORT);
            return "";
        }

        File file = null;
        try
        {
            file = createImageFile();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        if(file == null)
        {
            return null;
        }

        // Below Android N a file URI can be handed to another app; from N on that throws
        // FileUriExposedException, so a content URI from FileProvider is used, and its authority
        // string must match the provider the app declares.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            Uri photoURI = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }
        else
        {
            Uri photoURI = FileProvider.getUriForFile(m_context, "com.mobile.apt.villizine.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }

        // The cast throws ClassCastException if the context is not an Activity, so the manager
        // must be built with one.
        Activity activity = (Activity)m_context;
        if(activity != null)
        {
            activity.startActivityForResult(intent, PICK_FROM_CAMERA);
        }

        // The file already exists, created empty by createTempFile; the camera fills it in, and
        // this path can be passed to galleryAddPic once the capture succeeds.
        return file.getAbsolutePath();
    }

    /**
     * createTempFile inserts a random number between prefix and suffix, so names look like
     * IMG_yyyyMMdd_HHmmss_<digits>.jpg and two shots in the same second still get distinct files.
     * If getAlbumDir returns null, createTempFile falls back to the system temporary directory.
     */
    private File createImageFile() throws IOException
    {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = getAlbumDir();
        File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);

        return imageF;
    }

    /**
     * Each extra is added only when it carries something: a null or empty selection and a max
     * count of zero or less are left out, so the picker activity receives no value for them.
     */
    public void doTakeAlbumAction(ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nSelectMaxCount)
    {
        if(m_context == null)
        {
            return;
        }

        Activity activity = (Activity)m_context;
        if(activity != null)
        {
            Intent intent = new Intent(m_context, VillizineImagePickerActivity_parking.class);
            if(arrSelectedImageInfos != null && arrSelectedImageInfos.size() > 0)
            {
                // The list goes in as a Serializable extra, so every VillizineImageInfo in it must
                // be serializable too.
                intent.putExtra("SELECTED_PICKERITEMS", arrSelectedImageInfos);
            }

            if(nSelectMaxCount > 0)
            {
                intent.putExtra("MAX_COUNT", nSelectMaxCount);
            }

            activity.startActivityForResult(intent, VillizineImagePickerManager_parking.PICK_FROM_ALBUM);
        }
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities in CATEGORY_DEFAULT, the ones an implicit intent
     * can start, so true means launching this action will find a handler.
     */
    public static boolean isIntentAvailable(Context context, String action)
    {
        final PackageManager packageManager = context.getPackageManager();
        if(packageManager == null)
        {
            return false;
        }

        final Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Returns the app-named folder under the shared Pictures directory, or null when there is no
     * context, storage is not mounted writable, or the folder cannot be made.
     */
    public File getAlbumDir()
    {
        if(this.m_context == null)
        {
            return null;
        }

        File storageDir = null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), getAlbumName());

            // mkdirs returns false both on failure and when the folder already exists, so the
            // exists check separates the two and only a real failure returns null.
            if(! storageDir.mkdirs())
            {
                if(! storageDir.exists())
                {
                    Log.d(TAG, "failed to create directory");
                    return null;
                }
            }
        }
        else
        {
            Log.v(this.m_context.getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    private String getAlbumName()
    {
        if(m_context == null)
        {
            return "";
        }

        return m_context.getString(R.string.app_name);
    }

    /**
     * Ignores null or empty paths. The scan broadcast asks the media scanner to index the file so
     * the new photo shows up in gallery apps.
     */
    public void galleryAddPic(String strCurrentPhotoPath)
    {
        if(m_context != null && strCurrentPhotoPath != null && strCurrentPhotoPath.contentEquals("") == false)
        {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(strCurrentPhotoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            m_context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Adds or replaces one selected image and shows it in its preview slot, returning the same
     * list on success and null when an argument check or view lookup fails. The range test accepts
     * only nOrder 0, so only imgv_contents1 is filled. With bOverWrite the list must already hold
     * an element at nOrder, since ArrayList.set throws otherwise; without it the image is appended
     * at the end whatever nOrder is.
     */
    public ArrayList<VillizineImageInfo> addSelectedPreviewListItem(final LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, String strImageUri, int nImageLocationKind, int nOrder, boolean bOverWrite)
    {
        if(m_context != null && g_App != null && lyPreviewList != null && arrSelectedImageInfos != null && strImageUri != null &&
                strImageUri.contentEquals("") == false && nImageLocationKind >= 0 && nOrder >= 0 && 1 > nOrder)
        {
            Activity activity = (Activity)m_context;
            if(activity == null)
            {
                return null;
            }

            String packageName = m_context.getPackageName();
            // Slot names count from 1, so order 0 maps to imgv_contents1; getIdentifier returns 0
            // for an unknown name and findViewById then finds nothing, which returns null below.
            String strViewName = "imgv_contents" + String.valueOf(nOrder + 1);
            @SuppressLint("DiscouragedApi") int imgvContentsId = m_context.getResources().getIdentifier(strViewName, "id", packageName);
            final VillizineImagePreviewSelectorParking imgvContents = (VillizineImagePreviewSelectorParking)(activity.findViewById(imgvContentsId));
            if(imgvContents == null)
            {
                return null;
            }

            VillizineImageInfo imageInfo = new VillizineImageInfo(strImageUri, nImageLocationKind);

            if(bOverWrite)
            {
                arrSelectedImageInfos.set(nOrder, imageInfo);
            }
            else
            {
                arrSelectedImageInfos.add(imageInfo);
            }
            if(imgvContents.isShown() == false)
            {
                imgvContents.setVisibility(View.VISIBLE);
            }

            imgvContents.setImageLocationKind(imageInfo.getImageLocationKind());
            String strImageFullPath = imageInfo.getImageFullPath(m_context);

            // Loads and display the image with ImageLoader
            m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    // The fade-in and the showing of the whole preview strip wait for the bitmap
                    // to finish loading, so the strip stays hidden until a first image is ready.
                    Animation fadein = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                    imgvContents.setAnimation(fadein);
                    fadein.start();
                    if(lyPreviewList.isShown() == false)
                    {
                        lyPreviewList.setVisibility(View.VISIBLE);
                    }
                }
            });

            return arrSelectedImageInfos;
        }

        return null;
    }

    /**
     * Redraws preview slots from the list, starting after slot nStartIndex, and hides the whole
     * strip when the list is empty. Values 0 to 4 pass the check, but the loop runs only while
     * nStartIndex is below 1, so only 0 does work: it advances to 1 and fills imgv_contents1 from
     * list index 0; values 1 to 4 change no slot.
     */
    public void refreshSelectedPreviewListItem(final LinearLayout lyPreviewList, ArrayList<VillizineImageInfo> arrSelectedImageInfos, int nStartIndex)
    {
        if(m_context == null || g_App == null || lyPreviewList == null || arrSelectedImageInfos == null || nStartIndex < 0 || 5 <= nStartIndex)
        {
            return;
        }

        String packageName = m_context.getPackageName();
        if(packageName == null || packageName.contentEquals(""))
        {
            return;
        }

        if(arrSelectedImageInfos.size() <= 0)
        {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        final Activity activity = (Activity)m_context;
        if(activity == null)
        {
            return;
        }

        // nStartIndex is incremented first, so inside the loop it is the 1-based slot number and
        // nStartIndex - 1 is the list index.
        while(nStartIndex < 1)
        {
            nStartIndex++;
            String strViewName = "imgv_contents" + String.valueOf(nStartIndex);
            @SuppressLint("DiscouragedApi") int imgvContentsId = m_context.getResources().getIdentifier(strViewName, "id", packageName);
            final VillizineImagePreviewSelectorParking imgvContents = (VillizineImagePreviewSelectorParking)(activity.findViewById(imgvContentsId));
            if(imgvContents == null)
            {
                continue;
            }

            // A slot past the end of the list is made INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            if(arrSelectedImageInfos.size() <= nStartIndex - 1)
            {
                imgvContents.setVisibility(View.INVISIBLE);
                continue;
            }
            else
            {
                if(imgvContents.isShown() == false)
                {
                    imgvContents.setVisibility(View.VISIBLE);
                }
            }

            VillizineImageInfo imageInfo = arrSelectedImageInfos.get(nStartIndex - 1);
            if(imageInfo == null)
            {
                continue;
            }

            String strImageFullPath = imageInfo.getImageFullPath(m_context);

            imgvContents.setImageLocationKind(imageInfo.getImageLocationKind());
            // Unlike addSelectedPreviewListItem, this path also pushes m_bDrawX onto the view,
            // which uses it to size its close icon.
            imgvContents.setDrawX(m_bDrawX);

            // Loads and display the image with ImageLoader
            m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    Animation fadein = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                    imgvContents.setAnimation(fadein);
                    fadein.start();
                    if(lyPreviewList.isShown() == false)
                    {
                        lyPreviewList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Takes effect on the next refreshSelectedPreviewListItem call; views already refreshed keep
     * their current setting.
     */
    public void setDrawX(boolean bDrawX)
    {
        this.m_bDrawX = bDrawX;
    }
}
