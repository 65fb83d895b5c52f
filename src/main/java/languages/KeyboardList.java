/*
 * List of KeyboardInfo entries with nothing beyond ArrayList's behaviour.
 */
package languages;

import java.util.ArrayList;

public class KeyboardList extends ArrayList<KeyboardInfo> {
}
