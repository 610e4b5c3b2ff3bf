/*
 * Persists the app's counters and flags in one SharedPreferences file opened with mode 0
 * (Context.MODE_PRIVATE). Getters return fixed defaults for keys never written, and each setter
 * writes one key and commits at once. getInstance keeps a single instance in a static field and
 * builds it from the first Context passed in. Every setter goes through the one Editor created in
 * the constructor, and commit writes synchronously, so each set call does storage work on the
 * calling thread. Frame unlock state is split between per-frame keys and one shared key, chosen by
 * the same index mapping in the getter and the setter.
 */
package frames;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
   /**
    * Holds the one instance handed out by getInstance; it is set on the first call and never
    * cleared.
    */
   private static AppPrefs instance;
   private SharedPreferences.Editor editor;
   /**
    * The key names below are the literal strings stored in the file. Renaming any of them leaves
    * earlier saved values unread, so the getters fall back to their defaults.
    */
   private String neverFlagKey = "neverFlag";
   private String prefsName = "cevideosettings";
   private SharedPreferences preferences;
   private String purchaseFlagKey = "purchaseFlag";
   private String ratingFlagKey = "ratingFlag";
   /**
    * Each unlockFrameNNKey serves frame index NN minus one, e.g. index 35 uses unlockFrame36Key
    * and index 52 uses unlockFrame53Key. Index 53 and above map to unlockFrameKey.
    */
   private String unlockFrame36Key = "unlockFrame36";
   private String unlockFrame37Key = "unlockFrame37";
   private String unlockFrame38Key = "unlockFrame38";
   private String unlockFrame39Key = "unlockFrame39";
   private String unlockFrame40Key = "unlockFrame40";
   private String unlockFrame41Key = "unlockFrame41";
   private String unlockFrame42Key = "unlockFrame42";
   private String unlockFrame43Key = "unlockFrame43";
   private String unlockFrame44Key = "unlockFrame44";
   private String unlockFrame45Key = "unlockFrame45";
   private String unlockFrame46Key = "unlockFrame46";
   private String unlockFrame47Key = "unlockFrame47";
   private String unlockFrame48Key = "unlockFrame48";
   private String unlockFrame49Key = "unlockFrame49";
   private String unlockFrame50Key = "unlockFrame50";
   private String unlockFrame51Key = "unlockFrame51";
   private String unlockFrame52Key = "unlockFrame52";
   private String unlockFrame53Key = "unlockFrame53";
   private String unlockFrameKey = "unlockFrame";
   private String videoCountKey = "videoCount";
   private String viewTypeKey = "viewType";
   private String counterKey = "COUNTER";
   private String launchCountKey = "launchCount";
   private String sessionCountKey = "sessionCount";

   public AppPrefs(Context context) {
      // The editor is created once here and shared by every setter for the life of the object.
      this.preferences = context.getSharedPreferences(this.prefsName, 0);
      this.editor = this.preferences.edit();
   }

   public static AppPrefs getInstance(Context context) {
      // The context argument matters only on the first call; afterwards the stored instance is
      // returned whatever context is passed.
      if(instance == null) {
         instance = new AppPrefs(context);
      }

      return instance;
   }
   /**
    * Returns 0 when the key has never been written.
    */
   public int getCounter() { return preferences.getInt(counterKey, 0);}
   // Frames 35 to 52 each have their own key and default to unlocked; all others share one key.
   public boolean isFrameUnlocked(int frameIndex) {
      switch(frameIndex) {
         case 35:
            return this.preferences.getBoolean(this.unlockFrame36Key, true);
         case 36:
            return this.preferences.getBoolean(this.unlockFrame37Key, true);
         case 37:
            return this.preferences.getBoolean(this.unlockFrame38Key, true);
         case 38:
            return this.preferences.getBoolean(this.unlockFrame39Key, true);
         case 39:
            return this.preferences.getBoolean(this.unlockFrame40Key, true);
         case 40:
            return this.preferences.getBoolean(this.unlockFrame41Key, true);
         case 41:
            return this.preferences.getBoolean(this.unlockFrame42Key, true);
         case 42:
            return this.preferences.getBoolean(this.unlockFrame43Key, true);
         case 43:
            return this.preferences.getBoolean(this.unlockFrame44Key, true);
         case 44:
            return this.preferences.getBoolean(this.unlockFrame45Key, true);
         case 45:
            return this.preferences.getBoolean(this.unlockFrame46Key, true);
         case 46:
            return this.preferences.getBoolean(this.unlockFrame47Key, true);
         case 47:
            return this.preferences.getBoolean(this.unlockFrame48Key, true);
         case 48:
            return this.preferences.getBoolean(this.unlockFrame49Key, true);
         case 49:
            return this.preferences.getBoolean(this.unlockFrame50Key, true);
         case 50:
            return this.preferences.getBoolean(this.unlockFrame51Key, true);
         case 51:
            return this.preferences.getBoolean(this.unlockFrame52Key, true);
         case 52:
            return this.preferences.getBoolean(this.unlockFrame53Key, true);
         default:
            // Every index outside 35 to 52, negatives included, reads this one shared key, which
            // defaults to locked. Unlocking any such index therefore unlocks all of them.
            return this.preferences.getBoolean(this.unlockFrameKey, false);
      }
   }

   /**
    * False until setRated stores true.
    */
   public boolean isRated() {
      return this.preferences.getBoolean(this.ratingFlagKey, false);
   }

   public int getVideoCount() {
      return this.preferences.getInt(this.videoCountKey, 0);
   }

   /**
    * Overwrites the stored value, so an increment needs a read first, e.g. setCounter(getCounter()
    * + 1) turns a stored 4 into 5.
    */
   public void setCounter(int counter) {this.editor.putInt(this.counterKey, counter).commit();}

   public int getLaunchCount() {
      return this.preferences.getInt(this.launchCountKey, 0);
   }

   public void setLaunchCount(int count) {
      this.editor.putInt(this.launchCountKey, count).commit();
   }

   public int getSessionCount() {
      return this.preferences.getInt(this.sessionCountKey, 0);
   }

   public void setSessionCount(int count) {
      this.editor.putInt(this.sessionCountKey, count).commit();
   }
   /**
    * Uses the same index-to-key mapping as isFrameUnlocked, so a value written for index 40 lands
    * in unlockFrame41Key and is read back by isFrameUnlocked(40). Any index outside 35 to 52
    * overwrites the single shared key.
    */
   public void setFrameUnlocked(boolean unlocked, int frameIndex) {
      switch(frameIndex) {
         case 35:
            this.editor.putBoolean(this.unlockFrame36Key, unlocked).commit();
            break;
         case 36:
            this.editor.putBoolean(this.unlockFrame37Key, unlocked).commit();
            break;
         case 37:
            this.editor.putBoolean(this.unlockFrame38Key, unlocked).commit();
            break;
         case 38:
            this.editor.putBoolean(this.unlockFrame39Key, unlocked).commit();
            break;
         case 39:
            this.editor.putBoolean(this.unlockFrame40Key, unlocked).commit();
            break;
         case 40:
            this.editor.putBoolean(this.unlockFrame41Key, unlocked).commit();
            break;
         case 41:
            this.editor.putBoolean(this.unlockFrame42Key, unlocked).commit();
            break;
         case 42:
            this.editor.putBoolean(this.unlockFrame43Key, unlocked).commit();
            break;
         case 43:
            this.editor.putBoolean(this.unlockFrame44Key, unlocked).commit();
            break;
         case 44:
            this.editor.putBoolean(this.unlockFrame45Key, unlocked).commit();
            break;
         case 45:
            this.editor.putBoolean(this.unlockFrame46Key, unlocked).commit();
            break;
         case 46:
            this.editor.putBoolean(this.unlockFrame47Key, unlocked).commit();
            break;
         case 47:
            this.editor.putBoolean(this.unlockFrame48Key, unlocked).commit();
            break;
         case 48:
            this.editor.putBoolean(this.unlockFrame49Key, unlocked).commit();
            break;
         case 49:
            this.editor.putBoolean(this.unlockFrame50Key, unlocked).commit();
            break;
         case 50:
            this.editor.putBoolean(this.unlockFrame51Key, unlocked).commit();
            break;
         case 51:
            this.editor.putBoolean(this.unlockFrame52Key, unlocked).commit();
            break;
         case 52:
            this.editor.putBoolean(this.unlockFrame53Key, unlocked).commit();
            break;
         default:
            this.editor.putBoolean(this.unlockFrameKey, unlocked).commit();
      }

   }

   public void setRated(boolean rated) {
      this.editor.putBoolean(this.ratingFlagKey, rated).commit();
   }

   public void setVideoCount(int count) {
      this.editor.putInt(this.videoCountKey, count).commit();
   }
}
