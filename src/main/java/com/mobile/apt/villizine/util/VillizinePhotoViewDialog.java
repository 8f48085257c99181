/*
 * Shows a list of image paths or URLs as a full-screen, swipeable, zoomable gallery dialog with a
 * page counter, a title bar that a tap fades in or out, a close button and a download button. The
 * constructor builds loader options and reads the screen size, then init inflates the layout,
 * wires the pager listener and adapter, and either sets the counter for the first page or jumps to
 * the requested index. Each page is a RelativeLayout holding a centered spinner under a PhotoView
 * that Glide fills. Download first checks the storage permission for the running API level, then
 * FileCopyAsyncTask copies the current image into the public Downloads folder behind a wait dialog
 * and reports the result with a toast. Dismissing the dialog drops the context and options, so an
 * instance is shown only once.
 */
package com.mobile.apt.villizine.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.VillizineProgressDialog;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class  VillizinePhotoViewDialog extends Dialog implements View.OnClickListener
{
    private static final int MAX_HEIGHT = 2048;
    private Context m_Context;

    /**
     * Hosts one page per entry of m_arrImageList; its current item also decides which image
     * imageDownLoad saves.
     */
    private HackyViewPager m_ViewPager;
    private ViewPagerAdapter m_Adapter;

    /**
     * Image paths or URLs indexed by page position, shared by the adapter, the page counter and
     * imageDownLoad.
     */
    private ArrayList<String> m_arrImageList;

    /**
     * Read once from the display metrics in the constructor and reset to zero by recycle.
     */
    private int m_nDisplayWidth;
    private int m_nDisplayHeight;
    private DisplayImageOptions m_ImageOptions;

    private ImageView m_imgvDownload;
    private ImageView m_imgvClose;
    private RelativeLayout m_lyTitle;
    private TextView    m_txtvPage;


    /**
     * Page to open first; 0 keeps the pager's default item, so init writes the counter itself
     * instead of relying on a page change.
     */
    private int m_nCurrentPosition = 0;


    /**
     * The context is cast to Activity for permission requests, so the download path needs an
     * Activity here; nIndex is the zero-based page to show first.
     */
    public VillizinePhotoViewDialog(Context context, ArrayList<String> arList, int nIndex)
    {
        super(context, R.style.full_screen_dialog);

        m_PermissionChk = new PermissionCheck((Activity) m_Context, m_Context);

        m_Context = context;
        m_nCurrentPosition = nIndex;
        // Placeholders for loading, empty URI and failure, with memory and disk caching;
        // imageDownLoad later looks the file up in this loader's disk cache.
        this.m_ImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo_listview_a)
                .showImageForEmptyUri(R.drawable.villizine_background_error_image)
                .showImageOnFail(R.drawable.villizine_background_error_image)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Shared loader singleton; destroyItem cancels its display tasks on pages that leave the
        // pager.
        this.m_ImageLoader = ImageLoader.getInstance();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        m_nDisplayWidth = displayMetrics.widthPixels;
        m_nDisplayHeight = displayMetrics.heightPixels;
        m_arrImageList = arList;
        // Runs in the constructor, before onCreate, so every view and the adapter exist by the
        // time the dialog is shown.
        init(context);
    }
    /**
     * Created lazily and reused by showWaitDialog while a copy runs.
     */
    protected VillizineProgressDialog m_ProgressDialog = null;
    public PermissionCheck m_PermissionChk;

    /**
     * Reset to false at the start of every CheckPermission call.
     */
    public boolean m_bResult2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window is stretched to the whole screen and painted black so images of any aspect
        // ratio sit on a black backdrop.
        WindowManager.LayoutParams layoutParams =
                getWindow().getAttributes();
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height =  WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        getWindow().setBackgroundDrawable(
                m_Context.getResources().getDrawable(
                        android.R.color.black));
    }
    /**
     * After this, getPageText returns null and the adapter has no context to build pages with, so
     * the dialog must not be shown again.
     */
    public void recycle() {
        m_nDisplayWidth = 0;
        m_nDisplayHeight = 0;
        m_Context = null;
        m_ImageOptions = null;
        System.gc();
    }

    @Override
    public void dismiss() {


        // The window is torn down first, and only then are the context and options dropped.
        super.dismiss();

        recycle();
    }

    private ImageLoader m_ImageLoader;

    private void init(Context context)
    {
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_photoview_dialog);

        m_lyTitle = (RelativeLayout)findViewById(R.id.ly_photoview_title);

        m_imgvDownload = (ImageView) findViewById(R.id.imgv_download);
        m_imgvClose = (ImageView) findViewById(R.id.imgv_close);

        m_txtvPage  = (TextView)    findViewById(R.id.tv_page);

        m_imgvDownload.setOnClickListener(this);
        m_imgvClose.setOnClickListener(this);
        m_ViewPager = (HackyViewPager)findViewById(R.id.viewpager);
        // Converts the pager's zero-based position to a one-based counter; if getPageText returns
        // null (no context, or position out of range) the old counter text stays.
        m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position) {

                int nPageCount = m_arrImageList.size();
                SpannableStringBuilder strbPage = getPageText(position + 1, nPageCount);
                if (strbPage == null) {

                    return;
                }
                m_txtvPage.setText(strbPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping outside the dialog or pressing back also dismisses it.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // On the first init the adapter is created; the else branch only refreshes an existing
        // adapter.
        if(m_Adapter == null)
        {
            m_Adapter = new ViewPagerAdapter();
            m_ViewPager.setAdapter(m_Adapter);
            // Selecting page 0 would not change the page, so onPageSelected would never fire; the
            // counter is written directly, e.g. with 5 images it shows "1 / 5". Any other index
            // jumps without animation and the listener writes the counter.
            if (m_nCurrentPosition == 0)
            {
                int nPageCount = m_arrImageList.size();
                SpannableStringBuilder strbPage = getPageText(m_ViewPager.getCurrentItem() + 1, nPageCount);
                if (strbPage == null) {

                    return;
                }
                m_txtvPage.setText(strbPage);
            }
            else
                m_ViewPager.setCurrentItem(m_nCurrentPosition, false);
        }
        else
        {
            // Notify the viewPagerAdapter to update
            m_Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one page per image; the page object is the root RelativeLayout itself, which is why
     * isViewFromObject compares by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return m_arrImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            RelativeLayout rl = new RelativeLayout(m_Context);
            PhotoView imageView = new PhotoView(m_Context);

            // Each tap on an image toggles the shared title bar with a 300 ms fade.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(m_lyTitle.getVisibility() == View.VISIBLE) {
                        setGoneAnimation(m_lyTitle, 300);
                    }
                    else {
                        setVisibleAnimation(m_lyTitle, 300);
                    }
                }
            });
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            // The spinner is added before the full-size PhotoView, so the image is drawn above it
            // and covers it once loaded.
            ProgressBar progressBar = new ProgressBar(m_Context);
            RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressBarParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(progressBarParam);

            rl.addView(progressBar);
            rl.addView(imageView);
            // Glide loads the image at its original size with no downsampling, showing
            // img_no_image if loading fails.
            final String strImgPath = m_arrImageList.get(position);
            Log.d("photoview", strImgPath);
            Log.d("photoview", position+"@");


            //Use Glide image loading module
            Glide.with(m_Context)
                    .load(strImgPath)
                    .override(Target.SIZE_ORIGINAL)
                    .error(R.drawable.img_no_image)
                    .into(imageView);


            // The page is added to the container and returned as its own key, matching
            // isViewFromObject.
            container.addView(rl);

            return rl;
        }

        /**
         * Removes the page, then finds its first ImageView child (the PhotoView; the ProgressBar
         * is not an ImageView), cancels any ImageLoader task on it and releases it through
         * RecycleUtility.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
            RelativeLayout rl = (RelativeLayout)object;
            for (int i = 0 ; i < rl.getChildCount(); i++) {
                View v = rl.getChildAt(i);
                if (v instanceof ImageView) {
                    ImageView imgView = (ImageView) v;
                    m_ImageLoader.cancelDisplayTask(imgView);
                    RecycleUtility.recursiveRecycle(imgView);
                    break;
                }
            }


        }
        /**
         * Fades the view from opaque to transparent and only sets GONE when the fade ends, so the
         * fade stays visible and the view then drops out of layout and touch handling.
         */
        public void setGoneAnimation(final View v, int fadetime) {

            AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(fadetime);
            fade.setInterpolator(new DecelerateInterpolator());
            fade.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.GONE);
                }
            });
            v.startAnimation(fade);
        }
        /**
         * Sets VISIBLE as the fade starts, otherwise a GONE view would animate without being
         * drawn.
         */
        public void setVisibleAnimation(final View v, int fadetime) {

            AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
            fade.setDuration(fadetime);
            fade.setInterpolator(new DecelerateInterpolator());
            fade.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    v.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            v.startAnimation(fade);
        }
    }

    /**
     * Returns the last segment of the URI path as the saved file's name, e.g. "/img/2/photo.jpg"
     * gives "photo.jpg".
     */
    private String getFilePath(final URI uriImage) {

        String strPathUri = uriImage.getPath();
        String strPath = null;
        int nIndex2 = strPathUri.lastIndexOf("/");
        strPath = strPathUri.substring(0, nIndex2);
        String strFileName = strPathUri.substring((nIndex2+1));
        return strFileName;
    }

    @Override
    public void onClick(View v) {
        // Close dismisses the dialog; download saves the current page only when permission is
        // already granted, otherwise the system prompt appears and the user must tap again.
        switch (v.getId())
        {
            case R.id.imgv_close:
                dismiss();
                break;
            case R.id.imgv_download:
                if(CheckPermission())
                    imageDownLoad();
                break;
        }

    }
    /**
     * Returns true only if the needed permission is already held: WRITE_EXTERNAL_STORAGE on API
     * 23–32, READ_MEDIA_IMAGES on 33 and up. When missing, it starts a request on the Activity
     * with PermissionCheck's request codes and returns false; the outcome arrives in that
     * Activity's callback, not here.
     */
    public boolean CheckPermission()
    {
        m_bResult2 = false;

        if(Build.VERSION.SDK_INT >= 23  &&Build.VERSION.SDK_INT < 33)
        {
            if (ContextCompat.checkSelfPermission(m_Context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions((Activity) m_Context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        m_PermissionChk.REQ_WRITE_EXTERNAL_STORAGE);
                return false;
            }else
                return true;
        }else
        {
            if(Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(m_Context, Manifest.permission.READ_MEDIA_IMAGES)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) m_Context,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                            m_PermissionChk.REQ_READ_MEDIA_IMAGES);
                    return false;
                } else
                    return true;
            }else
            {
                // Runtime permissions are not required below API 23
                return true;
            }
        }
    }



    /**
     * Only hides the button; INVISIBLE keeps its layout space, and passing true leaves it as it
     * is.
     */
    public void setIsDownload(Boolean b) {
        if (b == false) {
            m_imgvDownload.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves the page currently shown. The source is the ImageLoader disk-cache file for the path,
     * which may be null; the task then downloads it through Glide. The destination is
     * Downloads/<last path segment>. A malformed URI is logged and nothing is saved.
     */
    public void imageDownLoad()
    {


        int index = m_ViewPager.getCurrentItem();
        String strImagePath = m_arrImageList.get(index);


        URI   uriImage;
        try {
            uriImage = new URI(strImagePath);
            File dst;      // the path in which you wish to write a copy of the file
            ImageLoader instance = ImageLoader.getInstance();
            File src = instance.getDiskCache().get(strImagePath);


            File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            path.mkdirs();
            // Make sure the Downloads directory exists.

            dst = new File(path, getFilePath(uriImage));
            FileCopyAsyncTask task = new FileCopyAsyncTask(src, dst, strImagePath);
            task.execute();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


    }


    /**
     * Copies one image file off the UI thread, showing the wait dialog before and a result toast
     * after.
     */
    private class FileCopyAsyncTask  extends AsyncTask<Void, Void, Boolean>
    {
        private File inFilePath;
        private File outFilePath;
        private String m_strSrcUrl;
        private Context m_TaskContext;

        public FileCopyAsyncTask(File srcPath, File dstPath, String strSrcUrl)
        {
            inFilePath = srcPath;
            outFilePath = dstPath;
            m_strSrcUrl = strSrcUrl;
            // The context is captured at creation so the task keeps working if dismiss clears
            // m_Context while the copy runs.
            m_TaskContext = m_Context;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showWaitDialog(true);
        }
        @Override
        protected Boolean doInBackground(Void... voids)
        {
            // A null source means no ImageLoader disk-cache entry; Glide downloadOnly blocks this
            // background thread until the file is fetched, and any exception ends the task with
            // false.
            if (inFilePath == null) {
                try {
                    inFilePath = Glide.with(m_TaskContext).downloadOnly().load(m_strSrcUrl).submit().get();
                } catch (Exception e) {
                    Log.w("ExternalStorage", "Error reading " + m_strSrcUrl, e);
                    return false;
                }
            }
            return createExternalStoragePublicPicture();
        }
        @Override
        protected void onPostExecute(Boolean bExisted)
        {
            super.onPostExecute(bExisted);
            showWaitDialog(false);
            if(bExisted) {
                VillizineToast vToast = new VillizineToast(m_TaskContext);
                vToast.showToast("이미지가 저장되었습니다.",Toast.LENGTH_SHORT);
            }else {
                VillizineToast vToast = new VillizineToast(m_TaskContext);
                vToast.showToast("이미지 저장에 실패하였습니다. 다시 시도해 주세요.",Toast.LENGTH_SHORT);
            }

        }

        /**
         * Reads the source into one buffer sized by available(), writes it to the destination,
         * then asks the media scanner to index the new file so gallery apps can list it. Returns
         * false on any IOException.
         */
        private boolean createExternalStoragePublicPicture()
        {
            try
            {
                InputStream in = new FileInputStream(inFilePath);
                OutputStream out = new FileOutputStream(outFilePath);

                byte []buffer = new byte[in.available()];
                in.read(buffer);
                out.write(buffer);

                in.close();
                out.close();

                // Scanning is asynchronous; its callback only logs the path and the resulting
                // content URI.
                MediaScannerConnection.scanFile(m_TaskContext,

                        new String[] {outFilePath.toString()} /* files */,

                        null /* mimeTypes */,

                        new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }

                        });

            }
            catch (IOException e)
            {
                Log.w("ExternalStorage", "Error writing " + outFilePath, e);
                return false;
            }

            return true;
        }
    }

    /**
     * Showing is skipped if a dialog is already visible, otherwise a new one is created through
     * the static show; hiding does nothing when none exists or none is showing.
     */
    public void showWaitDialog(boolean bShow) {
        if (bShow) {
            if (m_ProgressDialog == null) {
                m_ProgressDialog = new VillizineProgressDialog(m_Context);
            }
            if (m_ProgressDialog.isShowing()) {
                return;
            }
            m_ProgressDialog = VillizineProgressDialog.show(m_Context, "", "",true, true, null);
        } else {
            if (m_ProgressDialog == null) {
                return;
            }
            if (!m_ProgressDialog.isShowing()){
                return;
            }
            m_ProgressDialog.dismiss();
        }
    }


    /**
     * Returns null when the context is gone or nCurrent is outside 1..nTotal. For (3, 10) it
     * builds "3" in green followed by " / 10" in light grey.
     */
    public SpannableStringBuilder getPageText(int nCurrent, int nTotal)
    {
        if (m_Context == null) {

            return null;
        }
        // 오류파라메터검사
        if ((nCurrent < 1) || (nTotal < nCurrent)) {

            return null;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String strCur = Integer.toString(nCurrent);
        SpannableString sscur = new SpannableString(strCur);
        sscur.setSpan(new ForegroundColorSpan(m_Context.getResources().getColor(R.color.villizine_new_green)), 0, strCur.length(), 0);
        ssb.append(sscur);
        String strTotal = " / " + Integer.toString(nTotal);
        SpannableString sstotal = new SpannableString(strTotal);
        sstotal.setSpan(new ForegroundColorSpan(m_Context.getResources().getColor(R.color.villizine_text_verymorelightgrey)), 0, strTotal.length(), 0);
        ssb.append(sstotal);
       return ssb;
    }
}
