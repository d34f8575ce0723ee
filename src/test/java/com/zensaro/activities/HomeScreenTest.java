/*
 * Drives the signed-in home screen through Robolectric against the stub server. It covers the side
 * menu's button, back key and drag gestures, and the screen and title each menu item opens. It
 * also checks the contact and change-password forms field by field through to a successful send,
 * and the language switch and relaunch. The last tests cover the web pages and the document
 * viewer, and a library download refused and then allowed. Each test signs in as the default user
 * first, and menu positions stand for the order of items in the menu adapter.
 */
package com.zensaro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.zensaro.AppTestBase;
import com.zensaro.R;
import com.zensaro.common.Constants;
import com.zensaro.common.navigationMenu.SlidingRootNavLayout;
import com.zensaro.fragments.ChangePasswordFragment;
import com.zensaro.fragments.CommonWebViewFragment;
import com.zensaro.fragments.ContactUsFragment;
import com.zensaro.fragments.loginSection.SelectLanguageFragment;
import com.zensaro.fragments.loginSection.TermsAndConditionsFragment;
import com.zensaro.fragments.navigationSection.CalendarFragment;
import com.zensaro.fragments.navigationSection.CompanysWebsitesFragment;
import com.zensaro.fragments.navigationSection.HomeFeedFragment;
import com.zensaro.fragments.navigationSection.MessagesFragment;
import com.zensaro.fragments.navigationSection.MyLibraryFragment;
import com.zensaro.fragments.navigationSection.MyProfileFragment;
import com.zensaro.fragments.navigationSection.NotificationsFragment;
import com.zensaro.fragments.navigationSection.OpenResourcingFragment;
import com.zensaro.models.Menu_Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

public class HomeScreenTest extends AppTestBase {

    @Test
    public void menuOpensClosesDragsAndOpensEachScreenWithItsTitle() {
        HomeActivity home = signIn();
        // The home feed is the first screen shown after sign-in, before any menu tap.
        assertTrue(shown(home) instanceof HomeFeedFragment);
        SlidingRootNavLayout menu = home.findViewById(R.id.slidingRootNav);
        // settle lets the opening animation finish; without it isMenuOpened would still be false.
        click(navigationButton(home));
        settle();
        assertTrue(menu.isMenuOpened());
        // Back closes the open menu instead of leaving the activity.
        home.onBackPressed();
        settle();
        assertTrue(menu.isMenuClosed());

        // A closed menu opens only from the left edge; an open one closes from anywhere.
        drag(menu, 100, 300, 300);
        assertTrue(menu.isMenuClosed());
        // Going by these assertions, x = 5 counts as the left edge but x = 100 does not.
        drag(menu, 5, 300, 300);
        assertTrue(menu.isMenuOpened());
        drag(menu, 300, 50, 300);
        assertTrue(menu.isMenuClosed());

        // Index i is menu position i: positions 8 and 9 both open the document viewer, and
        // positions 10 to 13 open the same web page fragment with different pages.
        Class<?>[] screens = {HomeFeedFragment.class, MyProfileFragment.class, MessagesFragment.class, CalendarFragment.class,
                NotificationsFragment.class, OpenResourcingFragment.class, MyLibraryFragment.class, CompanysWebsitesFragment.class,
                CommonWebViewFragment.class, CommonWebViewFragment.class, TermsAndConditionsFragment.class, TermsAndConditionsFragment.class,
                TermsAndConditionsFragment.class, TermsAndConditionsFragment.class, ContactUsFragment.class, ChangePasswordFragment.class,
                SelectLanguageFragment.class};
        // A null title skips the check, because the document viewer hides the toolbar; the contact
        // form expects an empty title.
        String[] titles = {"Home", "Profile", "Messages", "Calendar", "Notifications", "Open resourcing", "My library", "Company websites",
                null, null, "Do's and don'ts", "FAQ", "Privacy policy", "Terms and conditions", "", "Change password", "Change language"};
        ListView items = home.findViewById(R.id.menuListView);
        for (int i = 0; i < screens.length; i++) {
            Fragment screen = openFromMenu(home, i);
            assertEquals(screens[i], screen.getClass());
            assertTrue(((Menu_Model) items.getAdapter().getItem(i)).isSelected());
            // The (i + 1) % length wraps, so for the last position, 16, it checks that item 0 is
            // no longer selected, proving only the tapped item keeps the mark.
            assertFalse(((Menu_Model) items.getAdapter().getItem((i + 1) % screens.length)).isSelected());
            if (titles[i] != null) {
                assertEquals(titles[i], String.valueOf(home.toolbar.getTitle()));
            }
        }
    }

