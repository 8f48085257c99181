/*
 * Uploads a list of image files as one multipart/form-data POST on a background thread and hands
 * the parsed server reply to a Handler. Callers set the URL with setStrURL, query parameters with
 * setBuffer, the file paths with setImgName and a Context with setContext, then call start(). run
 * calls HttpFileUpload and posts the resulting Bundle back through the Handler. Files over 1 MiB
 * are decoded downsampled, turned upright from their EXIF orientation, and saved as JPEG into a
 * temp file in app-private storage, which is sent in place of the original. The reply is read as a
 * 4-byte big-endian length followed by that many UTF-8 bytes, then split into a rest count,
 * records and columns.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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

public class VillizineImageUpLoader extends Thread {
	private final static String TAG = "VillizineImageUpLoader";
	/**
	 * Needed only for files over 1 MiB, whose temp copies go through openFileOutput and
	 * getFilesDir, so it must be set before start() when such files are sent.
	 */
	private Context context = null;

	Handler rethandler;
	
	private String strURL;
	/**
	 * Query string built by setBuffer as key=value pairs joined by "&"; it is appended after "?"
	 * to the URL.
	 */
	private StringBuffer buffer;
	private static final String CHARSET = "UTF-8";
	/**
	 * Paths of the files to send; null or empty entries are skipped, but later parts keep their
	 * original list index in the field name.
	 */
	private ArrayList<String> saFileName;
	
	public VillizineImageUpLoader(Handler mHandler) {
		super();

		this.rethandler = mHandler;
		buffer = new StringBuffer();
	}

	/**
	 * Runs on the new thread; the Runnable posted to the Handler executes on the Handler's thread
	 * and sends a Message whose data is the Bundle, so the receiver reads the keys RESULT, ERRMSG,
	 * REST_COUNT, ROW_COUNT, COL_COUNT and DATA from getData().
	 */
	public void run() {
		try {
			final Bundle bdResponse = HttpFileUpload(strURL, buffer, saFileName);
			rethandler.post(new Runnable() {
				public void run() {
					Message m = rethandler.obtainMessage();
					m.setData(bdResponse);
					rethandler.sendMessage(m);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Bundle HttpFileUpload(String strUrl, StringBuffer buff,
			ArrayList<String> saFileName) {

		Bundle rtnBundle = new Bundle();
		
		URL url;
		HttpURLConnection conn = null;
		String crlf = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";

		try {

			// Parameters travel in the URL while the body carries only the file parts.
			url = new URL(strUrl + "?" + buffer.toString());
			conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				// Timeout
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);

				conn.setRequestProperty("Connection", "Keep-Alive");
				// The boundary declared here must match the "--" + boundary lines written between
				// parts and the closing "--" + boundary + "--" line.
				conn.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				DataOutputStream request = new DataOutputStream(
						conn.getOutputStream());

				// Upload image files
				int size = saFileName.size(); // file count
				int response = 0;

				for (int i = 0; i < size; i++) {
					String filePath = saFileName.get(i);

					if (filePath == null || filePath.contentEquals("")) {
						continue;
					}

					// Each part starts with its boundary, then a Content-Disposition naming it
					// uploadfileN, where N is the list index, with the full path as the filename,
					// then an empty line before the raw bytes.
					request.write((twoHyphens + boundary + crlf).getBytes(CHARSET));
					request.write(("Content-Disposition: form-data; name=\"" + "uploadfile" + String.valueOf(i) + "\";filename=\"" + filePath + "\"" + crlf).getBytes(CHARSET));
					request.write(crlf.getBytes(CHARSET));

					Log.d(TAG, "Content-Disposition: form-data; name=\"" + "uploadfile" + String.valueOf(i) + "\";filename=\"" + filePath + "\"" + crlf);
				
					File file = new File(filePath);
					
					long fileSize = file.length();
					long sampleSize = 1024 * 1024;
					
					// Files of 1 MiB or less are sent as they are; larger ones are re-encoded
					// first.
					if (sampleSize < fileSize) {
						// The long division truncates before the float conversion, e.g. 3.5 MiB
						// gives 3, so inSampleSize 4; 1.5 MiB gives 1, so 2; anything of 9 MiB or
						// more gives at least 9 and fails.
						float rt = fileSize / sampleSize;
						BitmapFactory.Options options = new BitmapFactory.Options();
						if (rt <= 2) {
							options.inSampleSize = 2;
						} else if (2 < rt && rt <= 4) {
							options.inSampleSize = 4;
						} else if (4 < rt && rt <= 6) {
							options.inSampleSize = 6;
						} else if (6 < rt && rt <= 8) {
							options.inSampleSize = 8;
						} else {
							// Aborts the whole upload, including files already written into the
							// body, and returns FAIL with an error message.
							request.close();
							conn.disconnect();
							rtnBundle.putString("RESULT", "FAIL");
							rtnBundle.putString("ERRMSG", "이미지 사이즈가 너무 큽니다.");
							return rtnBundle;
						}
						
						// 비트맵 생성
						Bitmap bmTmp = BitmapFactory.decodeFile(filePath, options);
						ExifInterface exif = new ExifInterface(filePath);
						int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						// Decodes first and rotates afterwards, so the saved copy is upright even
						// though the original relies on its EXIF tag.
						bmTmp = rotate(bmTmp, exifOrientationToDegrees(orientation));							

						// 임시 파일에 저장
						String saveFile = "temp_" + filePath.substring(filePath.lastIndexOf("/") + 1);

						FileOutputStream fout = context.openFileOutput(saveFile, Context.MODE_PRIVATE);
						bmTmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
						fout.flush();
						fout.close();
						
						file = new File(context.getFilesDir() + "/" + saveFile);
						
					} 
					
					boolean bCreated = file.createNewFile();
					
					// Read Files and Print into Request
					FileInputStream fin = new FileInputStream(file);

					// Copies the file into the request in chunks of at most 1024 bytes, each sized
					// by what the stream reports as available.
					int bytesAvailable = Math.min(fin.available(), 1024);

					byte[] buffer1 = new byte[bytesAvailable];

					int bytesRead = fin.read(buffer1, 0, bytesAvailable);

					while (bytesRead > 0) {
						request.write(buffer1, 0, bytesAvailable);

						bytesAvailable = Math.min(fin.available(), 1024);

						bytesRead = fin.read(buffer1, 0, bytesAvailable);
					}

					request.write(crlf.getBytes(CHARSET));

					fin.close();
					
					// Deletes only the temp copy (or an empty file created above); the caller's
					// own file of 1 MiB or less is kept.
					if ((sampleSize < fileSize || bCreated) && file.exists()) {
						file.delete();
					}
				}

				// The closing boundary ends the multipart body; the server's reply is only
				// requested after the stream is flushed and closed.
				request.write((twoHyphens + boundary + twoHyphens + crlf).getBytes(CHARSET));
				request.flush();
				request.close();

				// Get Result
				response = conn.getResponseCode();

				if (response == HttpURLConnection.HTTP_OK) {
					InputStream inStream = conn.getInputStream();

					// This and the next three early exits return a Bundle with no RESULT key at
					// all, so receivers must treat a missing RESULT as a failure.
					if (inStream == null) { // 응답 결과가 없는 경우
						conn.disconnect();

						return rtnBundle;
					}

					byte[] abHeader = new byte[4];
					int nHeaderRead = 0;
					// The reply starts with a 4-byte big-endian length of the payload that
					// follows.
					nHeaderRead = inStream.read(abHeader, 0, 4); // 4바이트 분석, 응답
																	// 결과 byte count
					if (nHeaderRead < 4) {
						conn.disconnect();

						return rtnBundle;
					}

					int nResponseLength = getIntFromByteArray(abHeader); // 응답 결과
																			// byte
																			// count

					if (nResponseLength < 0) { // 응답 결과 byte count 이상
						conn.disconnect();

						return rtnBundle;
					}

					ByteArrayOutputStream bResponse = new ByteArrayOutputStream();
					byte[] abChunk = new byte[1024];

					int nTotalRead = 0;

					// Reads exactly the announced number of bytes, never past them; end of stream
					// before that returns the empty Bundle.
					while (nTotalRead < nResponseLength) { // 인풋버퍼에서 결과 byte
															// count 만큼
															// 추출(반드시 결과
															// byte count 만큼
															// 추출해야 함)
						int nRead = inStream.read(abChunk, 0,
								Math.min(abChunk.length, nResponseLength - nTotalRead));
						if (nRead < 0) {
							conn.disconnect();

							return rtnBundle;
						}
						bResponse.write(abChunk, 0, nRead);
						nTotalRead += nRead;
					}

					String strResult = new String(bResponse.toByteArray(), CHARSET);

					conn.disconnect();

					int nRowCount = 0;
					int nColCount = 0;
					String strRestCount = "0";

					ArrayList<String> listData = new ArrayList<String>();
					int nResultLenght = strResult.length();

					if (nResultLenght > 0) {
						
						int nTempIdx = 0;

						nTempIdx = strResult
								.indexOf(GlobalVar.Delimiter.RCOUNT_DEL);

						// Text before the RCOUNT_DEL delimiter becomes REST_COUNT, and parsing
						// continues with the remainder after the delimiter character; with no
						// delimiter REST_COUNT stays "0".
						if (-1 < nTempIdx) {
							strRestCount = strResult.substring(0, nTempIdx);

							strResult = strResult.substring(nTempIdx + 1);
						}

						String[] s_aryData = strResult
								.split(GlobalVar.Delimiter.RECORD_DEL);
						// The column count is taken from the first record only; DATA flattens all
						// records' columns into one list in row order.
						String[] s_aryRow = s_aryData[0]
								.split(GlobalVar.Delimiter.COLUMN_DEL);

						for (int i = 0; i < s_aryData.length; i++) {
							String strRecordTemp = s_aryData[i];

							String[] s_tempData = strRecordTemp
									.split(GlobalVar.Delimiter.COLUMN_DEL);

							for (int nIndex = 0; nIndex < s_tempData.length; nIndex++) {
								listData.add(s_tempData[nIndex]);
							}
						}

						nRowCount = s_aryData.length;
						nColCount = s_aryRow.length;
					}

					rtnBundle.putString("RESULT", "SUCCESS");
					rtnBundle.putString("REST_COUNT", strRestCount);
					rtnBundle.putString("ROW_COUNT", String.valueOf(nRowCount));
					rtnBundle.putString("COL_COUNT", String.valueOf(nColCount));
					rtnBundle.putStringArrayList("DATA", listData);
				} else {
					conn.disconnect();

					rtnBundle.putString("RESULT", "FAIL");
					rtnBundle.putString("ERRMSG", "Response Code : " + String.valueOf(response));

					return rtnBundle;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in processing response.", e);
			// Any exception, including a bad URL or unreadable file, ends with FAIL and the
			// exception text as ERRMSG.
			rtnBundle.putString("RESULT", "FAIL");
			rtnBundle.putString("ERRMSG", e.toString());
		}

		return rtnBundle;
	}

	

	public void setContext(Context context) {
		this.context = context;
	}

	public void setStrURL(String strNewURL) {
		this.strURL = strNewURL;
	}

	/**
	 * Values are URL-encoded, keys are not, e.g. ("a","x y") then ("b","") gives a=x+y&b=; a null
	 * value is appended as the text null.
	 */
	public void setBuffer(String strKey, String strData) {
		if (buffer.length() > 0) {
			buffer.append("&");
		}

		if (strData != null && !strData.contentEquals("")) {
			strData = urlEncode(strData);
		}

		buffer.append(strKey).append("=").append(strData);
	}

	public void setImgName(ArrayList<String> saNewName) {
		this.saFileName = saNewName;
	}
	
	/**
	 * Combines four bytes as an unsigned big-endian int, e.g. 00 00 01 02 gives 258; the + 256
	 * undoes Java's signed bytes.
	 */
	public int getIntFromByteArray(byte[] baBuff) {
		int nRet = 0;

		int ch1 = baBuff[0];
		if (ch1 < 0)
			ch1 = ch1 + 256;
		int ch2 = baBuff[1];
		if (ch2 < 0)
			ch2 = ch2 + 256;
		int ch3 = baBuff[2];
		if (ch3 < 0)
			ch3 = ch3 + 256;
		int ch4 = baBuff[3];
		if (ch4 < 0)
			ch4 = ch4 + 256;

		ch1 <<= 24;
		ch2 <<= 16;
		ch3 <<= 8;

		nRet = (ch1 + ch2 + ch3 + ch4);

		return nRet;
	}

	/**
	 * Returns src unchanged for 0 degrees or null; otherwise returns a rotated copy and recycles
	 * src, so callers must only use the returned bitmap.
	 */
	public Bitmap rotate(Bitmap src, int degree) {
		if(degree == 0 || src == null) {
			return src;
		}
		
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.setRotate(degree, (float) src.getWidth() / 2, (float) src.getHeight() / 2);
 
        try {
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            if (src != dst) { 
                src.recycle(); // delete old bitmap
                src = dst;
            }
        } catch (OutOfMemoryError e) {
        }
 
		return src;
	}
	
	/**
	 * On an unsupported charset the text is returned unencoded.
	 */
	private String urlEncode(String strSource) {
		try {
			strSource = URLEncoder.encode(strSource, CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strSource;
	}
	
    /**
     * Only the three plain rotation tags map to degrees; every other orientation value, including
     * mirrored ones, gives 0.
     */
    public int exifOrientationToDegrees(int ori) {
        if(ori == ExifInterface.ORIENTATION_ROTATE_90){
            return 90;
        }
        else if(ori == ExifInterface.ORIENTATION_ROTATE_180){
            return 180;
        }
        else if(ori == ExifInterface.ORIENTATION_ROTATE_270){
            return 270;
        }
        return 0;
    }
}
