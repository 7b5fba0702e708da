/*
 * Finds the recycler view, the progress bar and the refresh text by id, in the base constructor's
 * order, passes zero local fields and tags the root.
 */
package com.welvavo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.welvavo.R;

public class StatusLayoutBindingImpl extends StatusLayoutBinding {
  public StatusLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.rvStatus),
        root.findViewById(R.id.statusProgressBar),
        root.findViewById(R.id.txtRefresh));
    setRootTag(root);
  }
}
