/*
 * Exposes the library's toolbar text colour resource id as a constant.
 */
package resources;

import app.keyboard.settings.R;

public final class ColorResources {
    public static final int toolbarText = R.color.toolbar_text;

    private ColorResources() {
    }
}
