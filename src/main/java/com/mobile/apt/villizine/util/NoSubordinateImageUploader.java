/*
 * Runs a multipart image upload on a background thread and hands the parsed server reply to a
 * Handler as a Bundle. Callers set the URL, the image paths and the query parameters through the
 * setters before start(), because run() reads those fields. httpImageFileUpload sends each
 * non-empty path as one form part. Files over 1 MiB are first shrunk by sampled decoding, Exif
 * rotation and JPEG recompression into a temporary copy. The reply is read as a 4-byte big-endian
 * length followed by that many bytes of UTF-8 text, which is split on GlobalVar delimiters into
 * counts and a flat data list.
 */
package com.mobile.apt.villizine.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NoSubordinateImageUploader extends Thread {
    // Check file size in uploading files
    private final int MAX_FILESIZE = 1024 * 1024;
    // Post execute handler
    private Handler m_handler;
    // Http Uploader related properties
    private final String LINE_END = "\r\n";
    private final String TWO_HYPHENS = "--";
    /**
     * Used both in the Content-Type header and in every part separator, so the two uses must stay
     * the same string.
     */
    private final String BOUNDARY = "*****";
    private final String CONNECTION = "Connection";
    private final String CONNECTION_KEEP_ALIVE = "Keep-Alive";
    private final String CONTENT_TYPE = "Content-Type";
    private final String CONTENT_TYPE_FORMDATA = "multipart/form-data;boundary=";
    private final String DATA_TEXT = "Content-Disposition: form-data; name=\"uploadfile";
    private final String FILENAME = "\";filename=\"";
    private final String SLASH = "/";
    private final String BACKSLASH = "\"";
    /**
     * Prefix for the recompressed copy written under HttpCommThreadHelper.getFileDirectory().
     */
    private final String TEMP = "temp_";
    // Http related properties
    private static final String CHARSET  = "UTF-8";
    private static final String TAG = "TAG_THREAD_IMAGE";
    private static final String EMPTY_STRING = "";
    // Parameters for uploading
    private String m_strUrl;
    /**
     * Query string built by setBuffer as key=value pairs joined with &, appended after ? in the
     * request URL.
     */
    private StringBuffer m_buffer;
    /**
     * Set by setImageFiles; a null list makes the upload end as FAIL through the caught exception
     * when size() is called.
     */
    private List<String> m_fileNameList;

    public NoSubordinateImageUploader(Handler handler) {
        m_handler = handler;
        m_buffer = new StringBuffer();
    }

    @Override
    public void run() {
        try {
            final Bundle bdResponse = httpImageFileUpload(m_strUrl, m_buffer, m_fileNameList);
            // Posting to the Handler moves Message creation onto the Handler's thread, so the
            // Bundle reaches that Handler's message processing.
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    Message message = m_handler.obtainMessage();
                    message.setData(bdResponse);
                    m_handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    HTTP File image upload
    */
    private Bundle httpImageFileUpload(String strUrl, StringBuffer buffer, List<String> fileNameList) {
        // Returned bundle: RESULT is SUCCESS or FAIL, with ERRMSG on failure and REST_COUNT,
        // ROW_COUNT, COL_COUNT and DATA on success. Some early exits on a malformed reply return
        // it with no keys set.
        Bundle bundle = new Bundle();
        try {
            // The query string is always appended after ?, so with no parameters the URL ends in a
            // bare ?.
            HttpURLConnection uploader = (HttpURLConnection) new URL(strUrl + "?" + buffer.toString())
                    .openConnection();
            if (uploader != null) {
                uploader.setConnectTimeout(10000);
                uploader.setRequestMethod("POST");
                uploader.setDoInput(true);
                uploader.setDoOutput(true);
                uploader.setUseCaches(false);
                uploader.setRequestProperty(CONNECTION, CONNECTION_KEEP_ALIVE);
                uploader.setRequestProperty(CONTENT_TYPE, CONTENT_TYPE_FORMDATA + BOUNDARY);
                DataOutputStream output = new DataOutputStream(uploader.getOutputStream());
                // File name list
                String strFilePathName;
                for (int i = 0; i < fileNameList.size(); i++) {
                    strFilePathName = fileNameList.get(i);
                    if (strFilePathName != null) {
                        if (!strFilePathName.contentEquals(EMPTY_STRING)) {
                            // Part names use the list index, so skipped null or empty entries
                            // leave gaps: [a, null, b] yields uploadfile0 and uploadfile2.
                            String strFileInfo = DATA_TEXT + String.valueOf(i) +
                                    FILENAME + strFilePathName + BACKSLASH + LINE_END;
                            output.write((TWO_HYPHENS + BOUNDARY + LINE_END).getBytes(CHARSET));
                            output.write(strFileInfo.getBytes(CHARSET));
                            output.write(LINE_END.getBytes(CHARSET));
                            // File image
                            File image = new File(strFilePathName);
                            if (image.length() > MAX_FILESIZE) {
                                // Integer division picks the sample size: a 1.5 MiB file gives 1
                                // and inSampleSize 2, a 3.5 MiB file gives 3 and inSampleSize 4,
                                // and a file of 9 MiB or more ends the whole upload with FAIL.
                                long lFileSizeInMbyte = image.length() / (1024 * 1024);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                if (lFileSizeInMbyte <= 2) {
                                    options.inSampleSize = 2;
                                } else if (lFileSizeInMbyte > 2 && lFileSizeInMbyte <= 4) {
                                    options.inSampleSize = 4;
                                } else if (lFileSizeInMbyte > 4 && lFileSizeInMbyte <= 6) {
                                    options.inSampleSize = 6;
                                } else if (lFileSizeInMbyte > 6 && lFileSizeInMbyte <= 8) {
                                    options.inSampleSize = 8;
                                } else {
                                    output.close();
                                    uploader.disconnect();
                                    bundle.putString("RESULT", "FAIL");
                                    bundle.putString("ERRMSG", "this image size is too big to be uploaded");
                                    return bundle;
                                }
                                // Decodes at the reduced size, then rotates by the degree mapped
                                // from the Exif orientation tag, which defaults to normal when the
                                // tag is absent.
                                Bitmap bmImage = rotate(BitmapFactory.decodeFile(strFilePathName, options),
                                                      convertOrientationToDegree((new ExifInterface(strFilePathName))
                                                                                .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                                                ExifInterface.ORIENTATION_NORMAL)));
                                // The temp name keeps the source base name after the last slash,
                                // so /a/b/p.jpg becomes temp_p.jpg. A quality-100 JPEG is written
                                // there, and that copy is what gets sent.
                                String strTempFileName = TEMP + strFilePathName.substring(strFilePathName.lastIndexOf(SLASH) + 1);
                                File temp = new File(HttpCommThreadHelper.getFileDirectory(), strTempFileName);
                                FileOutputStream stream = new FileOutputStream(temp);
                                bmImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                stream.flush();
                                stream.close();
                                image = new File(HttpCommThreadHelper.getFileDirectory() + SLASH + strTempFileName);
                            }
                            // createNewFile leaves an already existing file unchanged.
                            image.createNewFile();
                            FileInputStream fileInputStream = new FileInputStream(image);
                            // Max Buffer and Read count
                            int nMaxBufferSize = 1024, nReadCount, nAvailable;
                            byte[] imageData;
                            // Reads in chunks of at most 1024 bytes sized by available(). The loop
                            // stops as soon as read returns 0 or -1, which includes the case where
                            // available() reports 0.
                            nAvailable = Math.min(fileInputStream.available(), nMaxBufferSize);
                            imageData = new byte[nAvailable];
                            nReadCount = fileInputStream.read(imageData, 0, nAvailable);
                            while (nReadCount > 0) {
                                // File body data write
                                output.write(imageData, 0, nAvailable);
                                // Define Max Image Data Size
                                nAvailable = Math.min(fileInputStream.available(), nMaxBufferSize);
                                nReadCount = fileInputStream.read(imageData, 0, nAvailable);
                            }
                            output.write(LINE_END.getBytes(CHARSET));
                            fileInputStream.close();
                            // Only the temp copy is deleted. Files under 1 MiB were never
                            // copied, so the source file itself is kept.
                            if (image.exists() && !image.equals(new File(strFilePathName))) {
                                image.delete();
                            }
                        }
                    }
                }
                // File upload end
                output.write((TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END).getBytes(CHARSET));
                output.flush();
                output.close();
                // Http response check
                int resultCode = uploader.getResponseCode();
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    // HTTP Response body
                    InputStream inputStream = uploader.getInputStream();
                    if (inputStream == null) {
                        uploader.disconnect();
                        return bundle;
                    }
                    // Get result size
                    byte[] lengthArray = new byte[4];
                    // The reply starts with a 4-byte length; if a single read returns fewer bytes,
                    // the method ends with an empty bundle.
                    int lengthLength = inputStream.read(lengthArray, 0,4);
                    if (lengthLength < 4) {
                        uploader.disconnect();
                        return bundle;
                    }
                    int size = getIntFromBytes(lengthArray);
                    // A first length byte of 128 or more overflows getIntFromBytes into a negative
                    // value, which is rejected here.
                    if (size < 0) {
                        uploader.disconnect();
                        return bundle;
                    }
                    // Get result
                    ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
                    byte[] resultChunk = new byte[1024];
                    int bytesRead, totalRead = 0;
                    // Each read asks for no more than the bytes still owed, so nothing past size
                    // is consumed. End of stream before size is reached returns the empty bundle.
                    while (totalRead < size) {
                        bytesRead = inputStream.read(resultChunk, 0, Math.min(resultChunk.length, size - totalRead));
                        if (bytesRead < 0) {
                            uploader.disconnect();
                            return bundle;
                        }
                        resultStream.write(resultChunk, 0, bytesRead);
                        totalRead += bytesRead;
                    }
                    String result = new String(resultStream.toByteArray(), CHARSET);
                    uploader.disconnect();

                    String strRestRowCount = "0";
                    String [] strDataColumns;
                    String [] strDataRows;
                    String row;
                    String col;
                    ArrayList<String> alData = new ArrayList<>();

                    // Extract string
                    int cl = result.length();
                    if (cl > 0) {
                        // Text before the row-count delimiter becomes REST_COUNT, otherwise it
                        // stays 0. substring(idx + 1) drops the text up to and including the
                        // delimiter's first character.
                        int idx = result.indexOf(GlobalVar.Delimiter.RCOUNT_DEL);
                        if (idx > -1) {
                            strRestRowCount = result.substring(0, idx);
                            result = result.substring(idx + 1);
                        }
                        // split treats its delimiter as a regular expression. Example: two rows of
                        // three columns give ROW_COUNT 2, COL_COUNT 3 and six DATA entries in row
                        // order. Later rows may differ in width, since only the first row is
                        // counted.
                        strDataRows = result.split(GlobalVar.Delimiter.RECORD_DEL);
                        // Column count is taken from the first row
                        strDataColumns = strDataRows[0].split(GlobalVar.Delimiter.COLUMN_DEL);
                        for (int i = 0; i < strDataRows.length; i++) {
                            String [] strRowColumns = strDataRows[i].split(GlobalVar.Delimiter.COLUMN_DEL);
                            for (int j = 0; j < strRowColumns.length; j++) {
                                alData.add(strRowColumns[j]);
                            }
                        }
                        row = String.valueOf(strDataRows.length);
                        col = String.valueOf(strDataColumns.length);
                    } else {
                        row = "0";
                        col = "0";
                    }
                    bundle.putString("RESULT", "SUCCESS");
                    bundle.putString("REST_COUNT", strRestRowCount);
                    bundle.putString("ROW_COUNT", row);
                    bundle.putString("COL_COUNT", col);
                    bundle.putStringArrayList("DATA", alData);
                } else {
                    uploader.disconnect();
                    bundle.putString("RESULT", "FAIL");
                    // Any non-200 status is returned as FAIL, with the numeric code as ERRMSG.
                    bundle.putString("ERRMSG", String.valueOf(resultCode));
                }
            }
        } catch (Exception e) {
            // Any exception, such as an I/O error, a bad URL or a null file list, becomes FAIL
            // with the exception's message.
            bundle.putString("RESULT", "FAIL");
            bundle.putString("ERRMSG", e.getMessage());
        }
        return bundle;
    }

    // Upload File URL
    public void setURL(String strUrl) {
        m_strUrl = strUrl;
    }

    // Set Upload File path/name
    public void setImageFiles(ArrayList<String> files) {
        m_fileNameList = files;
    }

    // Upload parameters
    public void setBuffer(String strKey, String strValue) {
        // Pairs are joined with &. Non-empty values are URL-encoded in UTF-8, empty ones stay as
        // key=, and a null value appends the text null. Keys are not encoded.
        if (m_buffer.length() > 0) m_buffer.append("&");
        if (strValue != null) {
            if (!strValue.contentEquals(EMPTY_STRING)) {
                strValue = encode(strValue);
            }
        }
        m_buffer.append(strKey).append("=").append(strValue);
    }

    // URL Encoding
    private String encode(String strSource) {
        try {
            // On UnsupportedEncodingException the original text is returned unchanged.
            strSource = URLEncoder.encode(strSource, CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strSource;
    }

    // Image rotate
    private Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree != 0 && bitmap != null) {
            Matrix m = new Matrix();
            // Rotates about the bitmap centre, and createBitmap returns a bitmap sized to the
            // rotated bounds. The original is recycled only when a different bitmap came back, and
            // on OutOfMemoryError the unrotated bitmap is returned.
            m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            } catch (OutOfMemoryError ex) {

            }
        }
        return bitmap;
    }

    // Get result size (big-endian int from 4 bytes)
    private int getIntFromBytes(byte[] buffer) {
        int b1, b2, b3, b4;
        // Each signed byte is lifted to 0–255 and then combined big-endian: bytes 0, 0, 1, 2 give
        // 1*256 + 2 = 258.
        if (buffer[0] < 0) {
            b1 = buffer[0] + 256;
        } else {
            b1 = buffer[0];
        }
        if (buffer[1] < 0) {
            b2 = buffer[1] + 256;
        } else {
            b2 = buffer[1];
        }
        if (buffer[2] < 0) {
            b3 = buffer[2] + 256;
        } else {
            b3 = buffer[2];
        }
        if (buffer[3] < 0) {
            b4 = buffer[3] + 256;
        } else {
            b4 = buffer[3];
        }
        return b1 * 256 * 256 * 256 + b2 * 256 * 256 + b3 * 256 + b4;
    }

    // Exif orientation to rotation degree
    private int convertOrientationToDegree(int orientation) {
        // Exif orientations 6, 3 and 8 map to 90, 180 and 270 degrees; every other value,
        // including normal, gives 0.
        if (orientation == 6)
            return 90;
        else if (orientation == 3)
            return 180;
        else if (orientation == 8)
            return 270;
        else
            return 0;
    }
}
