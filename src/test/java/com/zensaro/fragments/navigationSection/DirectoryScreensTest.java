/*
 * Checks menu screens of the signed-in home activity: calendar events, the open-resourcing board
 * and its category filter, the document library and company websites. list() opens a menu item by
 * index when the index is not negative, then returns a list from whichever fragment is shown.
 * Expected event times are computed from a UTC time on the current UTC day plus an offset, then
 * formatted in the default zone, so the checks hold in any zone. The calendar step reaches into
 * CalendarView's private fields to fire a date pick.
 */
package com.zensaro.fragments.navigationSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.AppTestBase;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.CommonWebViewFragment;
import com.zensaro.fragments.FilterCategoriesFragment;
import com.zensaro.fragments.HomeFeedDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DirectoryScreensTest extends AppTestBase {
    private HomeActivity home;

    /**
     * Pass a negative index to read a list on a screen reached by a click rather than from the
     * menu.
     */
    private RecyclerView list(int menuItem, int id) {
        if (menuItem >= 0) {
            openFromMenu(home, menuItem);
        }
        return list(home, id);
    }

    /**
     * Builds the UTC instant for the current UTC day plus dayOffset days at the given HH:mm time,
     * then formats it with pattern in the default zone and locale. For example, offset 0 and 07:30
     * give "09:30" for "HH:mm" in a UTC+2 zone.
     */
    private static String utcToLocal(String pattern, long dayOffset, String time) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The date part is formatted in UTC, so the parsed instant is the given time on the UTC
        // day rather than the local one.
        Date date = utc.parse(day.format(new Date(System.currentTimeMillis() + dayOffset * DateUtils.DAY_IN_MILLIS)) + " " + time);
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Picks a date on the calendar, as a tap on that day does. */
    private static void pickDate(CalendarView calendar, int year, int month, int day) throws Exception {
        // The listener sits in the delegate's private field, so reflection fetches it and calls
        // onSelectedDayChange as a tap would. The month is 0-based, as in Calendar. idle() then
        // runs the work the pick queued.
        Object delegate = field(calendar, "mDelegate");
        ((CalendarView.OnDateChangeListener) field(delegate, "mOnDateChangeListener")).onSelectedDayChange(calendar, year, month, day);
        idle();
    }

    /**
     * Walks from the runtime class up through its superclasses because the field may be declared
     * on a parent. It throws NoSuchFieldException only after no class in the chain has the field.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void calendarListsEventsPicksDatesAndOpensDetails() throws Exception {
        home = signIn();
        RecyclerView events = list(3, R.id.eventsRv);
        // The first event shows date, weekday and time derived from 07:30 UTC and is labelled
        // "(Today)". Its members are joined by ", " with a small blue dot. The next event is
        // "(Tomorrow)", shown as "All" with a red dot.
        assertEquals(2, events.getAdapter().getItemCount());
        View breakfast = row(events, 0);
        assertEquals("Team breakfast", text(breakfast, R.id.eventTitleTv));
        assertEquals(utcToLocal("MMM dd", 0, "07:30"), text(breakfast, R.id.dateTv));
        assertEquals(utcToLocal("EEE", 0, "07:30"), text(breakfast, R.id.dayNameTv));
        assertEquals(utcToLocal("HH:mm", 0, "07:30"), text(breakfast, R.id.eventTimeTv));
        assertEquals("(Today)", text(breakfast, R.id.dayTypeTv));
        assertEquals("Anna Petrova, Boris Ivanov, Dimitar Georgiev", text(breakfast, R.id.groupMembersTv));
        TextView members = breakfast.findViewById(R.id.groupMembersTv);
        assertEquals(R.drawable.blue_circle_small, shadowOf(members.getCompoundDrawables()[0]).getCreatedFromResId());
        View allHands = row(events, 1);
        assertEquals("(Tomorrow)", text(allHands, R.id.dayTypeTv));
        assertEquals("All", text(allHands, R.id.groupMembersTv));
        assertEquals(R.drawable.red_circle, shadowOf(((TextView) allHands.findViewById(R.id.groupMembersTv)).getCompoundDrawables()[0]).getCreatedFromResId());

        // Tapping an event's detail area opens a dialog with its description and three invited
        // users, each with a picture loaded.
        click(row(events, 0).findViewById(R.id.eventDetailLay));
        assertTrue(dialogText().contains("Breakfast in the big room"));
        RecyclerView invited = ShadowDialog.getLatestDialog().findViewById(R.id.invitedUsersRv);
        assertEquals(3, invited.getAdapter().getItemCount());
        assertTrue(((ImageView) row(invited, 0).findViewById(R.id.userImg)).getDrawable() != null);
        ShadowDialog.getLatestDialog().dismiss();

        CalendarView calendar = shown(home).getView().findViewById(R.id.calendarView);
        // West of UTC, a picked day is still that day.
        TimeZone zone = TimeZone.getDefault();
        // The default zone is replaced only for the pick and is restored in finally, so later code
        // keeps the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // Picking a day with one event narrows the list to it, and that row's detail area is
            // GONE.
            pickDate(calendar, 2027, Calendar.MARCH, 3);
            assertEquals(1, events.getAdapter().getItemCount());
            View single = row(events, 0);
            assertEquals("Mar 03", text(single, R.id.dateTv));
            assertEquals("Wed", text(single, R.id.dayNameTv));
            assertEquals(View.GONE, single.findViewById(R.id.eventDetailLay).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void openResourcingShowsTilesOpensPostsAndFiltersByCategory() {
        home = signIn();
        // Menu item 5 lists three posts, and row 1 has two tiles. A row tap opens the post detail.
        RecyclerView posts = list(5, R.id.listRv);
        assertEquals(3, posts.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) row(posts, 1).findViewById(R.id.tilesRv)).getAdapter().getItemCount());
        click(row(posts, 0));
        assertTrue(shown(home) instanceof HomeFeedDetailFragment);
        assertEquals("Senior Android developer wanted", text(shown(home).getView(), R.id.descTv));
        home.onBackPressed();
        settle();

        // After back and settle(), the board's toolbar right text reads "Filter" and opens the
        // category list.
        assertEquals("Filter", home.rightTextToolbarTv.getText().toString());
        click(home.rightTextToolbarTv);
        assertTrue(shown(home) instanceof FilterCategoriesFragment);
        RecyclerView categories = list(-1, R.id.listRv);
        assertEquals("Sales", text(row(categories, 1), R.id.categoryNameTv));
        assertEquals(View.GONE, row(categories, 1).findViewById(R.id.categorySelectedIv).getVisibility());
        // Category taps toggle: row 1 tapped once ends selected, and row 2 tapped twice ends
        // unselected. Going back reloads the board with one matching post.
        click(row(categories, 1));
        click(row(categories, 2));
        click(row(categories, 2));
        assertEquals(View.VISIBLE, row(categories, 1).findViewById(R.id.categorySelectedIv).getVisibility());
        assertEquals(View.GONE, row(categories, 2).findViewById(R.id.categorySelectedIv).getVisibility());
        home.onBackPressed();
        settle();
        waitFor(() -> shown(home) instanceof OpenResourcingFragment
                && ((RecyclerView) shown(home).getView().findViewById(R.id.listRv)).getAdapter().getItemCount() == 1);
        assertEquals("Account manager for the north", text(row(shown(home).getView().findViewById(R.id.listRv), 0), R.id.descTv));
    }

    @Test
    public void libraryOpensFoldersThenFilesInTheViewer() {
        home = signIn();
        RecyclerView folders = list(6, R.id.listRv);
        assertEquals("Policies", text(row(folders, 0), R.id.folderNameTv));
        assertEquals("Guides", text(row(folders, 1), R.id.folderNameTv));
        click(row(folders, 0));
        // Opening a folder lists its files. The wait checks the second file's name because the
        // list fills in after the screen appears.
        waitFor(() -> shown(home).getView() != null && text(row(list(-1, R.id.listRv), 1), R.id.folderNameTv).equals("Travel policy"));
        // A file row opens the shared web viewer, loaded with that file's URL.
        click(row(list(-1, R.id.listRv), 0));
        assertTrue(shown(home) instanceof CommonWebViewFragment);
        assertEquals("http://127.0.0.1:8765/files/handbook.pdf",
                shadowOf((android.webkit.WebView) shown(home).getView().findViewById(R.id.wv_pdfViewer)).getLastLoadedUrl());
    }

    @Test
    public void companyWebsitesListCompaniesThenTheirSitesWhichOpenInTheViewer() {
        home = signIn();
        // Two companies are listed with cover images. A company opens its sites with its name as
        // toolbar title, and a site opens in the same web viewer.
        RecyclerView companies = list(7, R.id.listRv);
        assertEquals(2, companies.getAdapter().getItemCount());
        assertEquals("Zensaro Labs", text(row(companies, 0), R.id.companyNameTv));
        assertTrue(((ImageView) row(companies, 0).findViewById(R.id.companyCoverPhotoIv)).getDrawable() != null);
        click(row(companies, 0));
        waitFor(() -> shown(home) instanceof SubBranchesOfCompanyFragment);
        RecyclerView sites = list(-1, R.id.listRv);
        assertEquals("Zensaro Labs", String.valueOf(home.toolbar.getTitle()));
        assertEquals("Labs careers", text(row(sites, 1), R.id.companyNameTv));
        click(row(sites, 1));
        assertTrue(shown(home) instanceof CommonWebViewFragment);
        assertEquals("http://127.0.0.1:8765/files/careers.html",
                shadowOf((android.webkit.WebView) shown(home).getView().findViewById(R.id.wv_pdfViewer)).getLastLoadedUrl());
    }
}
