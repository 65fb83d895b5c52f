// Stand-in for the keyboard engine com.keyman.engine, which no registry serves: only what this
// project calls.
package com.keyman.engine;

public final class KeyboardEventHandler {
    private KeyboardEventHandler() {
    }

    public interface OnKeyboardEventListener {
        void onKeyboardLoaded(KMManager.KeyboardType keyboardType);

        void onKeyboardChanged(String languageTag);

        void onKeyboardShown();

        void onKeyboardDismissed();
    }
}
