/*
 * Drives the language-and-login activity under Robolectric, from first launch to a signed-in home
 * screen, and checks how stored preferences decide which screen each new launch shows. Each test
 * seeds the flags that earlier steps would have stored (language picked, terms accepted) through
 * Constants. It then builds a new activity and checks the fragment container, the snackbar text
 * and what is written back to shared preferences. Later launches in the same test read those
 * stored values, so the order of steps inside a test matters: a decline or a sign-in changes what
 * the next activity built does.
 */
package com.zensaro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.AppTestBase;
import com.zensaro.R;
import com.zensaro.common.Constants;
import com.zensaro.fragments.loginSection.LoginFragment;
import com.zensaro.fragments.loginSection.TermsAndConditionsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class SignInFlowTest extends AppTestBase {

    /**
     * Calls idle() before the lookup so that a fragment transaction committed by the last click
     * has been applied. The cast means it works only for LanguageAndLoginActivity instances.
     */
    private static Fragment current(Activity activity) {
        idle();
        return ((LanguageAndLoginActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_languageAndLogin);
    }

    @Test
    public void firstLaunchPicksLanguageThenShowsTerms() {
        // Continue before the list has arrived: nothing is picked yet.
        ActivityController<LanguageAndLoginActivity> controller = Robolectric.buildActivity(LanguageAndLoginActivity.class).create().start();
        Activity launcher = controller.get();
        RecyclerView languages = launcher.findViewById(R.id.selectLanguageRv);
        // The adapter starts with zero rows, so the continue tap that follows comes before any
        // language could be selected.
        assertEquals(0, languages.getAdapter().getItemCount());
        launcher.findViewById(R.id.continueLanguageButton).performClick();
        // The activity is resumed and made visible only after the click, and settle() runs before
        // the snackbar is read.
        controller.resume().visible();
        settle();
        assertEquals("Please select a language", snackbar(launcher));

        // Five languages are expected once the list loads, and the first row is marked as selected
        // by default.
        waitFor(() -> languages.getAdapter().getItemCount() == 5);
        View english = row(languages, 0);
        assertEquals("English", ((TextView) english.findViewById(R.id.languageNameTv)).getText());
        assertEquals(View.VISIBLE, english.findViewById(R.id.languageSelectedIv).getVisibility());

        // Tapping the second row moves the selection. The first row's check mark becomes INVISIBLE
        // rather than GONE.
        click(row(languages, 1));
        assertEquals(View.INVISIBLE, row(languages, 0).findViewById(R.id.languageSelectedIv).getVisibility());
        click(launcher.findViewById(R.id.continueLanguageButton));
        // Continuing stores the chosen code under LANGUAGE_ID and switches the resource locale to
        // it, then replaces the picker with the terms fragment. Here the second row gives "bg".
        assertEquals("bg", Constants.getSharedFromPrefData(launcher, Constants.LANGUAGE_ID));
        assertEquals("bg", launcher.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(current(launcher) instanceof TermsAndConditionsFragment);
    }

    @Test
    public void termsAcceptOpensLoginAndDeclineClosesUntilAccepted() {
        // Seeding IS_LANGUAGE_SELECTED and LANGUAGE_ID skips the picker, so setup() lands on the
        // terms screen. Its web view URL is TERMS_AND_CONDITIONS followed by "-" and the language
        // code, so "en" gives TERMS_AND_CONDITIONS + "-en".
        Constants.putBoolean(context(), Constants.IS_LANGUAGE_SELECTED, true);
        Constants.setDataInSharedPref(context(), Constants.LANGUAGE_ID, "en");
        Activity launcher = Robolectric.buildActivity(LanguageAndLoginActivity.class).setup().get();
        assertEquals(Constants.TERMS_AND_CONDITIONS + "-en", shadowOf((android.webkit.WebView) launcher.findViewById(R.id.wvTerms)).getLastLoadedUrl());

        // Declining finishes the activity without storing acceptance, so the activity built next
        // shows the terms again.
        click(launcher.findViewById(R.id.declineTermsAndConditions));
        assertTrue(launcher.isFinishing());
        Activity again = Robolectric.buildActivity(LanguageAndLoginActivity.class).setup().get();
        assertTrue(current(again) instanceof TermsAndConditionsFragment);

        // Accepting swaps in the login fragment and also persists the choice, so a third,
        // independent activity opens straight on login.
        click(again.findViewById(R.id.acceptTermsAndConditions));
        assertTrue(current(again) instanceof LoginFragment);
        assertTrue(current(Robolectric.buildActivity(LanguageAndLoginActivity.class).setup().get()) instanceof LoginFragment);
    }

    @Test
    public void loginChecksFieldsAndServerThenRemembersTheUser() {
        Constants.putBoolean(context(), Constants.IS_LANGUAGE_SELECTED, true);
        Constants.putBoolean(context(), Constants.IS_TERMS_AND_CONDITIONS_ACCEPTED, true);
        Activity launcher = Robolectric.buildActivity(LanguageAndLoginActivity.class).setup().get();
        View login = launcher.findViewById(R.id.loginButton);
        // Validation reports an empty email first. Once the email is typed, it reports the empty
        // password, each as snackbar text.
        click(login);
        assertEquals("Please enter your registered email address", snackbar(launcher));
        type(launcher.getWindow().getDecorView(), R.id.userEmailEdt, "anna@zensaro.test");
        click(login);
        assertEquals("Please enter your password", snackbar(launcher));

        EditText password = launcher.findViewById(R.id.passwordEdt);
        // The show and hide controls switch the password field between plain text and
        // PasswordTransformationMethod.
        click(launcher.findViewById(R.id.ShowPassword));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(launcher.findViewById(R.id.hidePassword));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // A wrong password produces the error snackbar and stores no token: LOGIN_TOKEN reads back
        // as an empty string.
        password.setText("wrong-password");
        click(login);
        waitFor(() -> "The email or password is not correct".equals(snackbar(launcher)));
        assertEquals("", Constants.getSharedFromPrefData(launcher, Constants.LOGIN_TOKEN));

        password.setText("anna12345");
        click(login);
        // A correct password finishes the launcher and starts HomeActivity. The stored token is 32
        // characters long and must not appear in any logged message.
        waitFor(launcher::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        String token = Constants.getSharedFromPrefData(launcher, Constants.LOGIN_TOKEN);
        assertEquals(32, token.length());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
        // The user id "1" and a user record containing the user's full name are stored alongside
        // the token.
        assertEquals("1", Constants.getSharedFromPrefData(launcher, Constants.USER_ID));
        assertTrue(Constants.getSharedFromPrefData(launcher, Constants.USER_DATA).contains("Anna Petrova"));

        // With a token stored, a new launch forwards straight to HomeActivity and finishes itself
        // instead of showing login.
        Activity later = Robolectric.buildActivity(LanguageAndLoginActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(later).getComponent().getClassName());
    }

    @Test
    public void forgotAndGetPasswordValidateThenShowTheServerMessage() {
        Constants.putBoolean(context(), Constants.IS_LANGUAGE_SELECTED, true);
        Constants.putBoolean(context(), Constants.IS_TERMS_AND_CONDITIONS_ACCEPTED, true);
        Activity launcher = Robolectric.buildActivity(LanguageAndLoginActivity.class).setup().get();
        // The get-password and forgot-password links open the same screen, told apart only by its
        // heading text. backIv returns to login between them.
        click(launcher.findViewById(R.id.getPasswordTv));
        assertEquals("Get password", ((TextView) launcher.findViewById(R.id.passwordTypeTv)).getText().toString());
        click(launcher.findViewById(R.id.backIv));
        click(launcher.findViewById(R.id.forgotPasswordTxt));
        assertEquals("Forgot password?", ((TextView) launcher.findViewById(R.id.passwordTypeTv)).getText().toString());

        View submit = launcher.findViewById(R.id.submitEmailBtn);
        // Email checks run empty, then malformed, then valid. Only the valid address gets an
        // AlertDialog, and its message names the address.
        click(submit);
        assertEquals("Please enter your email address", snackbar(launcher));
        type(launcher.getWindow().getDecorView(), R.id.emailEdt, "not-an-email");
        click(submit);
        assertEquals("Please enter a valid email address", snackbar(launcher));
        type(launcher.getWindow().getDecorView(), R.id.emailEdt, "boris@zensaro.test");
        click(submit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("We have sent the password instructions to boris@zensaro.test"));
        // Confirming the dialog returns to the login fragment.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(current(launcher) instanceof LoginFragment);
    }

    @Test
    public void callsCarryTheStoredTokenAndAStaleOneGetsTheServersMessage() {
        // After LOGIN_TOKEN is overwritten, initialiseClientAfterLogin() is called so that later
        // calls carry the stale value. Opening menu item 2 then ends in the "Please sign in again"
        // snackbar.
        HomeActivity home = signIn();
        Constants.setDataInSharedPref(home, Constants.LOGIN_TOKEN, "stale-token");
        home.initialiseClientAfterLogin();
        openFromMenu(home, 2);
        waitFor(() -> "Please sign in again".equals(snackbar(home)));
    }
}
