package com.lormerex.issacweb.key;

import android.util.Log;

import com.lormerex.issacweb.IssacWebAPI;

/**
 * 본 클래스는 Private Key를 생성 및 관리하는 메서드를 담고 있다. 
 */
public class PrivateKey {
	/** 개인키 데이터를 저장할 객체(메모리) */
	private byte[] privatekey;
	
	private final int IW_SUCCESS                   = 0;
	private final int IW_ERR_UNKOWN                = -1;
	public final int IW_ERR_INVALID_INPUT          = 3002;
	public final int IW_ERR_MEMORY_ALLOCATION       = 3035;
	
	/**
	 * Shared result field, overwritten by each call that sets it; the instance is not meant for
	 * concurrent use.
	 */
	int result = 0;
	private String TAG = "IWAndroid";
	
    public PrivateKey() {}
	

	/**
     * 개인키를 생성시 사용되는 작업 메모리를 할당한다. <br>
     * 이렇게 할당 된 작업 메모리는 개인키 생성에 사용되며, 개인키 관리 종료 후 {@link #prvKeyDelete} 메서드를 통해 반드시 해제해야 한다.<br>
     * 
	 */
	public void prvKeyCreate()
	{
		try{
			privatekey = IssacWebAPI.PrvkeyCreate();
		}catch(Exception e){
			Log.e("prvKeyCreate", e.getMessage()); 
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
		result = IW_SUCCESS;
		
		// A null handle is logged and still passed to PrvkeyDelete; the returned value comes from
		// that call.
		if(privatekey == null) {
			Log.e(TAG, "[prvKeyDelete] The privatekey to be deleted is null already.");
			result = IW_SUCCESS;
		}
		try{
			result = IssacWebAPI.PrvkeyDelete(privatekey);
			privatekey = null;
		}catch(Exception e){
			Log.e("prvKeyDelete", e.getMessage());
			result = IW_ERR_UNKOWN;
			e.printStackTrace();
		}
		return result;
	}	
	
	/**
	 * 개인키 정보가 담긴 파일로부터 PrivateKey를 읽는다.
	 * @param filename : 파일명 (String type)
	 * @param pin : PIN (String type)
	 * @return 성공 시 성공 코드(0), 실패 시 에러 코드를 반환한다.
	 */
	public int readPrvkeyFile(String filename, String pin)
	{
		result = IW_SUCCESS;

		// A missing handle from prvKeyCreate is reported as IW_ERR_MEMORY_ALLOCATION before the
		// inputs are checked.
		if(this.getPrvKey() == null) {
			return IW_ERR_MEMORY_ALLOCATION;
		}
		
		// filename,pinNumber should not be null!!
		if(filename != null && pin != null && pin.length() > 0 )
		{
			try{
				result = IssacWebAPI.ReadPrvkeyFile(this.getPrvKey(), filename, pin);
			}catch(Exception e){
				Log.e("readPrvkeyFile", e.getMessage());
				result = IW_ERR_UNKOWN;
				e.printStackTrace();
			}
		}else {
			Log.e("readPrvkeyFile", "input parameter(filename or pin) is null or empty!!");
			result = IW_ERR_INVALID_INPUT;
		}
		
		return result;
	}	
	
	/**
	 * 저장되어있는 개인키 PrivateKey를 사용자 지정 파일명으로 저장한다.
	 * @param filename : 파일명 (String type)
	 * @param pin : PIN (String type)
	 * @return 성공 시 성공 코드(0), 실패 시 에러 코드를 반환한다.
	 */
	public int writePrvkeyFile(String filename, String pin)
	{
		result = IW_SUCCESS;
		
		// filename,pinNumber should not be null!!
		if(filename != null && pin != null)
		{
			try{
				// The handle is not checked for null here, unlike readPrvkeyFile.
				result = IssacWebAPI.WritePrvkeyFile(filename, this.getPrvKey(), pin);
			}catch(Exception e){
				Log.e("writePrvkeyFile", e.getMessage());
				result = IW_ERR_UNKOWN;
				e.printStackTrace();
			}
		}else {
			Log.e("writePrvkeyFile", "input parameter(filename or pin) is null!!");
			result = IW_ERR_INVALID_INPUT;
		}

		return result;
	}
	
	/**
	 * Input 버퍼에 저장된 개인키 정보를 PIN 으로 읽는다.
	 * @param buffer : 개인키 정보가 들어있는 byte[] 버퍼
	 * @param pin : PIN (String type)
	 * @return 성공 시 성공 코드(0), 실패 시 에러 코드를 반환한다.
	 */
	public int prvKeyRead(byte[] buffer, String pin)
	{
		int errorCode = IW_SUCCESS;
		if(buffer != null && pin != null) {
			try{
				// The whole buffer length is passed, and the key is read into the handle from
				// prvKeyCreate.
				errorCode = IssacWebAPI.PrvkeyRead(this.getPrvKey(), buffer, buffer.length, pin);
			}catch(Exception e){
				Log.e("prvKeyRead", e.getMessage()); 
				e.printStackTrace();
				errorCode = IW_ERR_UNKOWN;
			}
		}else {
			Log.e("prvKeyRead", "input parameter(buffer or pin) is null!!");
			errorCode = IW_ERR_INVALID_INPUT;
		}
		return errorCode;
	}
	
	/**
	 * 개인키를 임의의 버퍼에 저장한다.
	 * @param pin : PIN (String type)
	 * @return 성공 시 저장된 복합 데이터 (byte[] type)을 반환한다. pin 이 null 이면 null을, 예외 발생 시 예외 메시지의 바이트를 반환한다.
	 * */
	public byte[] prvKeyWrite(String pin)
	{
		byte[] data = null;
		if(pin != null)
		{
			try{
				data = IssacWebAPI.PrvkeyWrite(this.getPrvKey(), pin);
			}catch(Exception e){
				 Log.e("prvKeyWrite", e.getMessage()); 
				 // On an exception the message bytes are returned, so a non-null result does not
				 // prove success; a null message would throw here.
				 data = e.getMessage().getBytes();
			}
		}else {
			Log.e("prvKeyWrite", "input parameter(pin) is null!!");
		}
		return data;
	}
	
	/**
	 * 설정된 개인키를 읽는다.
	 * 개인키 핸들을 얻는 메서드.
	 * @return 성공 시 개인키 핸들(byte[]) 을 반환한다. 실패 시 null 을 반환한다.
	 */
	public byte[] getPrvKey()
	{
		return privatekey;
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
			Log.e("getReadablePrvKey", e.getMessage());
			return null;
		}
	}
	
	/**
	 * 메모리에 저장된 개인키 정보를 인코딩된 문자열로 얻는다.
	 * @return 성공 시 저장된 개인키 필드 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getEncodedPrvKeyFromMemory()
	{
		String result = null;
		try {
			 result = IssacWebAPI.GetPrvkeyFromMemory(getPrvKey());
		} catch(Exception e) {
			Log.e("getReadablePrvKey", e.getMessage());
		}
		return result;
	}

	/**
	 * 개인키의 랜덤 값을 확인한다.
	 * @return 성공 시 개인키 필드 (String type)을 반환한다. 실패 시 null 을 반환한다.
	 */
	public String getRandomFromPrivateKey(){
		String random = null;
		byte[] prvKey = getPrvKey();
		
		// A missing handle returns null without calling the native layer.
		if(prvKey != null) {
			 try {
				 random = IssacWebAPI.GetRandNumFromPrvkey(prvKey);
			 } catch(Exception e) {
				 Log.e("getRandomFromPrivateKey", e.getMessage());
			 }
		}
		else {
			Log.e("getRandomFromPrivateKey", "input parameter(prvKey) is null!!");
		}
		return random;
	}
}
