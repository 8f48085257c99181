package com.lormerex.issacweb.key;

import android.util.Log;

import com.lormerex.issacweb.IssacWebAPI;

/**
 * 본 클래스는 Asymmetric Key를 생성 및 관리하는 메서드를 담고 있다. 
 */
public class AsymmetricKey {
	/** 개인키 데이터를 저장할 객체(메모리) */
	private byte[] privatekey;
	/**
	 * RSA handles and DSA handles are kept in separate fields; genAsymmetricKey picks the pair
	 * that matches the algorithm.
	 */
	private byte[] publickey;
	private byte[] prv_addr_DSA;
	private byte[] pub_addr_DSA;
	
	/**
	 * Nothing in this class assigns these two strings, so their getters return null unless they
	 * are set elsewhere in the package.
	 */
	private String privatekey_DSA;
	private String publickey_DSA;
	
	private final int IW_SUCCESS                   = 0;
	private final int IW_ERR_UNKOWN                = -1;
	
	// Algorithm for KeyGen
	public final int ALG_GENKEY_RSA          = 0;
	public final int ALG_GENKEY_DSA           = 1;
	
	public final int IW_ERR_INVALID_INPUT          = 3002;
	private final int IW_ERR_INVALID_ALG            = 3101;
	
	/**
	 * The result code is shared instance state, overwritten by each delete call, so instances
	 * should not be used by several threads at once.
	 */
	int result = 0;
	private String TAG = "IWAndroid";
	
    public AsymmetricKey() {}
	

	/**
     * 개인키를 생성시 사용되는 작업 메모리를 할당한다. <br>
     * 이렇게 할당 된 작업 메모리는 개인키 생성에 사용되며, 개인키 관리 종료 후 {@link #prvKeyDelete} 메서드를 통해 반드시 해제해야 한다.<br>
	 */
	public void prvKeyCreate()
	{
		try{
			// If PrvkeyCreate throws, privatekey keeps its previous value, which may be null.
			privatekey = IssacWebAPI.PrvkeyCreate();
		}catch(Exception e){
			Log.e(TAG, e.getMessage()); 
			e.printStackTrace();
		}
	}	
	
