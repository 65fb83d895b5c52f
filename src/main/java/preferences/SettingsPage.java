/*
 * Holds a page's entries in a mutable list callers fill in place.
 */
package preferences;

import java.util.ArrayList;
import java.util.List;

public class SettingsPage {
    private final List<SettingEntry> entries = new ArrayList<>();

    public List<SettingEntry> getEntries() {
        return entries;
    }
}
