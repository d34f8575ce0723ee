package com.zensaro.retrofitManager;

import retrofit2.Call;

/**
 * Receives the outcome of a call made through ApiHitAndHandle: the body's toString() is the JSON.
 */
public interface ApiResponse {
    void onSuccess(Call call, Object body);

    void onError(Call call, String message, ApiResponse apiResponse);
}
