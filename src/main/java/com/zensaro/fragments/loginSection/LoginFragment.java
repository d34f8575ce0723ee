/*
 * Collects an email address and password, validates both, and posts them to the login endpoint
 * through the host BaseActivity. On success, the user's data, token and id are saved to shared
 * preferences, and the app moves on to the home screen. Two links open ForgotPasswordFragment, and
 * the "for" argument they pass picks its wording. Two eye icons toggle whether the password field
 * masks its text.
 */
package com.zensaro.fragments.loginSection;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.activities.LanguageAndLoginActivity;
import com.zensaro.common.Constants;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;

public class LoginFragment extends Fragment implements View.OnClickListener , ApiResponse {

    private TextView forgotPasswordTv,getPasswordTv;
    private FloatingActionButton loginButton;
    private EditText userEmailAddressEdt,passwordEdt;
    private ImageView showPassword,hidePassword;
    /**
     * Compared by reference in onSuccess to recognise this request's response.
     */
    private Call loginCall;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        forgotPasswordTv = view.findViewById(R.id.forgotPasswordTxt);
        getPasswordTv = view.findViewById(R.id.getPasswordTv);
        loginButton = view.findViewById(R.id.loginButton);
        userEmailAddressEdt = view.findViewById(R.id.userEmailEdt);
        passwordEdt = view.findViewById(R.id.passwordEdt);
        showPassword = view.findViewById(R.id.ShowPassword);
        hidePassword = view.findViewById(R.id.hidePassword);

        forgotPasswordTv.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getPasswordTv.setOnClickListener(this);
        showPassword.setOnClickListener(this);
        hidePassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The two icons swap visibility so exactly one is visible at a time, and it always
            // offers the opposite of the field's current state. HideReturnsTransformationMethod
            // shows the text unmasked.
            case R.id.ShowPassword:
                showPassword.setVisibility(View.GONE);
                hidePassword.setVisibility(View.VISIBLE);
                passwordEdt.setTransformationMethod(new HideReturnsTransformationMethod());// Show password
                break;
            case R.id.hidePassword:
                showPassword.setVisibility(View.VISIBLE);
                hidePassword.setVisibility(View.GONE);
                passwordEdt.setTransformationMethod(new PasswordTransformationMethod());// Hide Password
                break;
            // Both links open the same fragment. Only the "for" argument differs, "forgotPassword"
            // here and "getPassword" below, and it selects that screen's heading and description.
            case R.id.forgotPasswordTxt:
                Bundle bundle = new Bundle();
                bundle.putString("for","forgotPassword");
                Fragment forgotPasswordFrag = new ForgotPasswordFragment();
                forgotPasswordFrag.setArguments(bundle);
                ((BaseActivity) getActivity()).openFragment(R.id.fl_languageAndLogin, forgotPasswordFrag);
                break;
            case R.id.getPasswordTv:
                Bundle bundle1 = new Bundle();
                bundle1.putString("for","getPassword");
                Fragment getPasswordFrag = new ForgotPasswordFragment();
                getPasswordFrag.setArguments(bundle1);
                ((BaseActivity) getActivity()).openFragment(R.id.fl_languageAndLogin, getPasswordFrag);
                break;
            case R.id.loginButton:
                if (isValid()){
                    loginApi();
                }
                break;

        }
    }

    /**
     * The email is only checked for being empty, not for format. The password is trimmed before
     * its check, so a password made only of spaces counts as empty.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(userEmailAddressEdt.getText().toString().trim())) {
            ((LanguageAndLoginActivity) getActivity()).showSnackBar(getActivity(), getString(R.string.Please_enter_registered_email_address));
            return false;
        } else if (TextUtils.isEmpty(passwordEdt.getText().toString().trim())) {
            ((LanguageAndLoginActivity) getActivity()).showSnackBar(getActivity(), getString(R.string.please_enter_password));
            return false;
        }
        return true;
    }

    /**
     * Both values are trimmed, so leading or trailing spaces in the password are not sent. The
     * call is stored before dispatch so onSuccess can match it.
     */
    private void loginApi(){
        Map<String, String> loginDataMap = new HashMap<>();
        loginDataMap.put("email",userEmailAddressEdt.getText().toString().trim());
        loginDataMap.put("password",passwordEdt.getText().toString().trim());
        // The stored boolean is sent as the string "true" or "false". Objects.requireNonNull
        // throws at once if the fragment is no longer attached to an activity.
        loginDataMap.put("is_huawei", String.valueOf(Constants.getBoolean(Objects.requireNonNull(getActivity()), "isHuewaiDevice")));

        loginCall = ((BaseActivity) getActivity()).apiInterface.loginApi(loginDataMap);
        ((BaseActivity) getActivity()).apiHitAndHandle.makeApiCall(loginCall, this);

    }

    @Override
    public void onError(Call call, String result, ApiResponse apiResponse) {

    }

    @Override
    public void onSuccess(Call call, Object response) {
        if (call == loginCall) {
            Log.e("loginRes", "received");
            Gson gson = new Gson();
            // The same response text is parsed by Gson and also saved unparsed under "user_data".
            // The token and id are read from data.profile of the parsed object.
            UserDataResponse userDataResponse = gson.fromJson(response.toString(), UserDataResponse.class);
            Constants.setDataInSharedPref(getActivity(), "user_data", response.toString());
            Constants.setDataInSharedPref(getActivity(), "loginToken", userDataResponse.data.profile.loginToken);
            // The numeric id is stored as its string form.
            Constants.setDataInSharedPref(getActivity(), "userId", String.valueOf(userDataResponse.data.profile.id));
            ((BaseActivity) getActivity()).initialiseClientAfterLogin();
            ((BaseActivity) getActivity()).intentToHomeActivity(getActivity());
        }
    }
}
