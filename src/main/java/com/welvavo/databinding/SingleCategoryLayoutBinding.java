/*
 * Base binding for one category row: the text views for the category name and its status count,
 * which the concrete subclass finds and passes in, name first.
 */
package com.welvavo.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class SingleCategoryLayoutBinding extends LayoutBinding {
  public final TextView txtCategoryName;
  public final TextView txtCategoryStatusCount;

  protected SingleCategoryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtCategoryName, TextView txtCategoryStatusCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtCategoryName = txtCategoryName;
    this.txtCategoryStatusCount = txtCategoryStatusCount;
  }
}
