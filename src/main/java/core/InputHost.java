package core;

import languages.LanguageSettings;

/**
 * Implemented by the app that uses an input method: it hands the input method its language
 * settings.
 */
public interface InputHost {
    LanguageSettings getLanguageSettings();
}
