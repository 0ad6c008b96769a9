package unnamed;

/**
 * A stack in the bag: count copies of unit. kind is 1 while the stack holds its last copy, so
 * that taking one drops the entry.
 */
public final class ItemRef {
    public Unit unit;
    public int count;
    public int kind;

    public ItemRef(Unit unit, int count) {
        this.unit = unit;
        this.count = count;
        this.kind = count <= 1 ? 1 : 0;
    }
}
