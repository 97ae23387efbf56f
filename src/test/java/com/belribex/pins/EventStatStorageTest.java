/*
 * Checks that EventStatStorage keeps a list of StatEvent objects for the application context. A
 * load before any save gives an empty list, and a load after saving two named events gives both
 * back with their order intact.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventStatStorageTest {

    /** Events kept while offline come back in order; an empty store reads as an empty list. */
    @Test
    public void storedEventsComeBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(EventStatStorage.loadEvents(context).isEmpty());

        List<StatEvent> events = new ArrayList<>();
        for (String name : new String[]{"pro_introduction", "pro_buy_click"}) {
            StatEvent event = new StatEvent();
            event.setEvent(name);
            events.add(event);
        }
        EventStatStorage.saveEvents(context, events);

        List<StatEvent> loaded = EventStatStorage.loadEvents(context);
        assertEquals(2, loaded.size());
        // Checking the second element's name, and not only the size, shows that the order survived
        // the save and load.
        assertEquals("pro_buy_click", loaded.get(1).getEvent());
    }
}
