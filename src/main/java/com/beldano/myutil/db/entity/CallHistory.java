/*
 * Plain greenDAO entity whose constructor and accessors CallHistoryDao uses to move rows into and
 * out of the CALL_HISTORY table; it holds no logic of its own.
 */
package com.beldano.myutil.db.entity;

/**
 * 通话记录（greenDAO 实体，表 CALL_HISTORY）：同一号码同一天的拨打合并为一条并累计次数
 */
public class CallHistory {

    /**
     * Boxed so it can be null before the first insert; CallHistoryDao then binds no id and writes
     * the generated row id back through setId.
     */
    private Long id;
    private long myUserId;//持有人id
    private String name;//名称
    private String phone;//号码
    private long timestamp;//最近一次拨打的时间戳
    private String dateStr;//拨打日期 yyyy-MM-dd
    /**
     * A primitive long stored as INTEGER NOT NULL, so a new object starts at 0.
     */
    private long count;//当天拨打次数

    /**
     * Arguments come in column order, matching the cursor offsets 0 to 6 that
     * CallHistoryDao.readEntity reads.
     */
    public CallHistory(Long id, long myUserId, String name, String phone, long timestamp, String dateStr, long count) {
        this.id = id;
        this.myUserId = myUserId;
        this.name = name;
        this.phone = phone;
        this.timestamp = timestamp;
        this.dateStr = dateStr;
        this.count = count;
    }

    public CallHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMyUserId() {
        return this.myUserId;
    }

    public void setMyUserId(long myUserId) {
        this.myUserId = myUserId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDateStr() {
        return this.dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public long getCount() {
        return this.count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
