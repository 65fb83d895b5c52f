package host;

import preferences.SettingsPage;

/**
 * Implemented by the app that shows settings dialogs: it hands them its settings page, its
 * localized strings and its theme's colours.
 */
public interface SettingsHost {
    SettingsPage getSettingsPage();

    String getLocalizedString(String id);

    int getThemeColor(String style, String property);
}
