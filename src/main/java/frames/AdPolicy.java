package frames;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Counters that the screens share to space out their ads, and the network check that gates every
 * ad request.
 */
public abstract class AdPolicy {
   /**
    * Static, so every screen shares the same counts for as long as the process lives.
    */
   public static int interstitialCounter = 0;
   public static int firstCounter = 0;
   public static int secondCounter = 0;
   public static int thirdCounter = 0;

   public static boolean isNetworkAvailable(Context context) {
      ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // This is null when no network is active.
      NetworkInfo info = manager.getActiveNetworkInfo();
      return info != null && info.isConnected();
   }
}
