/*
 * Shows a web page in a WebView, covered by a non-cancellable progress dialog until the page
 * finishes loading. With no arguments, it is the first-launch terms screen: the page is the
 * default terms URL, and accept or decline records the answer, then opens login or closes the
 * activity. With arguments, it shows the given url under the given title inside HomeActivity. When
 * "from" is "settings", its own toolbar and buttons are hidden. Each URL gets "-" plus the stored
 * languageId appended before loading.
 */
package com.zensaro.fragments.loginSection;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.activities.LanguageAndLoginActivity;
import com.zensaro.common.Constants;
import com.zensaro.common.LocaleHelper;

import retrofit2.Call;

public class TermsAndConditionsFragment extends Fragment implements View.OnClickListener {

    private WebView termsAndConditionsWv;
    private Button acceptTermsAndConditionsBtn,declineTermsAndConditionsBtn;
    private Call tremsAndConditionsCall;
    /**
     * Starts as "" so the checks in onStart and onClick also work when no arguments were given.
     */
    private String from = "";
    private Toolbar toolbar;
    /**
     * Shared by prepareData, which creates and shows it, and by onPageFinished and onDestroyView,
     * which dismiss it.
     */
    private Dialog progressDialog;
    private LinearLayout btns;

    public TermsAndConditionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trems_and_conditions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        termsAndConditionsWv = view.findViewById(R.id.wvTerms);
        btns = view.findViewById(R.id.btns);
        acceptTermsAndConditionsBtn = view.findViewById(R.id.acceptTermsAndConditions);
        declineTermsAndConditionsBtn = view.findViewById(R.id.declineTermsAndConditions);
        // The stored language is applied as the locale before any content is loaded.
        LocaleHelper.setLocale(getContext(), Constants.getSharedFromPrefData(getActivity(), "languageId"));
        acceptTermsAndConditionsBtn.setOnClickListener(this);
        declineTermsAndConditionsBtn.setOnClickListener(this);


        getDataFromBundle();
    }

    /**
     * With arguments, the host is cast to HomeActivity to set its title. Without them, the default
     * terms URL is used, as happens when SelectLanguageFragment opens this screen with no
     * arguments.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("from");
            prepareData(bundle.getString("url"));
            ((HomeActivity) getActivity()).toolbar.setTitle(bundle.getString("title"));
        } else {
            prepareData(Constants.TERMS_AND_CONDITIONS);
        }
    }

    /**
     * In the settings flow, the accept and decline row and this screen's own toolbar are hidden.
     * Navigation goes through the back arrow on HomeActivity's toolbar instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (from.equalsIgnoreCase("settings")) {
            toolbar.setVisibility(View.GONE);
            btns.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page still loading leaves its dialog up: it goes with the view.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the progress dialog, configures the WebView, and loads the url with a language suffix.
     * For example, a url of "X" with "de" stored loads "X-de". Any failure while building the
     * dialog is only printed, and the page still loads.
     */
    private void prepareData(String url) {
        try {
            // Any earlier dialog is dismissed first so only one is ever on screen. It cannot be
            // cancelled and stays until onPageFinished or onDestroyView.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new Dialog(requireContext());
            View progressLayout = View.inflate(requireContext(), R.layout.layout_progress_dialog, null);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(progressLayout);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // JavaScript and DOM storage are enabled for the page. The wide viewport with overview
        // mode scales the page to the screen width, and built-in zoom lets the user zoom.
        termsAndConditionsWv.getSettings().setJavaScriptEnabled(true);
        termsAndConditionsWv.getSettings().setLoadWithOverviewMode(true);
        termsAndConditionsWv.getSettings().setUseWideViewPort(true);
        termsAndConditionsWv.getSettings().setDomStorageEnabled(true);
        termsAndConditionsWv.getSettings().setBuiltInZoomControls(true);
        termsAndConditionsWv.getSettings().setUseWideViewPort(true);

        // Both branches load the same suffixed URL; the DosAndDonts and FAQ pages also log it.
        if (url.equalsIgnoreCase(Constants.DosAndDonts) || url.equalsIgnoreCase(Constants.FAQ)){
            termsAndConditionsWv.loadUrl(url+"-"+Constants.getSharedFromPrefData(getActivity(),"languageId"));
            Log.e("url>>>",url+"-"+Constants.getSharedFromPrefData(getActivity(),"languageId"));
        }else{
            termsAndConditionsWv.loadUrl(url+"-"+Constants.getSharedFromPrefData(getActivity(),"languageId"));
        }

        // Links are loaded inside this WebView, and returning true tells it the navigation has
        // been handled. onPageFinished dismisses the dialog, which runs for each page that
        // finishes.
        termsAndConditionsWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                wv.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
       // Outside settings, accepting records true and opens LoginFragment without a back-stack
       // entry. Declining records false and finishes the activity. In settings, both buttons only
       // pop the back stack.
       switch (v.getId()){
           case R.id.acceptTermsAndConditions:
               if (!from.equalsIgnoreCase("settings")){
                   Constants.putBoolean(getActivity(),"terms_and_conditions_accepted",true);
                   Fragment loginFragment = new LoginFragment();

                   ((LanguageAndLoginActivity)getActivity()).openFragmentWithoutStack(R.id.fl_languageAndLogin,loginFragment);

               }else {
                   getFragmentManager().popBackStack();
               }

               break;

           case R.id.declineTermsAndConditions:
               if (!from.equalsIgnoreCase("settings")){
                   Constants.putBoolean(getActivity(),"terms_and_conditions_accepted",false);

                   getActivity().finish();
               }else {
                   getFragmentManager().popBackStack();
               }

               break;
       }
    }
}
