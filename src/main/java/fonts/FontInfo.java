package fonts;

/**
 * A font by its name, and the file that holds it.
 */
public class FontInfo {
    private final String name;
    private final String fileName;

    public FontInfo(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }
}
