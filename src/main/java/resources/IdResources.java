/*
 * Exposes view ids from the library's R class as constants; the tests and the example find the
 * title, instruction texts, buttons, drag area and preview by these ids in the resize dialog's
 * view.
 */
package resources;

import app.keyboard.settings.R;

public final class IdResources {
    public static final int statusBarSpacer = R.id.status_bar_spacer;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbarTitle = R.id.toolbar_title;
    public static final int saveButton = R.id.save_button;
    public static final int closeButton = R.id.close_button;
    public static final int dragInstructions = R.id.drag_instructions;
    public static final int rotateInstructions = R.id.rotate_instructions;
    public static final int resetButton = R.id.reset_button;
    public static final int dragArea = R.id.drag_area;
    public static final int keyboardPreview = R.id.keyboard_preview;

    private IdResources() {
    }
}
