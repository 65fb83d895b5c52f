/*
 * Exposes the library's default keyboard height dimension resource id.
 */
package resources;

import app.keyboard.settings.R;

public final class DimenResources {
    public static final int defaultKeyboardHeight = R.dimen.default_keyboard_height;

    private DimenResources() {
    }
}
