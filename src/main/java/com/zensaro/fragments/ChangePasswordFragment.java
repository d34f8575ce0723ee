/*
 * Checks a new password against its confirmation, then sends it with the stored user id to the
 * change-password endpoint. A "from" argument of "settings" makes onStart give the home toolbar a
 * back arrow and title. Submit runs isValid, which stops at the first failed rule with a
 * HomeActivity snackbar. A successful reply shows the server's message and pops the back stack.
 */
package com.zensaro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.activities.HomeActivity;
import com.zensaro.common.Constants;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ChangePasswordFragment extends Fragment implements ApiResponse {
    private EditText newPasswordEdt, confirmPasswordEdt;
    private FloatingActionButton submitPasswordBtn;
    private Toolbar toolbar;
    ConstraintLayout parentLay;
    private Call changePasswordCall;

    /**
     * Starts empty so that, without arguments, onStart skips the toolbar setup.
     */
    private String from="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        getDataFromBundle();
    }

    private void getDataFromBundle() {

        Bundle bundle=getArguments();
        if(bundle!=null){

            from=bundle.getString("from");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The match ignores case, and the cast needs HomeActivity as the host.
        if(from.equalsIgnoreCase("settings")) {

            ((HomeActivity)getActivity()).toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
            ((HomeActivity)getActivity()).toolbar.setTitle(getString(R.string.change_password));
        }
    }

    private void initViews(View view) {
        newPasswordEdt = view.findViewById(R.id.newPasswordEdt);
        confirmPasswordEdt = view.findViewById(R.id.confirmPasswordEdt);
        submitPasswordBtn = view.findViewById(R.id.submitPasswordBtn);
        parentLay = view.findViewById(R.id.parentLay);
        submitPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    changePasswordApi();
                }
            }
        });
    }

    private boolean isValid() {
        // Rules run in order: new password present, then at least 8 characters after trimming
        // (e.g. "abc1234 " trims to 7 and fails), then confirmation present, then both equal.
        // Trimming makes spaces-only input count as empty.
        if (TextUtils.isEmpty(newPasswordEdt.getText().toString().trim())) {
            ((HomeActivity) getActivity()).showSnackBar(getActivity(), getString(R.string.please_enter_new_password));
            return false;
        } else if (newPasswordEdt.getText().toString().trim().length() < 8) {
            ((HomeActivity) getActivity()).showSnackBar(getActivity(), getString(R.string.password_must_have_atleast_8));
            return false;
        } else if (TextUtils.isEmpty(confirmPasswordEdt.getText().toString().trim())) {
            ((HomeActivity) getActivity()).showSnackBar(getActivity(), getString(R.string.please_confirm_your_password));
            return false;
        } else if (!newPasswordEdt.getText().toString().trim().equals(confirmPasswordEdt.getText().toString().trim())) {
            ((HomeActivity) getActivity()).showSnackBar(getActivity(), getString(R.string.password_does_not_match));
            return false;
        }
        return true;
    }

    private void changePasswordApi() {

        Map<String, String> changePasswordMap = new HashMap<>();
        // Only the trimmed new password is sent; the confirmation never leaves the screen.
        changePasswordMap.put("newPassword", newPasswordEdt.getText().toString().trim());
        // The user id is stored as text in shared preferences and parsed to int; parseInt throws
        // NumberFormatException on anything non-numeric.
        changePasswordCall = ((BaseActivity) getActivity()).apiInterface.changePasswordApi(changePasswordMap, Integer.parseInt(Constants
                .getSharedFromPrefData(getActivity(), "userId")));
        ((BaseActivity) getActivity()).apiHitAndHandle.makeApiCall(changePasswordCall, this);
    }


    /**
     * Anchors the snackbar to this fragment's parentLay in the app colour. onSuccess uses it,
     * while validation uses HomeActivity's own version.
     */
    public void showSnackBar(Context context, String message) {
        Snackbar snackbar = Snackbar.make(parentLay, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.appColor));
        snackbar.show();
    }
    @Override
    public void onSuccess(Call call, Object response) {

        // The identity check ties the reply to the stored request.
        if(call==changePasswordCall){
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                // optString avoids an exception when "message" is missing.
                showSnackBar(getActivity(), jsonObject.optString("message"));
                // Leaves the screen after showing the message; if the text cannot be parsed, the
                // exception is printed and the screen stays.
                getFragmentManager().popBackStack();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty, so a failed request gives no feedback here.
     */
    @Override
    public void onError(Call call, String errorMessage, ApiResponse apiResponse) {

    }
}
