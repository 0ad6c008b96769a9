package unnamed;

/**
 * A named int kept with the save: the quick-item slots and the named values of
 * GameState.savedValues.
 */
public final class SavedValue {
    public String name;
    public int value;

    public SavedValue(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public final int value() {
        return this.value;
    }
}
