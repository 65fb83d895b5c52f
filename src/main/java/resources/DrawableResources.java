/*
 * Exposes the library's close icon drawable resource id.
 */
package resources;

import app.keyboard.settings.R;

public final class DrawableResources {
    public static final int closeIcon = R.drawable.close_icon;

    private DrawableResources() {
    }
}
