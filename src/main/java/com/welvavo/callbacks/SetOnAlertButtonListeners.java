/*
 * Callback for a two-button alert: one method for the positive button, one for the negative.
 */
package com.welvavo.callbacks;

public interface SetOnAlertButtonListeners {
    public void onPositiveClicked();

    public void onNegativeClicked();
}
