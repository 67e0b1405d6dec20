// Stand-in for promptlibrary (me.leefeng.promptlibrary): warning alert with buttons, shown as a plain AlertDialog.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PromptDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shows msg with up to three buttons (first is the negative one, last the positive one). */
    public void showWarnAlert(String msg, final PromptButton... buttons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false);
        if (buttons != null && buttons.length > 0) {
            builder.setPositiveButton(buttons[buttons.length - 1].getText(), listenerOf(buttons[buttons.length - 1]));
            if (buttons.length > 1) {
                builder.setNegativeButton(buttons[0].getText(), listenerOf(buttons[0]));
            }
            if (buttons.length > 2) {
                builder.setNeutralButton(buttons[1].getText(), listenerOf(buttons[1]));
            }
        }
        dialog = builder.show();
    }

    private static DialogInterface.OnClickListener listenerOf(final PromptButton button) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (button.getListener() != null) {
                    button.getListener().onClick(button);
                }
            }
        };
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
