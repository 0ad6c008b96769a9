/*
 * Keeps the player's level, experience, HP and MP; every other stat getStat returns is computed
 * from the level, and attack also from GameState.weaponLevel.
 */
package unnamed;

/**
 * The player's stats. getStat: 0 level, 1 HP, 2 MP, 3 base attack, 4 defence, 5 critical,
 * 6 experience, 7 maximum HP, 8 maximum MP, 9 experience of the next level, 10 attack.
 */
public final class Wallet {
    public static int bonus;
    public static int[] counters = new int[4];
    public static int lives = 3;

    public int level;
    public int experience;
    public int health;
    public int mana;

    /**
     * A new wallet starts at level 0 with full HP 100 and MP 50.
     */
    public Wallet() {
        this.health = getStat(7);
        this.mana = getStat(8);
    }

    public final int getStat(int i) {
        switch (i) {
            case 0:
                return this.level;
            case 1:
                return this.health;
            case 2:
                return this.mana;
            // At level 3: attack 19, defence 11, critical 8, max HP 160, max MP 80.
            case 3:
                return 10 + this.level * 3;
            case 4:
                return 5 + this.level * 2;
            case 5:
                return 5 + this.level;
            case 6:
                return this.experience;
            case 7:
                return 100 + this.level * 20;
            case 8:
                return 50 + this.level * 10;
            case 9:
                // Experience needed for the next level: 100 at level 0, 500 at level 4.
                return (this.level + 1) * 100;
            default:
                // Index 10 and any unlisted index land here: at level 2 with weaponLevel 1, 16 + 5
                // = 21.
                return getStat(3) + GameState.weaponLevel * 5;
        }
    }

    /**
     * Only indices 0, 1, 2 and 6 are stored; other indices are ignored.
     */
    public final void setStat(int i, int value) {
        if (i == 0) {
            this.level = value;
        } else if (i == 1) {
            this.health = value;
        } else if (i == 2) {
            this.mana = value;
        } else if (i == 6) {
            this.experience = value;
        }
    }
}