    @Test
    public void contactUsChecksEachFieldThenSends() {
        HomeActivity home = signIn();
        Fragment contact = openFromMenu(home, 14);
        View form = contact.getView();
        View submit = form.findViewById(R.id.submitContactUsBtn);
        String[][] steps = {{R.id.contactUsEmailAddressEdt + "", "", "Please enter your email address"},
                {R.id.contactUsEmailAddressEdt + "", "anna@", "Please enter a valid email address"},
                {R.id.contactUsEmailAddressEdt + "", "anna@zensaro.test", "Please enter a subject"},
                {R.id.subjectEdt + "", "Parking", "Please enter your message"}};
        for (String[] step : steps) {
            type(form, Integer.parseInt(step[0]), step[1]);
            click(submit);
            // No waitFor is needed here: these checks show their snackbar during the click's idle,
            // before any server call.
            assertEquals(step[2], snackbar(home));
        }
        type(form, R.id.contactUsMessageEdt, "Where can I park?");
        click(submit);
        // Only the successful send waits, because its message comes from the server's answer.
        waitFor(() -> "Thank you, we will get back to you soon".equals(snackbar(home)));
        assertFalse(shown(home) instanceof ContactUsFragment);
    }

    @Test
    public void changePasswordChecksThenSignInTakesOnlyTheNewOne() {
        HomeActivity home = signIn();
        View form = openFromMenu(home, 15).getView();
        View submit = form.findViewById(R.id.submitPasswordBtn);
        // Each row holds the new password, the confirmation and the expected message; "short" has
        // 5 characters, under the limit of 8.
        String[][] steps = {{"", "", "Please enter a new password"}, {"short", "", "The password must have at least 8 characters"},
                {"brand-new-pass", "", "Please confirm your password"}, {"brand-new-pass", "other-pass", "The passwords do not match"}};
        for (String[] step : steps) {
            type(form, R.id.newPasswordEdt, step[0]);
            type(form, R.id.confirmPasswordEdt, step[1]);
            click(submit);
            assertEquals(step[2], snackbar(home));
        }
        // The new password field still holds "brand-new-pass" from the last step, so only the
        // confirmation is typed.
        type(form, R.id.confirmPasswordEdt, "brand-new-pass");
        click(submit);
        waitFor(() -> "Your password has been changed".equals(snackbar(home)));
        assertFalse(shown(home) instanceof ChangePasswordFragment);

        // Replaces the saved token so that a freshly built launcher can be driven through its
        // login form.
        Constants.setDataInSharedPref(context(), Constants.LOGIN_TOKEN, "");
        LanguageAndLoginActivity launcher = Robolectric.buildActivity(LanguageAndLoginActivity.class).setup().get();
        type(launcher.getWindow().getDecorView(), R.id.userEmailEdt, "anna@zensaro.test");
        type(launcher.getWindow().getDecorView(), R.id.passwordEdt, "anna12345");
        click(launcher.findViewById(R.id.loginButton));
        // The old password is now refused, because the stub keeps the change until its next reset.
        waitFor(() -> "The email or password is not correct".equals(snackbar(launcher)));
        type(launcher.getWindow().getDecorView(), R.id.passwordEdt, "brand-new-pass");
        click(launcher.findViewById(R.id.loginButton));
        // As in signIn, the launcher finishing shows that the login succeeded.
        waitFor(launcher::isFinishing);
    }

