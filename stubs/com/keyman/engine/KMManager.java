// Stand-in for the keyboard engine com.keyman.engine, which no registry serves: only what this
// project calls. It keeps keyboards, lexical models, listeners and insets in memory from
// initialize on, and keyboard heights per orientation in SharedPreferences; it draws no keyboard.
package com.keyman.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.keyman.engine.data.Keyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State lives in static fields that initialize empties, so keyboards, lexical models, listeners
 * and insets added before initialize are lost. Keyboard heights are reloaded on initialize, on
 * each applyKeyboardHeight and on each getKeyboardHeight. The defaults are 250 for portrait and
 * 200 for landscape, multiplied by the screen density and truncated, so a density of 2.0 gives 500
 * and 400. A stored height for an orientation replaces its default.
 */
public final class KMManager {
    public enum KeyboardType {
        KEYBOARD_TYPE_INAPP
    }

    public static int KeyboardHeight_Context_Portrait_Default = 0;
    public static int KeyboardHeight_Context_Landscape_Default = 0;
    public static int KeyboardHeight_Context_Portrait_Current = 0;
    public static int KeyboardHeight_Context_Landscape_Current = 0;

    private static boolean debugMode = false;
    private static KeyboardType keyboardType = null;
    private static final List<Keyboard> keyboards = new ArrayList<>();
    private static Keyboard defaultKeyboard = null;
    private static Keyboard currentKeyboard = null;
    private static final List<HashMap<String, String>> lexicalModels = new ArrayList<>();
    private static HashMap<String, String> currentLexicalModel = null;
    private static final List<KeyboardEventHandler.OnKeyboardEventListener> listeners = new ArrayList<>();
    private static int[] insets = null;

    private KMManager() {
    }

    public static void setDebugMode(boolean value) {
        debugMode = value;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Starts the engine afresh for that keyboard type.
     */
    public static void initialize(Context context, KeyboardType type) {
        keyboardType = type;
        keyboards.clear();
        defaultKeyboard = null;
        currentKeyboard = null;
        lexicalModels.clear();
        currentLexicalModel = null;
        listeners.clear();
        insets = null;
        loadKeyboardHeights(context);
    }

    public static KeyboardType getKeyboardType() {
        return keyboardType;
    }

    public static void addKeyboardEventListener(KeyboardEventHandler.OnKeyboardEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static List<KeyboardEventHandler.OnKeyboardEventListener> getKeyboardEventListeners() {
        return listeners;
    }

    public static void applyInsetsToKeyboard(int top, int bottom, int side) {
        insets = new int[] {top, bottom, side};
    }

    public static int[] getInsets() {
        return insets;
    }

    public static void addKeyboard(Context context, Keyboard keyboard) {
        keyboards.add(keyboard);
    }

    public static List<Keyboard> getKeyboardsList(Context context) {
        return keyboards;
    }

    /**
     * @return the index of the keyboard with that keyboard id and language id, or -1
     */
    public static int getKeyboardIndex(Context context, String keyboardID, String languageID) {
        for (int i = 0; i < keyboards.size(); i++) {
            Keyboard keyboard = keyboards.get(i);
            if (keyboard.getKeyboardID() != null && keyboard.getKeyboardID().equals(keyboardID)
                    && keyboard.getLanguageID() != null && keyboard.getLanguageID().equals(languageID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the keyboard at that index; an index out of range selects nothing.
     */
    public static void setKeyboard(Context context, int index) {
        if (index >= 0 && index < keyboards.size()) {
            currentKeyboard = keyboards.get(index);
        }
    }

    public static Keyboard getCurrentKeyboard() {
        return currentKeyboard;
    }

    public static void setDefaultKeyboard(Keyboard keyboard) {
        defaultKeyboard = keyboard;
    }

    public static Keyboard getDefaultKeyboard() {
        return defaultKeyboard;
    }

    public static void addLexicalModel(Context context, HashMap<String, String> lexicalModelInfo) {
        lexicalModels.add(lexicalModelInfo);
    }

    public static List<HashMap<String, String>> getLexicalModels() {
        return lexicalModels;
    }

    /**
     * Selects the first lexical model of that language.
     */
    public static void registerAssociatedLexicalModel(String languageID) {
        for (HashMap<String, String> model : lexicalModels) {
            if (languageID != null && languageID.equals(model.get("langId"))) {
                currentLexicalModel = model;
                return;
            }
        }
    }

    public static HashMap<String, String> getCurrentLexicalModel() {
        return currentLexicalModel;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Stores the height for that orientation; a height of 0 removes it, so the default comes back.
     */
    public static void applyKeyboardHeight(Context context, int height, int orientation) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (height > 0) {
            editor.putInt(heightKey(orientation), height);
        } else {
            editor.remove(heightKey(orientation));
        }
        editor.apply();
        loadKeyboardHeights(context);
    }

    /**
     * @return the stored height for that orientation, else its default
     */
    public static int getKeyboardHeight(Context context, int orientation) {
        loadKeyboardHeights(context);
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? KeyboardHeight_Context_Landscape_Current : KeyboardHeight_Context_Portrait_Current;
    }

    private static void loadKeyboardHeights(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        KeyboardHeight_Context_Portrait_Default = (int) (250 * density);
        KeyboardHeight_Context_Landscape_Default = (int) (200 * density);
        SharedPreferences prefs = preferences(context);
        KeyboardHeight_Context_Portrait_Current = prefs.getInt(
                heightKey(Configuration.ORIENTATION_PORTRAIT), KeyboardHeight_Context_Portrait_Default);
        KeyboardHeight_Context_Landscape_Current = prefs.getInt(
                heightKey(Configuration.ORIENTATION_LANDSCAPE), KeyboardHeight_Context_Landscape_Default);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("KMManager", Context.MODE_PRIVATE);
    }

    private static String heightKey(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "KeyboardHeightLandscape" : "KeyboardHeightPortrait";
    }
}
