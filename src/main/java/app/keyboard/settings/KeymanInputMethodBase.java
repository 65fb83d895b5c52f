/*
 * Base for input methods: init stores the host and context that later calls read, so it must run
 * first. loadKeyboards passes each keyboard from the host's language settings to addKeyboard, then
 * each lexical model to addLexicalModel. Both hooks do nothing here and are left for subclasses to
 * override. It also checks through the secure settings whether this app is the default input
 * method.
 */
package app.keyboard.settings;

import core.InputHost;

import languages.KeyboardInfo;
import languages.KeyboardList;
import languages.LexicalModelInfo;
import languages.LexicalModelList;

import text.StringUtils;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.widget.EditText;

public abstract class KeymanInputMethodBase {
    private InputHost host;
    private Context context;

    public Context getContext() {
        return context;
    }

    public InputHost getHost() {
        return host;
    }

    public void loadKeyboards() {
        KeyboardList kbList = getKeyboards();
        for (KeyboardInfo kb : kbList) {
            addKeyboard(kb);
        }

        // Models are added only after every keyboard.
        loadLexicalModels();
    }

    public void addKeyboard(KeyboardInfo kb) {
        // empty body by intention
    }

    public void loadLexicalModels() {
        LexicalModelList lexicalModels = getLexicalModels();
        for(LexicalModelInfo model: lexicalModels) {
            addLexicalModel(model);
        }
    }

    public void addLexicalModel(LexicalModelInfo model) {
        // empty body by intention
    }

    protected KeyboardList getKeyboards() {
        // Uses the host from init; called earlier, getHost returns null and this throws.
        return getHost().getLanguageSettings().getKeyboards();
    }

    protected LexicalModelList getLexicalModels() { return getHost().getLanguageSettings().getLexicalModels();}

    public void init(Context context, InputHost host) {
        this.host = host;
        this.context = context;
    }

    /**
     * Apply window insets to the keyboard.
     */
    public abstract void applyInsets(int top, int bottom, int side);

    public abstract boolean usesOwnKeyboard();

    /**
     * Create a text field for input.
     * @param context  - the current {@link Context}
     * @return an EditText field
     */
    public abstract EditText createTextView(Context context);

    /**
     * True only when DEFAULT_INPUT_METHOD holds a component string whose package equals this
     * app's; an empty or unparsable value gives false.
     */
    public boolean isDefaultImeSelected(Context context) {
        String current = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.DEFAULT_INPUT_METHOD);

        //current keyboard id matches this package
        if (StringUtils.isNotEmpty(current)) {
            ComponentName component = ComponentName.unflattenFromString(current);
            if (component != null) {
                return component.getPackageName().equals(context.getPackageName());
            }
        }

        //this package is not the current default input method
        return false;
    }


    public abstract void setKeyboard(KeyboardInfo ki);
}
