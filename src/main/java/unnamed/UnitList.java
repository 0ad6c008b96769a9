package unnamed;

import java.util.Vector;

/**
 * The bag. items holds one Unit per item (this is what a save writes); entries holds the stacks
 * the menu shows, one ItemRef per item id.
 */
public final class UnitList {
    public Vector items = new Vector();
    public Vector entries = new Vector();

    public final void add(Unit unit) {
        this.items.addElement(unit);
        ItemRef ref = find(unit.id);
        if (ref == null) {
            this.entries.addElement(new ItemRef(unit, 1));
        } else {
            ref.count++;
            ref.kind = 0;
        }
    }

    /** Takes one item of the unit's id out of the bag; its stack goes when it was the last. */
    public final void remove(Unit unit) {
        for (int i = 0; i < this.items.size(); i++) {
            if (((Unit) this.items.elementAt(i)).id == unit.id) {
                this.items.removeElementAt(i);
                break;
            }
        }
        ItemRef ref = find(unit.id);
        if (ref != null) {
            ref.count--;
            ref.kind = ref.count <= 1 ? 1 : 0;
            if (ref.count <= 0) {
                this.entries.removeElement(ref);
            }
        }
    }

    /** How many items of this id the bag holds. */
    public final int countOf(int id) {
        ItemRef ref = find(id);
        return ref == null ? 0 : ref.count;
    }

    public final boolean contains(int id) {
        return find(id) != null;
    }

    /** The gems of one gem row (slotType), one Unit per stack. */
    public final Vector itemsOfKind(int kind) {
        Vector gems = new Vector();
        for (int i = 0; i < this.entries.size(); i++) {
            Unit unit = ((ItemRef) this.entries.elementAt(i)).unit;
            if (unit.category == 0 && unit.slotType == kind) {
                gems.addElement(unit);
            }
        }
        return gems;
    }

    private ItemRef find(int id) {
        for (int i = 0; i < this.entries.size(); i++) {
            ItemRef ref = (ItemRef) this.entries.elementAt(i);
            if (ref.unit.id == id) {
                return ref;
            }
        }
        return null;
    }
}
