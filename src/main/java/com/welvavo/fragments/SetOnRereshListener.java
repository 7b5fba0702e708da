package com.welvavo.fragments;

import com.welvavo.models.StatusResult;

/**
 * Receives the end of StatusFragment's refresh: the stored statuses, or a failure.
 */
public interface SetOnRereshListener {

    public void onComplete(StatusResult statusResult);

    public void onError();
}
