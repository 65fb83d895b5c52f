/*
 * Exposes the keyboard resize dialog's layout resource id.
 */
package resources;

import app.keyboard.settings.R;

public final class LayoutResources {
    public static final int keyboardResizeDialog = R.layout.keyboard_resize_dialog;

    private LayoutResources() {
    }
}
