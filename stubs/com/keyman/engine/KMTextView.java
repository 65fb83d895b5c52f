// Stand-in for the keyboard engine com.keyman.engine, which no registry serves: the engine's text
// field is a plain EditText here, since its keyboard view is a renderer and is not rebuilt.
package com.keyman.engine;

import android.content.Context;
import android.widget.EditText;

public class KMTextView extends EditText {
    public KMTextView(Context context) {
        super(context);
    }
}
