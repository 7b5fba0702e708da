/*
 * Finds the progress bar and the web view by id in the root, in the order the base constructor
 * takes them, and tags the root.
 */
package com.welvavo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.welvavo.R;

public class ActivityWebViewBindingImpl extends ActivityWebViewBinding {
  public ActivityWebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.webProgress),
        root.findViewById(R.id.webview));
    setRootTag(root);
  }
}
