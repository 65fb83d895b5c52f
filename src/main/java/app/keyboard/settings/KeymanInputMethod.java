package app.keyboard.settings;

import core.InputHost;

import fonts.FontInfo;

import languages.KeyboardInfo;
import languages.LexicalModelInfo;
import languages.LexicalModelList;

import text.StringUtils;

import android.content.Context;
import android.widget.EditText;

import com.keyman.engine.KMManager;
import com.keyman.engine.KMTextView;
import com.keyman.engine.KeyboardEventHandler;
import com.keyman.engine.data.Keyboard;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter that drives KMManager as an in-app keyboard. Its static helpers are also used by the
 * resize dialog.
 */
public class KeymanInputMethod extends KeymanInputMethodBase implements KeyboardEventHandler.OnKeyboardEventListener {

    /**
     * Use KMManager to initialize the target keyboard size.
     *
     * @param context - the applications current {@link Context}
     * @param requestedKeyboardHeight - the requested keyboard height (in pixels).
     */
    public static void applyKeyboardHeight(Context context, int requestedKeyboardHeight) {
        // Heights are stored per orientation; this stores the height for the orientation in force.
        KMManager.applyKeyboardHeight(context, requestedKeyboardHeight, getOrientation(context));
    }

    /**
     * Creates a user-facing string description of the current keyboard height, expressed as a % of the
     * default KeymanEngine-calculated Android device's keyboard height.
     * @param context  - the current {@link Context}
     * @return the current keyboard height description
     */
    public static String buildHeightLabel(Context context, String languagePortrait, String languageLandscape) {
        // Each percentage stays at 100 when KMManager has no default height (0) to divide by.
        int heightLandscape = 100;
        int heightPortrait = 100;

        if (KMManager.KeyboardHeight_Context_Landscape_Default != 0) {
            // Current 450 over default 300 gives 150. Rounding up makes 299 over 300 show 100.
            double ratio = (1.0 * KMManager.KeyboardHeight_Context_Landscape_Current)/(1.0 * KMManager.KeyboardHeight_Context_Landscape_Default) * 100;
            heightLandscape = (int) Math.ceil(ratio);
            // A zero result falls back to 100.
            if (heightLandscape == 0) {
                heightLandscape = heightPortrait;
            }
        }

        if (KMManager.KeyboardHeight_Context_Portrait_Default != 0) {
            double ratio = (1.0 * KMManager.KeyboardHeight_Context_Portrait_Current)/(1.0 * KMManager.KeyboardHeight_Context_Portrait_Default) * 100;
            int ceiling = (int) Math.ceil(ratio);
            // A zero result keeps the 100 fallback.
            if (ceiling != 0) {
                heightPortrait = ceiling;
            }
        }

        // Example result: "150% Portrait, 100% Landscape".
        return heightPortrait + "% " + languagePortrait + ", " + heightLandscape + "% " + languageLandscape;
    }

    /**
     * Retrieves the height applied to the keyboard's view in pixels for the current orientation.
     *
     * @param context  - the current {@link Context}
     * @return the current height of the keyboard within the view
     */
    public static int getKeyboardHeight(Context context) {
        return KMManager.getKeyboardHeight(context, getOrientation(context));
    }

    /**
     * Retrieves the current device orientation.
     *
     * @param context  - the current {@link Context}
     * @return the integer code for the current orientation
     */
    public static int getOrientation(Context context) {
        return KMManager.getOrientation(context);
    }

