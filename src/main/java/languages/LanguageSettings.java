/*
 * Holds the three lists the host fills; each getter returns the same mutable list, so adding to it
 * changes the settings in place.
 */
package languages;

import fonts.FontList;

/**
 * The keyboards, lexical models and fonts that the app offers.
 */
public class LanguageSettings {
    private final KeyboardList keyboards = new KeyboardList();
    private final LexicalModelList lexicalModels = new LexicalModelList();
    private final FontList fonts = new FontList();

    public KeyboardList getKeyboards() {
        return keyboards;
    }

    public LexicalModelList getLexicalModels() {
        return lexicalModels;
    }

    public FontList getFonts() {
        return fonts;
    }
}
