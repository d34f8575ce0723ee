/*
 * Fills calendar rows with a weekday, a month-day date and a relative-day tag, and in list mode
 * also an event's time, title and attendee text. The isList flag chooses both the data and the row
 * count. List mode draws one row per event in geteventList. Day mode draws a single header row for
 * selectedDate with the detail block hidden. Event date and time strings are read as UTC
 * "yyyy-MM-dd HH:mm" and shown in the device's default time zone by the private helpers. Tapping a
 * row's detail block passes the adapter position to CalendarFragment.eventDescClick.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetEventsListResponse;
import com.zensaro.R;
import com.zensaro.fragments.navigationSection.CalendarFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActiveEventsOnCalendarAdapter extends RecyclerView.Adapter<ActiveEventsOnCalendarAdapter.MyViewHolder> {

    private Context context;
    private List<GetEventsListResponse.Getevent> geteventList;
    /**
     * Holds the last weekday that getDayFromDate produced; when a parse fails, that method returns
     * this earlier value, or "" if none was made yet.
     */
    private String dayName = "";
    private String month;
    private String selectedDate = "";
    private boolean isList = false;
    private CalendarFragment calendarFragment;


    /**
     * Day-mode constructor: geteventList stays null here, so isList must be false, because list
     * mode and getItemCount read that list.
     */
    public ActiveEventsOnCalendarAdapter(Context context, String selectedDate, boolean isList, CalendarFragment calendarFragment) {
        this.context = context;
        this.selectedDate = selectedDate;
        this.isList = isList;
        this.calendarFragment = calendarFragment;
    }

    /**
     * List-mode constructor: selectedDate keeps its "" default, and only day mode reads it.
     */
    public ActiveEventsOnCalendarAdapter(Context context, List<GetEventsListResponse.Getevent> geteventList, boolean isList, CalendarFragment calendarFragment) {
        this.context = context;
        this.geteventList = geteventList;
        this.isList = isList;
        this.calendarFragment = calendarFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_appointment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (isList) {
            // A ParseException from any of the three calls skips the lines after it in this block,
            // so those views keep whatever the recycled holder showed before.
            try {
                // Date and time are joined with a space to match the "yyyy-MM-dd HH:mm" pattern;
                // near midnight the local month-day can differ from the stored UTC date.
                holder.date.setText(getMonthNameFromDate(geteventList.get(position).date + " " + geteventList.get(position).time,"yyyy-MM-dd HH:mm"));
                // For example, a stored time of 23:30 in a UTC+2 zone shows as "01:30", and the
                // event falls on the next local day.
                holder.eventTimeTv.setText(convertUTCToLocalTime(geteventList.get(position).date + " " + geteventList.get(position).time));
                // The UTC pair is turned into a local "yyyy-MM-dd" string and parsed back to local
                // midnight, so getDayType compares local calendar days.
                holder.dayType.setText(getDayType(convertStringToDate(convertUTCToLocalDate(geteventList.get(position).date + " " + geteventList.get(position).time))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // getDayFromDate catches its own parse errors, so this call sits outside the try.
            holder.dayName.setText(getDayFromDate(geteventList.get(position).date + " " + geteventList.get(position).time));
            holder.eventTitleTv.setText(geteventList.get(position).title);
            StringBuilder groupMembers = new StringBuilder();
            // Joins member names with ", "; the first name starts the builder, so there is no
            // leading separator, and no members leaves the text empty.
            for (int i = 0; i < geteventList.get(position).members.size(); i++) {
                if (groupMembers.length() == 0) {
                    groupMembers = new StringBuilder(geteventList.get(position).members.get(i).name);
                } else {
                    groupMembers.append(", ").append(geteventList.get(position).members.get(i).name);
                }
            }
            // Only invite_all == 0 shows the listed members with the blue dot; any other value
            // shows the "all" string with the red dot.
            if (geteventList.get(position).invite_all==0) {
                holder.groupMembersTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_circle_small, 0, 0, 0);
                holder.groupMembersTv.setText(groupMembers.toString());
            } else {
                holder.groupMembersTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                holder.groupMembersTv.setText(context.getString(R.string.all));
            }
        } else {
            // selectedDate is a day of the device's calendar: its local midnight, written in UTC,
            // is what getMonthNameFromDate and getDayFromDate read.
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // For example, at UTC+5 local midnight is formatted as 19:00 on the previous UTC day,
            // and the helpers convert it back to the selected local day.
            String selectedUtc = utcFormat.format(convertStringToDate(selectedDate));
            try {
                holder.date.setText(getMonthNameFromDate(selectedUtc, "yyyy-MM-dd HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.dayName.setText(getDayFromDate(selectedUtc));
            holder.dayType.setText(getDayType(convertStringToDate(selectedDate)));
            // Hiding the detail block also keeps its click listener from firing for this header
            // row.
            holder.eventDetailLay.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (isList) {
            return geteventList.size();
        } else {
            // Day mode always shows exactly one header row.
            return 1;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dayName;
        TextView date;
        TextView dayType;
        TextView groupMembersTv;
        TextView eventTimeTv;
        TextView eventTitleTv;
        ConstraintLayout eventDetailLay;
        ConstraintLayout eventDateHeader;

        public MyViewHolder(View itemView) {
            super(itemView);
            dayName = itemView.findViewById(R.id.dayNameTv);
            date = itemView.findViewById(R.id.dateTv);
            dayType = itemView.findViewById(R.id.dayTypeTv);
            eventTimeTv = itemView.findViewById(R.id.eventTimeTv);
            groupMembersTv = itemView.findViewById(R.id.groupMembersTv);
            eventTitleTv = itemView.findViewById(R.id.eventTitleTv);
            eventDateHeader = itemView.findViewById(R.id.eventDateHeader);
            eventDetailLay = itemView.findViewById(R.id.eventDetailLay);
            // The listener is set once per holder; getAdapterPosition is read at click time, so it
            // follows whichever row the holder currently shows.
            eventDetailLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    calendarFragment.eventDescClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Parses the string as UTC and formats it as an abbreviated weekday ("EEE") in the default
     * time zone and default locale.
     */
    private String getDayFromDate(String dt) {

        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date date = inFormat.parse(dt);
            SimpleDateFormat outFormat = new SimpleDateFormat("EEE");
            outFormat.setTimeZone(TimeZone.getDefault());
            dayName = outFormat.format(date);          // print in default time zone
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayName;
    }

    /**
     * Parse errors go to the caller; the result is "MMM dd" in the default zone, with the month
     * name in the default locale, for example "Mar 05".
     */
    private String getMonthNameFromDate(String date, String dateFormat) throws ParseException {
        SimpleDateFormat d = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        d.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date1 = d.parse(date);
        SimpleDateFormat m = new SimpleDateFormat("MMM dd");
        m.setTimeZone(TimeZone.getDefault());
        return m.format(date1);
    }

    /**
     * Returns the local 24-hour clock time "HH:mm" for a UTC date-time string.
     */
    private String convertUTCToLocalTime(String date) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date1 = df.parse(date);
        SimpleDateFormat m = new SimpleDateFormat("HH:mm");
        m.setTimeZone(TimeZone.getDefault());
        return m.format(date1);
    }

    /**
     * Returns the local calendar date "yyyy-MM-dd", which near midnight can be a day before or
     * after the stored UTC date.
     */
    private String convertUTCToLocalDate(String date) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date1 = df.parse(date);
        SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd");
        m.setTimeZone(TimeZone.getDefault());
        return m.format(date1);
    }

    /**
     * Parses a date-only string in the default zone, which gives local midnight; on a parse
     * failure it prints the trace and returns null.
     */
    public Date convertStringToDate(String dt) {

        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(dt);
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * DateUtils.isToday checks the current local day; if d minus one day is today, d is tomorrow,
     * and if d plus one day is today, d is yesterday. Any other day gives "". For example,
     * tomorrow's midnight minus 24 hours is today's midnight, so the result is "(Tomorrow)".
     */
    public String getDayType(Date d) {
        String dayType = "";
        if (DateUtils.isToday(d.getTime())) {
            dayType = "(Today)";
        } else if (DateUtils.isToday(d.getTime() - DateUtils.DAY_IN_MILLIS)) {
            dayType = "(Tomorrow)";
        } else if (DateUtils.isToday(d.getTime() + DateUtils.DAY_IN_MILLIS)) {
            dayType = "(Yesterday)";
        }
        return dayType;
    }
}