    @Override
    public void addKeyboard(KeyboardInfo kb) {
        super.addKeyboard(kb);

        // The defaults below go into a copy, so kb itself is left unchanged.
        HashMap<String, String> keyboardInfo = new HashMap<>(kb);
        // A keyboard with no package id is treated as a cloud keyboard.
        if (!keyboardInfo.containsKey("packageId")) {
            keyboardInfo.put("packageId", "cloud");
        }

        String font = keyboardInfo.get("font");

        // A null or empty font becomes DejaVuSans.ttf. A name ending in .ttf, in any case, is
        // kept. Any other name is looked up in the host's fonts for its file, with DejaVuSans.ttf
        // when not found.
        if (font == null || !StringUtils.isNotEmpty(font)) {
            keyboardInfo.put("font", "DejaVuSans.ttf");
        } else if (font.toLowerCase().endsWith(".ttf")) {
            keyboardInfo.put("font", font);
        } else {
            FontInfo info = getHost().getLanguageSettings().getFonts().findByName(font);
            if (info != null) {
                keyboardInfo.put("font", info.getFileName());
            } else {
                keyboardInfo.put("font", "DejaVuSans.ttf");
            }
        }

        // Any other display mode keeps whatever "displayName" kb already carried, which may be
        // null.
        switch (kb.getDisplayMode()) {
            case CUSTOM_TEXT:
                keyboardInfo.put("displayName", kb.getCustomText());
                break;
            case LANGUAGE_NAME:
                keyboardInfo.put("displayName", kb.getLanguageName());
                break;
            case BLANK:
                keyboardInfo.put("displayName", " ");
                break;
        }

        // Keys missing from the map are passed as null.
        Keyboard keyboard = new Keyboard(keyboardInfo.get("packageId"), keyboardInfo.get("kbId"), keyboardInfo.get("kbName"),
                keyboardInfo.get("langId"), keyboardInfo.get("langName"), keyboardInfo.get("version"),
                keyboardInfo.get("CustomHelpLink"), keyboardInfo.get("kmp"), true, keyboardInfo.get("font"), keyboardInfo.get("oskFont")
        );
        keyboard.setDisplayName(keyboardInfo.get("displayName"));
        KMManager.addKeyboard(getContext(), keyboard);

        // Automatically set the first keyboard as default
        List<Keyboard> keyboards = KMManager.getKeyboardsList(getContext());
        // Only the first keyboard added becomes the default; later additions leave the default
        // alone.
        if (keyboards.size() == 1) {
            KMManager.setDefaultKeyboard(keyboards.get(0));
        }
    }

    @Override
    public void addLexicalModel(LexicalModelInfo model) {
        super.addLexicalModel(model);

        // Copied and defaulted to "cloud" in the same way as keyboards.
        HashMap<String, String> lexicalModelInfo = new HashMap<>(model);
        if (!lexicalModelInfo.containsKey("packageId")) {
            lexicalModelInfo.put("packageId", "cloud");
        }
        KMManager.addLexicalModel(getContext(), lexicalModelInfo);
    }

    @Override
    public EditText createTextView(Context context) {
        return new KMTextView(context);
    }

    @Override
    public boolean usesOwnKeyboard() {
        return true;
    }

    @Override
    public void init(Context context, InputHost host) {
        super.init(context, host);

        KMManager.setDebugMode(true);
        KMManager.initialize(context, KMManager.KeyboardType.KEYBOARD_TYPE_INAPP);
        // The listener is registered only after initialize has run.
        KMManager.addKeyboardEventListener(this);
    }

    @Override
    public void applyInsets(int top, int bottom, int side) {
        KMManager.applyInsetsToKeyboard(top, bottom, side);
    }

    @Override
    public void onKeyboardDismissed() {
        // empty body by intention
    }

    @Override
    public void onKeyboardLoaded(KMManager.KeyboardType keyboardType) {
        // empty body by intention
    }

    @Override
    public void onKeyboardShown() {
        // empty body by intention
    }

    @Override
    public void onKeyboardChanged(String languageTag) {
        // empty body by intention
    }

    @Override
    public void setKeyboard(KeyboardInfo ki) {
        if (ki != null) {
            String keyboardId = ki.getKeyboardId();
            String languageTag = ki.getLanguageTag();
            // The keyboard is found by its id and language tag together.
            int index = KMManager.getKeyboardIndex(getContext(),keyboardId, languageTag);

            KMManager.setKeyboard(getContext(), index);

            LexicalModelList list = getLexicalModels();

            // A lexical model is registered only when the list has one for this language.
            if (list.containsLanguage(languageTag)) {
                KMManager.registerAssociatedLexicalModel(languageTag);
            }
        }
    }

}
