/*
 * Maps seven layout resource ids and root-view tags to their generated binding classes.
 * getDataBinder first turns a layout resource id into a small internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before building the matching binding. getLayoutId goes the other way,
 * from tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString names
 * variable ids through InnerBrLookup. collectDependencies returns the base adapters library's
 * mapper as this mapper's one dependency.
 */
package com.welvavo;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.welvavo.databinding.ActivityCategoryStatusBindingImpl;
import com.welvavo.databinding.ActivityHomeBindingImpl;
import com.welvavo.databinding.ActivityWebViewBindingImpl;
import com.welvavo.databinding.EarnMoneyLayoutBindingImpl;
import com.welvavo.databinding.SingleCategoryLayoutBindingImpl;
import com.welvavo.databinding.SingleStatusLayoutBindingImpl;
import com.welvavo.databinding.StatusLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYCATEGORYSTATUS = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 3;

  private static final int LAYOUT_EARNMONEYLAYOUT = 4;

  private static final int LAYOUT_SINGLECATEGORYLAYOUT = 5;

  private static final int LAYOUT_SINGLESTATUSLAYOUT = 6;

  private static final int LAYOUT_STATUSLAYOUT = 7;

  /**
   * Keyed by R.layout id and valued by the LAYOUT_ constants above; the capacity of 7 matches the
   * seven entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_category_status, LAYOUT_ACTIVITYCATEGORYSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.earn_money_layout, LAYOUT_EARNMONEYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_category_layout, LAYOUT_SINGLECATEGORYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_status_layout, LAYOUT_SINGLESTATUSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.status_layout, LAYOUT_STATUSLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table yields 0, which skips the switch and returns null; for example,
    // a layout id from another module gets null here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag raises RuntimeException instead of returning
      // null, because the tag is what confirms which layout variant was inflated.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCATEGORYSTATUS: {
          // Only the "_0" tag is accepted; any other tag for a known layout throws
          // IllegalArgumentException naming the tag it received.
          if ("layout/activity_category_status_0".equals(tag)) {
            return new ActivityCategoryStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_category_status is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_EARNMONEYLAYOUT: {
          if ("layout/earn_money_layout_0".equals(tag)) {
            return new EarnMoneyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for earn_money_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLECATEGORYLAYOUT: {
          if ("layout/single_category_layout_0".equals(tag)) {
            return new SingleCategoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_category_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLESTATUSLAYOUT: {
          if ("layout/single_status_layout_0".equals(tag)) {
            return new SingleStatusLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_status_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_STATUSLAYOUT: {
          if ("layout/status_layout_0".equals(tag)) {
            return new StatusLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for status_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from the table: every value in it is 1 to 7 and each has a case
    // that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // None of the seven layouts has a multi-root binding, so this overload returns null for every
    // id, though a known id whose first view is untagged still throws.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes only a found value; a missing key gives 0 rather than a NullPointerException from
    // unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a holder class, its table is built on the first access from convertBrIdToString, not when
   * the mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The keys are exactly the tag strings getDataBinder checks, so a valid tag resolves to the same
   * resource id the first table maps.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_category_status_0", R.layout.activity_category_status);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/earn_money_layout_0", R.layout.earn_money_layout);
      sKeys.put("layout/single_category_layout_0", R.layout.single_category_layout);
      sKeys.put("layout/single_status_layout_0", R.layout.single_status_layout);
      sKeys.put("layout/status_layout_0", R.layout.status_layout);
    }
  }
}
