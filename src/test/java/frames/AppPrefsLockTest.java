/*
 * Checks the lock rule kept in the "cevideosettings" preferences. Positions 35 to 52 each have
 * their own key, numbered one higher than the position, and default to locked (true). Every other
 * position shares one key that defaults to unlocked. FrameListAdapter reads the shared AppPrefs
 * instance to show or hide each row's lock overlay.
 */
package frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrevel.photoblendeditor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock rule: true from isFrameUnlocked means the frame at that position still needs unlocking. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsLockTest {
    @Test
    public void positions35To52HaveTheirOwnKeysAndStartLocked() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs prefs = new AppPrefs(context);
        for (int position = 0; position < 53; position++) {
            // Every position below 35 starts unlocked and every position from 35 to 52 starts
            // locked.
            assertEquals("position " + position, position >= 35, prefs.isFrameUnlocked(position));
        }
        prefs.setFrameUnlocked(false, 35);
        prefs.setFrameUnlocked(false, 52);
        // Mode 0 is MODE_PRIVATE. Reading the file directly checks the real key names, and the
        // default of true makes a missing key fail.
        SharedPreferences file = context.getSharedPreferences("cevideosettings", 0);
        assertFalse(file.getBoolean("unlockFrame36", true));
        assertFalse(file.getBoolean("unlockFrame53", true));
        assertFalse(prefs.isFrameUnlocked(35));
        assertFalse(prefs.isFrameUnlocked(52));
        // Position 36 is untouched and still locked, so unlocking 35 and 52 did not spill over to
        // it.
        assertTrue(prefs.isFrameUnlocked(36));
    }

    @Test
    public void otherPositionsShareOneKey() {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        // Setting position 7 changes 0, 34 and 53 as well. Position 53, past the grid, also falls
        // back to the shared key.
        prefs.setFrameUnlocked(true, 7);
        assertTrue(prefs.isFrameUnlocked(0));
        assertTrue(prefs.isFrameUnlocked(34));
        assertTrue(prefs.isFrameUnlocked(53));
    }

    @Test
    public void frameListShowsTheLockWhereThePrefsSay() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 53; i++) {
            ids.add(R.drawable.f1);
        }
        // The adapter gets 53 copies of f1, one row per grid position, since only the overlay is
        // checked.
        FrameListAdapter adapter = new FrameListAdapter(context, 0, ids, R.drawable.f1);
        AppPrefs.getInstance(context).setFrameUnlocked(true, 40);
        AppPrefs.getInstance(context).setFrameUnlocked(false, 41);
        FrameLayout parent = new FrameLayout(context);
        assertEquals(View.VISIBLE, adapter.getView(40, null, parent).findViewById(R.id.lock_overlay).getVisibility());
        assertEquals(View.GONE, adapter.getView(41, null, parent).findViewById(R.id.lock_overlay).getVisibility());
    }
}
