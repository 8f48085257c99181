package com.mobile.apt.villizine.baseclass;

import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;

/**
 * One comment or reply entry. Every field is a string except the image list, and the constructors
 * choose which fields are filled.
 */
public class VillizineReplyInfo {

    /**
     * Prefix of reply identifiers, as in the sample id on m_strReplyId.
     */
    public static final String PREFIX_REPLY_ID       = "ly_reply_";


    private String              m_strReplyId;               //  ly_reply_169935991729910
    private String              m_strUserId;                // 사용자 ID
    private String              m_strUserAptCode;           // 발송자 단지 코드
    private String              m_strUserNickName;          // string 계정 닉네임
    /**
     * Sample value is a count of seconds, kept as a string without conversion.
     */
    private String              m_strRegDate;               //  1704966190
    private String              m_strContents;              // 내용
    private String              m_strImageThumb;
    private String              m_strTargetUserId;          //  play > userid
    private String              m_strTargetUserAptCode;     // 대상 유저의 단지 코드
    private String              m_strTargetUserNickName;    // play > usernick
    private String              m_strTargetRef;             // 대상 게시글 ref/reply ref
    private String              m_strReplyRef;              // 대상 게시글 ref
    /**
     * Left null by every constructor except the two taking arrImageInfos, so readers must check
     * for null.
     */
    private ArrayList<VillizineImageInfo> m_ArrImageInfos;
    /**
     * Also null unless one of the two image constructors is used.
     */
    private String              m_strImageInfoThumb;
    private String              m_strReplyDepth;            // 게시글 댓글 뎁스

    /**
     * Expected values are '0' for normal, '1' for secret and '9' for not participated; nothing
     * here enforces them.
     */
    private String              m_strReplyState;            //  - 일반 : '0', 비밀 : '1', Not Participated : '9'


    /**
     * Sets every string field to empty except m_strImageInfoThumb, which stays null along with the
     * image list.
     */
    public VillizineReplyInfo()
    {
        m_strReplyId = "";                      //  ly_reply_169935991729910
        m_strUserId = "";                       // 사용자 ID
        m_strUserAptCode = "";                  // user apt code
        m_strUserNickName = "";                 // string 계정 닉네임
        m_strRegDate = "";                      //  1704966190
        m_strContents = "";                     // 내용
        m_strImageThumb = "";                   // 답글, 댓글 이미지
        m_strTargetUserId ="";                  // play > userid
        m_strTargetUserAptCode ="";             // 대상 유저의 단지 코드
        m_strTargetUserNickName ="";            // play > usernick
        m_strTargetRef ="";                     // 대상 게시글 ref/reply ref (답글의 경우 댓글 reply ref, 댓글의 경우 post ref
        m_strReplyRef ="";                      // 대상 게시글 ref
        m_strReplyState = "";                   // Reply state
        m_strReplyDepth = "";
    }


    /**
     * Lightweight entry with only nickname, date and contents; all other strings are empty and
     * image data is null.
     */
    public VillizineReplyInfo(
            String strUserNickName,
            String strRegDate,
            String strContents
    )
    {
        m_strReplyId = "";                      //  ly_reply_169935991729910
        m_strUserId = "";                       // 사용자 ID
        m_strUserAptCode = "";
        m_strUserNickName = strUserNickName;    // string 계정 닉네임
        m_strRegDate = strRegDate;              //  1704966190
        m_strContents = strContents;            // 내용
        m_strImageThumb = "";
        m_strTargetUserId ="";                  // play > userid
        m_strTargetUserAptCode ="";             // 대상 유저의 단지 코드
        m_strTargetUserNickName ="";            // play > usernick
        m_strTargetRef ="";                     // 대상 게시글 ref/reply ref
        m_strReplyRef ="";                      // 대상 게시글 ref
        m_strReplyState = "";
        m_strReplyDepth = "";
    }


