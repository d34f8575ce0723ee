/*
 * Chooses the first screen. With a stored login token it goes to HomeActivity and finishes itself.
 * Otherwise it applies the saved language and shows the first step not yet done, checked through
 * the IS_LANGUAGE_SELECTED and IS_TERMS_AND_CONDITIONS_ACCEPTED flags. These steps replace one
 * another without a back stack.
 */
package com.zensaro.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zensaro.R;
import com.zensaro.common.Constants;
import com.zensaro.common.LocaleHelper;
import com.zensaro.fragments.loginSection.LoginFragment;
import com.zensaro.fragments.loginSection.SelectLanguageFragment;
import com.zensaro.fragments.loginSection.TermsAndConditionsFragment;

/**
 * The launcher: a signed-in user goes straight home; otherwise language, then terms, then login.
 */
public class LanguageAndLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_and_login);
        // Checked before the saved-state test, so a recreated activity also goes home once a token
        // exists.
        if (!Constants.getSharedFromPrefData(this, Constants.LOGIN_TOKEN).isEmpty()) {
            intentToHomeActivity(this);
            return;
        }
        // After recreation the fragment manager restores the step being shown, so adding it again
        // would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
        // The saved language is applied before any step is created.
        LocaleHelper.setLocale(this, Constants.getSharedFromPrefData(this, Constants.LANGUAGE_ID));
        Fragment fragment;
        if (!Constants.getBoolean(this, Constants.IS_LANGUAGE_SELECTED)) {
            fragment = new SelectLanguageFragment();
            Bundle bundle = new Bundle();
            // FROM is login here, while HomeActivity passes settings to the same screen.
            bundle.putString(Constants.FROM, "login");
            fragment.setArguments(bundle);
        } else if (!Constants.getBoolean(this, Constants.IS_TERMS_AND_CONDITIONS_ACCEPTED)) {
            fragment = new TermsAndConditionsFragment();
        } else {
            fragment = new LoginFragment();
        }
        openFragmentWithoutStack(R.id.fl_languageAndLogin, fragment);
    }

    /**
     * Uses replace without addToBackStack: each step replaces the last one, and Back leaves the
     * activity instead of returning to an earlier step.
     */
    public void openFragmentWithoutStack(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
