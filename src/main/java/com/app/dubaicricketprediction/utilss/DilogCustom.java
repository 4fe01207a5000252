/*
 * Builds each alert from the dialog_alert layout and keeps only the newest one in retryAlert,
 * which dismissRetryAlert closes; msgShowDialog only forwards its arguments.
 */
package com.app.dubaicricketprediction.utilss;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.dubaicricketprediction.R;

/** Dialogs whose first button closes them and whose second goes to the listener; "" hides one. */
public class DilogCustom {
    /**
     * Replaced by every call, so an older dialog can no longer be dismissed through this class;
     * null until the first dialog is built.
     */
    private Dialog retryAlert;

    public void msgShowDialog(Context context, String title, String message, String first, String second, View.OnClickListener listener) {
        retryAlertDialog(context, title, message, first, second, listener);
    }

    public void retryAlertDialog(Context context, String title, String message, String first, String second, View.OnClickListener listener) {
        retryAlert = new Dialog(context);
        // Android accepts window features only before content is set, so this must stay above
        // setContentView.
        retryAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retryAlert.setContentView(R.layout.dialog_alert);
        ((TextView) retryAlert.findViewById(R.id.txtRATitle)).setText(title);
        ((TextView) retryAlert.findViewById(R.id.txtRAMessage)).setText(message);
        button(R.id.txtRAFirst, first).setOnClickListener(view -> dismissRetryAlert());
        // Clicking the second button leaves the dialog open unless the listener closes it.
        button(R.id.txtRASecond, second).setOnClickListener(listener);
        retryAlert.show();
    }

    private TextView button(int id, String label) {
        TextView button = retryAlert.findViewById(id);
        button.setText(label);
        // GONE rather than INVISIBLE, so a hidden button takes no room in the layout.
        button.setVisibility(label.isEmpty() ? View.GONE : View.VISIBLE);
        return button;
    }

    public void dismissRetryAlert() {
        retryAlert.dismiss();
    }
}