	/**
     * 공개키를 생성시 사용되는 작업 메모리를 할당한다. <br>
     * 이렇게 할당된 작업 메모리는 공개키 생성에 사용되며, 공개키 관리가 모두 끝났을 때는 {@link #pubKeyDelete} 메서드를 통해 반드시 해제해야 한다.<br>
	 */
	public void pubKeyCreate()
	{
		try{
			publickey = IssacWebAPI.PublickeyCreatefromNull();
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * DSA 를 지원하기 위해 개인키 객체를 생성한다.
	 */
	public void prvKeyCreateDSA()
	{
		try{
			prv_addr_DSA = IssacWebAPI.PrvkeyStringCreate();
		}catch(Exception e){
			Log.e(TAG, e.getMessage()); 
			e.printStackTrace();
		}
	}	
	
	/**
	 * DSA 를 지원하기 위해 공개키 객체를 생성한다.
	 */
	public void pubKeyCreateDSA()
	{
		try{
			pub_addr_DSA = IssacWebAPI.PubkeyStringCreate();
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 사용했던 개인키 관련 정보를 모두 포함한 작업메모리를 삭제한다.<br />
     * 개인키 관리가 모두 끝났을 때 호출하여야 한다.
	 * @return 성공 시 성공 코드(0), 실패 시 에러 코드를 반환한다.
	 */
	public int prvKeyDelete()
	{
		// A null key is only logged; execution falls through and PrvkeyDelete is still called with
		// null.
		result = IW_SUCCESS;
		
		if(privatekey == null) {
			Log.e(TAG, "[prvKeyDelete] The privatekey to be deleted is null already.");
			result = IW_SUCCESS;
		}
		try{
			result = IssacWebAPI.PrvkeyDelete(privatekey);
			// The handle is cleared only when the native delete returns without throwing.
			privatekey = null;
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			result = IW_ERR_UNKOWN;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 사용했던 공개키 관련 정보를 모두 포함한 작업메모리를 삭제한다.<br />
     * 공개키 관리가 모두 끝났을 때 호출한다.
	 * @return 성공 시 성공 코드(0), 실패 시 에러 코드를 반환한다.
	 */
	public int pubKeyDelete()
	{
		result = IW_SUCCESS;
		// As with the private key, a null handle is logged and still passed to PubkeyDelete.
		if(publickey == null) {
			Log.e(TAG, "[pubKeyDelete] The publickey to be deleted is null already.");
			result = IW_SUCCESS;
		}
		try{
			result = IssacWebAPI.PubkeyDelete(publickey);
			publickey = null;
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			result = IW_ERR_UNKOWN;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 설정된 개인키를 읽는다.
	 * 개인키 핸들을 얻는 메서드.
	 * @return : 성공 시 개인키 핸들(byte[]) 을 반환한다. 실패 시 null 을 반환한다.
	 */
	public byte[] getPrvKey()
	{
		return privatekey;
	}
	
	/**
	 * 설정된 공개키를 읽는다.
	 * 공개키 핸들을 얻는 메서드.
	 * @return 성공 시 공개키 핸들(byte[]) 을 반환한다. 실패 시 null 을 반환한다.
	 */
	public byte[] getPubKey()
	{
		return publickey;
	}
	
	/**
	 * DSA 를 위한 설정된 개인키를 읽는다.
	 * 개인키 핸들을 얻는 메서드.
	 * @return 성공 시 개인키 핸들(byte[]) 을 반환한다. 실패 시 null 을 반환한다.
	 */
	public byte[] getPrvKeyDSA()
	{
		return prv_addr_DSA;
	}
	
	/**
	 * DSA 를 위한 설정된 공개키를 읽는다.
	 * 공개키 핸들을 얻는 메서드.
	 * @return 성공 시 공개키 핸들(byte[]) 을 반환한다. 실패 시 null 을 반환한다.
	 */
	public byte[] getPubKeyDSA()
	{
		return pub_addr_DSA;
	}
	
	/**
	 * 저장되어 있는 privatekey를 바로 문자열로 확인할 수 있다.
	 * @return 성공 시 저장된 복합 데이터 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getReadablePrvKey()
	{
		try {
			 return IssacWebAPI.GetReadablePrvKey(getPrvKey());
		} catch(Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
	}
	
	/**
	 * 저장되어 있는 publickey를 바로 문자열로 확인할 수 있다.
	 * @return 성공 시 저장된 복합 데이터 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getReadablePubKey()
	{
		try {
			return IssacWebAPI.GetReadablePubKey(getPubKey());
		} catch(Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
	}
	
	/**
	 * DSA 를 위해 저장되어 있는 privatekey를 바로 문자열로 확인할 수 있다.
	 * @return 성공 시 저장된 복합 데이터 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getReadablePrvKeyDSA()
	{ 
		try {
			return IssacWebAPI.GetReadablePrvKeyDSA(getPrvKeyDSA());
		} catch(Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
	}
	
	/**
	 * DSA 를 위해 저장되어 있는 publickey를 바로 문자열로 확인할 수 있다.
	 * @return 성공 시 저장된 복합 데이터 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getReadablePubKeyDSA()
	{
		try {
			return IssacWebAPI.GetReadablePubKeyDSA(getPubKeyDSA());
		} catch(Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
	}
	
	/**
	 * DSA 공개키의 각 멤버들을 문자열로 확인할 수 있다.
	 * DSA 키값의 member item 을 얻는 메서드.
	 * @return 성공 시 저장된 복합 데이터 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getDSAPubKeyMember()
	{
		return publickey_DSA;
	}
	
	/**
	 * DSA 개인키의 각 멤버들을 문자열로 확인할 수 있다.
	 * DSA 키값의 member item 을 얻는 메서드.
	 * @return 성공 시 저장된 복합 데이터 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getDSAPrvKeyMember()
	{
		return privatekey_DSA;
	}
	
	/**
	 * 키를 생성한다.
	 * @param algorithm : 키 생성 시 사용되는 알고리즘을 지정한다. Ex) <br>
	 * ALG_GENKEY_RSA(RSA)<br>
	 * ALG_GENKEY_DSA(DSA)<br>
	 * @param param : DSA 키 생성 시 전달되는 파라미터 (RSA 에서는 사용하지 않는다)<br>
 	 * @return 성공 시 성공 코드(0)를, 실패 시 에러 코드를 반환한다.<br>
 	 *
	 */
	public int genAsymmetricKey(int algorithm, String param) 
	{
		int errorCode = IW_SUCCESS;
		
		// Only the two ALG_GENKEY values are accepted; anything else returns IW_ERR_INVALID_ALG
		// without a native call.
		if(algorithm == ALG_GENKEY_RSA || algorithm == ALG_GENKEY_DSA)
		{
			try{
				if(algorithm == ALG_GENKEY_RSA)
				{
					// RSA uses the handles from prvKeyCreate and pubKeyCreate, so both must be
					// called first.
					errorCode = IssacWebAPI.GenerateKeyPairWithRSA(getPrvKey(), getPubKey());
				}else if(algorithm == ALG_GENKEY_DSA)
				{
					// DSA uses the separate handles from prvKeyCreateDSA and pubKeyCreateDSA, and
					// param is passed only on this path.
					errorCode = IssacWebAPI.GenerateKeyPairWithDSA(getPrvKeyDSA(), getPubKeyDSA(), param);
				}
			}catch(Exception e){
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
				errorCode = IW_ERR_UNKOWN;
			}
		}else errorCode = IW_ERR_INVALID_ALG;
		
		return errorCode;
	}
}
