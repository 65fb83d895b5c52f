// Stand-in for the keyboard engine com.keyman.engine, which no registry serves: a keyboard as the
// engine keeps it, with the getters that the stand-in and the tests read.
package com.keyman.engine.data;

public class Keyboard {
    private final String packageID;
    private final String keyboardID;
    private final String languageID;
    private final String font;
    private String displayName;

    public Keyboard(String packageID, String keyboardID, String keyboardName, String languageID,
                    String languageName, String version, String helpLink, String kmp,
                    boolean isNewKeyboard, String font, String oskFont) {
        this.packageID = packageID;
        this.keyboardID = keyboardID;
        this.languageID = languageID;
        this.font = font;
    }

    public String getPackageID() {
        return packageID;
    }

    public String getKeyboardID() {
        return keyboardID;
    }

    public String getLanguageID() {
        return languageID;
    }

    public String getFont() {
        return font;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
