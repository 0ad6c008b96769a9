package unnamed;

/**
 * A quick-item slot: data.value is the item id, -1 when empty.
 */
public final class Slot {
    public final SavedValue data;

    public Slot(String name) {
        this.data = new SavedValue(name, -1);
    }
}
