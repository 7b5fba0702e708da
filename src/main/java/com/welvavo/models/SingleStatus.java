/*
 * Carries every field of one status as a string, with a plain getter and setter for each field.
 * The repository, the database and Gson parsing of a StatusResult all pass it around as it is.
 */
package com.welvavo.models;

/**
 * One status as the feed server sends it and DatabaseHelper stores it.
 */
public class SingleStatus extends Model {
    /**
     * The key of the status: storing a status whose id is already stored replaces the earlier row,
     * and the stored like or dislike choice is looked up by this id.
     */
    private String statusId;
    private String statusTitle;
    /**
     * Kept as the server's text; nothing in this class parses it.
     */
    private String statusTime;
    private String statusUrl;
    private String user;
    private String userUrl;
    private String userImage;
    private String category;
    private String categoryUrl;
    /**
     * The category key as text, for example "3"; filtered listings return only statuses whose
     * value equals the requested category.
     */
    private String categoryId;
    /**
     * The like count as text, for example "2", which becomes "3" in both stored listings after a
     * like.
     */
    private String like;
    /**
     * The dislike count as text, for example "0", which becomes "1" after one dislike is stored.
     */
    private String unlike;
    /**
     * The language code as text, such as "1"; listings by language and category compare against
     * it.
     */
    private String language;
    private String nodeId;

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getUnlike() {
        return unlike;
    }

    public void setUnlike(String unlike) {
        this.unlike = unlike;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
