package unnamed;

/**
 * The skill table (/skills.txt: name|cost of each level|required player level|maximum level);
 * an instance is one learned skill of GameState.skills, with its level.
 */
public final class SkillData {
    private static String[][] table;

    public int level;

    private static String[] row(int skill) {
        if (table == null) {
            String[] lines = TextUtil.split(TextUtil.readText("/skills.txt"), "\n");
            table = new String[lines.length][];
            for (int i = 0; i < lines.length; i++) {
                table[i] = TextUtil.split(lines[i], "|");
            }
        }
        return table[skill];
    }

    public static String skillName(int skill) {
        return row(skill)[0];
    }

    /** Gold to go from level to level + 1. */
    public static int upgradeCost(int skill, int level) {
        return Integer.parseInt(row(skill)[1].trim()) * (level + 1);
    }

    public static int requiredRank(int skill) {
        return Integer.parseInt(row(skill)[2].trim());
    }

    public static int maxLevel(int skill) {
        return Integer.parseInt(row(skill)[3].trim());
    }
}
