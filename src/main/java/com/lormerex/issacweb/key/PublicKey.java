package com.lormerex.issacweb.key;

import android.util.Log;

import com.lormerex.issacweb.IssacWebAPI;

/**
 * 본 클래스는 Public Key를 생성 및 관리하는 메서드를 담고 있다. 
 */
public class PublicKey {
	/** 공개키 데이터를 저장시킬 객체 */
	private String publicKey;
	
	
    public PublicKey() {}
	
    /**
     * 저장된 공개키를 반환한다. 
     * @return 저장된 공개키 (String type) 을 반환한다. 저장되지 않았으면 null을 반환한다.
     */
	public String getPublicKey()
	{
		return publicKey;
	}
	
	
	/**
	 * 인증서로부터 공개키 정보를 얻어 저장한다. 
	 * @param  cert : 대상 인증서 (byte[] type)
	 */
	public void writeToPublicKeyInfo(byte[] cert)
	{
		if(cert != null) {
			try {
				// On a null cert or an exception publicKey is cleared, so no key of an earlier cert
				// is left.
				publicKey = IssacWebAPI.WriteToPublicKeyInfo(cert);
			} catch(Exception e) {
				publicKey = null;
				Log.e("writeToPublicKeyInfo", e.getMessage()); 
			}
		}
		else {
			publicKey = null;
			Log.e("writeToPublicKeyInfo", "input parameter(cert) is null!!");
		}
	}
	
	/**
	 * 인증서로부터 공개키를 생성하여 보관한다.
	 * @param cert : 공개키를 얻을 인증서 (byte[] type)
	 */
	public void createFromCert(byte[] cert)
	{
		if(cert != null) {
			try {
				// This overwrites the same field as writeToPublicKeyInfo, so whichever method
				// runs last determines getPublicKey; a failed call leaves null.
				publicKey = IssacWebAPI.PublickeyCreate(cert);
			} catch(Exception e) {
				publicKey = null;
				Log.e("createFromCert", e.getMessage()); 
			}
		}
		else {
			publicKey = null;
			Log.e("createFromCert", "input parameter(cert) is null!!");
		}
	}
}
