/*
 * The base that activities extend. onCreate sets up an ApiHitAndHandle and an ApiInterface whose
 * HTTP client adds the stored login token as a "token" header to each request and whose callbacks
 * run on the main thread. Subclasses use these two fields to start calls, and they use the helpers
 * here for fragments, dialogs, snackbars, images and dates. All activities share one Picasso
 * instance, built on first use from the application context.
 */
package com.zensaro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.R;
import com.zensaro.common.Constants;
import com.zensaro.retrofitManager.ApiHitAndHandle;
import com.zensaro.retrofitManager.ApiInterface;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Shared by every activity: the API client, navigation helpers, dialogs, image loading and the
 * server's date texts (UTC, "yyyy-MM-dd HH:mm:ss").
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Replaced each time initialiseClientAfterLogin runs; a reference kept from an earlier build
     * still sends the token that was stored when it was built.
     */
    public ApiInterface apiInterface;
    public ApiHitAndHandle apiHitAndHandle;
    /**
     * Static so every activity shares one Picasso and its cache; it is created in
     * loadWithPlaceholder the first time a URL is loaded.
     */
    private static Picasso picasso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both API fields are set before super.onCreate returns to a subclass, so the subclass can
        // start calls in its own onCreate.
        apiHitAndHandle = new ApiHitAndHandle(this);
        initialiseClientAfterLogin();
    }

    /**
     * Builds the client again, so that every call from now on carries the stored loginToken.
     */
    public void initialiseClientAfterLogin() {
        // Read only once: the interceptor captures this value, so a token saved later takes effect
        // only after this method runs again.
        final String token = Constants.getSharedFromPrefData(this, Constants.LOGIN_TOKEN);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any token header already on the request rather than adding a
                // second one.
                return chain.proceed(chain.request().newBuilder().header("token", token).build());
            }
        }).build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        apiInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    /**
     * Finishes the given activity after starting HomeActivity, so pressing Back from home does not
     * return to it.
     */
    public void intentToHomeActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Each fragment replaces the container's content and is pushed on the back stack;
     * HomeActivity.onBackPressed pops entries while more than one remains.
     */
    public void openFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    public LinearLayoutManager setRecyclerViewLayouManager(Context context, RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        return linearLayoutManager;
    }

    /**
     * Cannot be cancelled, so the user can leave only through the single button, whose listener
     * then runs; the caller must still show() the returned dialog.
     */
    public AlertDialog oneButtonDialog(Context context, String message, String button, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(false).setPositiveButton(button, listener).create();
    }

    public void showSnackBar(Context context, String message) {
        // Attaches to the activity's content view, so it works on any screen; context only
        // supplies the background colour.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.appColor));
        snackbar.show();
    }

    public boolean isEmailValid(String email) {
        // Checks the whole text against the platform email pattern; a null email throws instead of
        // returning false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Uses the user placeholder and behaves exactly like loadUserImageFromServer.
     */
    public void loadImageFromServer(String url, ImageView imageView) {
        loadWithPlaceholder(url, imageView, R.drawable.user_placeholder);
    }

    public void loadUserImageFromServer(String url, ImageView imageView) {
        loadWithPlaceholder(url, imageView, R.drawable.user_placeholder);
    }

    /**
     * Uses the post placeholder and behaves exactly like loadPicasso.
     */
    public void loadPostImageFromServer(String url, ImageView imageView) {
        loadWithPlaceholder(url, imageView, R.drawable.empty_post_img);
    }

    public void loadPicasso(String url, ImageView imageView) {
        loadWithPlaceholder(url, imageView, R.drawable.empty_post_img);
    }

    /**
     * A null or empty url sets the placeholder directly, because Picasso rejects an empty path.
     * For any other url the placeholder shows while loading and remains if the load fails.
     */
    private void loadWithPlaceholder(String url, ImageView imageView, int placeholder) {
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(placeholder);
        } else {
            // Built from the application context so that the shared static instance holds on to no
            // single activity.
            if (picasso == null) {
                picasso = new Picasso.Builder(getApplicationContext()).build();
            }
            picasso.load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /**
     * The server's date as a short local time text, e.g. "05 Mar 14:07"; "" when it can't be read.
     */
    public String convertDateToLocalTime(String serverDate) {
        long millis = convertDateToMilliSeconds(serverDate);
        // 0 also serves as the failure marker, so a text that parses to the epoch instant itself
        // also gives "".
        if (millis == 0) {
            return "";
        }
        // No time zone is set, so this pattern formats in the device's default zone; for example
        // 14:07:00 UTC shows as 15:07 on a device at UTC+1. The year is left out.
        return new SimpleDateFormat("dd MMM HH:mm", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * The epoch millis of the server's date text, or 0 when it can't be read.
     */
    public long convertDateToMilliSeconds(String serverDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Server texts are in UTC; without this line they would be read in the device's zone and
        // be off by its offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(serverDate).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * The job title in bold, followed by the companies in the app's colour.
     */
    public CharSequence setSpanableForName(String jobtitle, String companies) {
        SpannableStringBuilder text = new SpannableStringBuilder(jobtitle == null ? "" : jobtitle);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span starts where the job title ends, so only the appended companies get
        // coloured; for example, with "Manager" followed by " at X", colour starts at index 7.
        int start = text.length();
        text.append(companies);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
