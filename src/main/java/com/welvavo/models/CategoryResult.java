package com.welvavo.models;

import java.util.List;

/**
 * A page of categories; code is null when the page was read from the local tables.
 */
public class CategoryResult extends Model {
    private Integer code;
    private List<SingleCategory> data;

    public Integer getCode() {
        return code;
    }

    public List<SingleCategory> getData() {
        return data;
    }

    public void setData(List<SingleCategory> data) {
        this.data = data;
    }
}
