/*
 * Exposes the settings dialog theme's style resource id.
 */
package resources;

import app.keyboard.settings.R;

public final class StyleResources {
    public static final int settingsDialogTheme = R.style.SettingsDialogTheme;

    private StyleResources() {
    }
}
