/*
 * Data holder for one call-log row. Every field is a String, so time and type get no parsing or
 * checking here, and fields stay null until set.
 */
package com.renroza.model;

/**
 * 一条通话记录：id 为号码，position 为号码归属地，type 为打入/打出/未接
 */
public class TelRecordModel {

    private String name;
    /**
     * Holds the phone number, so records of the same number share this value.
     */
    private String id;
    private String position;
    private String time;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
