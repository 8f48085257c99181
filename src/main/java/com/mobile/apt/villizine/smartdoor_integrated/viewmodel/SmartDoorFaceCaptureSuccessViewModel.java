/*
 * Uploads one captured face image to the server as a multipart form and publishes the server's
 * text reply. There is one entry point for the signed-in user, one for a resident and two for a
 * visitor pass. Each method checks that the image file exists, builds the form fields and enqueues
 * an asynchronous OkHttp POST to the same page; the calls differ mainly in the SID value and the
 * other fields sent. The callback decodes a length-prefixed body, splits off its first character
 * and posts both parts to that kind's LiveData, while failures go through updateErrMsgLvd. Both
 * visitor methods post to one shared LiveData.
 */
package com.mobile.apt.villizine.smartdoor_integrated.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.smartdoor_integrated.model.IssuedVisitPassInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.Result;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SmartDoorFaceCaptureSuccessViewModel extends CommonViewModel {
    /**
     * Only this class can write the mutable holder; outside code gets the read-only alias on the
     * next line, so observers cannot post results themselves.
     */
    private MutableLiveData<List<String>> _lvdRegisterFaceMyself = new MutableLiveData<>();
    private LiveData<List<String>> lvdRegisterFaceMyself = _lvdRegisterFaceMyself;

    private MutableLiveData<List<String>> _lvdRegisterFaceResident = new MutableLiveData<>();
    private LiveData<List<String>> lvdRegisterFaceResident = _lvdRegisterFaceResident;

    /**
     * Shared by registerFaceVisitor and registerFaceVisitorOnCallerPhone, so an observer of
     * getLvdRegisterFaceVisitor receives replies from both and cannot tell which call produced a
     * given value.
     */
    private MutableLiveData<List<String>> _lvdRegisterFaceVisitor = new MutableLiveData<>();
    private LiveData<List<String>> lvdRegisterFaceVisitor = _lvdRegisterFaceVisitor;

    /**
     * Each delivered value is a two-element list: index 0 holds the reply's first character and
     * index 1 holds the rest of the reply text.
     */
    public LiveData<List<String>> getLvdRegisterFaceMyself() {
        return lvdRegisterFaceMyself;
    }

    public LiveData<List<String>> getLvdRegisterFaceResident() {
        return lvdRegisterFaceResident;
    }

    public LiveData<List<String>> getLvdRegisterFaceVisitor() {
        return lvdRegisterFaceVisitor;
    }

    /**
     * Only the first path in arrImageFile is uploaded, so the list must hold at least one entry or
     * get(0) throws IndexOutOfBoundsException. strIsRegistered must not be null, because
     * contentEquals is called on it. It is sent as "1" only when it equals "true" exactly and
     * case-sensitively, so "True" or "false" both send "0". The method returns at once, and the
     * outcome arrives later on getLvdRegisterFaceMyself or through updateErrMsgLvd.
     */
    public void registerFaceMyself(final ArrayList<String> arrImageFile, final String strAptCode, final String strUserId, final String strDong, final String strHo, final String strRealName, final String strIsRegistered) {
        String imagePath = arrImageFile.get(0);

        // OkHttpClient 및 RequestBody 생성
        OkHttpClient client = new OkHttpClient();

        File file = new File(imagePath);
        // When the path does not name an existing file, the method returns before any request is
        // built. Neither the LiveData nor the error message is updated in this case.
        if (!file.exists()) {
            return;
        }

        // 파라미터 설정
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("SID", "insert_face_myself")
                .addFormDataPart("AptCode", strAptCode)
                .addFormDataPart("UserId", strUserId)
                .addFormDataPart("Dong", strDong)
                .addFormDataPart("Ho", strHo)
                .addFormDataPart("RealName", strRealName)
                .addFormDataPart("IsRegistered", (strIsRegistered.contentEquals("true") ? "1" : "0") )
                .addFormDataPart("uploadImage", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
                .build();

        // 요청 생성
        Request request = new Request.Builder()
                .url(HttpCommThreadHelper.getWASROOT() + "apt_villgate_face_greet.jsp")
                .post(requestBody)
                .build();

        // 요청 실행
        client.newCall(request).enqueue(new Callback() {
            // OkHttp calls this on its own background thread when the request could not be
            // completed, for example with no connection or after a timeout. No body is read here.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d("TAG__", "onFailure: "  + e.getMessage());
                updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
            }

            // Runs on an OkHttp background thread, which is why results are delivered with
            // postValue rather than setValue. A status outside 200 to 299 takes the error branch
            // without reading the body.
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.d("TAG__", "onNotSuccess: "  +response.message());
                    updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                } else {
                    List<String> result = new ArrayList<>();

                    // The body starts with a 4-byte big-endian length, followed by that many UTF-8
                    // bytes. For example 00 00 00 05 means the next 5 bytes are the text. A body
                    // shorter than 4 bytes is reported as an error.
                    byte[] bytes = response.body().bytes();

                    if (bytes.length < 4) {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                        return;
                    }

                    // Builds a 32-bit length from the four header bytes, most significant first.
                    // Masking each byte with 0xFF drops Java's sign extension, so a byte of 0x90
                    // adds 144 rather than -112. For example, 00 00 01 02 gives 256 + 2 = 258.
                    int length = ((bytes[0] & 0xFF) << 24) |
                            ((bytes[1] & 0xFF) << 16) |
                            ((bytes[2] & 0xFF) << 8) |
                            (bytes[3] & 0xFF);

                    // The combined value is negative whenever the first header byte is 0x80 or
                    // higher, because that bit lands in the int sign bit. Such a length cannot
                    // serve as a copy range, so it is reported as a failure.
                    if (length < 0) {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                        return;
                    }

                    // Copies the payload that follows the header, from index 4 up to 4 + length
                    // exclusive. For a length of 5, that is bytes 4 through 8.
                    byte[] finalbytes = Arrays.copyOfRange(bytes, 4, 4 + length);

                    String tmp = new String(finalbytes, StandardCharsets.UTF_8);

                    Log.d("TAG___!!!", tmp);
                    // An empty payload, such as one with a header of 00 00 00 00, has no first
                    // character to split off and is treated as a failure.
                    if (!tmp.isEmpty()) {
                        // 문자열 첫 글자로 성공/실패 여부 판단
                        char message = tmp.charAt(0);

                        // For a payload of "1abc" the list becomes ["1", "abc"]. A one-character
                        // payload gives that character and an empty string.
                        result.add(String.valueOf(message));
                        result.add(tmp.substring(1));

                        // postValue hands the list to the main thread; if several replies arrive
                        // before it runs, observers see only the latest one.
                        _lvdRegisterFaceMyself.postValue(result);
                    } else {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                    }
                }
            }
        });
    }

    /**
     * Same flow as registerFaceMyself, but it sends SID insert_face_resident without a UserId
     * field and delivers to getLvdRegisterFaceResident. The same rules hold: arrImageFile must be
     * non-empty, and strIsRegistered is sent as "1" only for exactly "true".
     */
    public void registerFaceResident(final ArrayList<String> arrImageFile, final String strAptCode, final String strDong, final String strHo, final String strRealName, final String strIsRegistered) {
        String imagePath = arrImageFile.get(0);

        // OkHttpClient 및 RequestBody 생성
        OkHttpClient client = new OkHttpClient();

        File file = new File(imagePath);
        // A missing file ends the call without posting a result or an error, as in the other
        // upload methods.
        if (!file.exists()) {
            return;
        }

        // 파라미터 설정
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("SID", "insert_face_resident")
                .addFormDataPart("AptCode", strAptCode)
                .addFormDataPart("Dong", strDong)
                .addFormDataPart("Ho", strHo)
                .addFormDataPart("RealName", strRealName)
                .addFormDataPart("IsRegistered", (strIsRegistered.contentEquals("true") ? "1" : "0") )
                .addFormDataPart("uploadImage", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
                .build();

        // 요청 생성
        Request request = new Request.Builder()
                .url(HttpCommThreadHelper.getWASROOT() + "apt_villgate_face_greet.jsp")
                .post(requestBody)
                .build();

        // 요청 실행
        client.newCall(request).enqueue(new Callback() {
            // Unlike registerFaceMyself, nothing is logged here; only the error message is set.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                } else {
                    List<String> result = new ArrayList<>();

                    // The body uses the same 4-byte big-endian length header as in
                    // registerFaceMyself and is decoded the same way below.
                    byte[] bytes = response.body().bytes();

                    if (bytes.length < 4) {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                        return;
                    }

                    int length = ((bytes[0] & 0xFF) << 24) |
                            ((bytes[1] & 0xFF) << 16) |
                            ((bytes[2] & 0xFF) << 8) |
                            (bytes[3] & 0xFF);

                    // The length is negative when the first header byte has its top bit set, for
                    // example 0xFF.
                    if (length < 0) {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                        return;
                    }

                    byte[] finalbytes = Arrays.copyOfRange(bytes, 4, 4 + length);

                    String tmp = new String(finalbytes, StandardCharsets.UTF_8);

                    Log.d("TAG___", tmp);

                    if (!tmp.isEmpty()) {
                        // 문자열 첫 글자로 성공/실패 여부 판단
                        char message = tmp.charAt(0);

                        result.add(String.valueOf(message));
                        result.add(tmp.substring(1));

                        // The reply lands on the resident LiveData, for example as ["1", "abc"]
                        // for a payload of "1abc".
                        _lvdRegisterFaceResident.postValue(result);
                    } else {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                    }
                }
            }
        });
    }

    /**
     * Takes its fields from passInfo. IsRegistered is passed through as given, not converted to
     * "1"/"0".
     */
    public void registerFaceVisitor(final ArrayList<String> arrImageFile, final IssuedVisitPassInfo passInfo, final String strIsNowValidEnter) {
        // Only the first image path is used, so the list must be non-empty. The pass supplies the
        // apartment code, dong, ho and pass id, and strIsNowValidEnter is sent unchanged.
        String imagePath = arrImageFile.get(0);

        // OkHttpClient 및 RequestBody 생성
        OkHttpClient client = new OkHttpClient();

        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }

        // 파라미터 설정
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("SID", "insert_face_visitpass")
                .addFormDataPart("AptCode", passInfo.getVisitAptCode())
                .addFormDataPart("Dong", passInfo.getVisitDong())
                .addFormDataPart("Ho", passInfo.getVisitHo())
                .addFormDataPart("VisitId", passInfo.getPassId())
                .addFormDataPart("IsRegistered", passInfo.getFaceRegistered())
                .addFormDataPart("IsNowValidEnter", strIsNowValidEnter)
                .addFormDataPart("uploadImage", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
                .build();

        // 요청 생성
        Request request = new Request.Builder()
                .url(HttpCommThreadHelper.getWASROOT() + "apt_villgate_face_greet.jsp")
                .post(requestBody)
                .build();

        // 요청 실행
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d("TAG__", "onFailure: "  + e.getMessage());
                updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.d("TAG__", "onNotSuccess: "  +response.message());
                    updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                } else {
                    List<String> result = new ArrayList<>();

                    // Parsed with the same length-prefixed layout as the other upload replies.
                    byte[] bytes = response.body().bytes();

                    if (bytes.length < 4) {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                        return;
                    }

                    int length = ((bytes[0] & 0xFF) << 24) |
                            ((bytes[1] & 0xFF) << 16) |
                            ((bytes[2] & 0xFF) << 8) |
                            (bytes[3] & 0xFF);

                    if (length < 0) {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                        return;
                    }

                    // Copies bytes 4 through 4 + length - 1, so a header of 00 00 00 03 yields
                    // three payload bytes.
                    byte[] finalBytes = Arrays.copyOfRange(bytes, 4, 4 + length);

                    String tmp = new String(finalBytes, StandardCharsets.UTF_8);

                    Log.d("TAG___", tmp);

                    if (!tmp.isEmpty()) {
                        // 문자열 첫 글자로 성공/실패 여부 판단
                        char message = tmp.charAt(0);

                        result.add(String.valueOf(message));
                        result.add(tmp.substring(1));

                        // Observers of getLvdRegisterFaceVisitor receive the split reply, for
                        // example ["0", "xyz"] for a payload of "0xyz".
                        _lvdRegisterFaceVisitor.postValue(result);
                    } else {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                    }
                }
            }
        });
    }

    /**
     * Sends the same insert_face_visitpass form as registerFaceVisitor, but takes separate strings
     * instead of an IssuedVisitPassInfo. It also converts strIsRegistered to "1" only for exactly
     * "true", where registerFaceVisitor sends its flag as given. strNowValidEnter is sent
     * unchanged.
     */
    public void registerFaceVisitorOnCallerPhone(final ArrayList<String> arrImageFile, final String strAptCode, final String strDong, final String strHo, final String strVisitorId, final String strIsRegistered, final String strNowValidEnter) {
        String imagePath = arrImageFile.get(0);

        // OkHttpClient 및 RequestBody 생성
        OkHttpClient client = new OkHttpClient();

        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }

        // 파라미터 설정
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("SID", "insert_face_visitpass")
                .addFormDataPart("AptCode", strAptCode)
                .addFormDataPart("Dong", strDong)
                .addFormDataPart("Ho", strHo)
                .addFormDataPart("VisitId", strVisitorId)
                .addFormDataPart("IsRegistered", (strIsRegistered.contentEquals("true") ? "1" : "0") )
                .addFormDataPart("IsNowValidEnter", strNowValidEnter)
                .addFormDataPart("uploadImage", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
                .build();

        // 요청 생성
        Request request = new Request.Builder()
                .url(HttpCommThreadHelper.getWASROOT() + "apt_villgate_face_greet.jsp")
                .post(requestBody)
                .build();

        // 요청 실행
        client.newCall(request).enqueue(new Callback() {
            // A network or I/O failure is logged and then reported with the same message as every
            // other failure path in this class.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d("TAG__", "onFailure: "  + e.getMessage());
                updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.d("TAG__", "onNotSuccess: "  +response.message());
                    updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                } else {
                    List<String> result = new ArrayList<>();

                    byte[] bytes = response.body().bytes();

                    if (bytes.length < 4) {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                        return;
                    }

                    // Same header decode as the other methods: 00 00 00 0A gives a payload length
                    // of 10.
                    int length = ((bytes[0] & 0xFF) << 24) |
                            ((bytes[1] & 0xFF) << 16) |
                            ((bytes[2] & 0xFF) << 8) |
                            (bytes[3] & 0xFF);

                    if (length < 0) {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                        return;
                    }

                    byte[] finalBytes = Arrays.copyOfRange(bytes, 4, 4 + length);

                    String tmp = new String(finalBytes, StandardCharsets.UTF_8);

                    Log.d("TAG___", tmp);

                    if (!tmp.isEmpty()) {
                        // 문자열 첫 글자로 성공/실패 여부 판단
                        char message = tmp.charAt(0);

                        result.add(String.valueOf(message));
                        result.add(tmp.substring(1));

                        // Posting here replaces any value left by registerFaceVisitor, since both
                        // methods use one LiveData.
                        _lvdRegisterFaceVisitor.postValue(result);
                    } else {
                        updateErrMsgLvd(Result.ERROR_MSG, "얼굴 업로드에 실패했습니다.");
                    }
                }
            }
        });
    }
}
