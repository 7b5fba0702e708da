package com.welvavo.models;

/**
 * The feed server's answer to a like or dislike: the status's new counts.
 */
public class LikeDislikeModel extends Model {
    private Integer code;
    private Integer like;
    private Integer dislike;

    public Integer getCode() {
        return code;
    }

    public Integer getLike() {
        return like;
    }

    public Integer getDislike() {
        return dislike;
    }
}
