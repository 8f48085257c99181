/*
 * Gson target for one description line; both fields are read-only after parsing and stay null when
 * their keys are absent.
 */
package com.mobile.apt.villizine.carwash.model;

/**
 * One line of a ticket product's description: its text and the id of its icon
 * (/resources/carwash/<img_id>.png).
 */
public class Description {
    private String content;
    private String img_id;

    public String getContent() { return content; }
    public String getImg_id() { return img_id; }
}
