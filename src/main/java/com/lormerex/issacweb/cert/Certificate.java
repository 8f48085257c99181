package com.lormerex.issacweb.cert;

import android.util.Log;

import com.lormerex.issacweb.IssacWebAPI;

/**
 * 본 클래스는 인증서를 생성 및 관리하는 메서드를 담고 있다. 
 * 
 */
public class Certificate {
	/**
	 * 인증서 처리에 사용되는 작업메모리. 
	 * 인증서 처리가 종료되면 {@link #certDelete} 메서드로 해당 메모리를 비워야 한다.
	 **/
	private byte[] certificate;

	//certGetInfo 사용시 요청할 인증서 Field
	/** 인증서 주체 요청시 사용 */
	public static final int SUBJECT             = 1;
	/** 인증서 발급자 요청시 사용 */
	public static final int ISSUER              = 2;
	/** 인증서 생성일 요청시 사용 */
	public static final int REGISTRATION_DATE   = 3;
	/** 인증서 만료일 요청시 사용 */
	public static final int EXPIRE_DATE         = 4;
	/** 인증서 일련번호 요청시 사용 */
	public static final int SERIAL              = 5;
	/** 인증서 사용 용도(서명용, 암호용 등) 요청시 사용 */
	public static final int USAGE               = 6;
	/** 인증서 알고리즘 요청시 사용 */
	public static final int ALGORITHM           = 7;
	/** 인증서 관련 제한사항 요청시 사용 */
	public static final int CONSTRAINTS         = 8;
	/** 인증서 정책 요청시 사용 */
	public static final int POLICY              = 9;
	
	/* 결과값 */
	
	private final int IW_SUCCESS                   = 0;
	/**
	 * Exceptions from IssacWebAPI are reported as this code.
	 */
	private final int IW_ERR_UNKOWN                = -1; 
	public final int IW_ERR_INVALID_INPUT          = 3002;
	private String TAG = "IWAndroid";
	
    public Certificate() {}
	
    /**
      * 인증서 처리에 사용되는 작업 메모리를 할당한다. <br>
      * 할당된 작업 메모리는 인증서 관리 종료 후 {@link #certDelete} 메서드를 통해 반드시 해제해야 한다.<br>
      * 작업 메모리가 이미 할당되어 있으면 아무것도 하지 않는다.
      */
   public void certCreate() {
	  // A second call keeps the existing working memory instead of allocating again, so certDelete
	  // must run before a fresh certCreate.
	  if(certificate == null) {
		  try {
			  // If CertCreate throws, certificate stays null and later calls pass null working
			  // memory to the native layer.
			  certificate = IssacWebAPI.CertCreate();
		  }
		  catch(Exception e) {
			  Log.e(TAG, "[certCreate] " + e.getMessage());
		  }
	  }
	  else {
		  Log.e(TAG, "[certCreate] The Certificate to be created exists(not null).");
	  }
   }
	/**
	 * 사용했던 Certificate 관련 정보를 모두 포함한 작업메모리를 삭제한다. 
	 * Certificate 관리가 모두 끝났을 때 호출한다.
	 * @return 성공 시 성공 코드를(0), 실패 시 에러 코드를 반환한다.
	 */
   public int certDelete() {
	   int errorCode = 0;
	   
	   // Deleting twice is reported as success, so callers may call certDelete unconditionally.
	   if(certificate == null) {
		   Log.e(TAG, "[certDelete] The Certificate to be deleted is null already.");
		   errorCode = IW_SUCCESS;
	   }
	   else {
		   try {
			   errorCode    = IssacWebAPI.CertDelete(certificate);
			   // The field is cleared only after CertDelete returns; on an exception the reference
			   // is kept so a delete can be retried.
			   certificate = null;
		   }
		   catch(Exception e) {
			   Log.e(TAG, "[certDelete] " + e.getMessage());
			   errorCode    = IW_ERR_UNKOWN;
		   }
	   }
	   
	   return errorCode;
   }
   
