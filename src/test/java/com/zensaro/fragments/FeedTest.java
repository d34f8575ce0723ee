/*
 * Exercises the home feed and the screens reached from it on a signed-in HomeActivity: post
 * detail, comments, likers, sharing, translation and profile pages. Each test starts from feed(),
 * which signs in, takes the list from the fragment currently shown and waits until the first page
 * of 12 rows is bound. The helpers then reuse the home field to find whichever fragment is on top.
 * Rows are addressed by adapter position, so the checks depend on the order of the feed data: row
 * 0 is a shared post and row 3 a plain one, and a second page is appended when the list is
 * scrolled to its end.
 */
package com.zensaro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensaro.AppTestBase;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.adapters.HomeFeedAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class FeedTest extends AppTestBase {
    /**
     * Set by feed() and read by the helpers below. A test must call feed() before using them, or
     * home is null.
     */
    private HomeActivity home;

    /**
     * Signs in afresh for each test. The wait for 12 items covers rows that are bound after the
     * list view already exists.
     */
    private RecyclerView feed() {
        home = signIn();
        RecyclerView feed = shown(home).getView().findViewById(R.id.listRv);
        waitFor(() -> feed.getAdapter().getItemCount() == 12);
        return feed;
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, read through its
     * Robolectric shadow. This lets icon state, such as a selected or grey heart, be compared with
     * R.drawable ids.
     */
    private static int drawableOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The wait is needed because shown(home).getView() is null until the newly pushed fragment has
     * created its view.
     */
    private RecyclerView listShown() {
        waitFor(() -> shown(home).getView() != null);
        return shown(home).getView().findViewById(R.id.listRv);
    }

    /**
     * The name fills in after the fragment shows, so the wait requires both a UserProfileFragment
     * on top and a non-empty name.
     */
    private String profileName() {
        waitFor(() -> shown(home) instanceof UserProfileFragment && !text(shown(home).getView(), R.id.userNameTv).isEmpty());
        return text(shown(home).getView(), R.id.userNameTv);
    }

    /**
     * The list is measured and laid out at a fixed 1080 by 800 pixels so that scrollBy has a
     * viewport to move in. The oversized offset then brings the last row into view, which is what
     * the next-page load in these tests follows.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 100000);
    }

    @Test
    public void feedShowsPostsAndSharesAndLoadsTheNextPage() {
        RecyclerView feed = feed();
        // Row 0 is a shared post: its share header is visible, the header name line starts with
        // the sharer's name, and the sharer's note is shown as the description.
        View shared = row(feed, 0);
        assertEquals(View.VISIBLE, shared.findViewById(R.id.share_rel_head).getVisibility());
        assertTrue(text(shared, R.id.shareuserNameTv).startsWith("Dimitar Georgiev"));
        assertEquals("Worth a visit", text(shared, R.id.shareuserDescTv));
        // Row 3 is a plain post with no share header. postTimeTv must match two digits, a space,
        // three word characters, a space and a HH:mm:ss time.
        View post = row(feed, 3);
        assertEquals("Boris Ivanov", text(post, R.id.userNameTv));
        assertEquals("@Zensaro Labs", text(post, R.id.userCompanyTv));
        assertEquals("Welcome to the new office!", text(post, R.id.descTv));
        assertEquals("2", text(post, R.id.likeCountTv));
        assertTrue(text(post, R.id.postTimeTv).matches("\\d\\d \\w{3} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, post.findViewById(R.id.share_rel_head).getVisibility());
        // Row 3's view used again for Elena's post: she is in no company.
        HomeFeedAdapter.MyViewHolder reused = (HomeFeedAdapter.MyViewHolder) feed.findViewHolderForAdapterPosition(3);
        ((HomeFeedAdapter) feed.getAdapter()).bindViewHolder(reused, 7);
        // Binding position 7 into the holder that showed row 3 must empty the company text, so
        // that no value from an earlier bind is left when the new post has none.
        assertEquals("", text(reused.itemView, R.id.userCompanyTv));
        // Row 1 carries three images in its nested list.
        assertEquals(3, ((RecyclerView) row(feed, 1).findViewById(R.id.postImageRv)).getAdapter().getItemCount());

        // Scrolling to the end appends a second page of 12 rows, giving 24, and the last of them
        // is the feed's oldest post.
        scrollToEnd(feed);
        waitFor(() -> feed.getAdapter().getItemCount() == 24);
        assertEquals("Oldest post of the feed.", text(row(feed, 23), R.id.descTv));
    }

    @Test
    public void heartLikesAndUnlikesAndTheCountListsLikers() {
        RecyclerView feed = feed();
        View post = row(feed, 3);
        // A heart tap raises the count from 2 to 3 and switches the icon to heart_selected.
        click(post.findViewById(R.id.heartIv));
        waitFor(() -> text(post, R.id.likeCountTv).equals("3"));
        assertEquals(R.drawable.heart_selected, drawableOf(post, R.id.heartIv));

        // Tapping the count opens an AlertDialog listing three likers; the signed-in user is the
        // third entry.
        click(row(feed, 3).findViewById(R.id.likeCountTv));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog likers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, likers.getListView().getAdapter().getCount());
        assertEquals("Anna Petrova", likers.getListView().getAdapter().getItem(2));
        likers.dismiss();

        // Reopening the feed from menu item 0 reloads it with the like kept. A second tap drops
        // the count back to 2 and shows heart_grey.
        RecyclerView reloaded = openFromMenu(home, 0).getView().findViewById(R.id.listRv);
        waitFor(() -> reloaded.getAdapter().getItemCount() == 12);
        View again = row(reloaded, 3);
        assertEquals("3", text(again, R.id.likeCountTv));
        click(again.findViewById(R.id.heartIv));
        waitFor(() -> text(again, R.id.likeCountTv).equals("2"));
        assertEquals(R.drawable.heart_grey, drawableOf(again, R.id.heartIv));
    }

    @Test
    public void seeTranslationShowsTheTextInTheAppLanguage() {
        RecyclerView feed = feed();
        // The translation link is hidden on row 3 and shown on row 2. Tapping it replaces the
        // link's own text with the translated body.
        assertEquals(View.GONE, row(feed, 3).findViewById(R.id.seeTranslationTv).getVisibility());
        View romanian = row(feed, 2);
        assertEquals(View.VISIBLE, romanian.findViewById(R.id.seeTranslationTv).getVisibility());
        click(romanian.findViewById(R.id.seeTranslationTv));
        waitFor(() -> text(romanian, R.id.seeTranslationTv).equals("[en stand-in translation] Bună dimineața, echipă!"));
    }

    @Test
    public void sharedPostHeadsTheReloadedFeed() {
        RecyclerView feed = feed();
        // Share opens a dialog whose custom frame holds an EditText as its first child. After the
        // positive button, the typed note heads the new row 0 under the signed-in user's name, and
        // the original poster stays in the post body.
        click(row(feed, 3).findViewById(R.id.shareImg));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Come and see");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(row(feed, 0), R.id.shareuserDescTv).equals("Come and see"));
        assertTrue(text(row(feed, 0), R.id.shareuserNameTv).startsWith("Anna Petrova"));
        assertEquals("Boris Ivanov", text(row(feed, 0), R.id.userNameTv));
    }

    @Test
    public void commentsOpenAndACommenterOpensTheirProfile() {
        RecyclerView feed = feed();
        // The comment count opens the comments fragment with four comments. The first has no
        // attachments (its list is GONE), and the second has one.
        click(row(feed, 3).findViewById(R.id.commentCountTv1));
        assertTrue(shown(home) instanceof PostCommentsFragment);
        RecyclerView comments = listShown();
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 4);
        assertEquals("Looks great", text(row(comments, 0), R.id.userCommentTv));
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.commentsFilesRv).getVisibility());
        assertEquals(1, ((RecyclerView) row(comments, 1).findViewById(R.id.commentsFilesRv)).getAdapter().getItemCount());
        // "Add friend" tapped before the profile has arrived.
        home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // This runs for every fragment view created after registration, not only the
            // profile's. It is therefore registered just before the click that opens the profile,
            // and the test expects the request to succeed once the name has loaded.
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                view.findViewById(R.id.addFriendBtn).performClick();
            }
        }, false);
        click(row(comments, 0).findViewById(R.id.profileImageUser));
        assertEquals("Clara Stan", profileName());
        waitFor(() -> "Friend request sent".equals(snackbar(home)));
    }

    @Test
    public void posterAndSharerPicturesOpenTheirProfiles() {
        RecyclerView feed = feed();
        // Row 0 has two pictures, the poster's inside the shared post and the sharer's in the
        // header, and each opens the matching profile. The back press returns to the feed between
        // the two.
        click(row(feed, 0).findViewById(R.id.profileImageUser));
        assertEquals("Boris Ivanov", profileName());
        home.onBackPressed();
        click(row(feed, 0).findViewById(R.id.shareprofileImageUser));
        assertEquals("Dimitar Georgiev", profileName());
    }

    @Test
    public void detailPagesAttachmentsAndPreviewsThreeComments() {
        RecyclerView feed = feed();
        // As on Android 6: the mail address in the text stays plain, since linkifyHtml needs Android 7.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        // The finally block restores SDK_INT even if the click throws, so the lowered level cannot
        // leak into the rest of the run.
        try {
            click(row(feed, 1).findViewById(R.id.mainLinear));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        View detail = shown(home).getView();
        // At the lowered level the body text carries no URLSpan.
        Spanned text = (Spanned) ((TextView) detail.findViewById(R.id.descTv)).getText();
        assertEquals(0, text.getSpans(0, text.length(), URLSpan.class).length);
        ViewPager pages = detail.findViewById(R.id.attachmentsVp);
        assertEquals(3, pages.getAdapter().getCount());
        click(((View) pages.getAdapter().instantiateItem(pages, 1)).findViewById(R.id.image));
        Intent video = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        click(((View) pages.getAdapter().instantiateItem(pages, 2)).findViewById(R.id.image));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(((View) pages.getAdapter().instantiateItem(pages, 0)).findViewById(R.id.image));
        assertTrue(shown(home) instanceof CommonWebViewFragment);
        assertEquals("http://127.0.0.1:8765/files/handbook.pdf", shown(home).getArguments().getString("file"));

        // Two back presses leave the viewer and then the detail page, returning to the feed before
        // row 3's detail is opened.
        home.onBackPressed();
        home.onBackPressed();
        click(row(feed, 3).findViewById(R.id.mainLinear));
        // The detail page previews three comments, and a commenter's picture opens that user's
        // profile.
        RecyclerView comments = shown(home).getView().findViewById(R.id.commentsRv);
        assertEquals(3, comments.getAdapter().getItemCount());
        click(row(comments, 1).findViewById(R.id.profileImageUser));
        assertEquals("Dimitar Georgiev", profileName());
    }

    @Test
    public void viewAllPostsFromAProfileActLikeTheFeedAndLoadTheNextPage() {
        RecyclerView feed = feed();
        // From a poster's profile, "view all" lists that user's posts as feed rows: 12 at first,
        // and one more (13) after scrolling to the end.
        click(row(feed, 3).findViewById(R.id.profileImageUser));
        profileName();
        View viewAll = shown(home).getView().findViewById(R.id.viewAllPostsTv);
        assertEquals(View.VISIBLE, viewAll.getVisibility());
        click(viewAll);
        waitFor(() -> shown(home) instanceof ViewAllPostsFragment);
        RecyclerView posts = listShown();
        assertEquals(12, posts.getAdapter().getItemCount());
        View first = row(posts, 0);
        assertEquals("Welcome to the new office!", text(first, R.id.descTv));
        // A like here behaves as in the feed, going from 2 to 3.
        click(first.findViewById(R.id.heartIv));
        waitFor(() -> text(first, R.id.likeCountTv).equals("3"));
        scrollToEnd(posts);
        waitFor(() -> posts.getAdapter().getItemCount() == 13);
        assertEquals("Icon set, draft 1.", text(row(posts, 12), R.id.descTv));
        click(row(posts, 0).findViewById(R.id.commentCountTv1));
        assertTrue(shown(home) instanceof PostCommentsFragment);
    }
}
