/*
 * Lists upcoming calendar events in a card. The constructor inflates the layout and calls
 * readCalendarEvent, which queries the calendar provider and rebuilds both the public events list
 * and the text rows. The list and the rows always hold the same entries in the same order.
 * readCalendarEvent can be called again to refresh both.
 */
package com.welrotor.android.inspirelauncher.genius.page.widgets;

import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.genius.page.GeniusListAdapter;
import com.welrotor.android.inspirelauncher.genius.page.GeniusPage;

import java.util.ArrayList;

/**
 * Card with the coming events of the device's calendar, the soonest first. The page lists it only
 * when there are events.
 */
public class GeniusEvents extends GeniusWidget {

    private static final int MAX_EVENTS = 5;

    /**
     * Holds the same text as the rows, and it can be read from outside the card.
     */
    public ArrayList<String> events = new ArrayList<>();
    private Launcher mLauncher;
    private LinearLayout mContainer, mList;

    public GeniusEvents(Launcher launcher, GeniusPage page, GeniusListAdapter adapter, boolean active, int position) {
        super(launcher, adapter, active, position, false);
        mLauncher = launcher;
        setPreferences(utils.EVENTS_CARD, utils.EVENTS_CARD_POSITION);

        mContainer = (LinearLayout) mLauncher.getLayoutInflater().
                inflate(R.layout.genius_events, this, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        mContainer.setLayoutParams(params);
        mList = (LinearLayout) mContainer.findViewById(R.id.events_list);

        readCalendarEvent();
        addView(mContainer);
    }

    /**
     * Reads the events that start from now on again, each as its start and title, and lists them.
     * Without a calendar provider the list is empty.
     */
    public void readCalendarEvent() {
        // Both are cleared before the query, so a null cursor leaves an empty card and no stale
        // events.
        events.clear();
        mList.removeAllViews();
        // The columns are title then start, read below as indexes 0 and 1; only events starting at
        // or after the current time in milliseconds are selected, soonest first.
        Cursor cursor = mLauncher.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART},
                CalendarContract.Events.DTSTART + " >= ?", new String[]{String.valueOf(System.currentTimeMillis())},
                CalendarContract.Events.DTSTART + " ASC");
        if (cursor == null) {
            return;
        }
        // The size check follows moveToNext, so only the first five rows of the sorted cursor are
        // read.
        while (cursor.moveToNext() && events.size() < MAX_EVENTS) {
            // Each row is the start, formatted with abbreviated weekday, date and time, then two
            // spaces, then the title.
            String event = DateUtils.formatDateTime(mLauncher, cursor.getLong(1), DateUtils.FORMAT_SHOW_WEEKDAY
                    | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)
                    + "  " + cursor.getString(0);
            events.add(event);
            TextView row = new TextView(mLauncher);
            row.setText(event);
            row.setPadding(0, 6, 0, 6);
            row.setTextColor(getResources().getColor(R.color.flat_wet_asphalt));
            mList.addView(row);
        }
        cursor.close();
    }
}
