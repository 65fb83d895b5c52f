/*
 * Shows a full-screen dialog in which the user drags a keyboard preview to set the keyboard height
 * for the current orientation, then reports a height label back to the settings page. onCreateView
 * loads the stored height and its orientation into fields and sizes the preview through
 * applyLayoutHeight. It also wires touch listeners that clamp each drag to between half and twice
 * the default height and store it when the finger lifts. On rotation the held height is saved
 * under its old orientation, and the new one is loaded. Closing, dismissing and pausing all store
 * the height, while sendHeightResult reports at most once, guarded by resultSent.
 */
package app.keyboard.settings;

import preferences.SettingEntry;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.keyman.engine.KMManager;

import dialogs.BaseSettingsDialog;

import resources.ColorResources;
import resources.DimenResources;
import resources.DrawableResources;
import resources.IdResources;
import resources.LayoutResources;
import resources.StyleResources;

import host.SettingsHost;

import utils.DrawableUtils;

public class KeyboardResizeDialog extends BaseSettingsDialog {
    /**
     * Layout params of the preview image; applyLayoutHeight writes keyboardHeight into their
     * height, so both these and dragHandle must be set before a resize shows.
     */
    private ViewGroup.LayoutParams keyboardLayoutParams;
    private ImageView dragHandle = null;
    /**
     * Height in pixels held for the preview; set from the stored value on creation and rotation,
     * on each drag move, and after a reset.
     */
    private int keyboardHeight = 0;
    /** The orientation keyboardHeight was loaded for; on rotation it is saved under this one. */
    private int heightOrientation;
    private Integer topOffset = 0;
    private int selectedIndex = -1;
    /**
     * Once true, sendHeightResult returns at once and onPause stops saving, so closing and the
     * onDismiss that follows report only once.
     */
    private boolean resultSent = false;
    private Button closeButton = null;
    private Button resetButton = null;
    /**
     * Read from the theme in onCreateView; while it is still 0, updateStatusBar reads the theme
     * itself.
     */
    private int actionBarColor;

    /**
     *  Apply the current <code>KeyboardHeight</code> to the keyboard's height.
     *
     * @param context  - the current {@link Context}
     */
    private void applyLayoutHeight(Context context) {
        // Both are set in onCreateView; before that the call does nothing and the height stays
        // only in the field.
        if (this.keyboardLayoutParams == null || this.dragHandle == null) {
            return;
        }
        // The params are edited in place, which does not by itself start a layout pass, so
        // requestLayout is needed for the preview to take the new size.
        this.keyboardLayoutParams.height = keyboardHeight;

        // Re-assert the updated layout.
        this.dragHandle.requestLayout();
    }

