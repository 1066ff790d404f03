// Stand-in for Toasty (es.dmoral.toasty, library not served): each call makes a plain android.widget.Toast with
// the message (the caller shows it). The kind (success, error, warning) is not styled: the system draws text
// toasts itself. Without allowQueue, making a toast cancels the one made before.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private static boolean allowQueue = true;
    private static Toast lastToast;

    private Toasty() {
    }

    public static Toast success(Context context, int message) {
        return make(context, context.getString(message), LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, LENGTH_SHORT);
    }

    public static Toast success(Context context, int message, int duration) {
        return make(context, context.getString(message), duration);
    }

    public static Toast error(Context context, int message) {
        return make(context, context.getString(message), LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, LENGTH_SHORT);
    }

    public static Toast warning(Context context, int message, int duration) {
        return make(context, context.getString(message), duration);
    }

    /**
     * Every kind comes out as a plain Toast.makeText toast here, unlike Toasty, whose success,
     * error and warning toasts have a tinted background and an icon.
     */
    private static synchronized Toast make(Context context, CharSequence message, int duration) {
        if (!allowQueue && lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, message, duration);
        return lastToast;
    }

    /** Settings for all later toasts, applied by apply(). */
    public static final class Config {

        /**
         * Only allowQueue can be set here; the library's Config also sets the typeface, text size
         * and icon tinting.
         */
        private boolean allowQueue = true;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() {
            synchronized (Toasty.class) {
                Toasty.allowQueue = allowQueue;
            }
        }
    }
}
