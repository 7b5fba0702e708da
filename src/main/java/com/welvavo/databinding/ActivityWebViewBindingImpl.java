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

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