    @Test
    public void changeLanguageFromSettingsSavesAppliesAndRelaunches() {
        HomeActivity home = signIn();
        RecyclerView languages = openFromMenu(home, 16).getView().findViewById(R.id.selectLanguageRv);
        // The stub's language list has five entries; the adapter fills only after that answer
        // arrives.
        waitFor(() -> languages.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, row(languages, 0).findViewById(R.id.languageSelectedIv).getVisibility());
        // Tapping row 2 and continuing must save "tr", so the stub lists that language third.
        click(row(languages, 2));
        click(home.findViewById(R.id.continueLanguageButton));
        waitFor(() -> "tr".equals(Constants.getSharedFromPrefData(home, Constants.LANGUAGE_ID)));
        assertEquals("tr", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent relaunch = nextStarted(home);
        assertEquals(LanguageAndLoginActivity.class.getName(), relaunch.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the relaunch replaces the whole back stack, so no screen
        // keeps the old language.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void webPagesLoadWithLanguageSuffixOrInTheDocumentViewer() {
        HomeActivity home = signIn();
        String[] urls = {Constants.DosAndDonts, Constants.FAQ, Constants.PRIVACY_POLICY, Constants.TERMS_AND_CONDITIONS};
        for (int i = 0; i < urls.length; i++) {
            View page = openFromMenu(home, 10 + i).getView();
            // Positions 10 to 13 load their constant URL with the saved language appended, "-en"
            // here because signIn saved "en".
            assertEquals(urls[i] + "-en", shadowOf((WebView) page.findViewById(R.id.wvTerms)).getLastLoadedUrl());
            assertEquals(View.GONE, page.findViewById(R.id.btns).getVisibility());
            assertEquals(View.VISIBLE, home.toolbar.getVisibility());
        }
        for (int i = 0; i < 2; i++) {
            // Positions 8 and 9 load their URLs unchanged in the document viewer, which hides the
            // toolbar.
            View viewer = openFromMenu(home, 8 + i).getView();
            assertEquals(i == 0 ? Constants.HR_LEARNING : Constants.E_LEARNING, shadowOf((WebView) viewer.findViewById(R.id.wv_pdfViewer)).getLastLoadedUrl());
            assertEquals(View.GONE, home.toolbar.getVisibility());
        }
    }

    /** Opens the library's travel policy in the document viewer and taps download. */
    private DexterActivity downloadTravelPolicy(HomeActivity home) {
        // Position 6 is the library: its row 0 is a folder, and row 1 of that folder's list must
        // be the travel policy file.
        RecyclerView folders = openFromMenu(home, 6).getView().findViewById(R.id.listRv);
        waitFor(() -> folders.getAdapter() != null);
        click(row(folders, 0));
        // The folder opens a new fragment whose list fills only after its own server answer.
        waitFor(() -> shown(home).getView() != null && ((RecyclerView) shown(home).getView().findViewById(R.id.listRv)).getAdapter() != null);
        click(row(shown(home).getView().findViewById(R.id.listRv), 1));
        assertTrue(shown(home) instanceof CommonWebViewFragment);
        click(shown(home).getView().findViewById(R.id.downloadFile));
        // Tapping download starts Dexter's permission activity, and building it here runs the
        // permission request.
        Intent dexter = nextStarted(home);
        return Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
    }

    @Test
    public void downloadSavesUnderDownloadsOrSendsADeniedUserToSettings() throws Exception {
        // Mounted storage lets the download reach the app's external downloads folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = signIn();
        DexterActivity asking = downloadTravelPolicy(home);
        String[] permission = {Manifest.permission.READ_MEDIA_IMAGES};
        // A denied answer must send the user to this app's details page in the system settings.
        asking.onRequestPermissionsResult(42, permission, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(home).getAction());

        // With the permission granted, a second tap runs a new Dexter request that now succeeds.
        shadowOf(home.getApplication()).grantPermissions(permission);
        click(shown(home).getView().findViewById(R.id.downloadFile));
        Robolectric.buildActivity(DexterActivity.class, nextStarted(home)).setup();
        waitFor(() -> {
            // peek leaves the chooser intent queued, so nextStarted below can still take it.
            Intent started = shadowOf(home).peekNextStartedActivity();
            return started != null && Intent.ACTION_CHOOSER.equals(started.getAction());
        });
        Intent view = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        // The file is offered through the app's content provider, not as a file path.
        assertEquals("content://com.zensaro.provider/downloads/travel.pdf", view.getData().toString());
        File saved = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "travel.pdf");
        // The saved bytes begin with the PDF header, so the real file was written and not an error
        // page.
        assertTrue(new String(Files.readAllBytes(saved.toPath())).startsWith("%PDF"));
    }
}
