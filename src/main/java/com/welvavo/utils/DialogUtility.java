/*
 * Static helpers that build and show progress and alert dialogs. Each wraps its work in a try, so
 * a bad context or a failure to show is logged through LogUtility, which prints nothing, rather
 * than crashing the caller. Each method shows its dialog at once. Only the progress variant
 * returns its dialog, and it returns null when it could not show one, so callers must null-check
 * the result before dismissing.
 */
package com.welvavo.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welvavo.callbacks.SetOnAlertButtonListeners;

public class DialogUtility
{
    private static final String LOG_TAG = "DialogUtility";

    /**
     * Show progressDialog
     */
    public static ProgressDialog showProgressDialog(Context context, String message, boolean isCancelable)
    {
        // A null context returns null before any dialog is created.
        if(context == null)
        {
            return null;
        }

        ProgressDialog progressDialog = new ProgressDialog(context);

        try
        {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false); // Back button should not cancel the progressDialog
            // isCancelable governs only taps outside the dialog; with true an outside tap
            // dismisses it, while back still does nothing.
            progressDialog.setCanceledOnTouchOutside(isCancelable);
            progressDialog.show();

            return progressDialog;
        }
        catch(IllegalArgumentException e)
        {
            // Only this branch also prints to standard error, since LogUtility output is disabled.
            e.printStackTrace();
            LogUtility.e(LOG_TAG, "Error showing progress dialog");
            LogUtility.printStackTrace(e);
        }
        catch(Exception e)
        {
            LogUtility.e(LOG_TAG, "Error showing progress dialog");
            LogUtility.printStackTrace(e);
        }

        return null;
    }

    /**
     * Dialogs from this overload close only when code dismisses them.
     */
    public static ProgressDialog showProgressDialog(Context context, String message)
    {
        return showProgressDialog(context, message, false);
    }

    /**
     * Show Alert dialog
     */
    public static void showDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener positiveButtonListener)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // The button label is fixed to "Ok"; AlertDialog buttons dismiss the dialog on their
            // own, so a null listener still closes it.
            builder.setPositiveButton("Ok", positiveButtonListener);

            builder.show();
        }
        catch (Exception e)
        {
            LogUtility.e(LOG_TAG, "error showing dialog");
            LogUtility.printStackTrace(e);
        }
    }

    /**
     * Show Alert dialog
     */
    public static void showTwoButtonDialog(Context context, String title, String message,
                                  String positiveText,
                                   String negativeText,final SetOnAlertButtonListeners listener)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // A null or empty title or message is skipped, so a dialog given neither shows only
            // its two buttons.
            if(!TextUtils.isEmpty(title))
            {
                builder.setTitle(title);
            }
            if(!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each button dismisses the dialog before notifying the listener. The click
                    // runs after this method returns, outside its try, so a null listener throws
                    // at click time.
                    dialog.dismiss();
                    listener.onPositiveClicked();
                }
            });
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onNegativeClicked();

                }
            });

            builder.show();
        }
        catch (Exception e)
        {
            LogUtility.e(LOG_TAG, "error showing dialog");
            LogUtility.printStackTrace(e);
        }
    }

    /**
     * show dialog with no title
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener positiveButtonListener)
    {
        try
        {
            // Same as the titled variant, but with no title row at all.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setPositiveButton("Ok", positiveButtonListener);

            builder.show();
        }
        catch (Exception e)
        {
            LogUtility.e(LOG_TAG, "error showing dialog");
            LogUtility.printStackTrace(e);
        }
    }
}
