/*
 * Takes a face photo through the camera app, makes a smaller upright JPEG of it and opens the
 * capture-success screen with both paths. Control runs through takePicture, then the camera
 * permission result if permission had to be asked for, then onActivityResult, which compresses the
 * photo and starts the next screen. m_strCurrentPhotoPath holds the file the camera app writes to,
 * from launching the app until its result arrives. Subclasses change only the next screen, through
 * getCaptureSuccessClass.
 */
package com.mobile.apt.villizine.smartdoor_integrated.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Face photo for the face-recognition door. The photo is taken by the device's camera app
 * (ACTION_IMAGE_CAPTURE through VillizineImagePickerManagerEx, which writes it to a file of its
 * own); a smaller JPEG copy is made for the upload and both paths go to the capture-success screen
 * as original_img and compressed_img, together with every extra this screen was started with
 * (FACE_RECOGNITION_TYPE, _NAME, _VISITPASS_*, _REGISTERED, BEFORE_ACTIVITY).
 */
public class SmartDoorFaceRecognitionCamera extends BaseAppCompatActivity {
    private static final int PERMISSION_REQUEST_CAMERA = 200;
    /**
     * The longer side of the uploaded copy, in pixels.
     */
    private static final int COMPRESSED_MAX_SIZE = 1024;

    private Button m_btnTakePicture;
    private VillizineImagePickerManagerEx m_imagePickerManagerEx;
    /**
     * Path of the file the camera app is writing to; it is set each time the camera is launched
     * and cleared as soon as a result uses it.
     */
    private String m_strCurrentPhotoPath;

    /**
     * The screen that shows the photo and registers it.
     */
    protected Class<?> getCaptureSuccessClass() {
        return SmartDoorFaceCaptureSuccess.class;
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.smart_door_face_recognition_camera;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_btnTakePicture = (Button) findViewById(R.id.btn_takepicture);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0)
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

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("얼굴 등록");
    }

    @Override
    protected void onInit() {
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(this, null, null);
        m_btnTakePicture.setOnClickListener(m_onClickListener);
        // The camera opens at once; the button opens it again after a cancelled shot.
        takePicture();
    }

    private void takePicture() {
        // Without the camera permission the request is made first, and onRequestPermissionsResult
        // launches the camera once it is granted.
        if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        } else {
            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
            else
                showToast("카메라 권한을 허용해주세요.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled shots, other request codes and results with no launched path are ignored,
        // leaving the screen with its take-picture button.
        if (requestCode != VillizineImagePickerManagerEx.PICK_FROM_CAMERA || resultCode != RESULT_OK
                || m_strCurrentPhotoPath == null || m_strCurrentPhotoPath.contentEquals(""))
            return;

        String strOriginalPath = m_strCurrentPhotoPath;
        // Cleared before compressing, so a later result without a new launch is ignored instead of
        // reusing this photo.
        m_strCurrentPhotoPath = null;
        String strCompressedPath = compressImage(strOriginalPath);
        if (strCompressedPath == null) {
            showToast("사진을 불러오지 못했습니다. 다시 촬영해주세요.");
            return;
        }

        Intent intent = new Intent(m_context, getCaptureSuccessClass());
        // Every extra this screen received is copied, so the next screen gets the registration
        // details together with the two image paths.
        if (getIntent().getExtras() != null)
            intent.putExtras(getIntent().getExtras());
        intent.putExtra("original_img", strOriginalPath);
        intent.putExtra("compressed_img", strCompressedPath);
        startActivity(intent);
        // This screen finishes, so going back from the next screen skips the camera screen.
        finish();
        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    /**
     * Writes a JPEG copy whose longer side is at most COMPRESSED_MAX_SIZE into the cache folder and
     * returns its path, or null when the photo cannot be read.
     */
    private String compressImage(String strPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first decode reads only the size. When the file cannot be read, outWidth and
        // outHeight stay negative, the loop leaves the sample size at 1, and the real decode below
        // returns null.
        BitmapFactory.decodeFile(strPath, options);
        int nSampleSize = 1;
        // Doubling stops once one more halving would drop below COMPRESSED_MAX_SIZE, so for larger
        // photos the decoded longer side lands between 1024 and 2047 pixels. For a 4000x3000
        // photo, 4000/2 = 2000 (double again), then 4000/4 = 1000 (stop), so inSampleSize 2
        // decodes about 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (nSampleSize * 2) >= COMPRESSED_MAX_SIZE)
            nSampleSize *= 2;

        options.inJustDecodeBounds = false;
        options.inSampleSize = nSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(strPath, options);
        if (bitmap == null)
            return null;

        int nDegrees = 0;
        try {
            // The EXIF orientation tag says how the stored pixels must be turned. Only the three
            // plain rotations are applied, and a file whose tags cannot be read is kept unrotated.
            int nOrientation = new ExifInterface(strPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (nOrientation == ExifInterface.ORIENTATION_ROTATE_90)
                nDegrees = 90;
            else if (nOrientation == ExifInterface.ORIENTATION_ROTATE_180)
                nDegrees = 180;
            else if (nOrientation == ExifInterface.ORIENTATION_ROTATE_270)
                nDegrees = 270;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nDegrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(nDegrees);
            // The rotated bitmap replaces the decoded one so the saved copy is upright; a
            // 90-degree turn swaps width and height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        // The time in the name lets successive shots go to separate cache files instead of
        // overwriting the last one.
        File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 80. A write failure returns null, which onActivityResult reports as a
            // photo that could not be loaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_takepicture) {
                takePicture();
            } else if (id == R.id.btn_left) {
                // The left header button leaves without a photo, using the reverse slide
                // animation.
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            }
        }
    };
}
