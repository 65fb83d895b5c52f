package fonts;

import java.util.ArrayList;

public class FontList extends ArrayList<FontInfo> {
    /**
     * @return the font of that name, or null when there is none
     */
    public FontInfo findByName(String name) {
        for (FontInfo font : this) {
            if (font.getName().equals(name)) {
                return font;
            }
        }
        return null;
    }
}
