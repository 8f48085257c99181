/*
 * Static string helpers for building image paths, masking e-mail addresses and phone numbers,
 * regex checks of e-mail, nickname, password and vehicle-plate formats, splitting delimited text
 * while keeping quoted or bracketed runs whole, thousands-comma number and price formatting, and
 * deriving a short hash of the app's own package name and signing certificate. The methods keep no
 * state. The only calls between them are these: the bracket-aware getTokens cleans each piece
 * through removeWrapToken, getAppSignatures hashes through getHash, and isValidCarNumber runs
 * normalize before matching KOREAN_VEHICLE_PATTERN.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtility {
	/**
	 * Length the Base64 hash is cut to in getHash; the 9 hashed bytes encode to exactly 12 Base64
	 * characters without padding, so one is dropped.
	 */
	public final static int NUM_BASE64_CHAR = 11;
	public final static int NUM_HASHED_BYTES = 9;
    private final static String HASH_TYPE = "SHA-256";

    /**
     * Joins root and path as given, adding no separator, so "root/" and "a.png" give "root/a.png";
     * a null path or an empty part gives "", and strImageRoot must be non-null.
     */
    public static String getFullImageURL(String strImageRoot, String strImageURL)
    {
        if( strImageURL == null )
            return "";

        if( strImageRoot.contentEquals("") || strImageURL.contentEquals("") )
            return "";

        String strTotal = strImageRoot + strImageURL;
        return strTotal;
    }

    /**
     * Builds "/upload/<aptCode>/<menuId>/<image>", e.g. ("A1", "3", "x.jpg") gives
     * "/upload/A1/3/x.jpg"; any null or empty argument gives "".
     */
    public static String getUploadImageURL(String strAptCode, String strMenuId, String strImageURL)
    {
        if( strAptCode != null && strAptCode.contentEquals("") == false &&
        		strMenuId != null && strMenuId.contentEquals("") == false &&
        		strImageURL != null && strImageURL.contentEquals("") == false )
        {
            String strTotal = "/upload/" + strAptCode + "/";
            strTotal = strTotal + strMenuId + "/";
            strTotal = strTotal + strImageURL;
            return strTotal;
        }
        
        return "";
    }
    
	public static String bFlealMarketindEmail( String strEmail )
	{
		if( strEmail == null || strEmail.contentEquals("") == true )
			return "";
		int email_index = strEmail.indexOf("@");
		// Without '@', the whole string is treated as the part to mask: "abcdef" gives "ab****".
		if( email_index == -1 )
		{
			// @가 없으면 앞 두 글자를 제외하고 모두 마스킹
			int max = strEmail.length();
			// One- or two-character strings are masked entirely, since keeping two characters
			// would hide nothing.
			if( max < 3 )
			{
				String strTmp = "";
				for( int i = 0; i < max; i++ )
				{
					strTmp += "*";
				}
				return strTmp;
			}
			else
			{
				String strTmp = strEmail.substring(2, max);
				String strTmp2 = "";
				for( int i = 0; i < strTmp.length(); i++ )
				{
					strTmp2 += "*";
				}
				
				strTmp = strEmail.substring(0, 2);
				strTmp = strTmp + strTmp2;
				return strTmp;
			}
		}
		else
		{
			// strId holds the '@' and the domain, which both branches below append unmasked.
			String strId = strEmail.substring(email_index, strEmail.length());
			if( strId.contentEquals("") == true )
				strId = "";
			if( email_index < 3 )
			{
				String str  = "";
				for( int i = 0; i < email_index; i++ )
				{
					str += "*";
				}
				str += strId;
				return str;
			}
			String strTmp = strEmail.substring(2, email_index);
			String strTmp2 = "";
			for( int i = 0; i < strTmp.length(); i++ )
			{
				strTmp2 += "*";
			}
			strTmp = strEmail.substring(0, 2);
			strTmp = strTmp + strTmp2 + strId;
			return strTmp;
		}
	}
	
	public static String blindEmail( String strEmail )
	{
		if( strEmail == null || strEmail.contentEquals("") == true )
			return "";
		int email_index = strEmail.indexOf("@");
		if( email_index < 3 )
			return strEmail;
		String strTmp = strEmail.substring(2, email_index);
		String mask_str = "";
		for( int i = 0; i < strTmp.length(); i++ )
		{
			mask_str += "*";
		}
		// Pattern.quote makes the middle text match literally, so characters such as '.' or '+' in
		// it are not read as regex syntax.
		strEmail = strEmail.replaceFirst(Pattern.quote(strTmp), mask_str);
		return strEmail;
	}
	
	/**
	 * 이메일이 정상인지 타당성을 체크한다.
	 * @param strEmail 이메일 주소
	 * @return 참이면 정상, 거짓이면 비정상
	 */
	public static boolean checkEmailFormat(String strEmail)
	{
		String regex = "^[\\w]+([\\.-][\\w]+)*@[\\w]+([\\.-][\\w]+)*\\.[a-zA-Z]{2,}$"; 
		Pattern p = Pattern.compile(regex);
		Matcher m;
		m = p.matcher(strEmail);
		return m.matches();
	}
	
	/**
	 * 닉네임 타당 형식을 검사한다.
	 * 
	 * @param strNickName 닉네임
	 * @return 참이면 정상, 거짓이면 비정상
	 */
	public static boolean checkNicknameFormat(String strNickName)
	{
		// The '*' quantifier lets an empty string pass; uppercase Latin letters, spaces and lone
		// jamo outside the 가-힣 syllable range fail.
		String regex = "^[a-z0-9가-힣]*$"; 
		Pattern p = Pattern.compile(regex);
		Matcher m;
		m = p.matcher(strNickName);
		return m.matches();
	}
	
	public static boolean checkPasswordFormat(String strPassword)
	{
		// Checks only the character set, not length or mix, so an empty string also matches.
		String regex = "^[A-Za-z0-9~!@#$%^&*()+|=]*$"; 
		Pattern p = Pattern.compile(regex);
		Matcher m;
		m = p.matcher(strPassword);
		return m.matches();
	}
	
	/**
	 * Round-trips through int to drop leading zeros, e.g. "007" gives "7"; non-digit text or
	 * values outside the int range throw NumberFormatException.
	 */
	public static String leftZeroTrim(String strOriginal)
	{
		if( strOriginal == null || strOriginal.contentEquals("") == true )
			return "";
		String strTmp = Integer.toString(Integer.parseInt(strOriginal));
		
		return strTmp;
	}


    /**
     * 주어진 문자열을 주어진 문자로 tokenizing한다.
     * @param strToken tokenizing을 구분할 토큰 문자
     * @param strData 대상 문자열
     * @param bConsiderWrapToken 자동 페어 단락으로 처리할 경우 true
     * @param strWrapToken Token문자(페어 단락부호)
     * @return 분리된 문자열 목록, 입력이 비어 있으면 null
     */
	public static ArrayList<String> getTokens( String strToken, String strData, Boolean bConsiderWrapToken, String strWrapToken )
	{
		// Null or empty input gives null rather than an empty list; only the first character of
		// strToken is used as the separator.
		if( strToken == null || strToken.length() <= 0 || strData == null || strData.length() <= 0 )
			return null;
		
		char doubleToken = '"';
		if( strWrapToken != null && strWrapToken.contentEquals("") == false )
		{
			doubleToken = strWrapToken.charAt(0);
		}		
		
		char[] dataArray = strData.toCharArray();;
		// True between one wrap character and the next; separators seen meanwhile stay inside the
		// current piece, and the wrap characters themselves remain in the returned text.
		Boolean bWrapToken = false;
		char cToken = strToken.charAt(0);
		ArrayList<String> strReturn = new ArrayList<String>();
		int nStart = 0;
		
		int max = dataArray.length;
		// With ',' and '"', the text a,"b,c",d yields [a, "b,c", d], the quotes kept.
		for( int i = 0; i < max; i++ )
		{
			char c = dataArray[i];
			// 문자열 단락인 경우
			if( bConsiderWrapToken == true && c == doubleToken )
			{
				// 문자열 단락의 시작/끝 상태를 전환
				if( bWrapToken == true )
				{
					bWrapToken = false;
				}
				else
				{
					bWrapToken = true;
				}
				continue;
			}
			
			if( bWrapToken != true && c == cToken )
			{
				// nStart == 0 means no separator has been consumed yet, since after any split it
				// is at least 1.
				if( nStart == 0 )
				{
					if( i == 0 )
					{
						strReturn.add("");
					}
					else
					{
						String strTmp = strData.substring(0, i);
						strReturn.add(strTmp);						
					}
				}
				else if( nStart != 0 )
				{
					// 이전 변수가 없는 경우
					if( nStart == i )
					{
						strReturn.add("");
					}
					else 
					{
						String strTmp = strData.substring(nStart, i);
						strReturn.add(strTmp);						
					}
					
				}
				else
				{
					continue;
				}
				nStart = i + 1;
			}
		}
		
		// 남은 것이 있으면 모두 저장
		if( nStart < strData.length() )
		{
			// A trailing separator leaves nStart equal to the length, so no empty last piece is
			// added: "a," yields ["a"] while ",a" yields ["", "a"].
			String strTmp = strData.substring(nStart, strData.length());
			strReturn.add(strTmp);
		}
		
		return strReturn;		
	}

    /**
     * Splits like the quote-aware overload, but the wrap has separate opening and closing
     * characters (default '[' and ']'), and each non-empty piece is trimmed and unwrapped by
     * removeWrapToken: with ',' the text "[a,b], c" gives ["a,b", "c"].
     */
    public static ArrayList<String> getTokens( String strToken, String strData, String strWrapTokenRear, String strWrapTokenTail, boolean bRemoveWrapToken )
    {
        if( strToken == null || strToken.length() <= 0 || strData == null || strData.length() <= 0 )
            return null;

        char doubleTokenRear = '[';
        if( strWrapTokenRear != null && strWrapTokenRear.contentEquals("") == false )
        {
            doubleTokenRear = strWrapTokenRear.charAt(0);
        }

        char doubleTokenTail = ']';
        if( strWrapTokenTail != null && strWrapTokenTail.contentEquals("") == false )
        {
            doubleTokenTail = strWrapTokenTail.charAt(0);
        }

        char[] dataArray = strData.toCharArray();;
        Boolean bWrapToken = false;
        char cToken = strToken.charAt(0);
        ArrayList<String> strReturn = new ArrayList<String>();
        int nStart = 0;

        int max = dataArray.length;
        for( int i = 0; i < max; i++ )
        {
            char c = dataArray[i];
            // 문자열 단락의 시작임을 확인한다.
            if( bWrapToken == false && c == doubleTokenRear )
            {
                bWrapToken = true;
            }
            // 문자열 단락의 끝임을 확인한다.
            else if( bWrapToken == true && c == doubleTokenTail )
            {
                bWrapToken = false;
            }
            // 문자열 단락 밖에서 토큰이 나타난 경우 분리한다.
            else if( bWrapToken != true && c == cToken )
            {
                if( nStart == 0 )
                {
                    if( i == 0 )
                    {
                        strReturn.add("");
                    }
                    else
                    {
                    	String strTmp = strData.substring(0, i);
                        strTmp = removeWrapToken(doubleTokenRear, doubleTokenTail, strTmp);
                    	strReturn.add(strTmp);
                    }
                }
                else if( nStart != 0 )
                {
                    // 이전 변수가 없는 경우
                    if( nStart == i )
                    {
                        // Empty pieces are added as "" without passing through removeWrapToken.
                        strReturn.add("");
                    }
                    else
                    {
                    	String strTmp = strData.substring(nStart, i);
                    	strTmp = removeWrapToken(doubleTokenRear, doubleTokenTail, strTmp);
                        strReturn.add(strTmp);
                    }
                }
                else
                {
                    continue;
                }
                nStart = i + 1;
            }
        }

        // 남은 것이 있으면 모두 저장
        if( nStart < strData.length() )
        {
            String strTmp = strData.substring(nStart, strData.length());
            strTmp = removeWrapToken(doubleTokenRear, doubleTokenTail, strTmp);
            strReturn.add(strTmp);
        }

        return strReturn;
    }

    /**
     * Trims first, then strips one outer pair only when the first character is the opener and the
     * last is the closer: " [x] " gives "x", "[x" stays "[x"; null or empty gives "".
     */
    public static String removeWrapToken( char cWrapTokenRear, char cWrapTokenTail, String strData )
    {
        if( strData == null || strData.contentEquals("") )
            return "";
        strData = strData.trim();
        if( strData.length() > 0 && strData.charAt(0) == cWrapTokenRear && strData.charAt(strData.length() - 1) == cWrapTokenTail )
        {
            strData = strData.substring(1, strData.length() - 1);
        }
        return strData;
    }
	
	/**
	 * Same splitting as the four-argument quote-aware overload with the wrap character fixed to
	 * '"'.
	 */
	public static ArrayList<String> getTokens( String strToken, String strData, Boolean bConsiderQuot )
	{
		if( strToken == null || strToken.length() <= 0 || strData == null || strData.length() <= 0 )
			return null;
		
		char doubleQuot = '"';
		char[] dataArray = strData.toCharArray();;
		Boolean bQuot = false;
		char cToken = strToken.charAt(0);
		ArrayList<String> strReturn = new ArrayList<String>();
		int nStart = 0;
		
		int max = dataArray.length;
		for( int i = 0; i < max; i++ )
		{
			char c = dataArray[i];
			// 문자열 quot 인 경우
			if( bConsiderQuot == true && c == doubleQuot )
			{
				// 문자열 quot 의 시작/끝 상태를 전환
				if( bQuot == true )
				{
					bQuot = false;
				}
				else
				{
					bQuot = true;
				}
				continue;
			}
			
			if( bQuot != true && c == cToken )
			{
				if( nStart == 0 )
				{
					if( i == 0 )
					{
						strReturn.add("");
					}
					else
					{
						String strTmp = strData.substring(0, i);
						strReturn.add(strTmp);						
					}
				}
				else if( nStart != 0 )
				{
					// 이전 변수가 없는 경우
					if( nStart == i )
					{
						strReturn.add("");
					}
					else 
					{
						String strTmp = strData.substring(nStart, i);
						strReturn.add(strTmp);						
					}
					
				}
				else
				{
					continue;
				}
				nStart = i + 1;
			}
		}
		
		// 남은 것이 있으면 모두 저장
		if( nStart < strData.length() )
		{
			String strTmp = strData.substring(nStart, strData.length());
			strReturn.add(strTmp);
		}
		
		return strReturn;		
	}

	/**
	 * Exact, case-sensitive content match; null or empty list entries are skipped, and a null or
	 * empty search string gives false.
	 */
	public static boolean isExistStringInArrayList( String strFindString, ArrayList<String> arrStringList )
	{
		if( strFindString == null || strFindString.contentEquals("") == true || arrStringList == null || arrStringList.size() <= 0 )
			return false;
		
		for( int i = 0; i < arrStringList.size(); i++ )
		{
			String str = arrStringList.get(i);
			if( str != null && str.contentEquals("") != true )
			{
				if( strFindString.contentEquals(str) == true )
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Strips existing hyphens, then formats 10 digits as 3-3-4 and 11 digits as 3-4-4:
	 * "010-1234-5678" gives "010-1234-5678", or "010-****-5678" when blinding; any other length
	 * comes back with hyphens removed and none added.
	 */
	public static String viewPhoneNumberInsertyHypen( String strPhoneNumber, boolean bBlindMiddleNumber )
	{
		if( strPhoneNumber == null || strPhoneNumber.contentEquals("") == true )
			return "";
		String str = strPhoneNumber.replace("-", "");
		
		if( str.length() == 10 )
		{
			// XXX-XXX-XXXX
			String strHead = str.substring(0, 3) + "-";
			if( bBlindMiddleNumber == true )
				strHead += "***";
			else
				strHead += str.substring(3, 6);
			strHead += "-";
			strHead += str.substring(6);
			str = strHead;
		}
		else if( str.length() == 11 )
		{
			// XXX-XXXX-XXXX
			String strHead = str.substring(0, 3) + "-";
			if( bBlindMiddleNumber == true )
				strHead += "****";
			else
				strHead += str.substring(3, 7);
			strHead += "-";
			strHead += str.substring(7);
			str = strHead;
		}
		
		return str;
	}
	
	/**
	 * 주어진 전화번호에 하이픈을 끼워넣어 XXX-XXXX-XXXX 형태로 만든다.
	 * <br>
	 * XXXXXXXXXXX형태가 의무이며 이외의 형태이면 빈 문자열을 반환한다.
	 * @param strPhoneNumber 전화번호
	 * @return  XXX-XXXX-XXXX 형태의 전화번호
	 */
	public static String viewPhoneNumberHypenEx(String strPhoneNumber){
		
		if( strPhoneNumber == null || strPhoneNumber.contentEquals("") == true){
			return "";
		}
		
		String str = "";
		// Only exactly 11 characters are formatted and hyphens are not stripped first, so
		// "010-1234-5678" (13 characters) gives "".
		if(strPhoneNumber.length() == 11){
			str = strPhoneNumber.substring(0, 3) + "-";
			str = str + strPhoneNumber.substring(3, 7);
			str = str + "-";
			str = str + strPhoneNumber.substring(7);
			return str;
		}
		
		return str;
	}
	
	/**
	 * Like viewPhoneNumberInsertyHypen, but blinding also masks the first character of the last
	 * group: "01012345678" gives "010-****-*678" and "0212345678" gives "021-***-*678".
	 */
	public static String viewPhoneNumberInsertyHypenEx( String strPhoneNumber, boolean bBlindMiddleNumber )
	{
		if( strPhoneNumber == null || strPhoneNumber.contentEquals("") == true )
			return "";
		
		String str = strPhoneNumber.replace("-", "");
		
		if( str.length() == 10 )
		{
			// XXX-XXX-XXXX
			String strHead = str.substring(0, 3) + "-";
			if( bBlindMiddleNumber == true )
				strHead += "***";
			else
				strHead += str.substring(3, 6);
			strHead += "-";
			if( bBlindMiddleNumber == true )
				strHead += "*" + str.substring(7);
			else
				strHead += str.substring(6);
			str = strHead;
		}
		else if( str.length() == 11 )
		{
			// XXX-XXXX-XXXX
			String strHead = str.substring(0, 3) + "-";
			if( bBlindMiddleNumber == true )
				strHead += "****";
			else
				strHead += str.substring(3, 7);
			strHead += "-";
			if( bBlindMiddleNumber == true )
				strHead += "*" + str.substring(8);
			else
				strHead += str.substring(7);
			str = strHead;
		}
		
		return str;
	}
	
	/**
	 * Produces the same output as viewPhoneNumberInsertyHypenEx for the same arguments.
	 */
	public static String viewNameInsertyHypenEx( String strPhoneNumber, boolean bBlindMiddleNumber )
	{
		if( strPhoneNumber == null || strPhoneNumber.contentEquals("") == true )
			return "";
		
		String str = strPhoneNumber.replace("-", "");
		
		if( str.length() == 2 || str.length() == 2 )
		{
		}
		
		if( str.length() == 10 )
		{
			// XXX-XXX-XXXX
			String strHead = str.substring(0, 3) + "-";
			if( bBlindMiddleNumber == true )
				strHead += "***";
			else
				strHead += str.substring(3, 6);
			strHead += "-";
			if( bBlindMiddleNumber == true )
				strHead += "*" + str.substring(7);
			else
				strHead += str.substring(6);
			str = strHead;
		}
		else if( str.length() == 11 )
		{
			// XXX-XXXX-XXXX
			String strHead = str.substring(0, 3) + "-";
			if( bBlindMiddleNumber == true )
				strHead += "****";
			else
				strHead += str.substring(3, 7);
			strHead += "-";
			if( bBlindMiddleNumber == true )
				strHead += "*" + str.substring(8);
			else
				strHead += str.substring(7);
			str = strHead;
		}
		
		return str;
	}
	
	/**
	 * Accepts exactly 8 characters and inserts '/' after the fourth and sixth, e.g. "12345678"
	 * gives "1234/56/78"; the characters are not checked to be digits.
	 */
	public static String getCalenderYYYYMMDD( String strDate )
	{
		if( strDate == null || strDate.contentEquals("") == true )
			return "";
		
		if( strDate.length() != 8 )
			return "";
		
		String str = "";
		str = strDate.substring(0, 4) + "/" + strDate.substring(4, 6) + "/" + strDate.substring(6, 8);
		return str;
	}
	
	/**
	 * 주어진 문자열로 표시된 숫자를 1000단위로 콤마를 삽입한 문자열을 반환한다.
	 * @param strNumber 숫자를 담고 있는 문자열
	 * @return 1000단위로 콤마를 삽입한 문자열
	 */
	public static String getNumberInsertComma( String strNumber )
	{
		if( strNumber == null || strNumber.contentEquals("") == true )
			return "";
		
		DecimalFormat myFormatter = new DecimalFormat("#,###");
		// Parsing as int means text with commas or other non-digits, or values beyond the int
		// range, throw NumberFormatException; "1234567" gives "1,234,567".
		int nNumber = Integer.parseInt(strNumber);
		String output = myFormatter.format(nNumber);
		return output;
	}
	
	/**
	 * 주어진 문자열에서 @앞부분 중 앞 두 글자를 제외한 나머지를 *로 채워넣는다. @가 없으면 그대로 반환한다.
	 * 
	 * @param strEmailAddress 가공할 이메일
	 * @return 리턴할 문자열
	 */
	public static String getEmailAddressCoverdStars( String strEmailAddress )
	{
		if( strEmailAddress == null || strEmailAddress.contentEquals("") )
			return "";
		
		// @ 위치를 검색
		int nIdx = strEmailAddress.indexOf("@");
		if( nIdx < 0 )
			return strEmailAddress;
		// @ 앞 문자열을 생성
		
		String strHead = strEmailAddress.substring(0, 2);
		
		String strTail = strEmailAddress.substring(nIdx, strEmailAddress.length());
		
		int nLength = nIdx - 2;
		if( nLength > 0 )
		{
			for( int i = 0; i < nLength; i++ )
			{
				strHead = strHead + "*";
			}
		}
		
		strEmailAddress = strHead;
		strEmailAddress = strEmailAddress + strTail;
		
		return strEmailAddress;
	}

    /**
     * Relies on Double.parseDouble, so " 1.5 ", "1e3" and "NaN" all count as numbers; a null
     * argument throws NullPointerException, which is not caught here.
     */
    public static boolean isStringDouble( String strText )
    {
        try {
            double d = Double.parseDouble(strText);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Hashes each signing certificate of this app's own package through getHash and returns the
     * first hash; a NameNotFoundException is swallowed.
     */
    public static String getAppSignatures(Context context) {
        ArrayList<String> appSignatureHashes = new ArrayList<>();
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = getHash(packageName, signature.toCharsString());
                if (hash != null) {
                    appSignatureHashes.add(String.format("%s", hash));
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        return appSignatureHashes.get(0);
    }

    /**
     * Derives an 11-character code from "<package> <signature>": SHA-256 gives 32 bytes, the first
     * NUM_HASHED_BYTES (9) are Base64-encoded without padding or line breaks into 12 characters,
     * and the first NUM_BASE64_CHAR (11) are kept; null comes back only if SHA-256 is unavailable.
     */
    private static String getHash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = messageDigest.digest();

            hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);

            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * 숫자 문자열에 세 자리마다 ","를 넣는다. 숫자가 아니면 안내 토스트를 띄우고 빈 문자열을 반환한다.
     * @param context 토스트를 띄울 컨텍스트
     * @param strNumber 숫자 문자열
     * @return 콤마가 삽입된 문자열
     */
    public static String getNumberPattern( Context context, String strNumber )
    {
        String result = "";
        DecimalFormat myFormatter = new DecimalFormat("#,###");
        Log.d("PricePattern", "PricePattern");
        try {
            // Commas are stripped before parsing, so already formatted text reformats cleanly:
            // "1,234" stays "1,234" and "1234567" gives "1,234,567".
            if(strNumber.contains(",")){
                strNumber = strNumber.replaceAll(",", "");
            }
            result = myFormatter.format(Long.parseLong(strNumber));
        } catch (NumberFormatException e) {
            // 문자 입력 exception
            if( strNumber.contentEquals("") == false )
                Toast.makeText(context, "숫자만 입력가능합니다.", Toast.LENGTH_SHORT).show();
        }

        // Empty input fails parseLong without a toast and gives ""; other non-numeric input shows
        // the toast and also gives "".
        return result;
    }

    /**
     * Normalizes a price to comma-grouped digits plus a "원" suffix, e.g. "12345원" and "12,345"
     * both give "12,345원"; empty text is returned as is.
     */
    public static String getOnlyPricePattern( String strPrice ){
        if(strPrice.contentEquals(""))
            return strPrice;

        String won = strPrice.substring(strPrice.length()-1, strPrice.length());
        if(won.contentEquals("원")){
            DecimalFormat myFormatter = new DecimalFormat("#,###");
            Log.d("PricePattern", "PricePattern");

            try {
                // If parsing then fails, the input is returned with its commas already removed,
                // e.g. "1,2a원" gives "12a원".
                if(strPrice.contains(",")){
                    strPrice = strPrice.replaceAll(",", "");
                }
                strPrice = myFormatter.format(Long.parseLong(strPrice.substring(0, strPrice.length()-1)))+"원";
            } catch (NumberFormatException e) {
                // 문자 입력 exception: 입력값을 그대로 반환
            }
        } else {
            DecimalFormat myFormatter = new DecimalFormat("#,###");
            Log.d("PricePattern", "PricePattern");

            try {
                if(strPrice.contains(",")){
                    strPrice = strPrice.replaceAll(",", "");
                }
                strPrice = myFormatter.format(Long.parseLong(strPrice))+"원";
            } catch (NumberFormatException e) {
                // 문자 입력 exception: 입력값을 그대로 반환
            }
        }

        return strPrice;
    }

    /**
     * Two or three digits, one precomposed Hangul syllable (U+AC00 to U+D7A3), then four digits,
     * e.g. "12가3456" or "123가4567"; input is expected to be normalized first.
     */
    private static final Pattern KOREAN_VEHICLE_PATTERN = Pattern.compile(
            "^\\d{2,3}[\uAC00-\uD7A3]\\d{4}$"
    );

    // 공통 정규화: 공백·하이픈 제거, 대문자 통일(한글은 영향 없음)
    public static String normalize(String raw) {
        if (raw == null) return null;
        // Whitespace and hyphens are removed anywhere in the text, not only at the ends, so " 12
        // 가-3456 " becomes "12가3456".
        String s = raw.trim()
                .replaceAll("[\\s\\-]", "")
                .toUpperCase();
        return s;
    }

    // 유효성 검사 (true/false)
    public static boolean isValidCarNumber(String raw) {
        if (raw == null) return false;
        String normalized = normalize(raw);
        return KOREAN_VEHICLE_PATTERN.matcher(normalized).matches();
    }
}
