package com.zensaro.retrofitManager;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.zensaro.R;
import com.zensaro.activities.BaseActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Enqueues a call, shows the progress dialog while it runs, and hands the JSON body to the caller.
 * A failed call shows the server's "message" and goes to onError. A fragment the user has left by
 * the time the answer comes gets neither.
 */
public class ApiHitAndHandle {
    private final BaseActivity activity;

    public ApiHitAndHandle(BaseActivity activity) {
        this.activity = activity;
    }

    public void makeApiCall(Call call, final ApiResponse apiResponse) {
        final Dialog progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(View.inflate(activity, R.layout.layout_progress_dialog, null));
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                progressDialog.dismiss();
                if (isGone(apiResponse)) {
                    return;
                }
                if (response.isSuccessful()) {
                    apiResponse.onSuccess(call, response.body());
                    return;
                }
                String message = response.message();
                try {
                    message = new JSONObject(response.errorBody().string()).optString("message", message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fail(call, message, apiResponse);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                progressDialog.dismiss();
                if (isGone(apiResponse)) {
                    return;
                }
                fail(call, String.valueOf(t.getMessage()), apiResponse);
            }
        });
    }

    /**
     * A screen the user has already left gets no answer: it has no views or context any more.
     */
    private static boolean isGone(ApiResponse apiResponse) {
        return apiResponse instanceof Fragment && !((Fragment) apiResponse).isAdded();
    }

    private void fail(Call call, String message, ApiResponse apiResponse) {
        if (!activity.isFinishing()) {
            activity.showSnackBar(activity, message);
        }
        apiResponse.onError(call, message, apiResponse);
    }
}