   /**
    * Input buffer에 저장된 인증서 정보를 읽는다.
    * @param certificate : 인증서 (byte[] type)
    * @return 성공인 경우 성공코드(0)를, 실패인 경우 에러코드를 반환한다.
    */
	public int certRead(byte[] certificate) {
		int errorCode = 0;
		
		if(certificate != null) {
			try {
				// The input is parsed into the working memory from certCreate, so certCreate must
				// come first; the full array length is used.
				errorCode = IssacWebAPI.CertRead(this.certificate, certificate, certificate.length); 
			}
			catch(Exception e) {
				Log.e(TAG, "[certRead] " + e.getMessage());
				e.printStackTrace();
				errorCode = IW_ERR_UNKOWN;
			}
		}
		else {
			Log.e(TAG, "[certRead] The input buffer is null.");
			errorCode = IW_ERR_INVALID_INPUT;
		}
		
		return errorCode;
	}	
	
	/**
	 * 인증서 정보가 저장된 파일로부터 인증서 정보를 읽어온다. 
	 * @param filename : 파일 명 (String type)
     * @return 성공인 경우 성공코드(0)를, 실패인 경우 에러코드를 반환한다.
	 */
	public int readCertFile(String filename) {
		int errorCode = 0;
		
		if(filename != null) { 
			try {
				// Reads into the working memory, so certCreate must already have been called.
				errorCode= IssacWebAPI.ReadCertFile(certificate, filename);
			}
			catch(Exception e){
				Log.e(TAG, "[readCertFile] " + e.getMessage());
				errorCode = IW_ERR_UNKOWN;
			}
		}
		else {
			Log.e(TAG, "[readCertFile] Input file name is null.");
			errorCode = IW_ERR_INVALID_INPUT;
		}
		
		return errorCode;
	}
	
	/**
	 * 인증서 정보를 사용자 지정 파일에 저장한다.
	 * @param filename : 파일명 (String type)
	 * @return 성공인 경우 성공코드(0)를, 실패인 경우 에러코드를 반환한다.
	 */
	public int writeCertFile(String filename) {
		int errorCode = 0;
		
		if(filename != null) {
			try {
				errorCode = IssacWebAPI.WriteCertFile(filename, certificate);
			}
			catch(Exception e){
				Log.e(TAG, "[writeCertFile] " + e.getMessage());
				errorCode = IW_ERR_UNKOWN;
			}
		}
		else {
			Log.e(TAG, "[writeCertFile] Input file name is null.");
			errorCode = IW_ERR_INVALID_INPUT;
		}
		
		return errorCode;
	}
	
	/**
	 * 인증서로부터 지정된 필드 정보를 추출한다.
	 * @param infoType : 요청할 인증서 Field (예: Certificate.SUBJECT). 0 이하이면 조회하지 않는다.
	 * @return 성공 시 조회 된 인증서 필드 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String certGetInfo(int infoType) {
		String result = null;
		
		// Zero and negative values are rejected here; positive values go to the native call, even
		// ones that are not among the field constants above.
		if(infoType > 0 ) {
			try {
				// Reads from the working memory, so a certificate must have been loaded with
				// certRead or readCertFile first.
				result = IssacWebAPI.CertGetInfo(getCert(), infoType); 
			}
			catch(Exception e) {
				Log.e(TAG, "[certGetInfo] " + e.getMessage());
			}
		}
		else {
			Log.e(TAG, "[certGetInfo] InfoType is zero or negative!!");
		}
		
		return result;
	}
	
	/**
	 * 설정된 인증서를 읽는다.
	 * @return 설정된 인증서 작업메모리 (byte[] type)을 반환한다. 설정되지 않았으면 null을 반환한다.
	 */
	public byte[] getCert() { return certificate; }
	
	/**
	 * 인증서를 바로 문자열로 확인할 수 있다.
	 * @return 성공 시 인증서 필드 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getReadableCert() {
		String result = null;
		
		try {
			// This is not guarded against null working memory; any exception is logged and yields
			// null.
			result = IssacWebAPI.GetReadableCert(this.getCert());
		} catch(Exception e) {
			Log.e(TAG, "[getReadableCert] " + e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * 메모리에 저장된 인증서 정보를 인코딩된 문자열로 얻는다.
	 * @return 성공 시 저장된 인증서 필드 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getEncodedCertFromMemory() {
		String result = null;
		
		try {
			result = IssacWebAPI.GetCertFromMemory(this.getCert());
		} catch (Exception e) {
			Log.e(TAG, "[getEncodedCertFromMemory] " + e.getMessage());
		}
		
		return result;
	}
}
