/*
 * Tests the keyboard resize dialog on a fresh fragment activity, with the test itself as settings
 * host. Strings come back as their ids without the Settings_ prefix, so labels read like 150%
 * Portrait, 100% Landscape, and every posted label is collected. Each test opens the dialog for
 * the second of two entries, touches its drag area at chosen distances above the preview's bottom,
 * and checks the preview height, the height stored through KeymanInputMethod and what was posted.
 * Heights are pixels, with 250 portrait and 200 landscape defaults.
 */
package app.keyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import host.SettingsHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import preferences.SettingEntry;
import preferences.SettingsPage;

import resources.IdResources;

@RunWith(RobolectricTestRunner.class)
public class KeyboardResizeDialogTest implements SettingsHost {
    private final SettingsPage page = new SettingsPage();
    /**
     * Every label posted to the activity, in order, so a test can see it was posted exactly once.
     */
    private final List<String> results = new ArrayList<>();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private KeyboardResizeDialog dialog;
    private View preview;

    @Override
    public SettingsPage getSettingsPage() {
        return page;
    }

    @Override
    public String getLocalizedString(String id) {
        return id.replace("Settings_", "");
    }

    @Override
    public int getThemeColor(String style, String property) {
        return Color.BLUE;
    }

    @Before
    public void setUp() {
        // Two entries, so the dialog's use of index 1 can be told apart from the untouched entry
        // 0.
        page.getEntries().add(new SettingEntry());
        page.getEntries().add(new SettingEntry());
        // The controller is kept so a test can pause the activity.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        activity.getSupportFragmentManager().setFragmentResultListener("keyboard_height_request", activity,
                (key, result) -> results.add(result.getString("keyboard_height_changed")));
    }

    private void open() {
        dialog = KeyboardResizeDialog.newInstance(1, this);
        dialog.show(activity.getSupportFragmentManager(), "resize");
        // Runs the show transaction so the dialog's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        preview = dialog.requireView().findViewById(IdResources.keyboardPreview);
    }

    /** Touches the drag area at that distance above the preview's bottom edge. */
    private void touch(int action, int aboveBottom) {
        // Lets the last height change be laid out before the preview's position and height are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] location = new int[2];
        preview.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        // y is the preview's bottom minus aboveBottom; for 375 with a 250 preview that is 125 px
        // above its top, and the preview becomes 375 high.
        dialog.requireView().findViewById(IdResources.dragArea).dispatchTouchEvent(
                MotionEvent.obtain(now, now, action, 10, location[1] + preview.getHeight() - aboveBottom, 0));
    }

    private int stored() {
        return KeymanInputMethod.getKeyboardHeight(activity);
    }

    @Test
    public void closeSavesOncePostsTheLabelAndSetsTheEntrysSummary() {
        open();
        assertEquals("Resize_Keyboard", ((TextView) dialog.requireView().findViewById(IdResources.toolbarTitle)).getText());
        assertEquals(250, preview.getLayoutParams().height);
        // 375 is 150% of 250; there is no lift, so only closing can save it.
        touch(MotionEvent.ACTION_DOWN, 375);

        dialog.requireView().findViewById(IdResources.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("150% Portrait, 100% Landscape"), results);
        assertEquals("150% Portrait, 100% Landscape", page.getEntries().get(1).getSummary());
        assertNull(page.getEntries().get(0).getSummary());
        assertEquals(375, stored());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void backAlsoSendsTheResultOnce() {
        open();
        // Without a drag, the label shows both orientations at 100%.
        dialog.requireDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("100% Portrait, 100% Landscape"), results);
    }

    @Test
    public void dragIsClampedAndSavedOnlyOnLift() {
        open();
        // 2000 is clamped to 500, twice the default, and 10 below to 125, half of it.
        touch(MotionEvent.ACTION_DOWN, 2000);
        assertEquals(500, preview.getLayoutParams().height);
        touch(MotionEvent.ACTION_MOVE, 10);
        assertEquals(125, preview.getLayoutParams().height);
        // Moves change only the preview; the stored height stays until the lift.
        assertEquals(250, stored());
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_UP, 300);
        assertEquals(300, stored());
    }

    @Test
    public void resetRestoresTheDefault() {
        KeymanInputMethod.applyKeyboardHeight(activity, 400);
        open();
        assertEquals(400, preview.getLayoutParams().height);
        dialog.requireView().findViewById(IdResources.resetButton).performClick();
        assertEquals(250, preview.getLayoutParams().height);
        assertEquals(250, stored());
    }

    @Test
    public void rotationSavesThePendingHeightUnderTheOldOrientationAndReloadsTheNewOne() {
        open();
        // This 300 is still only pending when the device turns.
        touch(MotionEvent.ACTION_DOWN, 300);
        RuntimeEnvironment.setQualifiers("+land");
        dialog.onConfigurationChanged(activity.getResources().getConfiguration());
        // Landscape has nothing stored, so its 200 default comes back, while the pending 300 was
        // saved under portrait.
        assertEquals(200, stored());
        assertEquals(200, preview.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+port");
        assertEquals(300, stored());
    }

    @Test
    public void pauseSavesTheDraggedHeight() {
        open();
        touch(MotionEvent.ACTION_DOWN, 300);
        // Pausing saves the 300 though the finger never lifted.
        controller.pause();
        assertEquals(300, stored());
    }
}
