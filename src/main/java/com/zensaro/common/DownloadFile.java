package com.zensaro.common;
// PLACEHOLDER
public class DownloadFile extends android.os.AsyncTask<String, Void, Void> {
 public DownloadFile(android.app.Activity a){}
 protected Void doInBackground(String... s){return null;}
}
