package unnamed;

/** The game's texts in the chosen language: one UTF-8 file a language, line n = text n. */
public final class TextTable {
    private String[] lines = new String[0];

    /** 0 Deutsch, 1 English, 2 Francais, 3 Italiano, 4 Espanol. */
    public void setLanguage(int language) {
        try {
            // Split on '\n' only. If loading fails, the previous lines stay, which are none at
            // first.
            this.lines = ResourceLoader.split(new String(ResourceLoader.loadData("/data/texts/" + language + ".txt"), "UTF-8"), '\n');
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String get(int id) {
        // An id past the end gives "" instead of failing; a negative id throws.
        return id < this.lines.length ? this.lines[id] : "";
    }
}
