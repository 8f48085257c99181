/*
 * Declares the Room queries for stored push notifications: insert, delete by age or delete all,
 * mark one row read, read all rows newest first, and count rows.
 */
package com.mobile.apt.villizine.push.DAO;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mobile.apt.villizine.push.Entity.PushHistory;

import java.util.List;

@Dao
public interface PushHistoryDao {

    /**
     * ABORT makes a clashing key fail the insert with an exception instead of replacing the row;
     * the return value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    long insert(PushHistory pushHistoryEntity);

    /**
     * The test is strict less-than, so a row received exactly at the cutoff stays. Returns the
     * number of rows deleted.
     */
    @Query("DELETE FROM PushHistory WHERE lReceivedAt < :cutoffMillis")
    int deleteOlderThan(long cutoffMillis);

    /** DB 전부 삭제 */
    @Query("DELETE FROM PushHistory")
    int clearAll();

    /** 읽음 표시 */
    @Query("UPDATE PushHistory SET isRead = 1 WHERE lId = :id")
    int markAsRead(long id);

    /** LiveData 조회 */
    @Query("SELECT * FROM PushHistory ORDER BY lReceivedAt DESC")
    LiveData<List<PushHistory>> observeAll();

    /** 동기 조회 */
    @Query("SELECT * FROM PushHistory ORDER BY lReceivedAt DESC")
    List<PushHistory> getAllSync();

    @Query("SELECT COUNT(*) FROM PushHistory")
    long countAllSync();

    /**
     * isRead is stored as 0 or 1, so this counts rows never marked read.
     */
    @Query("SELECT COUNT(*) FROM PushHistory WHERE isRead = 0")
    long countUnreadSync();
}
