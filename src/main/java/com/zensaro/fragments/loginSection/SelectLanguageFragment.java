/*
 * Lists the available languages, marks one as selected, and applies the choice in one of two flows
 * chosen by the "from" argument. The list is requested once, the first time the view is built. On
 * arrival, each entry's selected flag is set from the stored languageId, or the English default
 * when none is stored. Taps from the adapter go to itemClick, which keeps a single selection. From
 * settings, the continue button sends the choice to the server and then relaunches the app. In the
 * first-launch flow, it stores the choice and applies the locale locally, then opens
 * TermsAndConditionsFragment.
 */
package com.zensaro.fragments.loginSection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetLanguagesList;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.activities.HomeActivity;
import com.zensaro.activities.LanguageAndLoginActivity;
import com.zensaro.adapters.SelectLanguageAdapter;
import com.zensaro.common.Constants;
import com.zensaro.common.LocaleHelper;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SelectLanguageFragment extends Fragment implements View.OnClickListener , ApiResponse {

    private RecyclerView selectLanguageRv;
    private SelectLanguageAdapter selectLanguageAdapter;
    private FloatingActionButton continueLanguageBtn;
    private Call getLanguagesCall;
    /**
     * The same list instance is given to every adapter, and selection flags are changed in place,
     * so the adapter always reflects these flags.
     */
    private List<GetLanguagesList.Status> languagesName = new ArrayList<>();
    /**
     * Holds the value of the "from" argument; "settings" means the fragment is hosted by
     * HomeActivity, and any other value means LanguageAndLoginActivity.
     */
    private String selectedLanguage = "",from ="";
    private Call changeLanguageCall;
    private Bundle bundle;
    /**
     * Cached so the layout is inflated, and the language request sent, only once per fragment
     * instance. Returning from the back stack reuses the same view and list.
     */
    private View rootView;

    public SelectLanguageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_language, container, false);
            initViews(rootView);
            getDataFromBundle();
        }
        return rootView;
    }

    /**
     * A "from" of "settings" sets the HomeActivity toolbar's back arrow and title; other values
     * leave the toolbar alone.
     */
    private void getDataFromBundle() {
        bundle = getArguments();
        from = bundle.getString("from");
        if (from.equalsIgnoreCase("settings")) {
            ((HomeActivity)getActivity()).toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
            ((HomeActivity) getActivity()).toolbar.setTitle(getString(R.string.change_language));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViews(View view) {
        selectLanguageRv = view.findViewById(R.id.selectLanguageRv);
        continueLanguageBtn = view.findViewById(R.id.continueLanguageButton);

        ((BaseActivity) getActivity()).setRecyclerViewLayouManager(getActivity(), selectLanguageRv);
        prepareData();
        getLanguagesApi();


        continueLanguageBtn.setOnClickListener(this);
    }

    /**
     * Makes a new adapter over the shared list each time: once while the list is still empty, and
     * again after the response fills it.
     */
    private void prepareData() {
        selectLanguageAdapter = new SelectLanguageAdapter(getActivity(), languagesName, SelectLanguageFragment.this);
        selectLanguageRv.setAdapter(selectLanguageAdapter);
    }

    private void getLanguagesApi(){

        getLanguagesCall = ((BaseActivity)getActivity()).apiInterface.getLanguageListApi();
        ((BaseActivity)getActivity()).apiHitAndHandle.makeApiCall(getLanguagesCall, this);

    }

    private void setLanguageApi(String code) {
        changeLanguageCall = ((BaseActivity) getActivity()).apiInterface.changeLanguageApi(code);
        ((BaseActivity) getActivity()).apiHitAndHandle.makeApiCall(changeLanguageCall, this);
    }

    @Override
    public void onError(Call call, String result, ApiResponse apiResponse) {

    }

    @Override
    public void onSuccess(Call call, Object response) {
        // The list is cleared before the server entries are added, so a repeated response does not
        // duplicate rows.
        if (call == getLanguagesCall) {
            Gson gson = new Gson();
            languagesName.clear();
            GetLanguagesList getLanguagesList = gson.fromJson(response.toString(), GetLanguagesList.class);
            languagesName.addAll(getLanguagesList.status);
            // Exactly the entries whose code matches the target are flagged, ignoring case. The
            // target is the stored languageId when coming from settings, or when a non-empty id is
            // stored. It is Constants.ENGLISH_LANGUAGE when the stored id is empty. For example,
            // with "fr" stored, only an entry coded "fr" or "FR" ends up selected.
            for (int i = 0; i < languagesName.size(); i++) {
                if (from.equalsIgnoreCase("settings")) {
                    if (languagesName.get(i).code.equalsIgnoreCase(Constants.getSharedFromPrefData(getActivity(), "languageId"))) {
                        languagesName.get(i).setSelected(true);
                    } else {
                        languagesName.get(i).setSelected(false);
                    }
                } else {
                    if (Constants.getSharedFromPrefData(getActivity(), "languageId").equalsIgnoreCase("")) {
                        if (languagesName.get(i).code.equalsIgnoreCase(Constants.ENGLISH_LANGUAGE)) {
                            languagesName.get(i).setSelected(true);
                        } else {
                            languagesName.get(i).setSelected(false);
                        }
                    } else {
                        if (languagesName.get(i).code.equalsIgnoreCase(Constants.getSharedFromPrefData(getActivity(), "languageId"))) {
                            languagesName.get(i).setSelected(true);
                        } else {
                            languagesName.get(i).setSelected(false);
                        }
                    }
                }

            }
            prepareData();
        }
        // Stores the first selected entry's code as languageId, applies it as the locale and marks
        // a language as chosen before restarting. The restarted app then starts with the new
        // locale already saved.
        if (call == changeLanguageCall) {
            Log.e("langvuave",response.toString());
            for (int i = 0; i < languagesName.size(); i++) {
                if (languagesName.get(i).isSelected()) {
                    selectedLanguage = String.valueOf(languagesName.get(i).code);
                    Constants.setDataInSharedPref(getActivity(), "languageId", String.valueOf(languagesName.get(i).code));
                    break;
                }
            }
            LocaleHelper.setLocale(getContext(), Constants.getSharedFromPrefData(getActivity(), "languageId"));
            Constants.putBoolean(getActivity(), "language_selected", true);
            restartActivity();
        }
    }

    /**
     * Selects only the entry at the position given by the adapter and clears every other one.
     * Tapping position 2 of four rows leaves index 2 true and 0, 1 and 3 false, then redraws the
     * whole list.
     */
    public void itemClick(int position) {
        for (int i = 0; i < languagesName.size(); i++) {
            if (i == position) {
                languagesName.get(i).setSelected(true);
            } else {
                languagesName.get(i).setSelected(false);
            }
        }
        selectLanguageAdapter.notifyDataSetChanged();
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the existing task and starts the package's launch
     * activity fresh, so screens are rebuilt under the new locale.
     */
    private void restartActivity() {
        Intent i = getActivity().getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.continueLanguageButton:
                // Takes the first selected entry. If none is selected, selectedLanguage keeps its
                // earlier value, which starts as "".
                for (int i = 0; i < languagesName.size(); i++) {
                    if (languagesName.get(i).isSelected()) {
                        selectedLanguage = String.valueOf(languagesName.get(i).code);
                        break;
                    }
                }
                if (!selectedLanguage.equalsIgnoreCase("")) {
                    // From settings the choice goes to the server first. At first launch it is
                    // stored locally right away, and the flow moves on to
                    // TermsAndConditionsFragment.
                    if (from.equalsIgnoreCase("settings")) {
                        setLanguageApi(selectedLanguage);
                    } else {
                        Constants.setDataInSharedPref(getActivity(), "languageId", selectedLanguage);
                        LocaleHelper.setLocale(getContext(), Constants.getSharedFromPrefData(getActivity(), "languageId"));
                        Constants.putBoolean(getActivity(), "language_selected", true);

                        Fragment termsAndCondFrag = new TermsAndConditionsFragment();
                        ((LanguageAndLoginActivity) getActivity()).openFragment(R.id.fl_languageAndLogin, termsAndCondFrag);
                    }
                }else {
                    // The snackbar is shown through whichever activity matches the flow,
                    // HomeActivity from settings and LanguageAndLoginActivity otherwise.
                    if (from.equalsIgnoreCase("settings")){
                        ((HomeActivity)getActivity()).showSnackBar(getActivity(),getString(R.string.please_select_language));

                    }else {
                        ((LanguageAndLoginActivity)getActivity()).showSnackBar(getActivity(),getString(R.string.please_select_language));

                    }
                }
                break;
        }
    }
}