    /**
     * Profile image goes into m_strImageThumb. Target user id, target apt code and reply ref are
     * always reset to empty here.
     */
    public VillizineReplyInfo(
            String strReplyId,
            String strUserId,
            String strAptCode,
            String strUserNickName,
            String strProfileImage,
            String strRegDate,
            String strContents,
            String strTargetUserNickName,
            String strTargetReplyRef,
            String strReplyState
    )
    {
        m_strReplyId = strReplyId;                              //  ly_reply_169935991729910
        m_strUserId = strUserId;                                // 사용자 ID
        m_strUserAptCode = strAptCode;                          // 요청유저 apt code
        m_strUserNickName = strUserNickName;                    // string 계정 닉네임
        // Field named for an image thumbnail holds the profile image value passed in.
        m_strImageThumb = strProfileImage;
        m_strRegDate = strRegDate;                              //  1704966190
        m_strContents = strContents;                            // 내용
        m_strTargetUserId ="";
        m_strTargetUserAptCode ="";                             // 대상 유저의 apt code
        m_strTargetUserNickName = strTargetUserNickName;        // play > usernick
        // Target ref holds a comment ref for a reply or a post ref for a comment, per the field
        // notes.
        m_strTargetRef = strTargetReplyRef;                     // 대상 댓글 ref
        m_strReplyRef ="";                                      // 대상 게시글 ref
        m_strReplyState = strReplyState;
        m_strReplyDepth = "";
    }

    /**
     * Same as the ten-argument form plus image list and thumbnail; depth stays empty.
     */
    public VillizineReplyInfo(
            String strReplyId,
            String strUserId,
            String strAptCode,
            String strUserNickName,
            String strProfileImage,
            String strRegDate,
            String strContents,
            String strTargetUserNickName,
            String strTargetReplyRef,
            String strReplyState,
            ArrayList<VillizineImageInfo> arrImageInfos,
            String strImageInfoThumb
    )
    {
        m_strReplyId = strReplyId;                              //  ly_reply_169935991729910
        m_strUserId = strUserId;                                // 사용자 ID
        m_strUserAptCode = strAptCode;                          // 발송자 단지 코드
        m_strUserNickName = strUserNickName;                    // string 계정 닉네임
        m_strImageThumb = strProfileImage;
        m_strRegDate = strRegDate;                              //  1704966190
        m_strContents = strContents;                            // 내용
        m_strTargetUserId ="";
        m_strTargetUserAptCode ="";                             // 대상 유저의 apt code
        m_strTargetUserNickName = strTargetUserNickName;        // play > usernick
        m_strTargetRef = strTargetReplyRef;                     // 대상 댓글 ref
        m_strReplyRef ="";                                      // 대상 게시글 ref
        m_strReplyState = strReplyState;
        // The list is stored by reference, so later changes by the caller show up in this object.
        m_ArrImageInfos = arrImageInfos;
        m_strImageInfoThumb = strImageInfoThumb;
        m_strReplyDepth = "";
    }

    /**
     * Full form that also sets reply depth, kept as a string.
     */
    public VillizineReplyInfo(
            String strReplyId,
            String strUserId,
            String strAptCode,
            String strUserNickName,
            String strProfileImage,
            String strRegDate,
            String strContents,
            String strTargetUserNickName,
            String strTargetReplyRef,
            String strReplyState,
            ArrayList<VillizineImageInfo> arrImageInfos,
            String strImageInfoThumb,
            String strDepth
    )
    {
        m_strReplyId = strReplyId;                              //  ly_reply_169935991729910
        m_strUserId = strUserId;                                // 사용자 ID
        m_strUserAptCode = strAptCode;                          // 발송자 단지 코드
        m_strUserNickName = strUserNickName;                    // string 계정 닉네임
        m_strImageThumb = strProfileImage;
        m_strRegDate = strRegDate;                              //  1704966190
        m_strContents = strContents;                            // 내용
        m_strTargetUserId ="";
        m_strTargetUserAptCode ="";                             // 대상 유저의 apt code
        m_strTargetUserNickName = strTargetUserNickName;        // play > usernick
        m_strTargetRef = strTargetReplyRef;                     // 대상 댓글 ref
        m_strReplyRef ="";                                      // 대상 게시글 ref
        m_strReplyState = strReplyState;
        m_ArrImageInfos = arrImageInfos;
        m_strImageInfoThumb = strImageInfoThumb;
        m_strReplyDepth = strDepth;
    }

    /**
     * @return the m_strReplyId
     */
    public String getReplyId() {
        return m_strReplyId;
    }

    /**
     * @param m_strReplyId the m_strReplyId to set
     */
    public void setReplyId(String m_strReplyId) {
        this.m_strReplyId = m_strReplyId;
    }

    /**
     * @return the m_strUserId
     */
    public String getUserId() {
        return m_strUserId;
    }

    /**
     * @param m_strUserId the m_strUserId to set
     */
    public void setUserId(String m_strUserId) {
        this.m_strUserId = m_strUserId;
    }


    /**
     * @return the m_strUserAptCode
     */
    public String getUserAptCode() {
        return m_strUserAptCode;
    }

