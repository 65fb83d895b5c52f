package languages;

import java.util.ArrayList;

public class LexicalModelList extends ArrayList<LexicalModelInfo> {
    /**
     * @return true when some model's "langId" equals the language tag
     */
    public boolean containsLanguage(String languageTag) {
        for (LexicalModelInfo model : this) {
            if (languageTag != null && languageTag.equals(model.get("langId"))) {
                return true;
            }
        }
        return false;
    }
}
