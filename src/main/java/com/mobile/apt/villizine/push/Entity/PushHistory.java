/*
 * One received push kept as a row of the PushHistory table; Room maps each public field to a
 * column of the same name.
 */
package com.mobile.apt.villizine.push.Entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 받은 푸시 한 건 (푸시 내역 화면에 7일간 보관)
 */
@Entity(tableName = "PushHistory")
public class PushHistory {

    /**
     * Left at 0 on insert so that Room assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public long lId;

    public String strTitle;

    public String strBody;

    // 받은 시각 (System.currentTimeMillis)
    public long lReceivedAt;

    /**
     * Stored as INTEGER 0 or 1.
     */
    public boolean isRead;

    // 푸시 info (화면 이동 정보, '|' 구분)
    public String strInfo;

    public String strImage;

    // 푸시 code (메뉴 코드)
    public String strCode;

    public PushHistory() {
    }
}
