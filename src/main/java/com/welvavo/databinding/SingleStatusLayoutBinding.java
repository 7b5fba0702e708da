/*
 * Base binding for one status row: a photo, plus text views for the author, category, copy, date,
 * dislike, like, share and the status text itself. The concrete subclass finds each view by id and
 * passes them in this constructor's order, and each final field is set once here.
 */
package com.welvavo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class SingleStatusLayoutBinding extends LayoutBinding {
  public final ImageView imgPhoto;
  public final TextView txtAuthr;
  public final TextView txtCategory;
  public final TextView txtCopy;
  public final TextView txtDate;
  public final TextView txtDislike;
  public final TextView txtLike;
  public final TextView txtShare;
  public final TextView txtStatus;

  protected SingleStatusLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgPhoto, TextView txtAuthr, TextView txtCategory, TextView txtCopy, TextView txtDate, TextView txtDislike, TextView txtLike, TextView txtShare, TextView txtStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPhoto = imgPhoto;
    this.txtAuthr = txtAuthr;
    this.txtCategory = txtCategory;
    this.txtCopy = txtCopy;
    this.txtDate = txtDate;
    this.txtDislike = txtDislike;
    this.txtLike = txtLike;
    this.txtShare = txtShare;
    this.txtStatus = txtStatus;
  }
}
