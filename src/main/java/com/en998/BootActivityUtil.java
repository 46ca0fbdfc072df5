package com.en998;

import android.app.Activity;
import android.content.Context;

public class BootActivityUtil {

    /**
     * Finishes the given activity and every activity below it in its task.
     */
    public static void exitApp(Context context) {
        ((Activity) context).finishAffinity();
    }
}
