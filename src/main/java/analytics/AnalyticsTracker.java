/*
 * Thin facade over a MeasurementClient: each instance method passes its arguments unchanged to the
 * client held in the final field and returns the client's result. It adds no state, checks or
 * ordering rules of its own. A tracker comes either from the constructor, with a client already in
 * hand, or from createFromContext, which asks the client side for one.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import measurement.MeasurementClient;

public class AnalyticsTracker {
   private final MeasurementClient analytics;

   public AnalyticsTracker(MeasurementClient analytics) {
      this.analytics = analytics;
   }

   /**
    * Passes the context, the three strings and the extras to MeasurementClient.getInstance and
    * returns the tracker that instance supplies, rather than wrapping a new one here.
    */
   public static AnalyticsTracker createFromContext(Context context, String first, String second, String third, Bundle extras) {
      return MeasurementClient.getInstance(context, first, second, third, extras).getTracker();
   }

   public void setUserId(String userId) {
      this.analytics.setUserId(userId);
   }

   public void logEvent(String origin, String name, Bundle params) {
      this.analytics.logEvent(origin, name, params);
   }

   public void removeUserProperty(String name) {
      this.analytics.removeUserProperty(name);
   }

   public long getLastEventTime() {
      return this.analytics.getLastEventTime();
   }

   public String getAppInstanceId() {
      return this.analytics.getAppInstanceId();
   }

   public String getFirebaseInstanceId() {
      return this.analytics.getFirebaseInstanceId();
   }

   public List getConditionalUserProperties(String name, String prefix) {
      return this.analytics.getConditionalUserProperties(name, prefix);
   }

   public String getCurrentScreenName() {
      return this.analytics.getCurrentScreenName();
   }

   public String getCurrentScreenClass() {
      return this.analytics.getCurrentScreenClass();
   }

   public String getAppId() {
      return this.analytics.getAppId();
   }

   public int getMaxUserProperties(String origin) {
      return this.analytics.getMaxUserProperties(origin);
   }

   public Map getUserProperties(String origin, String prefix, boolean includeInternal) {
      return this.analytics.getUserProperties(origin, prefix, includeInternal);
   }

   public void logEventWithOrigin(String origin, String name, Bundle params) {
      this.analytics.logEventWithOrigin(origin, name, params);
   }

   /**
    * Calls handleParameters with false and drops its result. getParametersWithDefaults below calls
    * the same method with true and returns the Bundle, so that flag is the only difference between
    * the two.
    */
   public void setDefaultEventParameters(Bundle params) {
      this.analytics.handleParameters(params, false);
   }

   public Bundle getParametersWithDefaults(Bundle params) {
      return this.analytics.handleParameters(params, true);
   }

   public void setConditionalUserProperty(Bundle params) {
      this.analytics.setConditionalUserProperty(params);
   }

   public void clearConditionalUserProperty(Bundle params) {
      this.analytics.clearConditionalUserProperty(params);
   }

   public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
      this.analytics.setCurrentScreen(activity, screenName, screenClass);
   }

   /**
    * Unlike the other forwarders, this adds a fourth argument to the client call, always true.
    */
   public void setUserProperty(String origin, String name, Object value) {
      this.analytics.setUserProperty(origin, name, value, true);
   }
}
