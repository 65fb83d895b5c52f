/*
 * Null-safe check that a string has at least one character.
 */
package text;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
