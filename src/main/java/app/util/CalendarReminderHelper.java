package app.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * The task centre's reminders in the system calendar (CalendarContract), in a local calendar of the
 * app's own, created on the first add. An event is known by its title. A repeating event recurs daily
 * for 14 days (the first and 13 more, as the task centre's check counts), each lasting from start
 * to end; its alarm rings previousDate days before.
 */
public class CalendarReminderHelper {
    private static final String ACCOUNT = "shuashua";
    private static final String BY_TITLE = CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DELETED + "=0";

    public static void addEvent(Context context, String title, String description, long startMs, long endMs, int previousDate, int isRepeat) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId(context));
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startMs);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        if (isRepeat == 1) {
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=14");
            event.put(CalendarContract.Events.DURATION, "P" + Math.max(0, (endMs - startMs) / 1000) + "S");
        } else {
            event.put(CalendarContract.Events.DTEND, endMs);
        }
        Uri added = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (added == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(added));
        reminder.put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    /** The start of the latest event with this title, 0 when there is none. */
    public static long findEventTime(Context context, String title) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART}, BY_TITLE, new String[]{title},
                CalendarContract.Events.DTSTART + " DESC")) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public static void deleteEvent(Context context, String title) {
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, BY_TITLE, new String[]{title});
    }

    /** The app's local calendar, added (as its own sync adapter may) when missing. */
    private static long calendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.ACCOUNT_NAME + "=?",
                new String[]{ACCOUNT}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, ACCOUNT);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "刷刷任务提醒");
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        Uri added = context.getContentResolver().insert(uri, calendar);
        return added == null ? -1 : ContentUris.parseId(added);
    }
}