    /**
     * @param m_strAptCode the m_strUserAptCode to set
     */
    public void setUserAptCode(String m_strAptCode) {
        this.m_strUserAptCode = m_strAptCode;
    }

    /**
     * @return the m_strUserNickName
     */
    public String getUserNickName() {
        return m_strUserNickName;
    }

    /**
     * @param m_strUserNickName the m_strUserNickName to set
     */
    public void setUserNickName(String m_strUserNickName) {
        this.m_strUserNickName = m_strUserNickName;
    }

    /**
     * @return the m_strRegDate
     */
    public String getRegDate() {
        return m_strRegDate;
    }

    /**
     * @param m_strRegDate the m_strRegDate to set
     */
    public void setRegDate(String m_strRegDate) {
        this.m_strRegDate = m_strRegDate;
    }

    /**
     * @return the m_strContents
     */
    public String getContents() {
        return m_strContents;
    }

    /**
     * @param m_strContents the m_strContents to set
     */
    public void setContents(String m_strContents) {
        this.m_strContents = m_strContents;
    }


    /**
     * @return the m_strImageThumb
     */
    public String getImageThumb() {
        return m_strImageThumb;
    }

    /**
     * @param m_strImageThumb the m_strImageThumb to set
     */
    public void setImageThumb(String m_strImageThumb) {
        this.m_strImageThumb = m_strImageThumb;
    }

    /**
     * @return the m_strTargetUserId
     */
    public String getTargetUserId() {
        return m_strTargetUserId;
    }

    /**
     * @param m_strTargetUserId the m_strTargetUserId to set
     */
    public void setTargetUserId(String m_strTargetUserId) {
        this.m_strTargetUserId = m_strTargetUserId;
    }

    /**
     * @return the m_strTargetUserAptCode
     */
    public String getTargetUserAptCode() {
        return m_strTargetUserAptCode;
    }

    /**
     * @param m_strTargetUserAptCode the m_strTargetUserAptCode to set
     */
    public void setTargetUserAptCode(String m_strTargetUserAptCode) {
        this.m_strTargetUserAptCode = m_strTargetUserAptCode;
    }

    /**
     * @return the m_strTargetUserNickName
     */
    public String getTargetUserNickName() {
        return m_strTargetUserNickName;
    }

    /**
     * @param m_strTargetUserNickName the m_strTargetUserNickName to set
     */
    public void setTargetUserNickName(String m_strTargetUserNickName) {
        this.m_strTargetUserNickName = m_strTargetUserNickName;
    }

    /**
     * @return the m_strTargetRef
     */
    public String getTargetReplyRef() {
        return m_strTargetRef;
    }

    /**
     * @param m_strTargetRef the m_strTargetReplyRef to set
     */
    public void setTargetReplyRef(String m_strTargetRef) {
        this.m_strTargetRef = m_strTargetRef;
    }


    /**
     * @return the m_strReplyRef
     */
    public String getReplyRef() {
        return m_strReplyRef;
    }


    /**
     * @return the m_strReplyState
     */
    public String getReplyState()
    {
        return m_strReplyState;
    }

    /**
     * @param m_strReplyState the m_strReplyState to set
     */
    public void setReplyState(String m_strReplyState)
    {
        this.m_strReplyState = m_strReplyState;
    }

    /**
     * @return the m_ArrImageInfos
     */
    public ArrayList<VillizineImageInfo> getArrImageInfos() {
        return m_ArrImageInfos;
    }

    /**
     * @param m_ArrImageInfos the m_ArrImageInfos to set
     */
    public void setArrImageInfos(ArrayList<VillizineImageInfo> m_ArrImageInfos) {
        this.m_ArrImageInfos = m_ArrImageInfos;
    }

    /**
     * @return the m_strImageInfoThumb
     */
    public String getImageInfoThumb()
    {
        return m_strImageInfoThumb;
    }

    /**
     * @param m_strImageInfoThumb the m_strImageInfoThumb to set
     */
    public void setImageInfoThumb(String m_strImageInfoThumb)
    {
        this.m_strImageInfoThumb = m_strImageInfoThumb;
    }

    /**
     * @return the m_strReplyDepth
     */
    public String getReplyDepth() {
        return m_strReplyDepth;
    }

    /**
     * @param m_strReplyDepth the m_strReplyDepth to set
     */
    public void setReplyDepth(String m_strReplyDepth) {
        this.m_strReplyDepth = m_strReplyDepth;
    }

}
