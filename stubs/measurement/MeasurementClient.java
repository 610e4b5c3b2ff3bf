/*
 * Stand-in for the analytics service: sends nothing and keeps in memory what it is given, so
 * its getters hand it back. No network.
 */
package measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MeasurementClient {
    private static MeasurementClient instance;

    private final String appId;
    private final String instanceId = UUID.randomUUID().toString();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new LinkedHashMap<>();
    private final Map<String, Bundle> conditionalUserProperties = new LinkedHashMap<>();
    private Bundle defaultParameters = new Bundle();
    private String userId;
    private String screenName;
    private String screenClass;
    private long lastEventTime;
    private boolean lastUserPropertyFlag;

    /** A fresh client; tests may build one directly. */
    public MeasurementClient(String appId) {
        this.appId = appId;
    }

    /** One client per process; the second argument is taken as the app id. */
    public static synchronized MeasurementClient getInstance(Context context, String origin, String appId, String adAppId, Bundle extras) {
        if (instance == null) {
            instance = new MeasurementClient(appId);
        }
        return instance;
    }

    public AnalyticsTracker getTracker() {
        return new AnalyticsTracker(this);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void logEvent(String origin, String name, Bundle params) {
        record(origin, name, params, false);
    }

    public void logEventWithOrigin(String origin, String name, Bundle params) {
        record(origin, name, params, true);
    }

    private void record(String origin, String name, Bundle params, boolean withOrigin) {
        events.add(new Event(origin, name, params, withOrigin));
        lastEventTime = System.currentTimeMillis();
    }

    /** The logged events, oldest first. */
    public List<Event> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /** When the last event was logged, in milliseconds; 0 before any. */
    public long getLastEventTime() {
        return lastEventTime;
    }

    /** A made-up id generated once per client; it also serves as the Firebase id. */
    public String getAppInstanceId() {
        return instanceId;
    }

    public String getFirebaseInstanceId() {
        return instanceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        this.screenName = screenName;
        this.screenClass = screenClass;
    }

    public String getCurrentScreenName() {
        return screenName;
    }

    public String getCurrentScreenClass() {
        return screenClass;
    }

    /**
     * With merge false the params become the default event parameters and null is returned.
     * With merge true a new Bundle of the defaults with the params laid over them is returned.
     */
    public Bundle handleParameters(Bundle params, boolean merge) {
        if (!merge) {
            defaultParameters = params == null ? new Bundle() : new Bundle(params);
            return null;
        }
        Bundle result = new Bundle(defaultParameters);
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }

    public int getMaxUserProperties(String origin) {
        return 25;
    }

    public void setUserProperty(String origin, String name, Object value, boolean flag) {
        userProperties.put(name, value);
        lastUserPropertyFlag = flag;
    }

    /** The boolean passed with the last setUserProperty call. */
    public boolean getLastUserPropertyFlag() {
        return lastUserPropertyFlag;
    }

    /** The user properties whose name starts with prefix (null: all). */
    public Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
            if (prefix == null || entry.getKey().startsWith(prefix)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public void removeUserProperty(String name) {
        userProperties.remove(name);
    }

    /** Stored by the Bundle's "name" value; a later one with the same name replaces it. */
    public void setConditionalUserProperty(Bundle params) {
        conditionalUserProperties.put(params.getString("name"), new Bundle(params));
    }

    public void clearConditionalUserProperty(Bundle params) {
        conditionalUserProperties.remove(params.getString("name"));
    }

    /** The conditional user properties with this name (null: all); prefix is not used. */
    public List<Bundle> getConditionalUserProperties(String name, String prefix) {
        List<Bundle> result = new ArrayList<>();
        for (Map.Entry<String, Bundle> entry : conditionalUserProperties.entrySet()) {
            if (name == null || name.equals(entry.getKey())) {
                result.add(new Bundle(entry.getValue()));
            }
        }
        return result;
    }

    /** One logged event; withOrigin tells logEventWithOrigin from logEvent. */
    public static final class Event {
        public final String origin;
        public final String name;
        public final Bundle params;
        public final boolean withOrigin;

        Event(String origin, String name, Bundle params, boolean withOrigin) {
            this.origin = origin;
            this.name = name;
            this.params = params;
            this.withOrigin = withOrigin;
        }
    }
}
