/*
 * Loads all my events once, when the view is built, and shows the whole list. Picking a date on
 * the CalendarView filters the loaded events by comparing their date strings. shownEvents holds
 * the list the adapter was last given, so the row position passed to eventDescClick maps back to
 * an event. When a date has no events, an adapter built from the date string and a false flag
 * replaces the list.
 */
package com.zensaro.fragments.navigationSection;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetEventsListResponse;
import com.zensaro.R;
import com.zensaro.adapters.ActiveEventsOnCalendarAdapter;
import com.zensaro.adapters.InvitedUsersAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * My events under a calendar; picking a date lists that date's events, or the date alone when it
 * has none. An event opens its details.
 */
public class CalendarFragment extends BaseFragment implements ApiResponse {
    private RecyclerView eventsRv;
    /**
     * Every event from the last successful load. It starts empty, so a date picked before the
     * reply matches nothing.
     */
    private List<GetEventsListResponse.Getevent> events = new ArrayList<>();
    /**
     * The list the current event adapter shows. eventDescClick indexes this list, not events.
     */
    private List<GetEventsListResponse.Getevent> shownEvents = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        eventsRv = view.findViewById(R.id.eventsRv);
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), eventsRv);
        ((CalendarView) view.findViewById(R.id.calendarView)).setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
                // CalendarView months are zero-based, hence month + 1. Fields are zero-padded to
                // four, two and two digits so the string can equal event.date exactly.
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                showDate(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day));
            }
        });
        Call call = getHomeActivity().apiInterface.getEventsApi();
        getHomeActivity().apiHitAndHandle.makeApiCall(call, this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.toggle_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.calendar));
    }

    private void showDate(String date) {
        List<GetEventsListResponse.Getevent> onDate = new ArrayList<>();
        for (GetEventsListResponse.Getevent event : events) {
            // Exact string match, so event.date must use the same yyyy-MM-dd form built above.
            if (event.date.equals(date)) {
                onDate.add(event);
            }
        }
        // On this path shownEvents is not changed; it is only replaced in showEvents.
        if (onDate.isEmpty()) {
            eventsRv.setAdapter(new ActiveEventsOnCalendarAdapter(getHomeActivity(), date, false, this));
        } else {
            showEvents(onDate);
        }
    }

    private void showEvents(List<GetEventsListResponse.Getevent> list) {
        shownEvents = list;
        eventsRv.setAdapter(new ActiveEventsOnCalendarAdapter(getHomeActivity(), list, true, this));
    }

    public void eventDescClick(int position) {
        GetEventsListResponse.Getevent event = shownEvents.get(position);
        Dialog dialog = new Dialog(getHomeActivity());
        dialog.setContentView(R.layout.dialog_event_details);
        ((TextView) dialog.findViewById(R.id.eventTitleTv)).setText(event.title);
        ((TextView) dialog.findViewById(R.id.eventDescTv)).setText(event.description);
        ((TextView) dialog.findViewById(R.id.eventTimeTv)).setText(event.date + " " + event.time + " UTC");
        RecyclerView invitedUsersRv = dialog.findViewById(R.id.invitedUsersRv);
        invitedUsersRv.setLayoutManager(new LinearLayoutManager(getHomeActivity(), LinearLayoutManager.HORIZONTAL, false));
        invitedUsersRv.setAdapter(new InvitedUsersAdapter(getHomeActivity(), event.members));
        dialog.show();
    }

    @Override
    public void onSuccess(Call call, Object body) {
        // Replaces the whole list and shows every event, dropping any date filter.
        events = new Gson().fromJson(body.toString(), GetEventsListResponse.class).getevent;
        showEvents(events);
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
