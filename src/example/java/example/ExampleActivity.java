/*
 * Activity that fills its language settings with a font, two keyboards and a Khmer lexical model,
 * and its settings page with one entry, then serves as host to both the input method and the
 * resize dialog. onCreate starts the input method, loads the keyboards and selects Khmer. It then
 * lays out the engine's text field above a button that opens the resize dialog, and the label the
 * dialog posts back becomes the button's text.
 */
package example;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.keyboard.settings.KeyboardResizeDialog;
import app.keyboard.settings.KeymanInputMethod;

import core.InputHost;

import fonts.FontInfo;

import host.SettingsHost;

import java.util.Map;

import languages.KeyboardInfo;
import languages.LanguageSettings;
import languages.LexicalModelInfo;

import preferences.SettingEntry;
import preferences.SettingsPage;

/**
 * The app's part: it hands the library its language settings and settings page, shows the engine's
 * text field, and opens the keyboard-height dialog from the button of its settings entry.
 */
public class ExampleActivity extends FragmentActivity implements InputHost, SettingsHost {
    /**
     * Localized texts by id; getLocalizedString gives back the id itself for any id missing here.
     */
    private static final Map<String, String> STRINGS = Map.of(
            "Settings_Resize_Keyboard", "Resize Keyboard",
            "Settings_Resize_Drag_The_Keyboard", "Drag the top of the keyboard to resize it.",
            "Settings_Resize_Rotate_the_Device", "Rotate the device to resize it in the other orientation.",
            "Settings_Resize_Reset_To_Defaults", "Reset to defaults",
            "Settings_Portrait", "Portrait",
            "Settings_Landscape", "Landscape");

    private final LanguageSettings languageSettings = new LanguageSettings();
    private final SettingsPage settingsPage = new SettingsPage();
    final KeymanInputMethod inputMethod = new KeymanInputMethod();
    /**
     * Package-private so that ExampleRun can click it and read its text.
     */
    Button heightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageSettings.getFonts().add(new FontInfo("Khmer Busra", "KhmerBusra.ttf"));
        languageSettings.getKeyboards().add(keyboard("sil_euro_latin", "en", "English", null));
        KeyboardInfo khmer = keyboard("khmer_angkor", "km", "Khmer", "Khmer Busra");
        // With this mode, KeymanInputMethodTest expects the engine to show the language name, here
        // Khmer, in place of the display name.
        khmer.setDisplayMode(KeyboardInfo.DisplayMode.LANGUAGE_NAME);
        languageSettings.getKeyboards().add(khmer);
        // Its langId matches the Khmer keyboard's, so selecting that keyboard also selects this
        // model.
        LexicalModelInfo model = new LexicalModelInfo();
        model.put("id", "nrc.km.words");
        model.put("langId", "km");
        languageSettings.getLexicalModels().add(model);
        settingsPage.getEntries().add(new SettingEntry());

        // The activity is both the context and the language host; as in KeymanInputMethodTest,
        // init runs before loadKeyboards and setKeyboard.
        inputMethod.init(this, this);
        inputMethod.loadKeyboards();
        inputMethod.setKeyboard(khmer);

        heightButton = new Button(this);
        heightButton.setText("Keyboard height");
        // The 0 is the index of the settings entry whose summary the dialog sets;
        // KeyboardResizeDialogTest opens it with 1 and finds only entry 1 changed.
        heightButton.setOnClickListener(view ->
                KeyboardResizeDialog.newInstance(0, this).show(getSupportFragmentManager(), "resize"));
        // Bound to this activity's lifecycle; the bundle carries a label such as 150% Portrait,
        // 100% Landscape.
        getSupportFragmentManager().setFragmentResultListener("keyboard_height_request", this,
                (requestKey, result) -> heightButton.setText(result.getString("keyboard_height_changed")));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(inputMethod.createTextView(this));
        layout.addView(heightButton);
        setContentView(layout);
    }

    /**
     * kbName and displayName both reuse the keyboard id, and a null font is stored as a null
     * value.
     */
    private static KeyboardInfo keyboard(String kbId, String langId, String langName, String font) {
        KeyboardInfo kb = new KeyboardInfo();
        kb.put("kbId", kbId);
        kb.put("kbName", kbId);
        kb.put("langId", langId);
        kb.put("langName", langName);
        kb.put("displayName", kbId);
        kb.put("font", font);
        return kb;
    }

    @Override
    public LanguageSettings getLanguageSettings() {
        return languageSettings;
    }

    @Override
    public SettingsPage getSettingsPage() {
        return settingsPage;
    }

    @Override
    public String getLocalizedString(String id) {
        return STRINGS.getOrDefault(id, id);
    }

    @Override
    public int getThemeColor(String style, String property) {
        // Only the style is compared, so the property argument never changes the result.
        return style.equals("ui.bar.action") ? Color.rgb(0x3F, 0x51, 0xB5) : Color.WHITE;
    }
}
