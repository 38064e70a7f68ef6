package unnamed;

import java.util.Vector;

/**
 * A group of items, such as the bag (group 4).
 */
public final class ItemGroup {
    public final byte group;
    public Vector items = new Vector();

    public ItemGroup(byte group) {
        this.group = group;
    }

    public final void addItem(Item item) {
        items.addElement(item);
    }

    /**
     * Adds count units of the stackable item kind, to its entry or as a new one.
     */
    public final void addUnits(byte kind, short count) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            if (item.kind == kind) {
                item.count += count;
                return;
            }
        }
        Item item = new Item(kind);
        item.count = count;
        items.addElement(item);
    }
}
