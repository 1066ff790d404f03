// Stand-in for SpotsDialog (dmax.dialog, library not served): a modal progress dialog (an android.app.AlertDialog
// holding a spinning ProgressBar and a message) that a touch outside does not close.
// Built by new SpotsDialog.Builder().setContext(context).setTheme(style).build(); setMessage works before or
// after show().
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpotsDialog extends AlertDialog {

    private final TextView messageView;

    private SpotsDialog(Context context, int theme) {
        super(context, theme);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        // An indeterminate ProgressBar stands in for the row of animated spots that the library's
        // dialog draws.
        ProgressBar progress = new ProgressBar(getContext());
        progress.setIndeterminate(true);
        layout.addView(progress);
        messageView = new TextView(getContext());
        messageView.setPadding(pad, 0, 0, 0);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);
        setView(layout);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public static class Builder {

        private Context context;
        private int theme;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /** Needs a context set before. */
        public AlertDialog build() {
            return new SpotsDialog(context, theme);
        }
    }
}
