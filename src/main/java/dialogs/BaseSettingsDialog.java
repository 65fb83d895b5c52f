/*
 * Settings dialog base whose getters forward to the host passed to setSettingsHost, so that host
 * must be set before any getter runs.
 */
package dialogs;

import androidx.fragment.app.DialogFragment;

import host.SettingsHost;

import preferences.SettingsPage;

/**
 * Base for settings dialogs: answers from the host given to setSettingsHost.
 */
public class BaseSettingsDialog extends DialogFragment {
    private SettingsHost settingsHost;

    public void setSettingsHost(SettingsHost settingsHost) {
        this.settingsHost = settingsHost;
    }

    public SettingsPage getSettingsPage() {
        return settingsHost.getSettingsPage();
    }

    public String getLocalizedString(String id) {
        return settingsHost.getLocalizedString(id);
    }

    public int getThemeColor(String style, String property) {
        return settingsHost.getThemeColor(style, property);
    }
}
