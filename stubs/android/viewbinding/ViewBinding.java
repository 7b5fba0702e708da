package android.viewbinding;

import android.view.View;

/**
 * Stand-in for the view binding library's interface, which no registry here serves;
 * ViewDataBinding implements it.
 */
public interface ViewBinding {
    View getRoot();
}
