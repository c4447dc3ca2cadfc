/*
 * Serializable holder of one teacher's id, name and photo, with plain getters and setters and no
 * checks on any value.
 */
package com.evdanix.qwcore.entity;

import java.io.Serializable;

/**
 * A teacher avatar of a commodity or live.
 */
public class TeacherImageEntity implements Serializable {

    /**
     * Stays 0 until set, as an unset int field defaults to zero.
     */
    private int id;
    private String name;
    private String photo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
