package preferences;

/**
 * One entry of a settings page; its summary is what the app shows under it.
 */
public class SettingEntry {
    private String summary;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