    private void saveKeyboardHeight() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Stored under whatever orientation the context has at the moment of the call.
        KeymanInputMethod.applyKeyboardHeight(context, keyboardHeight);
    }

    @SuppressWarnings("deprecation")
    private void updateStatusBar() {
        int barColor = actionBarColor != 0 ? actionBarColor : getThemeColor("ui.bar.action", "background-color");
        // A luminance above 0.5 counts as a light bar, so the status bar icons turn dark to stay
        // readable; a white bar (luminance 1.0) gets dark icons.
        boolean isLightColor = ColorUtils.calculateLuminance(barColor) > 0.5;

        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to apply, and
            // translucent status is cleared so it does not override the color; the transparent bar
            // lets the colored spacer behind it show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(isLightColor);
        }

        Activity activity = getActivity();
        if (activity != null) {
            // The host activity's window gets the same treatment so its status bar matches the
            // dialog's.
            Window activityWindow = activity.getWindow();
            activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activityWindow.setStatusBarColor(Color.TRANSPARENT);
            WindowCompat.getInsetsController(activityWindow, activityWindow.getDecorView())
                .setAppearanceLightStatusBars(isLightColor);
        }
    }

    /**
     * Reads the dialog arguments and looks up the setting entry they refer to.
     *
     * @return the setting entry, or null when no arguments were given
     */
    private SettingEntry loadSettingEntry() {
        Bundle arg = getArguments();
        // Arguments are null when the fragment was not built through newInstance.
        if (arg != null) {
            int index = arg.getInt("setting-index");
            this.topOffset = arg.getInt("topMargin") + 5; // placement + padding

            // The index must lie within the page's entries, or get throws.
            return getSettingsPage().getEntries().get(index);
        }
        return null;
    }

    /**
     * The index picks the setting entry whose summary is updated when the dialog reports; the host
     * is set on the fragment rather than in the bundle.
     */
    public static KeyboardResizeDialog newInstance(int index, SettingsHost settingsHost) {
        KeyboardResizeDialog fragment = new KeyboardResizeDialog();

        Bundle args = new Bundle();
        args.putInt("setting-index", index);
        fragment.setArguments(args);

        fragment.setSettingsHost(settingsHost);
        return fragment;
    }

    private void sendHeightResult() {
        if (resultSent) {
            return;
        }
        // Set before any work, so a second call during dismissal returns early.
        resultSent = true;

        // Saving comes before building the label, which reads KMManager's current and default
        // heights for both orientations, such as "120% Portrait, 100% Landscape".
        saveKeyboardHeight();
        SettingEntry setting = loadSettingEntry();
        String currentHeightString = KeymanInputMethod.buildHeightLabel(getActivity(), getLocalizedString("Settings_Portrait"), getLocalizedString("Settings_Landscape"));
        if (setting != null) {
            setting.setSummary(currentHeightString);
        }

        Bundle data = new Bundle();
        data.putString("keyboard_height_changed", currentHeightString);
        // A listener registered under "keyboard_height_request" reads the label from the
        // "keyboard_height_changed" key.
        getParentFragmentManager().setFragmentResult("keyboard_height_request", data);
    }

    public void dismissWithResult(Context context) {
        // Reports before dismissing; the onDismiss that follows calls sendHeightResult again,
        // which returns at once.
        sendHeightResult();
        dismiss();
    }

    @Override
    public int getTheme() {
        return StyleResources.settingsDialogTheme;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before onCreateView the preview does not exist, so rotation is ignored.
        if (dragHandle == null) {
            return;
        }

        Context context = getContext();
        // Only a height already loaded is saved, under the orientation it was loaded for, since the
        // context already has the new one. A height of 0 is what the reset button sends, so
        // skipping 0 avoids an accidental reset.
        if (context != null && keyboardHeight > 0) {
            KMManager.applyKeyboardHeight(context, keyboardHeight, heightOrientation);
        }

        // Reloads height and orientation for the new orientation, so later saves go under it; a
        // held 600 in portrait is saved as portrait, then the landscape height is loaded.
        this.keyboardLayoutParams = dragHandle.getLayoutParams();
        this.keyboardHeight = KeymanInputMethod.getKeyboardHeight(getContext());
        this.heightOrientation = KeymanInputMethod.getOrientation(getContext());
        this.applyLayoutHeight(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(LayoutResources.keyboardResizeDialog, container, false);
        dialogView.setBackgroundColor(getThemeColor("ui.dialog", "background-color"));

        final Context context = getContext();
        this.actionBarColor = getThemeColor("ui.bar.action", "background-color");

        // Setup the toolbar.
        final View statusBarSpacer = dialogView.findViewById(IdResources.statusBarSpacer);
        final Toolbar toolbar = dialogView.findViewById(IdResources.toolbar);
        toolbar.setTitle(null);
        final TextView titleView = dialogView.findViewById(IdResources.toolbarTitle);
        titleView.setText(getLocalizedString("Settings_Resize_Keyboard"));
        // Side and bottom system bar insets become padding, while the top inset sizes the spacer
        // and pushes the toolbar down by a top margin, so the toolbar sits below the status bar
        // with the spacer's color behind it; returning CONSUMED stops children from applying the
        // insets again.
        ViewCompat.setOnApplyWindowInsetsListener(dialogView, (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(insets.left, 0, insets.right, insets.bottom);
            if (statusBarSpacer != null) {
                ViewGroup.LayoutParams spacerParams = statusBarSpacer.getLayoutParams();
                spacerParams.height = insets.top;
                statusBarSpacer.setLayoutParams(spacerParams);
                statusBarSpacer.setBackgroundColor(actionBarColor);
                statusBarSpacer.setVisibility(insets.top > 0 ? View.VISIBLE : View.GONE);
            }
            ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
            if (toolbarParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) toolbarParams;
                margins.topMargin = insets.top;
                toolbar.setLayoutParams(margins);
            }
            return WindowInsetsCompat.CONSUMED;
        });
        toolbar.setBackgroundColor(actionBarColor);
        titleView.setTextColor(ContextCompat.getColor(context, ColorResources.toolbarText));

        // Hide the save button.
        View saveButton = dialogView.findViewById(IdResources.saveButton);
        if (saveButton != null) {
            saveButton.setVisibility(View.GONE);
        }

        // The close button reports the new height and dismisses the dialog.
        Button closeButton = dialogView.findViewById(IdResources.closeButton);
        closeButton.setOnClickListener(v -> dismissWithResult(context));
        closeButton.setCompoundDrawablesWithIntrinsicBounds(
                null, DrawableUtils.getTintedDrawable(context, DrawableResources.closeIcon, Color.WHITE), null, null
        );
        closeButton.setBackgroundColor(Color.TRANSPARENT);

        TextView dragInstructions = dialogView.findViewById(IdResources.dragInstructions);
        dragInstructions.setText(getLocalizedString("Settings_Resize_Drag_The_Keyboard"));

        TextView rotateInstructions = dialogView.findViewById(IdResources.rotateInstructions);
        rotateInstructions.setText(getLocalizedString("Settings_Resize_Rotate_the_Device"));

        // Setup a 'vertical slider'-style drag widget for the drag handle.
        View handle = dialogView.findViewById(IdResources.keyboardPreview);
        View dragContainer = dialogView.findViewById(IdResources.dragArea);

        // The preview view must be an ImageView, or this cast throws.
        dragHandle = (ImageView) handle;
        this.keyboardLayoutParams = handle.getLayoutParams();
        // The orientation is remembered with the height so that a rotation saves it under the
        // right one.
        this.keyboardHeight = KeymanInputMethod.getKeyboardHeight(context);
        this.heightOrientation = KeymanInputMethod.getOrientation(context);
        this.applyLayoutHeight(context);

        resetButton = dialogView.findViewById(IdResources.resetButton);
        resetButton.setOnClickListener(view -> {
            KeymanInputMethod.applyKeyboardHeight(context, 0);
            // The field is read back after storing 0, so the preview shows whatever height the
            // engine now holds for this orientation.
            keyboardHeight = KeymanInputMethod.getKeyboardHeight(context);
            applyLayoutHeight(context);
        });
        resetButton.setText(getLocalizedString("Settings_Resize_Reset_To_Defaults"));
        resetButton.setTextColor(ContextCompat.getColor(context, ColorResources.toolbarText));
        resetButton.setBackgroundColor(actionBarColor);

        View.OnTouchListener dragTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move both resize the preview; only up stores the height.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        int[] slideHandleLocation = new int[2];
                        dragHandle.getLocationOnScreen(slideHandleLocation);

                        // The bottom edge of the preview on screen; the height is the distance
                        // from the finger up to it, so a bottom at 2000 and a finger at 1400 give
                        // 600, and the preview grows as the finger rises.
                        int heightRef = slideHandleLocation[1] + dragHandle.getHeight();
                        int yRef = (int) event.getRawY();
                        keyboardHeight = heightRef - yRef;

                        Resources resources = context.getResources();
                        int defaultHeightPortrait = (int) resources.getDimension(DimenResources.defaultKeyboardHeight);
                        int preferredMinHeightPortrait = defaultHeightPortrait / 2;

                        // Identify + apply the clamped version of the height to use.
                        keyboardHeight = Math.max(preferredMinHeightPortrait, keyboardHeight);
                        keyboardHeight = Math.min(defaultHeightPortrait * 2, keyboardHeight);
                        applyLayoutHeight(context);
                        break;
                    case MotionEvent.ACTION_UP:
                        KeymanInputMethod.applyKeyboardHeight(context, keyboardHeight);
                }
                // Returning true claims the gesture, so the move and up events keep arriving.
                return true;
            }
        };
        // Both the area and the preview get the listener, so a drag starting on either one
        // resizes.
        dragContainer.setOnTouchListener(dragTouchListener);
        handle.setOnTouchListener(dragTouchListener);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal path reports, not only the close button.
        sendHeightResult();
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the dragged height when leaving before reporting, for example when the app goes
        // to the background; the result itself waits for dismissal.
        if (!resultSent && getContext() != null) {
            saveKeyboardHeight();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatusBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Stretches the dialog window to fill the screen before the status bar is styled.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        updateStatusBar();
    }

    @Override
    public void setSettingsHost(SettingsHost settingsHost) {
        super.setSettingsHost(settingsHost);
        // Kept in a field here as well as passed to the base class.
        this.settingsHost = settingsHost;
    }

    private SettingsHost settingsHost;
}
