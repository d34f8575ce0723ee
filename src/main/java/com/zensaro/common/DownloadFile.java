/*
 * Downloads on AsyncTask's background thread, then, back on the main thread, offers the saved file
 * to other apps through a chooser. doInBackground streams the first URL into a file under the
 * app's external Downloads directory. It returns that file, or null on any failure, and
 * onPostExecute does nothing for null. Only urls[0] is read.
 */
package com.zensaro.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves the file at the given address under the app's Downloads folder, then opens it through GenericFileProvider.
 */
public class DownloadFile extends AsyncTask<String, Void, File> {
    private final Activity activity;

    public DownloadFile(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected File doInBackground(String... urls) {
        // The file is named after the URL's last path segment, so ".../docs/report.pdf" gives
        // "report.pdf". "download" is used when the URL has no path segment. An existing file with
        // the same name is truncated and overwritten.
        String name = Uri.parse(urls[0]).getLastPathSegment();
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name == null ? "download" : name);
        file.getParentFile().mkdirs();
        // try-with-resources closes both streams on success and on failure. Copying in 8 KB chunks
        // keeps memory use flat for large files.
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            return;
        }
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the Downloads directory. A content URI is needed because a file path cannot be
        // handed to other apps.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        // The extension decides the MIME type: "report.pdf" gives "application/pdf". For an
        // unknown extension the type is null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        // Lets the chosen app read this one URI without broader storage access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
