/*
 * Drives the example activity under Robolectric and prints what it shows: the keyboards the engine
 * got, the selection, the dialog's texts, the preview height before and after a drag, and the
 * button text and entry summary after closing.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.keyman.engine.KMManager;
import com.keyman.engine.data.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resources.IdResources;

/**
 * Runs the example as a user would: starts it, opens the keyboard-height setting, drags the
 * keyboard's top edge up, closes the dialog and prints what the screen shows.
 * Run with: mvn test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        // setup takes the activity through create, start and resume, so onCreate has already
        // loaded the keyboards.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        for (Keyboard keyboard : KMManager.getKeyboardsList(activity)) {
            System.out.println("Loaded keyboard " + keyboard.getKeyboardID() + " (" + keyboard.getLanguageID()
                    + "), font " + keyboard.getFont() + ", shown as '" + keyboard.getDisplayName() + "'");
        }
        // Relies on a lexical model for the selected keyboard's language; the activity registers
        // one for Khmer.
        System.out.println("Selected keyboard: " + KMManager.getCurrentKeyboard().getKeyboardID()
                + ", lexical model: " + KMManager.getCurrentLexicalModel().get("id"));
        System.out.println("Button: " + activity.heightButton.getText());

        activity.heightButton.performClick();
        // Runs the pending fragment transaction from show, so the dialog's fragment and view exist
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("resize").requireView();
        for (int id : new int[] {IdResources.toolbarTitle, IdResources.dragInstructions,
                IdResources.rotateInstructions, IdResources.resetButton, IdResources.closeButton}) {
            System.out.println("Dialog shows: " + ((TextView) dialog.findViewById(id)).getText());
        }
        View preview = dialog.findViewById(IdResources.keyboardPreview);
        System.out.println("Keyboard preview height: " + preview.getLayoutParams().height + " px");

        int[] location = new int[2];
        preview.getLocationOnScreen(location);
        // 100 px above the preview's top; with the 250 px portrait default that
        // KeyboardResizeDialogTest expects, the finger is 350 px above the bottom, so the preview
        // should grow to 350 px.
        float fingerY = location[1] - 100;
        View dragArea = dialog.findViewById(IdResources.dragArea);
        // Down, move and lift all land at one point; KeyboardResizeDialogTest shows the height is
        // saved on the lift.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            dragArea.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, fingerY, 0));
        }
        System.out.println("Dragged 100 px up: preview height " + preview.getLayoutParams().height + " px");

        dialog.findViewById(IdResources.closeButton).performClick();
        // Lets the posted fragment result reach the activity's listener before the button text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Dialog closed; button now shows: " + activity.heightButton.getText());
        System.out.println("Setting entry summary: " + activity.getSettingsPage().getEntries().get(0).getSummary());
    }
}
