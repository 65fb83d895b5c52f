package languages;

import java.util.HashMap;

/**
 * A lexical model as the engine describes it, under its keys ("id", "langId", "packageId", ...).
 */
public class LexicalModelInfo extends HashMap<String, String> {
}
