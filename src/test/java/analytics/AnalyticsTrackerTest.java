/*
 * Tests that AnalyticsTracker passes user ids, screens, events, user properties, conditional
 * properties and default event parameters through to a MeasurementClient, and that its getters
 * read the same values back. Most tests use a tracker built around a client with app id "app-1"
 * and check the result on that client. The first test goes through createFromContext instead and
 * checks the value on the client returned by MeasurementClient.getInstance with null arguments.
 */
package analytics;

import static org.junit.Assert.*;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import measurement.MeasurementClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * client, and event indexes start at 0.
     */
    private final MeasurementClient client = new MeasurementClient("app-1");
    private final AnalyticsTracker tracker = new AnalyticsTracker(client);

    /**
     * Conditional properties are matched here only by their "name" key; clearing uses a fresh
     * bundle with the same name, not the one that was set.
     */
    private static Bundle named(String name) {
        Bundle b = new Bundle();
        b.putString("name", name);
        return b;
    }

    @Test
    public void createFromContextUsesTheSharedClient() {
        // The user id set through this tracker must show up on the client from getInstance, so
        // both must be the same shared client.
        AnalyticsTracker shared = AnalyticsTracker.createFromContext(RuntimeEnvironment.getApplication(), "o", "app", "ad", null);
        shared.setUserId("user-7");
        assertEquals("user-7", MeasurementClient.getInstance(null, null, null, null, null).getUserId());
    }

    @Test
    public void whatTheTrackerSetsComesBack() {
        tracker.setUserId("u1");
        // A null first argument is accepted and the screen name and class are still recorded.
        tracker.setCurrentScreen(null, "Home", "HomeClass");
        assertEquals("u1", client.getUserId());
        assertEquals("Home", tracker.getCurrentScreenName());
        assertEquals("HomeClass", tracker.getCurrentScreenClass());
        assertEquals("app-1", tracker.getAppId());
        assertEquals(client.getAppInstanceId(), tracker.getAppInstanceId());
    }

    @Test
    public void eventsAreRoutedByMethod() {
        tracker.logEvent("app", "open", new Bundle());
        // The origin variant takes a null bundle and is recorded with withOrigin true, unlike
        // plain logEvent.
        tracker.logEventWithOrigin("auto", "close", null);
        List<MeasurementClient.Event> events = client.getEvents();
        assertEquals("open", events.get(0).name);
        assertFalse(events.get(0).withOrigin);
        assertEquals("auto", events.get(1).origin);
        assertTrue(events.get(1).withOrigin);
        assertEquals(client.getLastEventTime(), tracker.getLastEventTime());
        // Once an event is logged the time is positive, and the tracker reports the client's own
        // value.
        assertTrue(tracker.getLastEventTime() > 0);
    }

    @Test
    public void userPropertiesAreSetWithTrueAndRemoved() {
        tracker.setUserProperty("app", "color", "red");
        tracker.setUserProperty("app", "size", 3);
        assertTrue(client.getLastUserPropertyFlag());
        // The "co" filter keeps "color" and drops "size", so exactly one entry comes back.
        Map props = tracker.getUserProperties("app", "co", false);
        assertEquals(1, props.size());
        assertEquals("red", props.get("color"));
        tracker.removeUserProperty("color");
        assertFalse(tracker.getUserProperties("app", "", false).containsKey("color"));
        // The tracker reports a limit of 25 user properties.
        assertEquals(25, tracker.getMaxUserProperties("app"));
    }

    @Test
    public void conditionalUserPropertiesAreSetAndCleared() {
        tracker.setConditionalUserProperty(named("a"));
        tracker.setConditionalUserProperty(named("b"));
        // A null name returns both properties; "a" returns only the one with that name.
        assertEquals(2, tracker.getConditionalUserProperties(null, "").size());
        assertEquals(1, tracker.getConditionalUserProperties("a", "").size());
        tracker.clearConditionalUserProperty(named("a"));
        assertTrue(tracker.getConditionalUserProperties("a", "").isEmpty());
    }

    @Test
    public void defaultParametersAreMergedUnderTheGivenOnes() {
        Bundle defaults = new Bundle();
        defaults.putInt("a", 1);
        defaults.putInt("b", 2);
        tracker.setDefaultEventParameters(defaults);
        Bundle params = new Bundle();
        params.putInt("b", 3);
        // Defaults a=1 and b=2 merged with given b=3 give a=1 from the defaults and b=3, since the
        // given value wins.
        Bundle merged = tracker.getParametersWithDefaults(params);
        assertEquals(1, merged.getInt("a"));
        assertEquals(3, merged.getInt("b"));
    }
}
