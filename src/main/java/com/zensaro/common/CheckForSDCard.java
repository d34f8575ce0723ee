/*
 * Reports whether external storage is mounted by comparing its state with "mounted".
 */
package com.zensaro.common;

import android.os.Environment;

public class CheckForSDCard {

    public static boolean isSDCardPresent() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            return true;
        }
        return false;
    }
}
