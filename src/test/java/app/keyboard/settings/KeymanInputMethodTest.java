/*
 * Tests KeymanInputMethod against the KMManager stub: how init starts the engine, how
 * loadKeyboards turns the host's keyboards and models into engine entries, how setKeyboard selects
 * a keyboard and its model, and how heights are stored per orientation and shown as percentages.
 * Each test starts from init with an empty LanguageSettings that it fills before calling
 * loadKeyboards. Keyboard names show which display rule was applied: the display name is Own plus
 * the id, the language name is Language plus the tag.
 */
package app.keyboard.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.keyman.engine.KMManager;
import com.keyman.engine.KMTextView;
import com.keyman.engine.data.Keyboard;

import fonts.FontInfo;

import java.util.HashMap;
import java.util.List;

import languages.KeyboardInfo;
import languages.KeyboardInfo.DisplayMode;
import languages.LanguageSettings;
import languages.LexicalModelInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeymanInputMethodTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LanguageSettings settings = new LanguageSettings();
    private final KeymanInputMethod inputMethod = new KeymanInputMethod();

    @Before
    public void setUp() {
        // Debug mode is switched off before init, so the first test's check that it is on shows
        // init turned it on.
        KMManager.setDebugMode(false);
        // A lambda serves as the InputHost, which has a single method.
        inputMethod.init(context, () -> settings);
    }

    private static KeyboardInfo keyboard(String kbId, String langId, String font, DisplayMode mode) {
        KeyboardInfo kb = new KeyboardInfo();
        kb.put("kbId", kbId);
        kb.put("langId", langId);
        kb.put("langName", "Language " + langId);
        kb.put("displayName", "Own " + kbId);
        kb.put("font", font);
        kb.setDisplayMode(mode);
        return kb;
    }

    private static LexicalModelInfo model(String id, String langId) {
        LexicalModelInfo model = new LexicalModelInfo();
        model.put("id", id);
        model.put("langId", langId);
        return model;
    }

    @Test
    public void initStartsTheInAppEngineAndRegistersTheAdapter() {
        assertTrue(KMManager.isDebugMode());
        assertEquals(KMManager.KeyboardType.KEYBOARD_TYPE_INAPP, KMManager.getKeyboardType());
        assertEquals(List.of(inputMethod), KMManager.getKeyboardEventListeners());
    }

    @Test
    public void loadKeyboardsAppliesTheFontDisplayAndPackageRules() {
        settings.getFonts().add(new FontInfo("Khmer Busra", "KhmerBusra.ttf"));
        KeyboardInfo first = keyboard("a", "en", null, DisplayMode.DISPLAY_NAME);
        settings.getKeyboards().add(first);
        // An empty font, a package id to keep, and custom text to show in place of the display
        // name.
        KeyboardInfo custom = keyboard("b", "en", "", DisplayMode.CUSTOM_TEXT);
        custom.put("packageId", "pkg");
        custom.setCustomText("My text");
        settings.getKeyboards().add(custom);
        // A font value that is no name in the font list; the expected fonts below keep it as
        // given, while Missing Font falls back.
        settings.getKeyboards().add(keyboard("c", "fr", "Noto.TTF", DisplayMode.LANGUAGE_NAME));
        // Khmer Busra is a name in the font list, so its file name is expected; BLANK is expected
        // to show a single space.
        settings.getKeyboards().add(keyboard("d", "km", "Khmer Busra", DisplayMode.BLANK));
        settings.getKeyboards().add(keyboard("e", "km", "Missing Font", DisplayMode.DISPLAY_NAME));
        // This model keeps its own package id; the other is expected to get cloud.
        LexicalModelInfo ownPackage = model("fr.model", "fr");
        ownPackage.put("packageId", "models");
        settings.getLexicalModels().add(model("en.model", "en"));
        settings.getLexicalModels().add(ownPackage);

        inputMethod.loadKeyboards();

        List<Keyboard> keyboards = KMManager.getKeyboardsList(context);
        assertEquals(5, keyboards.size());
        assertEquals("cloud", keyboards.get(0).getPackageID());
        assertEquals("pkg", keyboards.get(1).getPackageID());
        // The package id is set on the engine's keyboard, not written into the host's map.
        assertFalse("the host's keyboard is left unchanged", first.containsKey("packageId"));
        // Null, empty and unknown font names all give DejaVuSans.ttf.
        String[] fonts = {"DejaVuSans.ttf", "DejaVuSans.ttf", "Noto.TTF", "KhmerBusra.ttf", "DejaVuSans.ttf"};
        String[] names = {"Own a", "My text", "Language fr", " ", "Own e"};
        for (int i = 0; i < 5; i++) {
            assertEquals(fonts[i], keyboards.get(i).getFont());
            assertEquals(names[i], keyboards.get(i).getDisplayName());
        }
        // The first keyboard loaded becomes the engine's default.
        assertSame(keyboards.get(0), KMManager.getDefaultKeyboard());

        List<HashMap<String, String>> models = KMManager.getLexicalModels();
        assertEquals(2, models.size());
        assertEquals("cloud", models.get(0).get("packageId"));
        assertEquals("models", models.get(1).get("packageId"));
    }

    @Test
    public void setKeyboardSelectsByIdAndLanguageAndRegistersOnlyTheHostsModels() {
        // Same keyboard id in two languages, so selection must match both id and language.
        KeyboardInfo english = keyboard("basic", "en", null, DisplayMode.DISPLAY_NAME);
        KeyboardInfo french = keyboard("basic", "fr", null, DisplayMode.DISPLAY_NAME);
        settings.getKeyboards().add(english);
        settings.getKeyboards().add(french);
        settings.getLexicalModels().add(model("fr.model", "fr"));
        inputMethod.loadKeyboards();
        // A model the engine has but the host's list doesn't.
        KMManager.addLexicalModel(context, model("en.model", "en"));

        inputMethod.setKeyboard(french);
        assertEquals("fr", KMManager.getCurrentKeyboard().getLanguageID());
        assertEquals("fr.model", KMManager.getCurrentLexicalModel().get("id"));

        inputMethod.setKeyboard(english);
        assertEquals("en", KMManager.getCurrentKeyboard().getLanguageID());
        // The stub's registerAssociatedLexicalModel would pick en.model for en, so fr.model
        // staying current shows the input method only registers models from the host's list.
        assertEquals("fr.model", KMManager.getCurrentLexicalModel().get("id"));

        // A null keyboard leaves the current selection alone.
        inputMethod.setKeyboard(null);
        assertEquals("en", KMManager.getCurrentKeyboard().getLanguageID());
    }

    @Test
    public void createTextViewGivesTheEnginesField() {
        assertTrue(inputMethod.createTextView(context) instanceof KMTextView);
        assertTrue(inputMethod.usesOwnKeyboard());
    }

    @Test
    public void applyInsetsReachesTheEngine() {
        inputMethod.applyInsets(24, 48, 8);
        // The three values arrive in the order top, bottom, side.
        assertArrayEquals(new int[] {24, 48, 8}, KMManager.getInsets());
    }

    @Test
    public void isDefaultImeSelectedComparesThePackageOnly() {
        String key = Settings.Secure.DEFAULT_INPUT_METHOD;
        // Only the package before the slash is compared, so any service name matches; an empty
        // setting matches nothing.
        Settings.Secure.putString(context.getContentResolver(), key, context.getPackageName() + "/.AnyService");
        assertTrue(inputMethod.isDefaultImeSelected(context));
        Settings.Secure.putString(context.getContentResolver(), key, "com.other.ime/.Service");
        assertFalse(inputMethod.isDefaultImeSelected(context));
        Settings.Secure.putString(context.getContentResolver(), key, "");
        assertFalse(inputMethod.isDefaultImeSelected(context));
    }

    @Test
    public void keyboardHeightIsKeptPerOrientationAndResetByZero() {
        int portraitDefault = KMManager.KeyboardHeight_Context_Portrait_Default;
        int landscapeDefault = KMManager.KeyboardHeight_Context_Landscape_Default;
        assertEquals(Configuration.ORIENTATION_PORTRAIT, KeymanInputMethod.getOrientation(context));
        // One and a half times the default, later shown as 150%.
        KeymanInputMethod.applyKeyboardHeight(context, portraitDefault * 3 / 2);
        assertEquals(portraitDefault * 3 / 2, KeymanInputMethod.getKeyboardHeight(context));

        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, KeymanInputMethod.getOrientation(context));
        // No landscape height is stored yet, so the default comes back.
        assertEquals(landscapeDefault, KeymanInputMethod.getKeyboardHeight(context));
        // One pixel below the default, e.g. 199 of 200 or 99.5%, still reads 100% in the label, so
        // the percentage is rounded rather than cut off.
        KeymanInputMethod.applyKeyboardHeight(context, landscapeDefault - 1);
        assertEquals("150% Portrait, 100% Landscape",
                KeymanInputMethod.buildHeightLabel(context, "Portrait", "Landscape"));

        // Zero removes only the landscape value; the stored portrait 150% survives.
        KeymanInputMethod.applyKeyboardHeight(context, 0);
        assertEquals(landscapeDefault, KeymanInputMethod.getKeyboardHeight(context));
        RuntimeEnvironment.setQualifiers("+port");
        assertEquals(portraitDefault * 3 / 2, KeymanInputMethod.getKeyboardHeight(context));

        // With a zero portrait default the label reads 100% rather than failing on a division by
        // zero.
        KMManager.KeyboardHeight_Context_Portrait_Default = 0;
        assertEquals("100% P, 100% L", KeymanInputMethod.buildHeightLabel(context, "P", "L"));
    }
}
