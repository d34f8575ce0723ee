/*
 * String keys for bundle arguments, plus a mutable static URL path fragment.
 */
package com.zensaro.common;

public class BundleKey {
    public static final String FOLDER_ID = "folderId";
    public static final String FROM = "from";
    public static final String SHARE_POST = "sharePost";
    public static CharSequence urlToCheckWhileClicking="share/file";
}
