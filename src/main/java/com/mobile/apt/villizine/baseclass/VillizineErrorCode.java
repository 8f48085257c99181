package com.mobile.apt.villizine.baseclass;

import java.util.HashMap;

/**
 * Holds string error codes and a message lookup for a subset of them. Codes map to user text only
 * where init registers them.
 */
public class VillizineErrorCode {

    // 통신 Exception
    public static final String SOCKETTIMEOUTEXCEPTION = "01";
    public static final String IOEXCEPTION = "02";

    /*
    1) 시스템 에러
    E001 : 필수값 없음
    E002 : 값이 허용된 범위 값이 아님

    2) 비즈니스 에러
    V100 : 대표 세대주만 가능한 투표입니다.
    V101 : 세대 당 한 표만 가능한 투표입니다.
    V102 : 투표자가 없습니다.
    V103 : 이미 선출에 투표한 사용자입니다.
    V104 : 세대주가 아닙니다.
    V105 : 투표자 선출 자격이 없습니다.
     */
    // 필수값이 없음
    public static final String FAIL_MANDATORY_VALUE                             = "E001";
    // 값이 허용된 범위 값이 아님
    public static final String FAIL_MANDATORY_PARAMETER_VALUE                   = "E002";
    // 세대 인증 : 대표 세대주만 가능한 투표
    public static final String FAIL_ONLY_REPRESENT                              = "V100";
    // 세대 인증 : 현재 로그인한 사용자가 속한 세대에서 로그인 사용자 이미 투표한 경우
    public static final String FAIL_ONLYONE_FAMILY_MEMBER                       = "V101";
    // 세대 인증 : 투표자가 없는 경우 - 투표자 미선출
    public static final String FAIL_THERE_IS_NO_USER_IN_VOTELIST               = "V102";
    // 세대 인증 : 이미 투표자를 선출한 선착순 회원인 경우
    public static final String FAIL_ALREADY_PICK                                = "V103";
    // 세대 인증 : 세대주가 아닌데 투표자 선출 API 호출한 경우
    public static final String FAIL_THIS_IS_NO_OWNER                            = "V104";
    // 세대 인증 : 투표자 선출 자격이 없는 경우
    public static final String FAIL_NO_QUALIFY                                  = "V105";

    private HashMap m_hmMsg = null;

    public VillizineErrorCode()
    {
        init();
    }

    /**
     * Only E001, V100 and V101 get messages here; other declared codes such as E002 or V102 to
     * V105 have no entry.
     */
    private void init()
    {
        m_hmMsg = new HashMap();
        m_hmMsg.put("E001","필수값이 없습니다.");
        m_hmMsg.put("V100","세대주만 가능한 투표입니다.");
        m_hmMsg.put("V101","세대 당 한 표만 가능한 투표입니다.");
    }

    /**
     * Returns null for any code not registered in init, including null input, so callers must
     * handle a missing message.
     */
    public String getMessage( String sErrCode )
    {
        return (String) m_hmMsg.get(sErrCode);
    }

    /**
     * Static fallback text for communication failures, usable when getMessage returns null.
     */
    public static String getDefaultErrorMessage() {
        return "통신 중 오류가 발생했습니다. 반복적으로 오류 메세지가 나타날 경우 앱을 재시작하시고 예시앱 고객센터로 문의해주세요.";
    }
}
