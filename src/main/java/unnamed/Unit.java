package unnamed;

import java.util.Vector;

/**
 * An item of the item table (/items.txt, one line an id), or a place of the place list.
 * category 0 is equipment and gems (slotType picks the gem row), anything else is used up.
 */
public final class Unit {
    private static Vector table;
    private static SpriteSet icons;

    public int id;
    public String name;
    public String description;
    public int price;
    public int level;
    public int category;
    public int slotType;
    public int hpBonus;
    public int mpBonus;
    public int power;
    public int frame;
    public int color;
    public SpriteSet sprite;
    /** Effects the item gives while equipped. */
    public final Vector effect = new Vector();

    public Unit(int id) {
        if (table == null) {
            table = new Vector();
            String[] lines = TextUtil.split(TextUtil.readText("/items.txt"), "\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].trim().length() > 0 && !lines[i].startsWith("#")) {
                    table.addElement(TextUtil.split(lines[i], "|"));
                }
            }
            icons = new SpriteSet("/N00");
        }
        String[] row = (String[]) table.elementAt(id);
        this.id = id;
        this.name = row[0];
        this.description = row[1];
        this.price = Integer.parseInt(row[2].trim());
        this.level = Integer.parseInt(row[3].trim());
        this.category = Integer.parseInt(row[4].trim());
        this.slotType = Integer.parseInt(row[5].trim());
        this.hpBonus = Integer.parseInt(row[6].trim());
        this.mpBonus = Integer.parseInt(row[7].trim());
        this.power = Integer.parseInt(row[8].trim());
        this.frame = Integer.parseInt(row[9].trim());
        this.color = Integer.parseInt(row[10].trim());
        this.sprite = icons;
    }

    /** A place: frame 2 marks the place the player is in. */
    public Unit(String name, String description) {
        this.id = -1;
        this.name = name;
        this.description = description;
    }

    public final String getInfo() {
        return this.name + "|" + this.description;
    }
}
