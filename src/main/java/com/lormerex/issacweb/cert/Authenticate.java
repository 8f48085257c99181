package com.lormerex.issacweb.cert;

import android.util.Log;

import com.lormerex.issacweb.IssacWebAPI;

/**
 * 본 클래스는 인증서 및 개인키를 이용하는 인증 관련 메소드를 담고 있다.<br>
 * IssacWeb API 사용을 위한 가장 기본 클래스로서 본 클래스를 인스턴스화 하여 다른 클래스의 메서드의 파라미터로 사용한다.
 * 
 */
public class Authenticate {
	/**
	 * Every failure that is not a null-input check, including any exception from the native call,
	 * is reported as this single code.
	 */
	private final int IW_ERR_UNKOWN        = -1;
	public final int IW_ERR_INVALID_INPUT  = 3002;
	private String TAG = "IWAndroid";
	
	/** 인증서 */
	private byte[] cert;
	/** 인증서와 쌍을 이루는 개인키 */
	private byte[] prvKey;
	
    public Authenticate() {}
    
    /**
     * Authenticate 를 초기화 한다.
     * @param cert : 인증서 (byte[] type)
     * @param prvKey : 개인키 (byte[] type)
     */
    public Authenticate(byte[] cert, byte[] prvKey) {
    	this.cert   = cert;
    	this.prvKey = prvKey;
    }
    
    /**
     * Authenticate 객체에 인증서를 설정한다.
     * @param cert : 인증서 (byte[] type)
     */
    public void setCert(byte[] cert) {
    	this.cert = cert;
    }
    
    /**
     * Authenticate 객체에 개인키를 설정한다.
     * @param prvKey : 개인키 (byte[] type)
     */
    public void setPrvKey(byte[] prvKey) {
    	this.prvKey = prvKey;
    }
    
    /**
     * 설정된 인증서를 읽는다.
     * @return 성공 시 인증서 (byte[] type) 을 반환한다. 실패 시 null을 반환한다.
     */
    public byte[] getCert() {
    	return cert;
    }
    
    /**
     * 설정된 개인키를 읽는다.
     * @return 성공 시 개인키 (byte[] type) 을 반환한다. 실패 시 null을 반환한다.
     */
    public byte[] getPrvKey() {
    	return prvKey;
    }
    
    /**
     * VID를 검증한다.
     * @param vid : 검증할 VID (byte[] type)
     * @return 성공 시 성공 코드(0)를, 실패 시 에러 코드를 반환한다.
     */
    public int checkVid(byte[] vid) {
    	// A zero result means success, so callers must compare against 0 rather than test for a
    	// positive value.
    	int result = 0;
		
    	// A null vid never reaches IssacWebAPI and returns IW_ERR_INVALID_INPUT instead.
    	if(vid != null) {
	    	try {
	    		// The stored certificate and private key are passed as they are, so both must be
	    		// set before this call; null fields are not checked here.
	    		result = IssacWebAPI.CheckVID(getCert(), getPrvKey(), vid);
	    	}
	    	catch(Exception e) {
	    		Log.e(TAG, "[checkVid] " + e.getMessage());
	    		result = IW_ERR_UNKOWN;
	    	}
    	}
    	else {
    		result = IW_ERR_INVALID_INPUT;
    		Log.e(TAG, "[checkVid] Input parameter is null.");
    	}
    	
    	return result;
    }
   
    /**
     * 요청메시지로부터 응답메시지를 생성한다.
     * @param request : 요청메시지 (byte[] type)
     * @return 성공 시 응답메시지(byte[] type)를, 실패 시 null을 반환한다.
     */
    public byte[] makeResponse(byte[] request) {
    	String response = null;
    	// The request bytes are decoded with the platform default charset, and the length passed
    	// on is the decoded character count, not the byte count.
    	String responseFromServer = request != null ? new String(request) : null;
		
    	if(request != null) {
    		try {
    			response = IssacWebAPI.MakeResponse(responseFromServer, responseFromServer.length(), getPrvKey(), getCert());
    		} 
    		catch (Exception e) {
    			Log.e(TAG, "[makeResponse] " + e.getMessage());	
    		}
    	}
    	else {
    		Log.e(TAG, "[makeResponse] Input parameter is null.");
    	}
		
		// The response is re-encoded with the default charset; null means the input was null, the
		// native call threw, or it returned null.
		return response != null ? response.getBytes() : null;
    }
    
    /**
     * String form of makeResponse: it returns the native response unchanged, or null on null input
     * or an exception.
     */
    public String makeResponse(String request) {
    	String response = null;
		
    	if(request != null) {
    		try {
    			response = IssacWebAPI.MakeResponse(request, request.length(), getPrvKey(), getCert());
    		} 
    		catch (Exception e) {
    			Log.e(TAG, "[makeResponse] " + e.getMessage());	
    		}
    	}
    	else {
    		Log.e(TAG, "[makeResponse] Input parameter is null.");
    	}
		
		return response;
    }    
    
    /**
     * PFX 파일로부터 사용자 인증서 및 개인키 정보를 읽어온다.
     * @param pfx : PFX 파일 (byte[] type)
     * @param password : PFX 파일 비밀번호 (String type)
	 * @return errorCode : 성공 IW_SUCCESS(0), 실패 시 에러코드<br />
     */
    public int getCnKFromPFX(byte[] pfx, String password) {
    	// Zero means success; a null pfx or password returns IW_ERR_INVALID_INPUT and the native
    	// call is not made.
    	int errorCode = 0;
    	
    	if(pfx != null && password != null) {
			try {
				// The current cert and prvKey arrays are handed to the native call, so they must
				// already be set on this object.
				errorCode = IssacWebAPI.ChangeCertFormatFromPFX(getCert(), getPrvKey(), pfx, password);
			} 
			catch (Exception e) {
				Log.e(TAG, "[getCnKFromPFX] " + e.getMessage());	
				errorCode = IW_ERR_UNKOWN;
			}
    	}
    	else {
    		errorCode = IW_ERR_INVALID_INPUT;
    		Log.e(TAG, "[getCnKFromPFX] Input parameter is null.");
    	}
    	
    	return errorCode;
    }
}
