/*
 * Holds one banner's id, type, type content, image and title as mutable properties whose setters
 * store values unchanged.
 */
package com.evdanix.qwcore.entity;

/**
 * A banner of the KeTang banner API (type 5 = in-app jump described by typeContent).
 */
public class ADBannerEntity {

    private int id;
    /**
     * Reads 0 until set.
     */
    private int type;
    private String typeContent;
    private String image;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The title is left out of this text, so two banners that differ only in title print the
        // same.
        return "ADBannerEntity{id=" + id + ", type=" + type + ", typeContent='" + typeContent + "', image='" + image + "'}";
    }
}
