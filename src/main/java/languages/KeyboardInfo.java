package languages;

import java.util.HashMap;

/**
 * A keyboard as the engine describes it: the map holds its keys ("kbId", "kbName", "langId",
 * "langName", "packageId", "version", "CustomHelpLink", "kmp", "font", "oskFont", "displayName").
 * The display mode says which name the keyboard shows.
 */
public class KeyboardInfo extends HashMap<String, String> {
    public enum DisplayMode {
        /** Keeps the map's own "displayName". */
        DISPLAY_NAME,
        CUSTOM_TEXT,
        LANGUAGE_NAME,
        BLANK
    }

    private DisplayMode displayMode = DisplayMode.DISPLAY_NAME;
    private String customText;

    public String getKeyboardId() {
        return get("kbId");
    }

    public String getLanguageTag() {
        return get("langId");
    }

    public String getLanguageName() {
        return get("langName");
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }
}
