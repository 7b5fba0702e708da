/*
 * Result of a network call: the response object on success, or an error message.
 */
package com.welvavo.callbacks;

public interface SetOnNetworkCallListener {

    public void onComplete(Object object);

    public void onError(String message);
}
