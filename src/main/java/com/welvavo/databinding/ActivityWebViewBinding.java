/*
 * Base binding for the web view layout: it holds the progress bar and the web view, which the
 * concrete subclass looks up and passes in that order.
 */
package com.welvavo.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public abstract class ActivityWebViewBinding extends LayoutBinding {
  public final ProgressBar webProgress;
  public final WebView webview;

  protected ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar webProgress, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webProgress = webProgress;
    this.webview = webview;
  }
}
