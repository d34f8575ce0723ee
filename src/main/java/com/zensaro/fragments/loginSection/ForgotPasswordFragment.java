/*
 * Shows a screen that sends an email address to the forgot-password endpoint, with its heading set
 * by the "for" argument to either forgot-password or get-password wording. When the view is
 * created, the fragment binds its widgets and then reads the argument. Pressing submit runs
 * isValid and then forgotPasswordApi. The request is handed to the host BaseActivity's
 * apiHitAndHandle, which reports back through onSuccess or onError. A successful reply shows the
 * server's message in a one-button dialog, and pressing OK pops this fragment off the back stack.
 */
package com.zensaro.fragments.loginSection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.activities.LanguageAndLoginActivity;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener, ApiResponse {

    private EditText emailAddressEdt;
    private FloatingActionButton submitEmailBtn;
    /**
     * Kept so onSuccess can tell by reference identity that a response belongs to this request.
     */
    private Call forgotPasswordCall;
    private TextView passwordTypeTv,passwordTypeDescTv;
    private ImageView backIv;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        getDataFromBundle();
    }

    /**
     * A "for" value of "forgotPassword", in any letter case, selects the forgot-password texts,
     * and any other value selects the get-password texts. With no arguments at all, the layout's
     * own texts stay as they are.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString("for").equalsIgnoreCase("forgotPassword")) {
                passwordTypeTv.setText(getString(R.string.forgot_password));
                passwordTypeDescTv.setText(getString(R.string.forgot_password_detailed_txt));
            }else{
                passwordTypeTv.setText(getString(R.string.get_password));
                passwordTypeDescTv.setText(getString(R.string.get_password_detailed_txt));
            }
        }
    }

    private void initViews(View view) {

        emailAddressEdt = view.findViewById(R.id.emailEdt);
        submitEmailBtn = view.findViewById(R.id.submitEmailBtn);
        passwordTypeTv = view.findViewById(R.id.passwordTypeTv);
        passwordTypeDescTv = view.findViewById(R.id.passwordTypeDescTv);
        backIv = view.findViewById(R.id.backIv);

        submitEmailBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);

    }

    /**
     * Checks run in order and stop at the first failure, which shows one snackbar. A value of "
     * " trims to empty and gets the enter-email message. Text that is not empty but fails the
     * activity's isEmailValid gets the valid-email message.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(emailAddressEdt.getText().toString().trim())) {
            ((LanguageAndLoginActivity) getActivity()).showSnackBar(getActivity(), getString(R.string.Please_enter_email_address));
            return false;
        } else if (!((LanguageAndLoginActivity) getActivity()).isEmailValid(emailAddressEdt.getText().toString().trim())) {
            ((LanguageAndLoginActivity) getActivity()).showSnackBar(getActivity(), getString(R.string.Please_enter_valid_email_address));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                // Pops the top back-stack entry, leaving this screen without sending anything.
                getFragmentManager().popBackStack();
                break;
            case R.id.submitEmailBtn:
                if (isValid()) {
                    forgotPasswordApi();
                }
                break;
        }
    }

    /**
     * The body carries a single "email" key with the trimmed input. The call is stored in the
     * field before it is dispatched, so the identity check in onSuccess can match it.
     */
    private void forgotPasswordApi() {
        Map<String, String> forgotPasswordMap = new HashMap<>();
        forgotPasswordMap.put("email", emailAddressEdt.getText().toString().trim());
        forgotPasswordCall = ((BaseActivity) getActivity()).apiInterface.forgotPasswordApi(forgotPasswordMap);
        ((BaseActivity) getActivity()).apiHitAndHandle.makeApiCall(forgotPasswordCall, this);
    }

    @Override
    public void onError(Call call, String result, ApiResponse apiResponse) {

    }

    @Override
    public void onSuccess(Call call, Object response) {
        if (call == forgotPasswordCall) {
            try {
                // optString gives an empty string when "message" is absent, so the dialog still
                // opens. A reply that is not valid JSON only prints the stack trace, and no dialog
                // appears.
                JSONObject responseObj = new JSONObject(response.toString());
                ((BaseActivity) getActivity()).oneButtonDialog(getActivity(), responseObj.optString("message"), "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Pops this screen once the user confirms the server's message.
                                getFragmentManager().popBackStack();
                            }
                        }).show();


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
