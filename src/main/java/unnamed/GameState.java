package unnamed;

import java.util.Hashtable;

/**
 * The game's progress: everything SaveManager writes, and the player data the menu edits.
 */
public final class GameState {
    public static final String savePrefix = "save";

    public static Wallet wallet;
    public static UnitList units;
    public static int gold;
    /** Weapon upgrade points. */
    public static int weaponExp;
    public static int weaponLevel;
    public static int money;
    public static int mapId;
    public static int stageIndex;
    public static int difficulty;
    /** The eleven skills and their levels. */
    public static SkillData[] skills = new SkillData[11];
    /** Skill shortcut slots, -1 empty. */
    public static int[] skillShortcuts = new int[4];
    /** Quick HP (0) and MP (1) item ids, -1 empty. */
    public static Slot[] slots = {new Slot("hp"), new Slot("mp")};
    /** The eight gem slots, two a row. */
    public static Unit[] equipped = new Unit[8];
    /** The odd slots that are locked until opened, and whether each is open. */
    public static int[] slotIds = {1, 3, 5, 7};
    public static boolean[] slotOpen = new boolean[4];
    public static boolean slotLockEnabled = true;
    public static boolean magicUnlocked;
    public static boolean extraSlotOne;
    public static boolean extraSlotTwo;
    public static boolean extraSlotThree;
    public static boolean goldLoan;
    public static boolean featureUnlocked;
    public static boolean tutorialOn;
    public static boolean hintPending;
    public static boolean waitingForKey;
    public static boolean showExit;
    public static Hashtable savedValues = new Hashtable();
    /** The six tutorial key scripts (codes: 2 up, 8 down, 4 left, 6 right, 5 fire, 1/3/7/9
     * skills, 100 left soft key, 101 right soft key). */
    public static int[][] hintScripts = {{2, 8, 4, 6, 5}, {100, 101}, {100, 6, 5, 101}, {5, 5, 5},
            {100, 6, 6, 5}, {1, 3, 7, 9}};

    /** Slot summaries; slot 2 is the auto-save slot (type 2). */
    public static boolean[] slotUsed = new boolean[3];
    public static String[] slotLabels = new String[3];
    public static String[] slotDates = new String[3];
    public static String[] slotTimes = new String[3];
    public static int[] slotMaps = new int[3];
    public static int[] slotTypes = {1, 1, 2};

    static {
        reset();
    }

    /** Restores a new game's values. */
    public static void reset() {
        wallet = new Wallet();
        units = new UnitList();
        int[] start = {0, 0, 0, 5, 5, 10, 11, 12, 13, 40};
        for (int i = 0; i < start.length; i++) {
            units.add(new Unit(start[i]));
        }
        gold = 1000;
        weaponExp = 0;
        weaponLevel = 0;
        mapId = 0;
        for (int i = 0; i < skills.length; i++) {
            skills[i] = new SkillData();
        }
        for (int i = 0; i < skillShortcuts.length; i++) {
            skillShortcuts[i] = -1;
        }
        slots[0].data.value = -1;
        slots[1].data.value = -1;
        for (int i = 0; i < equipped.length; i++) {
            equipped[i] = null;
        }
        for (int i = 0; i < slotOpen.length; i++) {
            slotOpen[i] = false;
        }
        magicUnlocked = false;
        extraSlotOne = extraSlotTwo = extraSlotThree = false;
        tutorialOn = hintPending = waitingForKey = showExit = false;
        savedValues.clear();
    }

    /** Saves to the auto-save slot. */
    public static void save() {
        GameHost.instance.saveManager.save(2);
    }
}
