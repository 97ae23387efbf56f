package com.belribex.pins;

import android.content.Context;

import java.util.List;

/**
 * Counts uses of posters and music: each report is stored as an event that the home screen
 * uploads with the others (eventStat.php).
 */
public class EventTracker {
    public static void report(String eventId, String id) {
        Context context = PinsApplication.instance;
        if (context == null || id == null) {
            return;
        }
        StatEvent event = new StatEvent();
        event.setAppver(PinsApplication.getAppVersion());
        event.setChannel(PinsApplication.deviceInfo.appChannel);
        event.setNetwork(PinsApplication.instance.isDebugMode() ? "1" : "0");
        event.setOsid("2");
        event.setTs(AdTracker.getTimestampSeconds());
        event.setEvent(eventId);
        event.setSource(id);
        List<StatEvent> events = EventStatStorage.loadEvents(context);
        events.add(event);
        EventStatStorage.saveEvents(context, events);
    }
}
