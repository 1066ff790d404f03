// Stand-in for HyperLog's LogFormat (com.hypertrack.hyperlog, library not served): turns one log call into the
// line that is stored. Subclasses override getFormattedLogMessage.
package com.hypertrack.hyperlog;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.Serializable;

public class LogFormat implements Serializable {

    private final String deviceUUID;

    public LogFormat(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceUUID = id != null ? id : "";
    }

    /** Called by HyperLog with non-null values; timeStamp is UTC as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. */
    public String getFormattedLogMessage(String logLevelName, String tag, String message, String timeStamp,
                                         String senderName, String osVersion, String deviceUUID) {
        return timeStamp + " | " + senderName + " : " + osVersion + " | " + deviceUUID + " | ["
                + logLevelName + "/" + tag + "]: " + message;
    }

    String format(String logLevelName, String tag, String message, String timeStamp, String senderName) {
        return getFormattedLogMessage(logLevelName, tag, message, timeStamp, senderName,
                String.valueOf(Build.VERSION.RELEASE), deviceUUID);
    }
}
