/*
 * Base binding for the earn money layout, holding its single button as the concrete subclass finds
 * it.
 */
package com.welvavo.databinding;

import android.view.View;
import android.widget.Button;

public abstract class EarnMoneyLayoutBinding extends LayoutBinding {
  public final Button btnEarnMoney;

  protected EarnMoneyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnEarnMoney) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEarnMoney = btnEarnMoney;
  }
}
