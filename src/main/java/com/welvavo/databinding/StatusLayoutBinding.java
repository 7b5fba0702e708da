/*
 * Base binding for the list layout: a recycler view, the progress bar that CategoryFragment shows
 * while a page loads, and a refresh text view. CategoryFragment inflates it and switches the
 * progress bar's visibility.
 */
package com.welvavo.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class StatusLayoutBinding extends LayoutBinding {
  public final RecyclerView rvStatus;
  public final ProgressBar statusProgressBar;
  public final TextView txtRefresh;

  protected StatusLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvStatus, ProgressBar statusProgressBar, TextView txtRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvStatus = rvStatus;
    this.statusProgressBar = statusProgressBar;
    this.txtRefresh = txtRefresh;
  }
}
