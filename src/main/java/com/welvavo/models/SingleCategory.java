/*
 * Holds one category's fields as strings behind plain getters and setters; CategoryFragment's
 * adapter receives lists of these.
 */
package com.welvavo.models;

/**
 * One category of a language, with the number of statuses in it.
 */
public class SingleCategory extends Model {
    private String category;
    private String categoryId;
    private String categoryUrl;
    /**
     * The language code as text, such as "1" or "2", matching the language the repository was
     * asked for.
     */
    private String language;
    /**
     * A count kept as text, for example "3", so it must be parsed before any arithmetic.
     */
    private String statusCount;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getStatusCount() {
        return statusCount;
    }

    public void setStatusCount(String statusCount) {
        this.statusCount = statusCount;
    }
}
