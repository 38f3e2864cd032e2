/*
 * Shows a simple confirmation dialog built with the platform AlertDialog builder.
 */
package lib.photo.app.editor.helper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {

    /** A confirmation dialog; the positive button calls onPositive, the optional "Cancel" just closes. */
    public static void showConfirm(Activity activity, String title, String message, String positiveText,
                                   boolean cancelable, boolean showNegative, DialogInterface.OnClickListener onPositive) {
        // cancelable decides whether the back key, or a tap outside, may close the dialog without
        // choosing a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, onPositive);
        // A null title leaves the dialog with only a message.
        if (title != null) {
            builder.setTitle(title);
        }
        if (showNegative) {
            // A null listener still closes the dialog, because AlertDialog buttons dismiss it on
            // click.
            builder.setNegativeButton("Cancel", null);
        }
        builder.show();
    }
}
