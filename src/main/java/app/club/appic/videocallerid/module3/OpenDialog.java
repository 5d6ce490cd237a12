/*
 * Builds a one-field AlertDialog once, in the constructor. Subclasses supply onActionClick, and
 * show can be called at any time after construction to display that same dialog.
 */
package app.club.appic.videocallerid.module3;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import app.club.appic.videocallerid.R;

/**
 * A dialog with one text field. Its action button hands the text to onActionClick.
 */
public abstract class OpenDialog {

    private AlertDialog dialog;

    public OpenDialog(Activity activity, String actionLabel, String title, boolean cancelable) {
        // Declared final so the anonymous click listener can read the field when the button is
        // pressed.
        final EditText editText = new EditText(activity);
        // The hint repeats the title text.
        editText.setHint(title);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setCancelable(cancelable)
                .setPositiveButton(actionLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Passes the raw field text, which may be empty and is not trimmed.
                        onActionClick(editText.getText().toString());
                    }
                })
                .setNegativeButton(activity.getString(R.string.label_cancel), null)
                .create();
    }

    /**
     * Receives whatever the field holds when the action button is tapped; the cancel button only
     * dismisses the dialog and never calls this.
     */
    public abstract void onActionClick(String title);

    public void show() {
        dialog.show();
    }
}
