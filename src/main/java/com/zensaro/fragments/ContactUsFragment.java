/*
 * Collects an email address, subject and message, checks them, and posts them as a map to the
 * contact endpoint through HomeActivity's API helpers. isValid stops at the first failing field
 * and shows a snackbar for it. The reply's "message" text is shown, and the screen is popped.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensaro.R;
import com.zensaro.base.BaseFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ContactUsFragment extends BaseFragment implements View.OnClickListener, ApiResponse {
    private EditText contactUsEmailAddressEdt, subjectEdt, contactUsMessageEdt;
    private FloatingActionButton contactUsSubmitBtn;
    /**
     * Kept so onSuccess handles only this request's reply.
     */
    private Call contactUsCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        contactUsEmailAddressEdt = rootView.findViewById(R.id.contactUsEmailAddressEdt);
        subjectEdt = rootView.findViewById(R.id.subjectEdt);
        contactUsMessageEdt = rootView.findViewById(R.id.contactUsMessageEdt);
        contactUsSubmitBtn = rootView.findViewById(R.id.submitContactUsBtn);
        // The fragment is its own click listener; onClick picks the action by view id.
        contactUsSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the title and shows the back arrow each time the screen starts.
        getHomeActivity().toolbar.setTitle("");
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered here, so no other id reaches a case.
        switch (view.getId()) {
            case R.id.submitContactUsBtn:
                if (isValid()) {
                    contactUsApi();
                }
                break;
        }
    }

    private void contactUsApi() {

        // Sends the keys email, subject and message, trimmed the same way isValid checks them.
        Map<String, String> contactUsMap = new HashMap<>();
        contactUsMap.put("email", contactUsEmailAddressEdt.getText().toString().trim());
        contactUsMap.put("subject", subjectEdt.getText().toString().trim());
        contactUsMap.put("message", contactUsMessageEdt.getText().toString().trim());
        contactUsCall = getHomeActivity().apiInterface.ContactUsApi(contactUsMap);
        getHomeActivity().apiHitAndHandle.makeApiCall(contactUsCall, this);
    }

    /**
     * Checks in screen order: email present, email format through HomeActivity.isEmailValid,
     * subject, then message. Trimming makes blank fields count as empty.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(contactUsEmailAddressEdt.getText().toString().trim())) {
            getHomeActivity().showSnackBar(getHomeActivity(), getString(R.string.Please_enter_email_address));
            return false;
        } else if (!getHomeActivity().isEmailValid(contactUsEmailAddressEdt.getText().toString().trim())) {
            getHomeActivity().showSnackBar(getHomeActivity(), getString(R.string.Please_enter_valid_email_address));
            return false;
        } else if (TextUtils.isEmpty(subjectEdt.getText().toString().trim())) {
            getHomeActivity().showSnackBar(getHomeActivity(), getString(R.string.Please_enter_subject));
            return false;
        } else if (TextUtils.isEmpty(contactUsMessageEdt.getText().toString().trim())) {
            getHomeActivity().showSnackBar(getHomeActivity(), getString(R.string.Please_enter_your_message));
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(Call call, Object response) {

        if (call == contactUsCall) {

            try {
                JSONObject jsonObject = new JSONObject(response.toString());

                getHomeActivity().showSnackBar(getHomeActivity(), jsonObject.optString("message"));
                // Pops back once the message shows; a parse failure prints the exception and keeps
                // the screen.
                getFragmentManager().popBackStack();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty, so a failed send gives no feedback here.
     */
    @Override
    public void onError(Call call, String errorMessage, ApiResponse apiResponse) {

    }
}
