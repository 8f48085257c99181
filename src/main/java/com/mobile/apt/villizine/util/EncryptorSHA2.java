package com.mobile.apt.villizine.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digest helpers; despite the name these are one-way hashes.
 */
public class EncryptorSHA2 {
	public static final String ENCRYPT_PREFIX = "#ENCRYPT#";
	
	/**
	 * MD, SHA-1, SHA-256, ... 다이제스트(해시값)를 변환한다.
	 * @param strData 해시할 문자열
	 * @param strHashVer 해시 알고리즘 이름
	 * @return 성공하면 다이제스트를 반환, 실패하면 Null
	 */
    public static String calcHash(String strData, String strHashVer) {
    	String strRetVal = null;
    	
    	try { 
    		MessageDigest md = MessageDigest.getInstance(strHashVer); 
    		// getBytes uses the platform default charset, so the digest depends on it.
    		md.update(strData.getBytes());         
    		byte byData[] = md.digest(); 
  
    		StringBuffer buffer = new StringBuffer(); 
    		for (int i = 0; i < byData.length; i++) {
    			// Adding 0x100 and then dropping the first character pads each byte to two
    			// lowercase hex digits, so 0x0A gives "0a".
    			buffer.append(Integer.toString((byData[i] & 0xff) + 0x100, 16).substring(1));
    		} 
    		strRetVal = buffer.toString(); 
    	} 
    	catch(NoSuchAlgorithmException e) {
    		e.printStackTrace(); 
    	} 
    	
    	return strRetVal; 
    }
    
	/**
	 * SHA-256를 이용하여 strSource를 암호화한다.
	 * @param strSource 원본 문자열
	 * @return ENCRYPT_PREFIX가 붙은 대문자 16진수 다이제스트
	 * @throws NoSuchAlgorithmException
	 */
	public static String encrypt(String strSource) throws NoSuchAlgorithmException {
		return encrypt(strSource, "SHA-256");
	}
	
	
    /**
     * strVersion 알고리즘으로 strSource의 다이제스트를 구하여 문자열 타입으로 반환한다.
     * @param strSource 원본 문자열
     * @param strVersion 해시 알고리즘 이름
     * @return ENCRYPT_PREFIX가 붙은 대문자 16진수 다이제스트
     * @throws NoSuchAlgorithmException
     */
    public static String encrypt(String strSource, String strVersion) throws NoSuchAlgorithmException{
    	StringBuffer strTemp = new StringBuffer();

        MessageDigest digest = MessageDigest.getInstance(strVersion);
        
        // Same default-charset encoding as calcHash, but the output is uppercase with the prefix,
        // so the two never match.
        digest.update(strSource.getBytes());
        byte byteTemp[] = digest.digest();

        for (int i = 0; i < byteTemp.length; i++) {
            String strHex = Integer.toHexString(0xff & byteTemp[i]);

            while(strHex.length() < 2){
                strHex = "0" + strHex;
            }

            strTemp.append(strHex.substring(strHex.length() - 2));
        }
        
        return ENCRYPT_PREFIX + strTemp.toString().toUpperCase();
    };
    
    //암호화 여부 판단
    public static boolean isEncrypted(String strArg) {
    	boolean bRetVal = false;
    	
    	// Null and empty are treated as not hashed.
    	if (strArg == null || strArg.contentEquals(""))
    		return bRetVal;
    	    	
    	if (strArg.startsWith(ENCRYPT_PREFIX))
    		bRetVal = true;
    	
    	return bRetVal;
    }
    
}
