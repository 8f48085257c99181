package com.lormerex.issacweb.cert;

import android.util.Log;

import com.lormerex.issacweb.IssacWebAPI;

/**
 * 본 클래스는 사용자 서명용인증서 및 개인키, 암호용 인증서 및 개인키를 보관한다.<br>
 * IssacWebAPI  의 PKCS12 관련 메서드를 사용하기 위해서 Authenticate 클래스의 두개 객체를 보관하는 데 사용된다.<br>
 */
public class AuthenticateSet {
	/**
	 * Any exception from the native calls in this class is reported as this code.
	 */
	private final int IW_ERR_UNKOWN        = -1;
	public final int IW_ERR_INVALID_INPUT  = 3002;
	private String TAG = "IWAndroid";
	
	/** 서명용 인증서 및 개인키 */
	Authenticate signAuth;
	/** 암호용 인증서 및 개인키 */
	Authenticate kmAuth;
	/** 그 밖의 인증서 목록 */
	byte[][] otherCertificates;
	
    /**
     * With this constructor signAuth and kmAuth stay null, so both must be set before the PFX
     * methods, which dereference them.
     */
    public AuthenticateSet() {}
    
   /**
    * Authenticate 인스턴스를 초기화한다. 
    * @param signAuth : 서명용 인증서 및 개인키
    * @param kmAuth : 암호용 인증서 및 개인키
    */
    public AuthenticateSet(Authenticate signAuth, Authenticate kmAuth) {
    	this.signAuth = signAuth;
    	this.kmAuth   = kmAuth;
    }

    /**
     * This stays null unless assigned elsewhere in the package, because no setter is offered; null
     * is then passed to the native calls.
     */
    public byte[][] getOtherCertificate() { return otherCertificates; }
	public void setSignAuth(Authenticate signAuth) { this.signAuth = signAuth; }
	public void setKmAuth(Authenticate kmAuth) { this.kmAuth = kmAuth; }
	public Authenticate getSignAuth() { return signAuth; }
	public Authenticate getKmAuth() { return kmAuth; }
	
	/**
	 * PFX 파일로부터 사용자 서명용인증서, 서명용인증서의 개인키, 사용자 암호용인증서 및 암호용 개인키를 읽어온다.<br />
	 * 따라서 본 클래스는 사용자 서명용인증서, 서명용인증서의 개인키, 사용자 암호용인증서 및 암호용 개인키를 보관하는 사용용도를 지닌다.
	 * @param pfx : PFX 파일 (byte[] type)
	 * @param password : PFX 파일 비밀번호 (String type)
	 * @return 성공 시 성공 코드(0)를, 실패 시 에러 코드를 반환한다.
	 */
	public int importCnKsFromPFX(byte[] pfx, String password) {
		// Import and export both pass the same algorithm identifier, 3, so a PFX made here is
		// built with the scheme this import expects.
		final int IW_ALG_PKCS_5_PBES2_PBDKF2_TDES_N_SHA1        = 3;
		int result;
		
		if ( pfx != null &&  password != null ) {
			try {
				// The buffers held by signAuth and kmAuth are passed directly, so both
				// Authenticate objects and their arrays must exist first.
				result = IssacWebAPI.ImportCnKsFromPFX(signAuth.getCert(),
			                                           signAuth.getPrvKey(),
					  								   kmAuth.getCert(),
					  								   kmAuth.getPrvKey(),
					  								   otherCertificates,
					  								   IW_ALG_PKCS_5_PBES2_PBDKF2_TDES_N_SHA1,
					  								   pfx,
					  								   password);
			} 
			catch (Exception e) {
				Log.e(TAG, "[importCnKsFromPFX] " + e.getMessage());
				result = IW_ERR_UNKOWN;
			}
		}
		else {
			Log.e(TAG, "[importCnKsFromPFX] Input parameter is null.");
			result = IW_ERR_INVALID_INPUT;
		}
		Log.i(TAG, "[importCnKsFromPFX] result message " + result);
		return result;
	}
	
	/**
	 * 저장되어 있는 사용자 서명용인증서, 서명용인증서의 개인키, 사용자 암호용인증서 및 암호용 개인키를 PKCS12(PFX 파일)의 형태로 변환시킨다.
	 * @param bufferSize : PFX 파일을 저장할 byte[] 버퍼의 크기를 지정한다.
	 * @param password : 암호화된 PFX 파일을 만들기 위하여 설정할 비밀번호 (String type) 
	 * @return 성공 시 PFX 파일 (byte[] type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public byte[] exportCnKsToPFX(int bufferSize, String password) {
		byte[] buffer = null;
		int exportResult;
		
		/** PFX 암호화 알고리즘 식별값 */
		final int IW_ALG_PKCS_5_PBES2_PBDKF2_TDES_N_SHA1        = 3;
		
		// The buffer is allocated before the password check, and its size must be large enough for
		// the whole PFX; the caller picks it.
		buffer = IssacWebAPI.ByteAlloc(bufferSize);
		
		if ( password != null ) {
			try {
				exportResult = IssacWebAPI.ExportCnKsToPFX(buffer,
						                                   password,
						                                   signAuth.getCert(),
						                                   signAuth.getPrvKey(),
						                                   kmAuth.getCert(),
						                                   kmAuth.getPrvKey(),
						                                   otherCertificates,
						                                   IW_ALG_PKCS_5_PBES2_PBDKF2_TDES_N_SHA1);
				// Any non-zero native code discards the buffer, so a non-null return always means
				// the export reported success.
				if (exportResult != 0) buffer = null;
			} 
			catch (Exception e) {
				buffer = null;
				Log.e(TAG, "[exportCnKsToPFX] " + e.getMessage());
				exportResult = IW_ERR_UNKOWN;
			}
		}
		else {
			// A null password yields null without calling ExportCnKsToPFX.
			buffer = null;
			Log.e(TAG, "[exportCnKsToPFX] Input parameter is null.");
			exportResult = IW_ERR_INVALID_INPUT;
		}
		Log.i(TAG, "[exportCnKsToPFX] result message " + exportResult);
		return buffer;
	}
}
