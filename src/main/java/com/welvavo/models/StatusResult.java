package com.welvavo.models;

import java.util.List;

/**
 * A page of statuses; code is null when the page was read from the local tables.
 */
public class StatusResult extends Model {
    private Integer code;
    private List<SingleStatus> data;

    public Integer getCode() {
        return code;
    }

    public List<SingleStatus> getData() {
        return data;
    }

    public void setData(List<SingleStatus> data) {
        this.data = data;
    }
}
