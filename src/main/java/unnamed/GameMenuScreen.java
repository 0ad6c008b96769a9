/*
 * Runs the in-game menu. The menu is a set of numbered pages, and each page has a key handler and
 * a paint routine; all pages share one state field, one onTabBar focus flag and one set of
 * description lines. update() sends each frame's keys to the handler for the current state, then
 * advances the tutorial and polls input. paint() draws the world, or a black backdrop, beneath the
 * page for that state. init() must run before either of them: it loads the sprite sheets, reads
 * every layout rectangle out of their frames, and leaves the menu on the wheel, which is state 13.
 * setState() prepares a page on entry, wrapText() fills the text every description box paints
 * from, and the handlers change GameState directly for gold, bag, equipment, skills and saves.
 */
package unnamed;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Screen for the per-frame update and paint cycle, and Persistable for the two values
 * that persist writes and restore reads back. Most of the menu's progress lives in GameState
 * rather than in this object, so persist carries little.
 */
public final class GameMenuScreen implements Screen, Persistable {
    /**
     * Number of place rows visible at once, starting at mapScroll.
     */
    private static final int PLACE_ROWS = 3;
    /**
     * Number of gem list rows visible at once, starting at gemListScroll.
     */
    private static final int GEM_LIST_ROWS = 3;
    /**
     * The current page. Values 0 to 7 are the eight wheel targets, 9 is the self-scrolling help,
     * 13 is the wheel itself, 14 is the shop over givenItems, 15 is the credits and 16 is the
     * world map. update and paint both switch on it. setState prepares the page being entered, but
     * returns to 13 are plain assignments that skip that preparation.
     */
    private int state;
    private GameHost game;
    /**
     * Rows of map name prefixes. setState(16) searches them for the current map's name and stores
     * the row and column it finds in mapLocation. paintWorldMap then uses that row as the
     * animation and the column as the frame of the world map sheet, so the order of this table has
     * to follow that sheet.
     */
    private String[][] mapGroups = {{"Map79", "Map80", "Map96", "Map81", "Map82"},
            {"Map00", "Map01", "Map02", "Map03", "Map04", "Map05"},
            {"Map08", "Map09", "Map12", "Map13", "Map14", "Map15", "Map16", "Map17"},
            {"Map38", "Map40", "Map37", "Map39", "Map46", "Map36", "Map48", "Map47"},
            {"Map26", "Map27", "Map29", "Map28", "Map25", "Map51", "Map50", "Map53", "Map52", "Map49"},
            {"Map86", "Map88", "Map87", "Map90", "Map85", "Map89", "Map84", "Map93", "Map92", "Map91", "Map94", "Map95"},
            {"Map42", "Map43", "Map41", "Map44", "Map69", "Map67", "Map68", "Map63", "Map65", "Map66", "Map64", "Map61",
            "Map62", "Map45"},
            {"Map19", "Map23", "Map71", "Map73", "Map74", "Map18", "Map21", "Map72", "Map22", "Map20", "Map70", "Map24",
            "Map76", "Map75", "Map77", "Map97"}, {"Map10", "Map11"}, {"Map83"}};
    /**
     * While this is true, both the save page and the system menu's save sub-page refuse to save
     * and show a message instead. It is public, and closeSave is the only place in this class that
     * changes it.
     */
    public boolean saveClosed;
    /**
     * update sets this back to true at the start of each frame. The scroll keys on the credits and
     * help pages clear it, so GameData.pollInput is skipped for that frame while clearInput still
     * runs.
     */
    private boolean pollKeys = true;
    /**
     * True while an overwrite question is on screen. The save page (state 6) and the system menu's
     * save sub-page share this flag, and both paintSaveSlots and paintSystemMenu draw the reminder
     * box while it is set.
     */
    private boolean confirming = false;
    public boolean visible;
    /**
     * The unit that the current page describes: a shop entry, a bag entry, a gem in the list, or
     * the gem in the focused field. Several pages assign it, so a page entered without reselecting
     * can still hold one left over from another page.
     */
    private Unit selectedItem;
    /**
     * The bag entry behind selectedItem on the bag page. Its count caps the sell and multi-use
     * counts, and removeSelected reads its kind to decide how the cursor moves.
     */
    private ItemRef selectedRef;
    /**
     * Cursor in the gem action menu, kept within 0..2. While gemPanelOpen is set, the same value
     * chooses which panel is open: 0 is the gem list and 2 is the sell prompt.
     */
    private int gemAction;
    /**
     * Gems offered for the focused field, fetched from GameState.units.itemsOfKind when option 0
     * is chosen. Its size bounds gemListCursor and gemListScroll.
     */
    private Vector gemList;
    private int gemListScroll;
    private int gemListCursor;
    /**
     * Labels for the gem action menu, drawn in gemMenuButtons order. handleGemSlots gives the
     * indices their meaning: 0 opens the gem list, 1 consumes the gem for weapon experience and 2
     * asks to sell it.
     */
    private String[] equipActionLabels;
    /**
     * Set when a gem or item raises the weapon level. paintGemSlots plays the effect while it is
     * set and clears it once the sheet's frame reaches 11.
     */
    private boolean effectActive;
    /**
     * 0 after a leftward page change and 1 after a rightward one. While blinkTick is 0, paint
     * draws hint animation 62 for 0 and 63 for 1.
     */
    private int actionIndex;
    /**
     * Pan offsets for the world map. handleWorldMap changes them in steps of 32 px, and
     * paintWorldMap subtracts them from every coordinate it draws, including the clip rectangles.
     */
    private int mapOffsetX;
    private int mapOffsetY;
    /**
     * These two values start at 100 and are the pair that persist writes and restore reads.
     */
    private int cursorX;
    private int index;
    private int fadeTick;
    /**
     * Cursor on the save page, 0..2. setState(6) resets it, and the save manager is given it as
     * the slot number.
     */
    private int recordSlot;
    private String[] pauseMenuLabels;
    private int menuIndex;
    /**
     * True while a sub-page of the system menu is open. menuIndex tells which one: 1 is save, 2 is
     * music and 3 is help. While it is set, handleSystemMenu and paintSystemMenu ignore everything
     * else.
     */
    private boolean subPageOpen;
    private String[] saveSlotLabels;
    /**
     * Cursor shared by two system menu sub-pages. On the save sub-page it is a slot from 0 to 2.
     * On the music sub-page it is the choice, 0 for on or 1 for off.
     */
    private int saveSlot;
    private boolean confirmExit;
    /**
     * First skill row on screen. paintSkillList draws skills skillScroll to skillScroll + 2, and
     * handleSkills keeps it within 0..8.
     */
    private int skillScroll;
    /**
     * Row count of the skill page. It matches the three row rectangle arrays built in init.
     */
    private int rowsPerPage;
    /**
     * Divisor for the skill scroll knob position in paintSkillList.
     */
    private int slotCount;
    /**
     * Two positions per skill: even values are the upgrade button and odd values the shortcut
     * button of skill skillCursor / 2.
     */
    private int skillCursor;
    /**
     * True while the skill page shows its upgrade question or its shortcut picker. The parity of
     * skillCursor tells which of the two is shown.
     */
    private boolean confirmPending;
    /**
     * Which of the four skill shortcut slots the picker points at, kept within 0..3.
     */
    private int shortcutCursor;
    /**
     * Items sold in state 14, built by setItemIds from a list of ids.
     */
    private Unit[] givenItems;
    /**
     * Items sold in state 5, rebuilt from fixed ids each time setState(5) runs.
     */
    private Vector itemList;
    /**
     * True while a shop's buy dialog is open. Both shop handlers check it first, so it takes every
     * key.
     */
    private boolean buyMode;
    /**
     * Count in the buy dialog. It is 1 when the dialog opens, 0 after Back, and it wraps between 1
     * and 99 minus the copies already held.
     */
    private int quantity;
    /**
     * First visible group of six in either shop grid. Both shop paint methods add it to the row
     * number to get the absolute index.
     */
    private int shopScroll;
    private int shopRows;
    /**
     * Cursor into givenItems or itemList. Left and right move it inside its group of six, and up
     * and down move it by six.
     */
    private int selectedIndex;
    /**
     * Row 0 is the option list for category 0 items and row 1 is for all others. handleBag picks
     * the action by comparing the chosen label's text, so changing a label changes what the option
     * does.
     */
    private String[][] itemActionLabels;
    private int submenuIndex;
    /**
     * inActionList marks the bag's option list for the chosen item. inAction marks the dialog that
     * follows, and actionKind names which dialog it is.
     */
    private boolean inActionList;
    private int actionCursor;
    private boolean inAction;
    private int actionKind;
    /**
     * Equip cell chosen in the bag's equip dialog. It starts at slotType * 2, the left cell of
     * that item's row.
     */
    private int equipSlot;
    /**
     * Number of units to sell or to use in the bag dialogs, from 1 up to selectedRef.count.
     */
    private int actionCount;
    /**
     * Cursor into GameState.units.entries on the bag page. bagScroll is the first visible group of
     * six.
     */
    private int itemIndex;
    private int bagRows;
    private int bagScroll;
    /**
     * Set when the multi-use dialog lacks gold while goldLoan is on. The next fire press then
     * opens screen 1.
     */
    private boolean awaitingBuy;
    /**
     * Equip field focused on the gem page, 0..7. Even fields form the left column and odd fields
     * the right.
     */
    private int activeSlot;
    /**
     * gemMenuOpen shows the three-option action menu, and gemPanelOpen shows the list or sell
     * panel chosen from it. handleGemSlots checks the panel first, while paintGemSlots checks the
     * menu first.
     */
    private boolean gemMenuOpen;
    private boolean gemPanelOpen;
    /**
     * Screen centre, taken once in the constructor. Every layout rectangle is drawn relative to
     * it.
     */
    private int centerX;
    private int centerY;
    private String[] statLabels;
    private int hpItemCount;
    private int mpItemCount;
    /**
     * Frame counter for the page-change hint. update sets it to 0 on each page change so the hint
     * shows right away, and paint wraps it after 120.
     */
    private int blinkTick;
    /**
     * Cursor into GameData.maps on the places page. mapScroll is the first of the three visible
     * rows.
     */
    private int mapIndex;
    private int mapScroll;
    private String[] helpLines;
    private String[] creditLines;
    /**
     * Pixel offset for the help and credits text. The help sub-page in state 7, state 9 and state
     * 15 all share it.
     */
    private int helpScroll;
    /**
     * The main UI sheet. Most panels, highlights and layout rectangles come from its animations.
     */
    private SpriteSet effects;
    private SpriteSet cursorSprite;
    /**
     * The Anchor fields from here on are layout rectangles that init reads from frames of the
     * sprite sheets. Paint code adds centerX and centerY to their x and y values, so they are
     * offsets from the screen centre.
     */
    private Anchor statusPanel;
    private Anchor[] statusLabels;
    private Anchor[] statusValues;
    private Anchor hpItemBox;
    private Anchor mpItemBox;
    private Anchor hpLabelBox;
    private Anchor mpLabelBox;
    private Anchor statusGoldBox;
    private Anchor pageTab;
    private Anchor[] equipRects;
    private Anchor gemSlotText;
    private Anchor weaponLevelLabel;
    private Anchor weaponLevelBox;
    private Anchor weaponExpLabel;
    private Anchor weaponExpBox;
    private Anchor weaponExpBar;
    private Anchor gemMenuTitle;
    private Anchor[] gemMenuButtons;
    private Anchor gemListTitle;
    private Anchor[] gemListNames;
    private Anchor[] gemListIcons;
    private Anchor gemListScrollBar;
    private Anchor gemListText;
    private Anchor sellGemTitle;
    private Anchor sellGemText;
    private Anchor sellGemPrice;
    private Anchor[][] skillLevelBoxes;
    private Anchor[] skillIconBoxes;
    private Anchor[] skillUpgradeBoxes;
    private Anchor[] skillShortcutBoxes;
    private Anchor skillScrollBar;
    private Anchor skillText;
    private Anchor skillGoldBox;
    private Anchor shortcutTitle;
    private Anchor[] shortcutBoxes;
    private Image skillIcons;
    private SpriteSet[][] skillLevelMarks;
    private Anchor bagScrollBar;
    private Anchor bagText;
    private Anchor skillTab;
    private Anchor bagGoldBox;
    private Anchor[] bagCells;
    private Anchor potionMenuTitle;
    private Anchor[] potionMenuButtons;
    private Anchor gemOptionsTitle;
    private Anchor[] gemOptionsButtons;
    private Anchor[] equipCells;
    private Anchor equipLevelLabel;
    private Anchor equipLevelBox;
    private Anchor equipExpLabel;
    private Anchor equipExpBox;
    private Anchor equipExpBar;
    private Anchor bagPopupTitle;
    private Anchor bagPopupName;
    private Anchor bagPopupCountLabel;
    private Anchor bagPopupCount;
    private Anchor bagPopupPriceLabel;
    private Anchor bagPopupPrice;
    private Anchor[] placeRows;
    private Anchor placeText;
    private Anchor[] placeMarks;
    private Anchor placeTab;
    private Anchor placeScrollBar;
    private Anchor textFrame;
    private Anchor textArea;
    private Anchor textScrollBar;
    private Anchor systemTab;
    private Anchor[] systemButtons;
    private Anchor savePanel;
    private Anchor[] saveButtons;
    private Anchor[] saveLabels;
    private Anchor reminderTitle;
    private Anchor reminderText;
    private Anchor choicePanel;
    private Anchor[] choiceButtons;
    private Anchor shopTab;
    private Anchor shopText;
    private Anchor[] shopCells;
    private Anchor shopScrollBar;
    private Anchor shopGoldBox;
    private Anchor buyTitle;
    private Anchor buyName;
    private Anchor buyCountLabel;
    private Anchor buyCount;
    private Anchor buyPriceLabel;
    private Anchor buyPrice;
    private Anchor recordTab;
    private Anchor[] recordButtons;
    private Anchor[] recordLabels;
    /**
     * Sheet for the wheel page: clip 0 opens it, clip 1 is the idle wheel, clip 2 closes it and
     * animation 8 is the highlight.
     */
    private SpriteSet wheelSheet;
    private SpriteSet iconSheet;
    /**
     * Rectangles of wheel animation 7. paint highlights entry wheelCursor + 1.
     */
    private Anchor[] wheelFrames;
    /**
     * Stage of the wheel page: 0 while opening, 1 while taking input, 2 while closing. init resets
     * it to 0.
     */
    private int wheelPhase;
    /**
     * Position on the wheel, 0..7. Fire passes it to setState as the page number.
     */
    private int wheelCursor;
    /**
     * One focus flag shared by every page: true while the top tab bar, rather than the page body,
     * takes the keys. Most setState cases set it, so after a direct state change it keeps whatever
     * value the last page left.
     */
    private boolean onTabBar;
    /**
     * Row and column found in mapGroups for the current map. Both keep their previous values when
     * no prefix matches.
     */
    private int[] mapLocation;
    private SpriteSet worldMapSheet;
    /**
     * Lines for the one description box on screen. Every page's paint reads this shared list, so
     * only one page's text exists at a time.
     */
    private Vector wrappedLines;
    /**
     * Vertical offset of a scrolling description. Whichever page draws the text lowers it by 2 px
     * per paint, and wrapText sets it back to 0.
     */
    private int textScroll;
    /**
     * Pixel height of the wrapped text, at least 64. Paint methods compare it with their box
     * height to decide whether to scroll.
     */
    private int textHeight;
    /**
     * Lines for the reminder boxes shown with overwrite, upgrade and purchase questions.
     * wrapReminder fills it.
     */
    private Vector reminderLines;

    /** The places: display name and map file. */
    public static final String[][] mapNames = {{"Wall village", "Map10.map"}, {"Forest night", "Map00.map"}, {"Deep forest", "Map08.map"},
                {"Dark forest", "Map38.map"}, {"Port Arthur", "Map83.map"}, {"Port peripheral", "Map26.map"},
                {"Dark forest", "Map86.map"}, {"Witch forest", "Map42.map"}, {"Shaman Castle", "Map19.map"}};

    /**
     * Sets only default values. The layout fields and sprite sheets stay null until init() runs,
     * so init() must be called before the first update or paint. centerX and centerY are read from
     * GameData's screen size here and are not updated afterwards.
     */
    public GameMenuScreen(GameHost game) {
        equipActionLabels = new String[]{"Trang bị", "Dùng", "Bán"};
        effectActive = false;
        actionIndex = 0;
        cursorX = 100;
        index = 100;
        fadeTick = 0;
        recordSlot = 0;
        // Five pause entries that menuIndex 0..4 selects in order. handleSystemMenu makes 0
        // resume, 1 open saving, 2 open music, 3 open help and 4 raise the reset question.
        pauseMenuLabels = new String[]{"Tiếp tục", "Lưu trữ", "Âm nhạc", "Trợ giúp",
                "Thoát"};
        menuIndex = 0;
        subPageOpen = false;
        // Captions of the three save slots. On the save page, the slot at index 2 gets the longer
        // warning when its slotTypes value is 2.
        saveSlotLabels = new String[]{"Lưu Trữ 1", "Lưu Trữ 2", "Tự động lưu"};
        saveSlot = 0;
        confirmExit = false;
        skillScroll = 0;
        rowsPerPage = 3;
        slotCount = 10;
        skillCursor = 0;
        confirmPending = false;
        shortcutCursor = 0;
        itemList = new Vector<>();
        buyMode = false;
        quantity = 0;
        shopScroll = 0;
        // Four visible rows of six cells. The shop paint methods read shopCells up to index
        // shopRows * 6 - 1, so that array needs 24 entries.
        shopRows = 4;
        selectedIndex = 0;
        itemActionLabels = new String[][]{{"Trang bị", "Dùng", "Bán", "Nhiều"},
                {"Sử dụng", "Phím tắt", "Bán"}};
        submenuIndex = 0;
        inActionList = false;
        actionCursor = 0;
        inAction = false;
        actionKind = 0;
        equipSlot = 0;
        actionCount = 1;
        bagRows = 4;
        bagScroll = 0;
        awaitingBuy = false;
        activeSlot = 0;
        // Halving the screen size gives the origin that every Anchor offset is added to. For
        // example, a 240 by 320 screen gives a centre at 120, 160.
        centerX = GameData.screenWidth / 2;
        centerY = GameData.screenHeight / 2;
        statLabels = new String[]{"HP", "MP", "ATK", "DEF", "Bạo", "Lvl", "EXP"};
        blinkTick = 0;
        mapScroll = 0;
        wheelPhase = 0;
        onTabBar = false;
        mapLocation = new int[2];
        wrappedLines = new Vector<>();
        textScroll = 0;
        textHeight = 0;
        reminderLines = new Vector<>();
        this.game = game;
    }

    /**
     * Only raises saveClosed (a boss room); this method changes no other state.
     */
    public final void closeSave() {
        // Nothing else in this class clears saveClosed, so saving stays refused until some other
        // code resets the public field.
        saveClosed = true;
        System.out.println("----------------------------------------------------closesave");
    }

    /**
     * Runs one input frame. It handles the current state's keys, then advances the tutorial, then
     * polls and clears input. Handlers that go to state 13 by plain assignment skip setState, so
     * the wheel keeps the wheelPhase and wheelCursor it had before.
     */
    public final void update() {
        this.pollKeys = true;
        // While a tutorial is running, only the key it expects is let through.
        if (GameData.backPressed() && GameContext.tutorial != null && !GameContext.tutorial.matchesKey(101) && GameContext.tutorial.confirmed) {
            // This branch replaces the whole frame: the state switch, the tutorial update, the
            // pollInput() and clearInput() are all skipped while the prompt is shown.
            System.out.println("zheeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
        } else {
            // State 0 is the status page. Left goes to state 7 and right to state 1, quick keys A
            // and B use the items held in quick slots 0 and 1, and back returns to the wheel.
            switch (state) {
                case 0:
                    // Left and right are checked independently, so both can act in the same frame.
                    // Each resets blinkTick before the state change.
                    if (GameData.leftPressed()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            // break leaves only the switch, so the tutorial update, pollInput() and
                            // clearInput() below still run for this frame.
                            break;
                        }
                        actionIndex = 0;
                        blinkTick = 0;
                        setState(7);
                    }

                    if (GameData.rightPressed()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            break;
                        }
                        actionIndex = 1;
                        blinkTick = 0;
                        setState(1);
                    }

                    // Quick key A uses the item whose id is stored in slots[0]. A value of -1
                    // marks an empty slot, and then the key does nothing. A fresh Unit is built
                    // from the id only to read hpBonus and to pass to remove.
                    if (GameData.keyQuickA() && GameState.slots[0].data.value != -1) {
                        Unit item = new Unit(GameState.slots[0].data.value);
                        // The item is only used while stat 1 is below stat 7, and health is then
                        // capped at stat 7, so the bonus never overfills.
                        if (GameState.wallet.getStat(1) < GameState.wallet.getStat(7)) {
                            GameState.wallet.health += item.hpBonus;
                            if (GameState.wallet.health > GameState.wallet.getStat(7)) {
                                GameState.wallet.health = GameState.wallet.getStat(7);
                            }

                            GameState.units.remove(item);
                            // If no copy of the item is left, the quick slot is emptied. Otherwise
                            // hpItemCount gets the bag's count of the slot's item id.
                            if (!GameState.units.contains(item.id)) {
                                GameState.slots[0].data.value = -1;
                            } else {
                                this.hpItemCount = GameState.units.countOf(GameState.slots[0].data.value);
                            }
                        }
                    }

                    // Works the same way as quick key A, but for mana: stat 2 is checked against
                    // stat 8, mpBonus is added, slot 1 is used and mpItemCount is refreshed.
                    if (GameData.keyQuickB() && GameState.slots[1].data.value != -1) {
                        Unit item = new Unit(GameState.slots[1].data.value);
                        if (GameState.wallet.getStat(2) < GameState.wallet.getStat(8)) {
                            GameState.wallet.mana += item.mpBonus;
                            if (GameState.wallet.mana > GameState.wallet.getStat(8)) {
                                GameState.wallet.mana = GameState.wallet.getStat(8);
                            }

                            GameState.units.remove(item);
                            // mpItemCount gets the bag's count only while copies remain;
                            // otherwise the slot is set to -1.
                            if (!GameState.units.contains(item.id)) {
                                GameState.slots[1].data.value = -1;
                            } else {
                                this.mpItemCount = GameState.units.countOf(GameState.slots[1].data.value);
                            }
                        }
                    }

                    // Back returns to the wheel by setting state directly, bypassing setState().
                    if (GameData.backPressed()) {
                        this.state = 13;
                    }
                    break;
                case 1:
                    handleGemSlots();
                    break;
                case 2:
                    handleBag();
                    break;
                case 3:
                    handleSkills();
                    break;
                case 4:
                    // On the tab bar, left and right jump to states 3 and 5 and set actionIndex to
                    // 0 or 1. Down returns to the place list.
                    if (this.onTabBar) {
                        if (GameData.leftPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            actionIndex = 0;
                            blinkTick = 0;
                            setState(3);
                        } else if (GameData.rightPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            actionIndex = 1;
                            blinkTick = 0;
                            setState(5);
                        }

                        if (GameData.downPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            this.onTabBar = false;
                            // Leaving the tab bar wraps the current place name again, which also
                            // sets textScroll back to 0 for the scrolling box in paintPlaces.
                            this.wrapText(GameData.maps[this.mapIndex].unit.name, placeText.width);
                        } else if (GameData.backPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            this.state = 13;
                        }
                    } else {
                        if (GameData.upPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            if (this.mapIndex > 0) {
                                --this.mapIndex;
                                this.wrapText(GameData.maps[this.mapIndex].unit.name, placeText.width);
                                // Scrolls back once the cursor reaches the first visible row. For
                                // example, mapIndex 1 with mapScroll 1 gives 0 <= 0, so mapScroll
                                // becomes 0.
                                if (this.mapIndex - this.mapScroll <= 0 && this.mapScroll > 0) {
                                    --this.mapScroll;
                                }
                            } else {
                                // Pressing up on the first place leaves the list for the tab bar
                                // and clears the wrapped title; pressing down there returns to
                                // the current place's name.
                                this.onTabBar = true;
                                this.wrapText("", placeText.width);
                            }
                        }

                        if (GameData.downPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            // On the last place, down does nothing.
                            if (this.mapIndex < GameData.maps.length - 1) {
                                ++this.mapIndex;
                                this.wrapText(GameData.maps[this.mapIndex].unit.name, placeText.width);
                                // Scrolls once the cursor is more than one row past the window
                                // start, e.g. mapIndex 2 with mapScroll 0 gives mapScroll 1.
                                // Scrolling stops once mapScroll is past maps.length - 4, so the
                                // three visible rows end on the last entry.
                                if (this.mapIndex - this.mapScroll > 1 && this.mapScroll <= GameData.maps.length - 4) {
                                    ++this.mapScroll;
                                }
                            }
                        }

                        if (GameData.backPressed()) {
                            this.state = 13;
                        }
                    }
                    break;
                case 5:
                    handleShop();
                    break;
                case 6:
                    handleSaveMenu();
                    break;
                case 7:
                    handleSystemMenu();
                    break;
                case 9:
                    // Either fire or back returns from state 9 to state 7.
                    if (GameData.selectPressed() || GameData.backPressed()) {
                        this.state = 7;
                    }
                    break;
                case 13:
                    // The wheel page runs in three stages. Stage 0 plays opening clip 0 until it
                    // finishes, stage 1 shows clip 1 and reads keys, and stage 2 plays closing
                    // clip 2 and then leaves. setAnimation is called every frame with the same
                    // clip.
                    if (this.wheelPhase == 0) {
                        this.wheelSheet.setAnimation(0, -1);
                        if (this.wheelSheet.isFinished()) {
                            this.wheelSheet.setAnimation(1, -1);
                            this.wheelPhase = 1;
                        }
                    } else if (this.wheelPhase == 1) {
                        this.wheelSheet.setAnimation(1, -1);
                        if (GameData.leftPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            // Adding 8 before the modulo keeps the result non-negative. For
                            // example, from 0 the cursor goes to (0 - 1 + 8) % 8 = 7.
                            this.wheelCursor = (this.wheelCursor - 1 + 8) % 8;
                        }

                        if (GameData.rightPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            // Moving right wraps 7 back to 0; here the extra 8 does not change the
                            // result.
                            this.wheelCursor = (this.wheelCursor + 1 + 8) % 8;
                        }

                        if (GameData.selectPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            // The wheel position is used directly as the page number, so cursor
                            // positions 0..7 open states 0..7 through setState, which prepares the
                            // page.
                            this.setState(this.wheelCursor);
                        }

                        if (GameData.backPressed()) {
                            // Back starts the closing clip instead of leaving at once. The
                            // transition happens only after clip 2 finishes.
                            this.wheelSheet.setAnimation(2, -1);
                            this.wheelPhase = 2;
                            // Input is polled here at once. pollKeys is still true, so the normal
                            // poll at the end of update also runs in this frame.
                            GameData.pollInput();
                        }
                    } else if (this.wheelPhase == 2) {
                        this.wheelSheet.setAnimation(2, -1);
                        if (this.wheelSheet.isFinished()) {
                            this.wheelSheet.stop();
                            // Once the closing clip ends, the sheet is stopped and control returns
                            // to game.context with the flags true, false, false. wheelPhase stays
                            // at 2 until init sets it to 0 again.
                            this.game.switchScreen(game.context, true, false, false);
                        }
                    }
                    break;
                case 14:
                    handleGivenShop();
                    break;
                case 15:
                    handleCredits();
                    break;
                case 16:
                    this.handleWorldMap();
                    break;
                // States 8, 10, 11 and 12, and any other value, take no keys here. The tutorial
                // update, polling and clearing below still run for them.
                default:
                    break;
            }

            // The tutorial is not advanced while the closing clip of state 13 plays (wheelPhase 2).
            if ((this.state != 13 || this.wheelPhase != 2) && GameData.dirty && GameContext.tutorial != null) {
                GameContext.tutorial.update();
            }

            // pollKeys is set back to true at the start of every update, so input is refreshed here
            // unless a handler clears it during the frame.
            if (pollKeys) {
                GameData.pollInput();
            }

            // clearInput runs on every frame that reaches this branch, whether or not pollInput
            // ran.
            GameData.clearInput();
        }
    }

    /**
     * Handles state 16: moves a view by key presses and leaves the screen when digitPressed() returns
     * 0.
     */
    private void handleWorldMap() {
        // Only one direction is applied per frame, checked in the order up, down, left, right.
        // Each press moves 32 pixels.
        if (GameData.upPressed()) {
            // The offsets are never clamped, and paintWorldMap subtracts them from everything it
            // draws. For example, two down presses leave mapOffsetY at 64.
            this.mapOffsetY -= 32;
        } else if (GameData.downPressed()) {
            this.mapOffsetY += 32;
        } else if (GameData.leftPressed()) {
            this.mapOffsetX -= 32;
        } else if (GameData.rightPressed()) {
            this.mapOffsetX += 32;
        }

        // When digitPressed() returns 0, the screen transitions back to game.context, with flags that
        // differ from the state 13 exit.
        if (GameData.digitPressed() == 0) {
            this.game.switchScreen(game.context, false, true, false);
        }
    }

    /**
     * Handles one input frame of the save screen, which has three modes checked in order: an
     * overwrite question (confirming), the tab bar (onTabBar), and the slot list where recordSlot
     * runs from 0 to 2. Any tutorial refusal returns before state changes.
     */
    private void handleSaveMenu() {
        // While a tutorial is running, keys other than the expected one are refused.
        if (confirming) {
            if (GameData.selectPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // This is the deferred write. It only runs on a second fire press after the
                // overwrite question was raised below.
                game.saveManager.save(recordSlot);
                confirming = false;
            }
            if (GameData.backPressed()) {
                confirming = false;
            }
            return;
        }
        // On the tab bar, left and right change pages, down returns to the slot list and back goes
        // to the wheel. Down and back each end the frame before fire is looked at.
        if (onTabBar) {
            if (GameData.leftPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 0;
                blinkTick = 0;
                // Left opens state 5 and right opens state 7, both through setState, so the target
                // page resets its own cursor and focus.
                setState(5);
            } else if (GameData.rightPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 1;
                blinkTick = 0;
                setState(7);
            }
            if (GameData.downPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                onTabBar = false;
                return;
            }
            if (GameData.backPressed()) {
                state = 13;
                return;
            }
            if (GameData.selectPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (!onTabBar) {
                    game.saveManager.save(recordSlot);
                    confirming = false;
                    return;
                }
            }
        } else {
            if (GameData.upPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Up on slot 0 does not wrap. It moves focus to the tab bar instead, so recordSlot
                // stays in 0..2.
                if (recordSlot > 0) {
                    recordSlot--;
                } else {
                    recordSlot = 0;
                    onTabBar = true;
                }
            } else if (GameData.downPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (recordSlot < 2) {
                    recordSlot++;
                }
            } else if (GameData.backPressed()) {
                state = 13;
            }
            if (GameData.selectPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // While saveClosed is set, saving is refused before any slot is checked, so no
                // overwrite question appears.
                if (saveClosed) {
                    MessageBox.show("Phòng BOSS không thể lưu trữ", true);
                    return;
                }
                // Slots 0 and 1 ask a question only when they already hold a save. Otherwise they
                // are written at once. Slot 2 takes the else-if branches below.
                if (recordSlot <= 1) {
                    if (!onTabBar) {
                        if (GameState.slotUsed[recordSlot]) {
                            // Setting confirming means the next frame goes to the branch at the
                            // top. The slot is written only if fire is pressed again.
                            confirming = true;
                            wrapReminder("Ghi đè lên lưu trữ cũ ?", reminderText.width);
                        } else {
                            game.saveManager.save(recordSlot);
                        }
                    }
                } else if (GameState.slotUsed[recordSlot]) {
                    // For slot 2, slotTypes value 2 chooses the longer reminder, and any other
                    // type gets the plain overwrite question. Both wait for a second fire press in
                    // the confirming branch.
                    if (GameState.slotTypes[recordSlot] == 2) {
                        confirming = true;
                        wrapReminder("Lưu trữ này được sử dụng tự đông , chủ động lưu sẽ bị ghi đè , có hay không lưu ?",
                                reminderText.width);
                    } else {
                        confirming = true;
                        wrapReminder("Ghi đè lên lưu trữ cũ ?", reminderText.width);
                    }
                } else {
                    game.saveManager.save(recordSlot);
                }
            }
            // Back also sets recordSlot back to 0. State 13 was already set above, unless up or
            // down took this frame's branch.
            if (GameData.backPressed()) {
                confirming = false;
                recordSlot = 0;
            }
        }
    }

    /**
     * Handles state 15. Up and down scroll creditLines by one font line, and back returns to
     * game.title. Scrolling down stops once helpScroll reaches the content height minus
     * textArea.height. For example, 10 lines of 12 px in a 60 px area allow helpScroll to reach
     * 60.
     */
    private void handleCredits() {
        if (GameData.upPressed()) {
            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.confirmed) {
                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                return;
            }
            // Any scroll key clears pollKeys, even when the scroll is already at a limit.
            pollKeys = false;
            if (helpScroll > 0) {
                helpScroll -= GameData.font.getHeight();
            }
        }
        if (GameData.downPressed()) {
            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                return;
            }
            pollKeys = false;
            int contentHeight = creditLines.length * GameData.font.getHeight();
            if (helpScroll < contentHeight - textArea.height) {
                helpScroll += GameData.font.getHeight();
            }
        }
        if (GameData.backPressed()) {
            // Back goes to the title screen rather than the wheel. helpScroll is left unchanged
            // here; setState(15) sets it to 0 on the next entry.
            game.switchScreen(game.title, false, true, false);
        }
    }

    /**
     * Handles state 7 in three layers checked in order: an open sub-page chosen by menuIndex, the
     * tab bar, and the five-entry list with its reset question.
     */
    private void handleSystemMenu() {
        if (subPageOpen) {
            switch (menuIndex) {
                case 1:
                    // Here the left soft key or fire both write the slot chosen before the question.
                    if (confirming) {
                        if (GameData.softLeftPressed() || GameData.selectPressed()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                return;
                            }
                            // saveSlot indexes GameState.slotUsed here, so it must stay within
                            // 0..2, which the up and down limits below ensure.
                            game.saveManager.save(saveSlot);
                            confirming = false;
                        }
                        if (GameData.backPressed()) {
                            confirming = false;
                            return;
                        }
                        // break leaves the switch, and the return after it ends the method, so no
                        // other key is read while the question is up.
                        break;
                    }
                    if (GameData.upPressed()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        if (saveSlot > 0) {
                            saveSlot--;
                        }
                    } else if (GameData.downPressed()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        // saveSlot stays in 0..2 on this page. Fire then mirrors the slot logic of
                        // the save screen, except every saved slot gets the same question.
                        if (saveSlot < 2) {
                            saveSlot++;
                        }
                    }
                    if (GameData.selectPressed()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        if (saveClosed) {
                            MessageBox.show("Phòng BOSS không thể lưu trữ", true);
                            return;
                        }
                        if (GameState.slotUsed[saveSlot]) {
                            confirming = true;
                            wrapReminder("Ghi đè lên lưu trữ cũ ?", reminderText.width);
                        } else {
                            game.saveManager.save(saveSlot);
                        }
                    }
                    if (GameData.backPressed()) {
                        subPageOpen = false;
                        return;
                    }
                    break;
                // Music sub-page. saveSlot serves as the two-choice cursor: 0 is on and 1 is off.
                // Down only moves it from 0 to 1, and down is not checked against the tutorial.
                case 2:
                    if (GameData.upPressed()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        if (saveSlot > 0) {
                            saveSlot--;
                        }
                    } else if (GameData.downPressed() && saveSlot <= 0) {
                        saveSlot++;
                    }
                    if (GameData.selectPressed()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        // Choice 0 sets soundOn and starts the sound. Any other value clears
                        // soundOn and stops the sound. The sub-page closes in both cases.
                        if (saveSlot == 0) {
                            GameData.soundOn = true;
                            game.startSound();
                        } else {
                            GameData.soundOn = false;
                            game.stopSound();
                        }
                        subPageOpen = false;
                    }
                    if (GameData.backPressed()) {
                        subPageOpen = false;
                        return;
                    }
                    break;
                // Help sub-page. It uses the same scroll rules as handleCredits, but over
                // helpLines, which loadHelpText fills when the page opens.
                case 3:
                    if (GameData.upPressed()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        pollKeys = false;
                        if (helpScroll > 0) {
                            helpScroll -= GameData.font.getHeight();
                        }
                    }
                    if (GameData.downPressed()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        pollKeys = false;
                        int contentHeight = helpLines.length * GameData.font.getHeight();
                        if (helpScroll < contentHeight - textArea.height) {
                            helpScroll += GameData.font.getHeight();
                        }
                    }
                    if (GameData.backPressed()) {
                        subPageOpen = false;
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        // The tab bar here switches to states 6 and 0, unlike the save screen's 5 and 7.
        // actionIndex records which side was taken.
        if (onTabBar) {
            if (GameData.leftPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 0;
                blinkTick = 0;
                setState(6);
            } else if (GameData.rightPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 1;
                blinkTick = 0;
                setState(0);
            }
            if (GameData.downPressed()) {
                // The tutorial result is not checked here, so Down always leaves the tab bar.
                if (GameContext.tutorial != null) {
                    GameContext.tutorial.matchesKey(8);
                }
                onTabBar = false;
                return;
            }
            if (GameData.backPressed()) {
                state = 13;
                return;
            }
        } else {
            // While the reset question is up, only the left soft key or Back are handled. The left
            // soft key clears the cursor and the game data before showing the title again.
            if (confirmExit) {
                if (GameData.softLeftPressed()) {
                    confirmExit = false;
                    // GameState is reset before game.context, and the title is then shown with all
                    // three flags true.
                    GameState.reset();
                    game.context.reset();
                    game.switchScreen(game.title, true, true, true);
                    return;
                }
                if (GameData.backPressed()) {
                    confirmExit = false;
                }
                return;
            }
            if (GameData.upPressed()) {
                // As with down on the tab bar, up here calls matchesKey without using its result,
                // so the tutorial never blocks it.
                if (GameContext.tutorial != null) {
                    GameContext.tutorial.matchesKey(2);
                }
                // menuIndex runs from 0 to 4. Up on 0 moves focus to the tab bar.
                if (menuIndex > 0) {
                    menuIndex--;
                } else {
                    onTabBar = true;
                }
            } else if (GameData.downPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (menuIndex < 4) {
                    menuIndex++;
                }
            }
            // Back does not return, so fire pressed in the same frame is still handled below.
            if (GameData.backPressed()) {
                state = 13;
            }
            if (GameData.selectPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                switch (menuIndex) {
                    case 0:
                        // Entry 0 returns to game.context directly, without the wheel's closing
                        // clip.
                        game.switchScreen(game.context, false, true, false);
                        return;
                    case 1:
                        // Entries 1 and 2 both set saveSlot to 0 before opening, because the save
                        // and music sub-pages share that cursor.
                        saveSlot = 0;
                        subPageOpen = true;
                        return;
                    case 2:
                        saveSlot = 0;
                        subPageOpen = true;
                        return;
                    case 3:
                        // The help text is wrapped again to the current textArea.width every time
                        // this sub-page opens.
                        loadHelpText(textArea.width);
                        subPageOpen = true;
                        return;
                    case 4:
                        // Only raises the reset question. The reset itself waits for the left soft
                        // key in the branch above.
                        confirmExit = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Key handling for the skill screen; every key is first checked against the active tutorial step.
    private void handleSkills() {
        // skillCursor packs two columns per skill: skillCursor / 2 is the skill index and
        // skillCursor % 2 the column, 0 for upgrade and 1 for shortcut. With confirmPending set,
        // the even column is a yes/no upgrade prompt and the odd column picks one of four
        // shortcut slots with shortcutCursor.
        if (confirmPending) {
            if (skillCursor % 2 == 0) {
                if (GameData.softLeftPressed() || GameData.selectPressed()) {
                    if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    // Gold is charged at the skill's current level before the level goes up, so
                    // the charge matches the price printed in the question. While debugEnabled is
                    // set, no gold is taken.
                    if (!GameData.debugEnabled) {
                        GameState.gold -= SkillData.upgradeCost(skillCursor / 2, GameState.skills[skillCursor / 2].level);
                    }
                    GameState.skills[skillCursor / 2].level++;
                    MessageBox.show("Đã nâng cấp", true);
                    wrapText(SkillData.skillName(skillCursor / 2), skillText.width);
                    // After every upgrade, the extra slot flags are checked again against
                    // weaponLevel. Each branch only sets flags and never clears them. For example,
                    // weaponLevel 2 with skill 5 learned sets the first two flags.
                    if (GameState.weaponLevel >= 3 && GameState.skills[6].level > 0) {
                        GameState.extraSlotOne = true;
                        GameState.extraSlotTwo = true;
                        GameState.extraSlotThree = true;
                    } else if (GameState.weaponLevel >= 2 && GameState.weaponLevel < 3 && GameState.skills[5].level > 0) {
                        GameState.extraSlotOne = true;
                        GameState.extraSlotTwo = true;
                    } else if (GameState.weaponLevel > 0 && GameState.weaponLevel < 2 && GameState.skills[4].level > 0) {
                        GameState.extraSlotOne = true;
                    }
                    confirmPending = false;
                }
                if (GameData.backPressed()) {
                    confirmPending = false;
                }
            } else {
                if (GameData.leftPressed()) {
                    if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (shortcutCursor > 0) {
                        shortcutCursor--;
                    }
                }
                if (GameData.rightPressed()) {
                    if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (shortcutCursor < 3) {
                        shortcutCursor++;
                    }
                }
                if (GameData.selectPressed()) {
                    if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (GameState.skills[skillCursor / 2].level <= 0) {
                        MessageBox.show("kỹ năng chưa học tập", true);
                    } else {
                        // First empty (-1) every slot already holding this skill, then place it in
                        // slot shortcutCursor. A skill therefore sits in at most one of the four slots.
                        // For example, skill 2 in slot 0 moved to slot 3 leaves slot 0 at -1.
                        for (int i = 0; i < GameState.skillShortcuts.length; i++) {
                            if (GameState.skillShortcuts[i] == skillCursor / 2) {
                                GameState.skillShortcuts[i] = -1;
                            }
                        }
                        GameState.skillShortcuts[shortcutCursor] = skillCursor / 2;
                        // After an assignment the cursor goes back to slot 0, but confirmPending
                        // stays set, so the picker stays open for another choice until back is
                        // pressed.
                        shortcutCursor = 0;
                        MessageBox.show("thành công", true);
                    }
                }
                if (GameData.backPressed()) {
                    confirmPending = false;
                    shortcutCursor = 0;
                }
            }
        } else if (onTabBar) {
            if (GameData.leftPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                } else {
                    // Left and right both leave this screen through setState, with actionIndex 0 for
                    // state 2 and 1 for state 4.
                    actionIndex = 0;
                    blinkTick = 0;
                    setState(2);
                }
            } else if (GameData.rightPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                } else {
                    actionIndex = 1;
                    blinkTick = 0;
                    setState(4);
                }
            }
            if (GameData.downPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                onTabBar = false;
                wrapText(SkillData.skillName(skillCursor / 2), skillText.width);
            } else if (GameData.backPressed()) {
                // Back on the tab bar: with a tutorial running, state 13 is taken at once when
                // matchesKey accepts both 5 and 101. Otherwise a confirmed tutorial blocks back
                // with the notice, and an unconfirmed one falls through to state 13.
                if (GameContext.tutorial != null) {
                    if (GameContext.tutorial.matchesKey(5) && GameContext.tutorial.matchesKey(101)) {
                        state = 13;
                        return;
                    }
                    if (GameContext.tutorial.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                }
                state = 13;
            }
        } else {
            if (GameData.upPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // skillScroll is the scroll offset, kept in 0..8. Moving up scrolls back once the
                // cursor reaches skillScroll.
                if (skillCursor / 2 > 0) {
                    skillCursor -= 2;
                    wrapText(SkillData.skillName(skillCursor / 2), skillText.width);
                    if (skillCursor / 2 - skillScroll <= 0 && skillScroll > 0) {
                        skillScroll--;
                    }
                } else {
                    // Up from skill 0 leaves the grid for the tab bar and clears the title
                    // text.
                    onTabBar = true;
                    wrapText("", skillText.width);
                }
            }
            if (GameData.downPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Skills run from 0 to 10, so skillCursor stays within 0..21.
                if (skillCursor / 2 < 10) {
                    skillCursor += 2;
                    wrapText(SkillData.skillName(skillCursor / 2), skillText.width);
                    // Moving down scrolls once the cursor is more than one row past skillScroll. For
                    // example, with skillScroll 0, moving from skill 1 to skill 2 gives 2 - 0 > 1,
                    // so skillScroll becomes 1.
                    if (skillCursor / 2 - skillScroll > 1 && skillScroll < 8) {
                        skillScroll++;
                    }
                }
            }
            if (GameData.leftPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                } else if (skillCursor % 2 == 1) {
                    skillCursor--;
                }
            }
            if (GameData.rightPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                } else if (skillCursor % 2 == 0) {
                    skillCursor++;
                }
            }
            // Back does not return, so a fire press in the same frame can still open a question
            // before the wheel shows.
            if (GameData.backPressed()) {
                state = 13;
            }
            if (GameData.selectPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (skillCursor % 2 == 0) {
                    String text;
                    // requiredRank is compared with wallet.level directly, but the message prints
                    // requiredRank + 1. For example, requiredRank 4 is shown as 5.
                    if (GameState.wallet.level < SkillData.requiredRank(skillCursor / 2)) {
                        text = "Cấp bậc không đủ , không thể học tập, cấp bậc nhân vật cần đạt " + (SkillData.requiredRank(skillCursor / 2) + 1) + "Cấp";
                        MessageBox.show(text, true);
                        return;
                    }
                    if (GameState.skills[skillCursor / 2].level >= SkillData.maxLevel(skillCursor / 2)) {
                        MessageBox.show("Đã đầy cấp", true);
                    } else if (GameState.gold < SkillData.upgradeCost(skillCursor / 2, GameState.skills[skillCursor / 2].level)) {
                        // When gold is short and goldLoan is set, no message is shown and screen 1
                        // opens instead.
                        if (!GameState.goldLoan) {
                            text = "Không đủ tiền , cần" + SkillData.upgradeCost(skillCursor / 2, GameState.skills[skillCursor / 2].level) + "Vàng";
                            MessageBox.show(text, true);
                            return;
                        }
                        game.openScreen(1);
                    } else if (skillCursor / 2 < 4 || skillCursor / 2 > 6) {
                        if (GameData.debugEnabled) {
                            confirmPending = true;
                            wrapReminder("Có hay không thăng cấp ?", reminderText.width);
                            return;
                        }
                        confirmPending = true;
                        text = "Thăng cấp cần" + SkillData.upgradeCost(skillCursor / 2, GameState.skills[skillCursor / 2].level) + "vàng . | Có hay không thăng cấp ?";
                        wrapReminder(text, reminderText.width);
                    } else if ((skillCursor / 2 == 4 && GameState.weaponLevel > 0) || (skillCursor / 2 == 5 && GameState.weaponLevel >= 2) || (skillCursor / 2 == 6 && GameState.weaponLevel >= 3)) {
                        confirmPending = true;
                        wrapReminder("Có hay không thăng cấp ?", reminderText.width);
                    } else {
                        if (skillCursor / 2 == 4) {
                            MessageBox.show("Vũ khí cấp bậc không đủ , cần đạt 1 cấp", true);
                        }
                        if (skillCursor / 2 == 5) {
                            MessageBox.show("Vũ khí cấp bậc không đủ , cần đạt 2 cấp", true);
                        }
                        if (skillCursor / 2 == 6) {
                            MessageBox.show("Vũ khí cấp bậc không đủ , cần đạt 3 cấp", true);
                        }
                    }
                } else if (skillCursor / 2 < 4) {
                    confirmPending = true;
                } else {
                    MessageBox.show("Kỹ năng này không thể thiết lập phím tắt", true);
                }
            }
        }
    }

    // Shop input over the item array; an active tutorial blocks keys it does not expect.
    private void handleGivenShop() {
        if (this.buyMode) {
            if (GameData.leftPressed()) {
                // A confirmed tutorial that expects a different key blocks this press. It shows a
                // notice and skips the rest of this frame's input. Keys 4, 6, 5, 8 and 2 are
                // passed for left, right, fire, down and up.
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Left from quantity 1 wraps to the most that can still be held, which is 99 minus
                // the copies already in the bag. For example, 95 held gives 4.
                if (this.quantity > 1) --this.quantity; else this.quantity = 99 - GameState.units.countOf(this.selectedItem.id);
            }

            if (GameData.rightPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Right past that maximum wraps to 1. With 99 already held the ceiling is 0, so
                // any right press sets the quantity to 1.
                if (this.quantity < 99 - GameState.units.countOf(this.selectedItem.id)) ++this.quantity; else this.quantity = 1;
            }

            if (GameData.selectPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // The total, price times quantity, is checked against gold before anything
                // changes. On success, one add per unit puts quantity copies into the bag.
                if (GameState.gold >= this.selectedItem.price * this.quantity) {
                    GameState.gold -= this.selectedItem.price * this.quantity;

                    for(int i = 0; i < this.quantity; ++i) {
                        GameState.units.add(this.selectedItem);
                    }

                    this.buyMode = false;
                    MessageBox.show("Mua" + this.quantity + "个" + this.selectedItem.name + ",花费" + this.selectedItem.price * this.quantity + "Vàng", true);
                } else if (!GameState.goldLoan) MessageBox.show("Vàng chưa đủ", true); else this.game.openScreen(1);
            }

            if (GameData.backPressed()) {
                this.buyMode = false;
                // Back in buy mode resets quantity and shopRows but keeps selectedIndex and
                // shopScroll, so the grid cursor stays where it was.
                this.quantity = 0;
                this.shopRows = 4;
                return;
            }
        } else if (this.onTabBar) {
            // On the tab bar, left and right switch tabs (0 with state 4, 1 with state 6) and reset
            // scrolling to the top.
            if (GameData.leftPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.actionIndex = 0;
                this.blinkTick = 0;
                this.setState(4);
            } else if (GameData.rightPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.actionIndex = 1;
                this.blinkTick = 0;
                this.setState(6);
            }

            if (GameData.downPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.onTabBar = false;
                // Leaving the tab bar reselects the item under the grid cursor and refreshes its
                // description.
                this.selectedItem = this.givenItems[this.selectedIndex];
                this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
                return;
            }

            if (GameData.backPressed()) {
                // Back on the tab bar clears the grid position and goes to the wheel by plain
                // assignment, skipping setState.
                this.buyMode = false;
                this.quantity = 0;
                this.selectedIndex = 0;
                this.shopScroll = 0;
                this.shopRows = 4;
                this.state = 13;
                return;
            }
        } else {
            if (GameData.leftPressed()) {
                // matchesKey is called here only for its effect on the tutorial. Its result does
                // not stop the move.
                if (GameContext.tutorial != null) GameContext.tutorial.matchesKey(4);
                // Left and right move only inside the current group of six. Up and down step
                // between groups by subtracting or adding 6.
                if (this.selectedIndex % 6 > 0) --this.selectedIndex;
                this.selectedItem = this.givenItems[this.selectedIndex];
                this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
            }

            if (GameData.rightPressed()) {
                if (GameContext.tutorial != null) GameContext.tutorial.matchesKey(6);
                // Right stops at the end of the group or at the last item, whichever comes first.
                if (this.selectedIndex % 6 < 5 && this.selectedIndex < this.givenItems.length - 1) ++this.selectedIndex;
                this.selectedItem = this.givenItems[this.selectedIndex];
                this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
            }

            if (GameData.upPressed()) {
                if (GameContext.tutorial != null) GameContext.tutorial.matchesKey(2);
                if (this.selectedIndex >= 6) {
                    this.selectedIndex -= 6;
                    // Scrolls back once the cursor's group is less than two groups past
                    // shopScroll. For example, going up to index 12 (group 2) with shopScroll 1
                    // gives 1 < 2, so shopScroll becomes 0.
                    if (this.selectedIndex / 6 - this.shopScroll < 2 && this.shopScroll > 0) --this.shopScroll;
                    this.selectedItem = this.givenItems[this.selectedIndex];
                    this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
                }
            }

            if (GameData.downPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (this.onTabBar) {
                    if (this.givenItems.length > 0) this.onTabBar = false;
                } else if (this.selectedIndex < this.givenItems.length - 6) {
                    this.selectedIndex += 6;
                    // shopScroll is the first visible group of six and scrolls forward only when
                    // the cursor is more than two groups past it. Its ceiling is the group count
                    // minus 4. With 30 givenItems there are 5 groups, so it stops at 1. Moving from
                    // index 12 to 18 with shopScroll at 0 gives 3 - 0 > 2, so it scrolls to 1.
                    if (this.selectedIndex / 6 - this.shopScroll > 2 && this.shopScroll < (this.givenItems.length % 6 == 0 ? this.givenItems.length / 6 : this.givenItems.length / 6 + 1) - 4) ++this.shopScroll;
                }

                this.selectedItem = this.givenItems[this.selectedIndex];
                this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
            }

            if (GameData.selectPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Fire on the grid enters buy mode starting at a quantity of 1.
                this.buyMode = true;
                this.quantity = 1;
            }

            if (GameData.backPressed()) {
                this.buyMode = false;
                this.quantity = 0;
                this.selectedIndex = 0;
                this.shopScroll = 0;
                this.shopRows = 4;
                // Back on the grid leaves the whole screen for game.context rather than the wheel.
                this.game.switchScreen(this.game.context, false, true, false);
            }
        }

    }

    // Shop input over the item list; an active tutorial blocks keys it does not expect.
    private void handleShop() {
        // Same three modes as the given shop, but over itemList, which setState(5) fills. Up from
        // the first row moves to the tab bar here.
        if (this.buyMode) {
            if (GameData.leftPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (this.quantity > 1) --this.quantity; else this.quantity = 99 - GameState.units.countOf(this.selectedItem.id);
            }

            if (GameData.rightPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (this.quantity < 99 - GameState.units.countOf(this.selectedItem.id)) ++this.quantity; else this.quantity = 1;
            }

            if (GameData.selectPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (GameState.gold >= this.selectedItem.price * this.quantity) {
                    GameState.gold -= this.selectedItem.price * this.quantity;

                    for(int i = 0; i < this.quantity; ++i) {
                        GameState.units.add(this.selectedItem);
                    }

                    this.buyMode = false;
                    MessageBox.show("Mua" + this.quantity + "个" + this.selectedItem.name + ",花费" + this.selectedItem.price * this.quantity + "Vàng", true);
                } else if (!GameState.goldLoan) MessageBox.show("Vàng chưa đủ", true); else this.game.openScreen(1);
            }

            if (GameData.backPressed()) {
                this.buyMode = false;
                this.quantity = 0;
                this.shopRows = 4;
                return;
            }
        } else if (this.onTabBar) {
            if (GameData.leftPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.actionIndex = 0;
                this.blinkTick = 0;
                this.setState(4);
            } else if (GameData.rightPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.actionIndex = 1;
                this.blinkTick = 0;
                this.setState(6);
            }

            if (GameData.downPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.onTabBar = false;
                this.selectedItem = (Unit)this.itemList.elementAt(this.selectedIndex);
                this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
                return;
            }

            if (GameData.backPressed()) {
                this.buyMode = false;
                this.quantity = 0;
                this.selectedIndex = 0;
                this.shopScroll = 0;
                this.shopRows = 4;
                this.state = 13;
                return;
            }
        } else {
            if (GameData.leftPressed()) {
                if (GameContext.tutorial != null) GameContext.tutorial.matchesKey(4);
                if (this.selectedIndex % 6 > 0) --this.selectedIndex;
                this.selectedItem = (Unit)this.itemList.elementAt(this.selectedIndex);
                this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
            }

            if (GameData.rightPressed()) {
                if (GameContext.tutorial != null) GameContext.tutorial.matchesKey(6);
                if (this.selectedIndex % 6 < 5 && this.selectedIndex < this.itemList.size() - 1) ++this.selectedIndex;
                this.selectedItem = (Unit)this.itemList.elementAt(this.selectedIndex);
                this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
            }

            if (GameData.upPressed()) {
                if (GameContext.tutorial != null) GameContext.tutorial.matchesKey(2);
                if (this.selectedIndex >= 6) {
                    this.selectedIndex -= 6;
                    if (this.selectedIndex / 6 - this.shopScroll < 2 && this.shopScroll > 0) --this.shopScroll;
                    this.selectedItem = (Unit)this.itemList.elementAt(this.selectedIndex);
                    this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
                } else {
                    // Up from the first group of six moves focus to the tab bar and clears the
                    // description box.
                    this.onTabBar = true;
                    this.wrapText("", this.shopText.width);
                }
            }

            if (GameData.downPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (this.onTabBar) {
                    // The tab bar is left only when the list has items. An empty list keeps focus
                    // on the tab bar so elementAt is not reached.
                    if (this.itemList.size() > 0) {
                        this.onTabBar = false;
                        if (this.itemList.size() > 0) {
                            this.selectedItem = (Unit)this.itemList.elementAt(this.selectedIndex);
                            this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
                        }
                    }
                } else {
                    if (this.selectedIndex < this.itemList.size() - 6) {
                        this.selectedIndex += 6;
                        // The group count rounds up. setState(5) makes 129 entries, which gives 21
                        // + 1 = 22 groups, so shopScroll can reach 18.
                        if (this.selectedIndex / 6 - this.shopScroll > 2 && this.shopScroll < (this.itemList.size() % 6 == 0 ? this.itemList.size() / 6 : this.itemList.size() / 6 + 1) - 4) ++this.shopScroll;
                    }

                    this.selectedItem = (Unit)this.itemList.elementAt(this.selectedIndex);
                    this.wrapText(this.selectedItem.getInfo(), this.shopText.width);
                }
            }

            if (GameData.selectPressed()) {
                if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.buyMode = true;
                this.quantity = 1;
            }

            if (GameData.backPressed()) {
                this.buyMode = false;
                this.quantity = 0;
                this.selectedIndex = 0;
                this.shopScroll = 0;
                this.shopRows = 4;
                // Back on the grid also sets onTabBar before going to state 13 by plain
                // assignment.
                this.onTabBar = true;
                this.state = 13;
            }
        }

    }

    // Handles key input for the bag screen
    private void handleBag() {
        
        // An item action (equip, sell, upgrade) is in progress
        if (inAction) {
            // actionKind 0 chooses an equipment cell, 2 sells part of a stack, and 3 runs the
            // activation or multi-use dialog. Other kinds take no keys here.
            switch (actionKind) {
            case 0: // Trang bị (Unit slot selection)
                if (GameData.leftPressed()) {
                    // Tutorial check
                    if (GameContext.tutorial != null
                    	    && !GameContext.tutorial.matchesKey(4)//Sang trái
                    	        && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    // Equip cells come in pairs, as on the gem page: even is the left cell and odd
                    // the right one. Left and right only switch within the pair.
                    if (equipSlot % 2 == 1) {
                        equipSlot--;
                    }
                }
                if (GameData.rightPressed()) {
                    // Tutorial check
                    if (GameContext.tutorial != null
                    	    && !GameContext.tutorial.matchesKey(6)//Sang phải
                    	        && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (equipSlot % 2 == 0) {
                        equipSlot++;
                    }
                }
                if (GameData.selectPressed()) {
                    // Tutorial check
                    if (GameContext.tutorial != null
                    	    && !GameContext.tutorial.matchesKey(5)//Nút xác nhận
                    	        && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    // Odd cells listed in slotIds with slotOpen false are refused. An odd cell
                    // that is not listed counts as open.
                    if (equipSlot % 2 == 1) {
                        boolean locked = false;
                        for (int i = 0; i < GameState.slotIds.length; i++) {
                            if (equipSlot == GameState.slotIds[i]
                                && !GameState.slotOpen[i]) {
                                locked = true;
                            }
                        }
                        if (locked) {
                            MessageBox.show("Không mở", true);
                            return;
                        }
                    }
                    // The level check here uses wallet stat 0, while the gem list compares against
                    // wallet.level.
                    if (selectedItem != null
                        && selectedItem.level > GameState.wallet
                            .getStat(0)) {
                        MessageBox.show("Cấp bậc không đủ", true);
                        return;
                    }
                    // The name is copied before removeSelected runs, because removeSelected can
                    // point selectedItem at another bag entry.
                    String equippedText = selectedItem.name;
                    MessageBox.show(selectedItem.name, true);
                    // An occupied cell first puts its old item back into the bag, so equipping
                    // works as a swap.
                    if (GameState.equipped[equipSlot] == null) {
                        GameState.equipped[equipSlot] = selectedItem;
                        removeSelected();
                        inAction = false;
                    } else {
                        GameState.units.add(GameState.equipped[equipSlot]);
                        GameState.equipped[equipSlot] = selectedItem;
                        removeSelected();
                        inAction = false;
                    }
                    activeSlot = equipSlot;
                    onTabBar = false;
                    // setState(1) sets onTabBar to true and wraps an empty gemSlotText. The
                    // wrapText call after it then replaces wrappedLines with the equipped name.
                    setState(1);
                    wrapText(equippedText,
                        bagText.width);
                    return;
                }
                if (GameData.backPressed()) {
                    inAction = false;
                    return;
                }
                break;

            case 2: // Bán (Sell)
                if (GameData.leftPressed()) {
                    // Tutorial check
                    if (GameContext.tutorial != null
                    	    && !GameContext.tutorial.matchesKey(4)//Sang trái
                    	        && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    // The sell count wraps like the shop quantity: left from 1 goes to the stack
                    // size, and right past the stack size goes to 1.
                    if (actionCount > 1) {
                        actionCount--;
                    } else {
                        actionCount = selectedRef.count;
                    }
                }
                if (GameData.rightPressed()) {
                    // Tutorial check
                    if (GameContext.tutorial != null
                    	    && !GameContext.tutorial.matchesKey(6)//Sang phải
                    	        && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (actionCount < selectedRef.count) {
                        actionCount++;
                    } else {
                        actionCount = 1;
                    }
                }
                if (GameData.selectPressed()) {
                    // Tutorial check
                    if (GameContext.tutorial != null
                    	    && !GameContext.tutorial.matchesKey(5)//Nút xác nhận
                    	        && GameContext.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    for (int i = 0; i < actionCount; i++) {
                        // Each unit sells for price / 100, with a minimum of 1. For example, price
                        // 250 gives 2 per unit and price 50 gives 1.
                        int sellPrice = selectedItem.price / 100;
                        if (sellPrice == 0) {
                            sellPrice = 1;
                        }
                        GameState.gold += sellPrice;
                        // removeSelected runs once per unit, and selectedRef.count caps
                        // actionCount, so the loop never removes more units than the stack held
                        // when the dialog opened.
                        removeSelected();
                    }
                    inAction = false;
                    MessageBox.show("Bán thành công", true);
                }
                if (GameData.backPressed()) {
                    inAction = false;
                    return;
                }
                break;

            case 3: // Nhiều: activation, then upgrading the weapon with several items
                if (!GameState.magicUnlocked) {
                    // Not activated yet: confirming costs 20000 gold
                    if (GameData.selectPressed()) {
                        // Activation costs a flat 20000 gold and saves GameState at once. inAction
                        // stays set, so the next frame shows the count chooser with actionCount 1.
                        if (GameState.gold >= 20000) {
                            GameState.gold -= 20000;
                            actionCount = 1;
                            GameState.magicUnlocked = true;
                            GameState.save();
                            MessageBox.show("Đã bật", true);
                            return;
                        } else if (!(GameState.goldLoan)) {
                            MessageBox.show("Vàng chưa đủ", true);
                            return;
                        } else {
                            game.openScreen(1);
                            return;
                        }
                    }
                    if (GameData.backPressed()) {
                        inAction = false;
                        return;
                    }
                } else {
                    // Activated
                    if (awaitingBuy) {
                        // Waiting for gold purchase confirmation
                        if (GameData.selectPressed()) {
                            awaitingBuy = false;
                            game.openScreen(1);
                            return;
                        }
                        if (GameData.backPressed()) {
                            awaitingBuy = false;
                        }
                        return;
                    }
                    
                    // Choosing how many items to use
                    if (GameData.leftPressed()) {
                        if (actionCount > 1) {
                            actionCount--;
                        } else {
                            actionCount = selectedRef.count;
                        }
                        return;
                    }
                    if (GameData.rightPressed()) {
                        if (actionCount < selectedRef.count) {
                            actionCount++;
                        } else {
                            actionCount = 1;
                        }
                        return;
                    }
                    if (GameData.selectPressed()) {
                        if (GameState.weaponLevel >= 3) {
                            MessageBox.show(
                                "Vũ khí đã là cao cấp nhất , không thể nâng cấp",
                                true);
                            return;
                        }
                        // The cost is power * 50 for each item. For example, power 3 and 4 items
                        // cost 600 gold and add 12 weapon experience.
                        int cost = selectedItem.power * 50 * actionCount;
                        if (GameState.gold >= cost) {
                            GameState.gold -= cost;
                            for (int i = 0; i < actionCount; i++) {
                                GameState.weaponExp += selectedItem.power;
                                removeSelected();
                            }
                            // Each level needs (weaponLevel + 1) * 50 experience, which is
                            // subtracted as the level rises. For example, level 0 with 130 exp
                            // goes to level 1 with 80, and stops there because 80 < 100. At level
                            // 3 the loop stops and the rest of the experience is kept.
                            if (GameState.weaponExp >= (GameState.weaponLevel + 1)
                                * 50) {
                                while (GameState.weaponLevel < 3
                                    && GameState.weaponExp >= (GameState.weaponLevel + 1)
                                        * 50) {
                                    GameState.weaponExp -= (GameState.weaponLevel + 1)
                                        * 50;
                                    GameState.weaponLevel++;
                                    if (GameState.weaponLevel >= 3) {
                                        GameState.weaponLevel = 3;
                                    }
                                }
                                inAction = false;
                                onTabBar = false;
                                effectActive = true;
                                // Unlock skills based on weapon level
                                if (GameState.weaponLevel >= 3
                                    && GameState.skills[6].level > 0) {
                                    GameState.extraSlotOne = true;
                                    GameState.extraSlotTwo = true;
                                    GameState.extraSlotThree = true;
                                } else if (GameState.weaponLevel >= 2
                                    && GameState.weaponLevel < 3
                                    && GameState.skills[5].level > 0) {
                                    GameState.extraSlotOne = true;
                                    GameState.extraSlotTwo = true;
                                } else if (GameState.weaponLevel > 0
                                    && GameState.weaponLevel < 2
                                    && GameState.skills[4].level > 0) {
                                    GameState.extraSlotOne = true;
                                }
                                setState(1);
                            }
                            // inAction is cleared whether or not a level was gained. break leaves
                            // the switch, which ends the method.
                            inAction = false;
                            MessageBox.show("Thành công", true);
                            break;
                        } else if (!(GameState.goldLoan)) {
                            MessageBox.show("Vàng chưa đủ", true);
                            break;
                        } else {
                            // With goldLoan set, a shortage first shows a reminder. Screen 1 opens
                            // only on the next fire press.
                            awaitingBuy = true;
                            wrapReminder(
                                "Vàng chưa đủ , có hay không mua ?",
                                reminderText.width);
                            return;
                        }
                    }
                    if (GameData.backPressed()) {
                        inAction = false;
                        return;
                    }
                }
                break;

            default:
                break;
            }
        }
        
        // Action list of the selected item
        else if (inActionList) {
            if (GameData.upPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(2)//Nút lên
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (actionCursor > 0) {
                    actionCursor--;
                }
            }
            if (GameData.downPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(8)//Nút xuống
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (submenuIndex == 0) {
                    // Menu 0: has 4 columns (indices 0-3)
                    if (actionCursor < 3) {
                        actionCursor++;
                    }
                } else {
                    // Menu 1: has 3 columns (indices 0-2)
                    if (actionCursor < 2) {
                        actionCursor++;
                    }
                }
            }
            if (GameData.selectPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(5)//Nút xác nhận
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                
                // Options are matched by label text, so both rows of itemActionLabels reach the
                // same sell branch.
                if (itemActionLabels[submenuIndex][actionCursor].equals("Trang bị")) {
                    inAction = true;
                    actionKind = 0; // Equipment
                    inActionList = false;
                    // The equip cursor starts on the left cell of the row given by slotType. For
                    // example, slotType 2 gives cell 4.
                    equipSlot = selectedItem.slotType << 1;
                    
                } else {
                    if (itemActionLabels[submenuIndex][actionCursor].equals(
                        "Dùng")) {
                        // Using one item adds its power to weapon experience at once. It uses the
                        // same level loop as the multi-use dialog, but costs no gold.
                        if (GameState.weaponLevel >= 3) {
                            MessageBox.show(
                                "Vũ khí đã là cao cấp nhất , không thể nâng cấp",
                                true);
                        } else {
                            // Use item to upgrade weapon
                            inActionList = false;
                            GameState.weaponExp += selectedItem.power;
                            removeSelected();
                            if (GameState.weaponExp >= (GameState.weaponLevel + 1)
                                * 50) {
                                while (GameState.weaponLevel < 3
                                    && GameState.weaponExp >= (GameState.weaponLevel + 1)
                                        * 50) {
                                    GameState.weaponExp -= (GameState.weaponLevel + 1)
                                        * 50;
                                    GameState.weaponLevel++;
                                    if (GameState.weaponLevel >= 3) {
                                        GameState.weaponLevel = 3;
                                    }
                                }
                                inAction = false;
                                onTabBar = false;
                                effectActive = true;
                                // Unlock skills based on weapon level
                                if (GameState.weaponLevel >= 3
                                    && GameState.skills[6].level > 0) {
                                    GameState.extraSlotOne = true;
                                    GameState.extraSlotTwo = true;
                                    GameState.extraSlotThree = true;
                                } else if (GameState.weaponLevel >= 2
                                    && GameState.weaponLevel < 3
                                    && GameState.skills[5].level > 0) {
                                    GameState.extraSlotOne = true;
                                    GameState.extraSlotTwo = true;
                                } else if (GameState.weaponLevel > 0
                                    && GameState.weaponLevel < 2
                                    && GameState.skills[4].level > 0) {
                                    GameState.extraSlotOne = true;
                                }
                                setState(1);
                            }
                            MessageBox.show("Thành công", true);
                        }
                    } else {
                        if (itemActionLabels[submenuIndex][actionCursor]
                            .equals("Bán")) {
                            inAction = true;
                            actionKind = 2; // Sell
                            // The sell dialog always opens with a count of 1.
                            actionCount = 1;
                            inActionList = false;
                        } else if (itemActionLabels[submenuIndex][actionCursor]
                            .equals("Phím tắt")) {
                            // Set shortcut
                            if (selectedItem.hpBonus != 0) {
                                GameState.slots[0].data.value = selectedItem.id;
                                hpItemCount = GameState.units
                                    .countOf(GameState.slots[0].data.value);
                            } else {
                                GameState.slots[1].data.value = selectedItem.id;
                                mpItemCount = GameState.units
                                    .countOf(GameState.slots[1].data.value);
                            }
                            MessageBox.show("thành công", true);
                        } else if (itemActionLabels[submenuIndex][actionCursor]
                            .equals("Sử dụng")) {
                            inActionList = false;
                            // removeSelected moves selectedItem on once a stack is used up
                            int usedId = selectedItem.id;
                            if (selectedItem.hpBonus != 0) {
                                // Use HP item
                                if (GameState.wallet.getStat(1) < GameState.wallet.getStat(7)) {
                                    GameState.wallet.health += selectedItem.hpBonus;
                                    if (GameState.wallet.health > GameState.wallet
                                        .getStat(7)) {
                                        GameState.wallet.health = GameState.wallet
                                            .getStat(7);
                                    }
                                    removeSelected();
                                    if (usedId == GameState.slots[0].data.value) {
                                        if (!GameState.units
                                            .contains(usedId)) {
                                            GameState.slots[0].data.value = -1;
                                        } else {
                                            hpItemCount = GameState.units
                                                .countOf(GameState.slots[0].data.value);
                                        }
                                    }
                                }
                            } else if (GameState.wallet.getStat(
                                2) < GameState.wallet.getStat(8)) {
                                // Use MP item
                                GameState.wallet.mana += selectedItem.mpBonus;
                                if (GameState.wallet.mana > GameState.wallet
                                    .getStat(8)) {
                                    GameState.wallet.mana = GameState.wallet
                                        .getStat(8);
                                }
                                removeSelected();
                                if (usedId == GameState.slots[1].data.value) {
                                    if (!GameState.units
                                        .contains(usedId)) {
                                        GameState.slots[1].data.value = -1;
                                    } else {
                                        mpItemCount = GameState.units
                                            .countOf(GameState.slots[1].data.value);
                                    }
                                }
                            }
                        } else if (itemActionLabels[submenuIndex][actionCursor]
                            .equals("Nhiều")) {
                            // Both cases open the kind 3 dialog. Before activation, its reminder
                            // text is wrapped here. After activation, the count starts at 1.
                            if (!GameState.magicUnlocked) {
                                inAction = true;
                                actionKind = 3; // Activation prompt
                                inActionList = false;
                                wrapReminder(
                                    "Mở ra nhiều bảo thạch , hao phí kim tiền 20000！ có hay không kích hoạt ?",
                                    reminderText.width);
                            } else {
                                inAction = true;
                                actionKind = 3; // Upgrade with several items
                                actionCount = 1;
                                inActionList = false;
                            }
                        }
                    }
                }
            }
            if (GameData.backPressed()) {
                inActionList = false;
                return;
            }
        }
        
        // Tab choice on the left of the item grid
        else if (onTabBar) {
            if (GameData.leftPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(4)//Sang trái
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 0;
                blinkTick = 0;
                setState(1);
            } else if (GameData.rightPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(6)//Sang phải
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 1;
                blinkTick = 0;
                setState(3);
            }
            if (GameData.downPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(8)//Nút xuống
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Focus leaves the tab bar even when the bag is empty. The selection is refreshed
                // only when entries exist.
                onTabBar = false;
                if (GameState.units.entries.size() > 0) {
                    selectedRef = (ItemRef) GameState.units.entries
                        .elementAt(itemIndex);
                    selectedItem = selectedRef.unit;
                    wrapText(selectedItem.getInfo(),
                        bagText.width);
                    return;
                }
            } else if (GameData.backPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(5)//Nút xác nhận
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                state = 13;
                return;
            }
        }
        
        // Unit grid navigation
        else {
            if (GameData.leftPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(4)//Sang trái
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (itemIndex % 6 > 0) {
                    itemIndex--;
                    if (itemIndex < 0) {
                        itemIndex = 0;
                        wrapText("không có đạo cụ", bagText.width);
                    }
                }
                // Every horizontal press reads the entry at itemIndex again and wraps its
                // description, even when the cursor did not move.
                if (GameState.units.entries.size() > 0) {
                    selectedRef = (ItemRef) GameState.units.entries
                        .elementAt(itemIndex);
                    selectedItem = selectedRef.unit;
                    wrapText(selectedItem.getInfo(),
                        bagText.width);
                }
            }
            if (GameData.rightPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(6)//Sang phải
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (itemIndex % 6 < 5
                    && itemIndex < GameState.units.entries.size() - 1) {
                    itemIndex++;
                }
                if (GameState.units.entries.size() > 0) {
                    selectedRef = (ItemRef) GameState.units.entries
                        .elementAt(itemIndex);
                    selectedItem = selectedRef.unit;
                    wrapText(selectedItem.getInfo(),
                        bagText.width);
                }
            }
            if (GameData.upPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(2)//Nút lên
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (itemIndex >= 6) {
                    itemIndex -= 6;
                    if (itemIndex / 6 - bagScroll < 2 && bagScroll > 0) {
                        bagScroll--;
                    }
                    if (GameState.units.entries.size() > 0) {
                        selectedRef = (ItemRef) GameState.units.entries
                            .elementAt(itemIndex);
                        selectedItem = selectedRef.unit;
                        wrapText(selectedItem.getInfo(),
                            bagText.width);
                    }
                } else {
                    onTabBar = true;
                    wrapText("",
                        bagText.width);
                }
            }
            if (GameData.downPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(8)//Nút xuống
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (onTabBar) {
                    if (GameState.units.entries.size() > 0) {
                        onTabBar = false;
                    }
                } else if (itemIndex < GameState.units.entries.size() - 6) {
                    itemIndex += 6;
                    if (itemIndex / 6 - bagScroll > 2) {
                        if (bagScroll < (GameState.units.entries.size() % 6 == 0
                            ? GameState.units.entries.size() / 6
                            : GameState.units.entries.size() / 6 + 1) - 4) {
                            bagScroll++;
                        }
                    }
                }
                if (GameState.units.entries.size() == 0) {
                    return;
                }
                selectedRef = (ItemRef) GameState.units.entries
                    .elementAt(itemIndex);
                selectedItem = selectedRef.unit;
                wrapText(selectedItem.getInfo(),
                    bagText.width);
            }
            if (GameData.selectPressed()) {
                //Tutorial check
                if (GameContext.tutorial != null
                	    && !GameContext.tutorial.matchesKey(5)//Nút xác nhận
                	        && GameContext.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (selectedItem == null) {
                    return;
                }
                // Category 0 items get the four-option list and all others the three-option list.
                // The list cursor starts again at 0.
                if (selectedItem != null && selectedItem.category == 0) {
                    submenuIndex = 0;
                } else {
                    submenuIndex = 1;
                }
                inActionList = true;
                actionCursor = 0;
            }
            if (GameData.backPressed()) {
                state = 13;
            }
        }
    }

    /**
     * Removes the selected unit from GameState.units, then selects whatever entry now sits at
     * itemIndex, or clears the selection when the bag is empty. For kind 1 entries it first steps
     * itemIndex back when it points at the last entry. It also hands focus to the tab bar on an
     * empty bag and pulls bagScroll back as rows disappear.
     */
    private void removeSelected()
    {
    	if (selectedRef.kind == 1) {
    		// The step back happens before the removal whenever the cursor is on the last entry,
    		// whether or not that stack empties. For example, 5 entries with itemIndex 4 gives 3.
    		if (itemIndex == GameState.units.entries.size() - 1) {
    			itemIndex--;
    			if (itemIndex < 0) {
    				itemIndex = 0;
    				wrapText("không có đạo cụ", bagText.width);
    			}
    		}
    		GameState.units.remove(selectedRef.unit);
    		// An empty inventory hands focus back to the tab bar.
    		if (GameState.units.entries.size() == 0) {
    			onTabBar = true;
    			wrapText("", bagText.width);
    		}
    		// Pulls the tab back once the list shrinks. Example: bagScroll 1 and 24 entries left
    		// gives 5 * 6 = 30 >= 30, so bagScroll becomes 0.
    		if ((bagScroll + 4) * 6 >= GameState.units.entries.size() + 6 && bagScroll > 0) {
    			bagScroll--;
    		}
    	} else {
    		// Entries of other kinds are removed without moving itemIndex, so the lookup below
    		// relies on it still being in range.
    		GameState.units.remove(selectedRef.unit);
    	}
        if (GameState.units.entries.size() > 0) {
        	selectedRef = (ItemRef) GameState.units.entries.elementAt(itemIndex);
    		selectedItem = selectedRef.unit;
    		// After a removal only the name is wrapped, not getInfo(), so the box shows just the
    		// name of the new selection.
    		wrapText(selectedItem.name, bagText.width);
    		return;
    	}
    	selectedRef = null;
    	selectedItem = null;
    	wrapText("không có đạo cụ", bagText.width);
    }

	private void handleGemSlots()
	{
		// While the sub panel is open, only it takes input. gemAction picks the panel: 0 is the
		// gem list and 2 is the sell prompt. Option 1 never opens it.
		if (this.gemPanelOpen) {
			switch (this.gemAction) {
			case 0:
				if (this.gemList.size() > 0) {
					if (GameData.upPressed()) {
						// A blocked up press in the gem list returns without the notice that the
						// other keys show.
						if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.isConfirmed()) {
							return;
						}
						if (this.gemListCursor > 0) {
							this.gemListCursor--;
							if ((this.gemListCursor - this.gemListScroll) <= 0 && this.gemListScroll > 0) {
								this.gemListScroll--;
							}
						}
						// selectedItem is read again even when the cursor is already at 0, which
						// also wraps the name again and sets textScroll back to 0.
						this.selectedItem = (Unit) this.gemList.elementAt(this.gemListCursor);
						wrapText(this.selectedItem.name, this.gemListText.width);
					}
					if (GameData.downPressed()) {
						if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
						if (this.gemListCursor < this.gemList.size() - 1) {
							this.gemListCursor++;
							// It scrolls forward once the cursor is more than one row below
							// gemListScroll, capped at size - 3. With 5 gems, gemListScroll stops at 2.
							if ((this.gemListCursor - this.gemListScroll) > 1
									&& this.gemListScroll < (this.gemList.size() - 1 - 2)) {
								this.gemListScroll++;
							}
						}
						this.selectedItem = (Unit) this.gemList.elementAt(this.gemListCursor);
						wrapText(this.selectedItem.name, this.gemListText.width);
					}
					if (GameData.selectPressed()) {
						if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
						// Gems are checked against wallet.level. A gem above that level stays in
						// the list and is not equipped.
						if (this.selectedItem.level > GameState.wallet.level) {
							MessageBox.show("Cấp bậc không đủ", true);
						} else {
							// Equipping takes the gem out of the bag. An occupied field first adds
							// its old gem back, so the total number of gems stays the same.
							if (GameState.equipped[this.activeSlot] == null) {
								GameState.equipped[this.activeSlot] = this.selectedItem;
								GameState.units.remove(this.selectedItem);
								wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
							} else {
								// swap the equipped gem back into the inventory
								GameState.units.add(GameState.equipped[this.activeSlot]);
								GameState.equipped[this.activeSlot] = this.selectedItem;
								GameState.units.remove(this.selectedItem);
								wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
							}
							this.gemPanelOpen = false;
						}
					}
				}
				// Back works even with an empty list, and puts back the slot text that the list
				// panel replaced.
				if (GameData.backPressed()) {
					this.gemPanelOpen = false;
					if (GameState.equipped[this.activeSlot] != null) {
						wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
						return;
					}
					wrapText("không trang bị bảo thạch", this.gemSlotText.width);
					return;
				}
				break;
			case 2:
				if (GameData.selectPressed()) {
					if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.isConfirmed()) {
						MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
						return;
					}
					// sell the equipped gem
					GameState.gold += GameState.equipped[this.activeSlot].price / 100;
					GameState.equipped[this.activeSlot] = null;
					this.gemPanelOpen = false;
					wrapText("không trang bị bảo thạch", this.gemSlotText.width);
				}
				if (GameData.backPressed()) {
					this.gemPanelOpen = false;
					if (GameState.equipped[this.activeSlot] != null) {
						wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
						return;
					}
					wrapText("không trang bị bảo thạch", this.gemSlotText.width);
				}
				break;
			default:
				break;
			}
			return;
		}

		// When gemMenuOpen is set, the action menu is open and gemAction stays within 0..2.
		if (this.gemMenuOpen) {
			if (GameData.upPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				if (this.gemAction > 0) {
					this.gemAction--;
				}
			}
			if (GameData.downPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				if (this.gemAction < 2) {
					this.gemAction++;
				}
			}
			if (GameData.selectPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				if (this.gemAction == 0) {
					// activeSlot / 2 is the row, and the row picks the gem kind. Fields 4 and 5 both
					// list kind 2.
					this.gemList = GameState.units.itemsOfKind(this.activeSlot / 2);
					this.gemListCursor = 0;
					this.gemListScroll = 0;
					this.gemMenuOpen = false;
					this.gemPanelOpen = true;
					if (this.gemList.size() > 0) {
						this.selectedItem = (Unit) this.gemList.elementAt(this.gemListCursor);
						wrapText(this.selectedItem.name, this.gemListText.width);
					} else {
						wrapText("Không thấy đá quý", this.gemListText.width);
					}
				} else if (this.gemAction == 1) {
					// Consuming adds the gem's power to weaponExp and empties the field. The
					// threshold is tested once here rather than in a loop, so at most one level is
					// gained. For example, level 0 with 40 exp and a power 20 gem gives 60, which
					// becomes level 1 with 10.
					if (GameState.equipped[this.activeSlot] != null) {
						if (GameState.weaponLevel >= 3) {
							MessageBox.show("Vũ khí đã là cao cấp nhất , không thể nâng cấp", true);
						} else {
							// consume the gem to upgrade the weapon
							GameState.weaponExp += GameState.equipped[this.activeSlot].power;
							GameState.equipped[this.activeSlot].effect.clear();
							GameState.equipped[this.activeSlot] = null;
							this.gemMenuOpen = false;
							if (GameState.weaponExp >= (GameState.weaponLevel + 1) * 50) {
								GameState.weaponExp -= (GameState.weaponLevel + 1) * 50;
								if (++GameState.weaponLevel >= 3) {
									GameState.weaponLevel = 3;
								}
								this.effectActive = true;
								this.effects.setAnimation(33, -1);
							}
							MessageBox.show("Thành công", true);
							wrapText("không trang bị bảo thạch", this.bagText.width);
						}
					} else {
						wrapText("không trang bị bảo thạch", this.gemSlotText.width);
					}
				} else if (this.gemAction == 2 && GameState.equipped[this.activeSlot] != null) {
					this.gemMenuOpen = false;
					this.gemPanelOpen = true;
					wrapText("Bán vật phẩm này ?", this.sellGemText.width);
				}
			}
			if (GameData.backPressed()) {
				this.gemMenuOpen = false;
				return;
			}
		} else if (this.onTabBar) {
			// On the tab bar, left goes to state 0 and right to state 2. Both go through setState,
			// so the target page is prepared.
			if (GameData.leftPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				this.actionIndex = 0;
				this.blinkTick = 0;
				setState(0);
			} else if (GameData.rightPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				this.actionIndex = 1;
				this.blinkTick = 0;
				setState(2);
			}
			if (GameData.downPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				this.onTabBar = false;
				if (GameState.equipped[this.activeSlot] != null) {
					this.selectedItem = GameState.equipped[this.activeSlot];
					wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
					return;
				}
				wrapText("không trang bị bảo thạch", this.gemSlotText.width);
				return;
			}
			if (GameData.backPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(101) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				this.state = 13;
				return;
			}
		} else {
			if (GameData.backPressed()) {
				// Back on the grid sets state 13 but keeps reading keys, so another key in the
				// same frame still acts on this page.
				this.state = 13;
			}
			if (GameData.upPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				// Grid layout: even fields 0, 2, 4, 6 form the left column and odd fields 1, 3, 5,
				// 7 the right. Moving up from the top row (0 or 1) moves focus to the tab bar.
				if (this.activeSlot % 2 == 0) {
					if (this.activeSlot > 0) {
						this.activeSlot -= 2;
						// After each move the text shows the gem's name, a closed notice for a
						// locked odd field, or the empty-field notice. An odd field that is not
						// listed in slotIds leaves the previous text in place.
						if (GameState.equipped[this.activeSlot] != null) {
							this.selectedItem = GameState.equipped[this.activeSlot];
							wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
						} else if (this.activeSlot % 2 == 1) {
							for (int i = 0; i < GameState.slotIds.length; i++) {
								if (this.activeSlot == GameState.slotIds[i]) {
									if (!GameState.slotOpen[i]) {
										wrapText("Không mở", this.gemSlotText.width);
									} else {
										wrapText("không trang bị bảo thạch", this.gemSlotText.width);
									}
								}
							}
						} else {
							wrapText("không trang bị bảo thạch", this.gemSlotText.width);
						}
					} else {
						this.onTabBar = true;
						wrapText("", this.gemSlotText.width);
					}
				} else if (this.activeSlot > 1) {
					this.activeSlot -= 2;
					if (GameState.equipped[this.activeSlot] != null) {
						this.selectedItem = GameState.equipped[this.activeSlot];
						wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
					} else if (this.activeSlot % 2 == 1) {
						for (int i = 0; i < GameState.slotIds.length; i++) {
							if (this.activeSlot == GameState.slotIds[i]) {
								if (!GameState.slotOpen[i]) {
									wrapText("Không mở", this.gemSlotText.width);
								} else {
									wrapText("không trang bị bảo thạch", this.gemSlotText.width);
								}
							}
						}
					} else {
						wrapText("không trang bị bảo thạch", this.gemSlotText.width);
					}
				} else {
					this.onTabBar = true;
					wrapText("", this.gemSlotText.width);
				}
			} else if (GameData.downPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				// Down stops at 6 in the left column and at 7 in the right, so activeSlot stays
				// within 0..7.
				if (this.activeSlot % 2 == 1) {
					if (this.activeSlot < 7) {
						this.activeSlot += 2;
					}
				} else if (this.activeSlot < 6) {
					this.activeSlot += 2;
				}
				if (GameState.equipped[this.activeSlot] != null) {
					this.selectedItem = GameState.equipped[this.activeSlot];
					wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
				} else if (this.activeSlot % 2 == 1) {
					for (int i = 0; i < GameState.slotIds.length; i++) {
						if (this.activeSlot == GameState.slotIds[i]) {
							if (!GameState.slotOpen[i]) {
								wrapText("Không mở", this.gemSlotText.width);
							} else {
								wrapText("không trang bị bảo thạch", this.gemSlotText.width);
							}
						}
					}
				} else {
					wrapText("không trang bị bảo thạch", this.gemSlotText.width);
				}
			}
			if (GameData.leftPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				if (this.activeSlot % 2 == 1) {
					this.activeSlot--;
				}
				if (GameState.equipped[this.activeSlot] != null) {
					this.selectedItem = GameState.equipped[this.activeSlot];
					wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
				} else if (this.activeSlot % 2 == 1) {
					for (int i = 0; i < GameState.slotIds.length; i++) {
						if (this.activeSlot == GameState.slotIds[i]) {
							if (!GameState.slotOpen[i]) {
								wrapText("Không mở", this.gemSlotText.width);
							} else {
								wrapText("không trang bị bảo thạch", this.gemSlotText.width);
							}
						}
					}
				} else {
					wrapText("không trang bị bảo thạch", this.gemSlotText.width);
				}
			} else if (GameData.rightPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				if (this.activeSlot % 2 == 0) {
					this.activeSlot++;
				}
				if (GameState.equipped[this.activeSlot] != null) {
					this.selectedItem = GameState.equipped[this.activeSlot];
					wrapText(GameState.equipped[this.activeSlot].name, this.gemSlotText.width);
				} else if (this.activeSlot % 2 == 1) {
					for (int i = 0; i < GameState.slotIds.length; i++) {
						if (this.activeSlot == GameState.slotIds[i]) {
							if (!GameState.slotOpen[i]) {
								wrapText("Không mở", this.gemSlotText.width);
							} else {
								wrapText("không trang bị bảo thạch", this.gemSlotText.width);
							}
						}
					}
				} else {
					wrapText("không trang bị bảo thạch", this.gemSlotText.width);
				}
			}
			if (GameData.selectPressed()) {
				if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.isConfirmed()) {
					MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
					return;
				}
				// Fire on an odd field checks its lock first. A locked field opens screen 4 with
				// game.slot set to its slotIds index, but only when featureUnlocked is set. An odd
				// field missing from slotIds opens nothing.
				if (this.activeSlot % 2 == 1) {
					for (int i = 0; i < GameState.slotIds.length; i++) {
						if (this.activeSlot == GameState.slotIds[i]) {
							if (!GameState.slotOpen[i]) {
								// locked slot: open the unlock screen if the feature is available
								if (!GameState.featureUnlocked) {
									MessageBox.show("Tính năng này chưa mở", true);
								} else {
									this.game.slot = i;
									this.game.openScreen(4);
								}
							} else {
								this.gemMenuOpen = true;
							}
						}
					}
					return;
				}
				// Even fields open the action menu at once. gemAction keeps its last value, so the
				// menu opens on the option used last time.
				this.gemMenuOpen = true;
			}
		}
	}

    /**
     * Draws one frame: the backdrop, then the page for the current state, then the blinking hint
     * and the message box on top. Painting also moves textScroll and blinkTick forward, so the
     * description scroll and the hint are paced by paint calls rather than by update calls.
     */
    public final void paint(Graphics g) {
        // This is a reference comparison. When the host shows the title, the backdrop
        // is plain black; otherwise the world paints underneath the page.
        if (game.current == game.title) {
            g.setColor(0);
            g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
        } else {
            game.context.paint(g);
        }
        // The full canvas clip is restored before page drawing, because paintWorldMap returns
        // with a narrow clip still set.
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        switch (state) {
            default:
                break;

            case 0:
                effects.getAnimation(0).draw(g, centerX, centerY);
                if (onTabBar) {
                    effects.getAnimation(25).draw(g, centerX + pageTab.x + pageTab.width / 2,
                            centerY + pageTab.y + pageTab.height / 2);
                    effects.getAnimation(52).draw(g, centerX + pageTab.x + pageTab.width / 2,
                            centerY + pageTab.y + pageTab.height / 2);
                }
                cursorSprite.setAnimation(0, -1);
                cursorSprite.draw(g, centerX + statusPanel.x + statusPanel.width / 2,
                        centerY + statusPanel.y + statusPanel.height - 10);
                // statLabels and statusValues are indexed by the same i, so both must be at least
                // as long as statusLabels.
                for (int i = 0; i < statusLabels.length; i++) {
                    TextDraw.drawAligned(g, statLabels[i], centerX + statusLabels[i].x + statusLabels[i].width / 2,
                            centerY + statusLabels[i].y + statusLabels[i].height / 2, Graphics.HCENTER, Graphics.VCENTER);
                    String s = "0";
                    switch (i) {
                        default:
                            break;

                        case 0:
                            // Each status row formats a different stat. HP and MP show current
                            // over maximum; for example, stat 1 of 40 and stat 7 of 120 give
                            // 40/120.
                            s = GameState.wallet.getStat(1) + "/" + GameState.wallet.getStat(7);
                            break;

                        case 1:
                            s = GameState.wallet.getStat(2) + "/" + GameState.wallet.getStat(8);
                            break;

                        case 2:
                            s = String.valueOf(GameState.wallet.getStat(10));
                            break;

                        case 3:
                            s = String.valueOf(GameState.wallet.getStat(4));
                            break;

                        case 4:
                            s = String.valueOf(GameState.wallet.getStat(5));
                            break;

                        case 5:
                            // Stat 0 is shown plus 1, so the level appears one-based.
                            s = String.valueOf(GameState.wallet.getStat(0) + 1);
                            break;

                        case 6:
                            s = String.valueOf(GameState.wallet.getStat(6));
                            break;
                    }
                    // HP and MP values are moved 4 px right of centre, rows 2 to 5 are centred,
                    // and row 6 also gets the bar drawn below.
                    if (i <= 1) {
                        TextDraw.drawAligned(g, s, centerX + statusValues[i].x + statusValues[i].width / 2 + 4,
                                centerY + statusValues[i].y + statusValues[i].height / 2, Graphics.HCENTER, Graphics.VCENTER);
                        continue;
                    }
                    if (i <= 5) {
                        TextDraw.drawAligned(g, s, centerX + statusValues[i].x + statusValues[i].width / 2,
                                centerY + statusValues[i].y + statusValues[i].height / 2, Graphics.HCENTER, Graphics.VCENTER);
                        continue;
                    }
                    // progress bar filled in proportion to stat 6 over stat 9
                    g.setColor(0x00FF00);
                    // The bar width is width * stat 6 / stat 9. For example, a 60 px box at 30 of
                    // 120 fills 15 px. The bar is drawn before the number so the text stays on
                    // top.
                    g.fillRect(statusValues[i].x + centerX, statusValues[i].y + centerY,
                            statusValues[i].width * GameState.wallet.getStat(6) / GameState.wallet.getStat(9), statusValues[i].height);
                    TextDraw.drawAligned(g, s, centerX + statusValues[i].x + statusValues[i].width / 2,
                            centerY + statusValues[i].y + statusValues[i].height / 2, Graphics.HCENTER, Graphics.VCENTER);
                }

                if (GameState.slots[0].data.value != -1) {
                    iconSheet.getAnimation(55).draw(g, centerX + hpItemBox.x + hpItemBox.width / 2,
                            centerY + hpItemBox.y + hpItemBox.height / 2);
                    // The count hugs the box's lower-right corner.
                    TextDraw.drawAligned(g, String.valueOf(hpItemCount), centerX + hpItemBox.x + hpItemBox.width,
                            centerY + hpItemBox.y + hpItemBox.height, Graphics.RIGHT, Graphics.BOTTOM);
                }
                if (GameState.slots[1].data.value != -1) {
                    iconSheet.getAnimation(56).draw(g, centerX + mpItemBox.x + mpItemBox.width / 2,
                            centerY + mpItemBox.y + mpItemBox.height / 2);
                    TextDraw.drawAligned(g, String.valueOf(mpItemCount), centerX + mpItemBox.x + mpItemBox.width,
                            centerY + mpItemBox.y + mpItemBox.height, Graphics.RIGHT, Graphics.BOTTOM);
                }
                TextDraw.drawAligned(g, "HP", centerX + hpLabelBox.x + hpLabelBox.width / 2, centerY + hpLabelBox.y + hpLabelBox.height / 2, Graphics.HCENTER, Graphics.VCENTER);
                TextDraw.drawAligned(g, "MP", centerX + mpLabelBox.x + mpLabelBox.width / 2, centerY + mpLabelBox.y + mpLabelBox.height / 2, Graphics.HCENTER, Graphics.VCENTER);
                effects.getAnimation(49).draw(g, centerX, centerY);
                // The gold amount is drawn last, over animation 49.
                TextDraw.drawAligned(g, String.valueOf(GameState.gold), centerX + statusGoldBox.x + statusGoldBox.width / 2,
                        centerY + statusGoldBox.y + statusGoldBox.height / 2, Graphics.HCENTER, Graphics.VCENTER);
                break;

            case 14:
                paintGivenShop(g);
                break;

            case 4:
                this.paintPlaces(g);
                break;

            case 7:
                paintSystemMenu(g);
                break;

            case 9:
                paintHelp(g);
                break;

            case 13:
                // The wheel sheet draws its current clip every frame. update decides which clip
                // that is through wheelPhase.
                wheelSheet.draw(g, centerX, centerY);
                // The highlight uses wheelFrames[wheelCursor + 1], so wheelFrames needs at least
                // wheelCursor + 2 entries whenever wheelPhase is 1.
                if (wheelPhase == 1) {
                    wheelSheet.getAnimation(8).draw(g,
                            centerX + wheelFrames[wheelCursor + 1].x + wheelFrames[wheelCursor + 1].width / 2,
                            centerY + wheelFrames[wheelCursor + 1].y + wheelFrames[wheelCursor + 1].height / 2);
                }
                break;

            case 1:
                this.paintGemSlots(g);
                break;

            case 2:
                this.paintBag(g);
                break;

            case 5:
                this.paintShop(g);
                break;

            case 3:
                this.paintSkillList(g);
                break;

            case 6:
                this.paintSaveSlots(g);
                break;

            case 15:
                this.paintCredits(g);
                break;

            case 16:
                this.paintWorldMap(g);
                break;
        }
        // blinking hint, active once every 121 frames
        if (blinkTick == 0 && state != 13) {
            if (actionIndex == 0) {
                effects.getAnimation(62).draw(g, centerX, centerY);
            } else {
                effects.getAnimation(63).draw(g, centerX, centerY);
            }
        }
        // blinkTick advances on every paint, including state 13 where the hint is suppressed, so
        // the hint rhythm stays tied to frame count.
        blinkTick++;
        if (blinkTick > 120) {
            blinkTick = 0;
        }
        if (GameData.showOverlay && MessageBox.current != null) {
            MessageBox.current.paint(g);
        }
    }

    /**
     * mapLocation[0] selects the animation and mapLocation[1] the frame. Subtracting the
     * frame's own x/y places its top-left corner at origin minus offset. handleWorldMap pans up and
     * down with mapOffsetY and sideways with mapOffsetX.
     */
    private void paintWorldMap(Graphics g) {
        if (worldMapSheet != null) {
            worldMapSheet.setAnimation(mapLocation[0], 1);
            worldMapSheet.draw(g,
                    centerX - worldMapSheet.getAnimation(mapLocation[0]).get(mapLocation[1]).x - mapOffsetX,
                    centerY - worldMapSheet.getAnimation(mapLocation[0]).get(mapLocation[1]).y - mapOffsetY);
            g.setColor(0x00FF00);
            // A 16 px green disc is drawn at the centre of the current frame, clipped to its own
            // 16 by 16 square. For example, a 48 by 32 frame puts it 16 px right and 8 px down
            // from the origin.
            g.setClip(centerX + (worldMapSheet.getAnimation(mapLocation[0]).get(mapLocation[1]).width - 16) / 2 - mapOffsetX,
                    centerY + (worldMapSheet.getAnimation(mapLocation[0]).get(mapLocation[1]).height - 16) / 2 - mapOffsetY, 16, 16);
            g.fillArc(centerX + (worldMapSheet.getAnimation(mapLocation[0]).get(mapLocation[1]).width - 16) / 2 - mapOffsetX,
                    centerY + (worldMapSheet.getAnimation(mapLocation[0]).get(mapLocation[1]).height - 16) / 2 - mapOffsetY, 16, 16, 0, 360);
            // The clip for the map name allows 14 px per character and one line of height,
            // starting 20 px below the centre and moving with the pan offsets.
            g.setClip(centerX - mapOffsetX, centerY + 20 - mapOffsetY, GameHost.session.map.name.length() * 14, GameData.lineHeight);
            TextDraw.drawPlain(g, GameHost.session.map.name, centerX - mapOffsetX, centerY + 20 - mapOffsetY);
            g.setColor(0xFF0000);
            // The return hint is centred three lines above the bottom edge in red, and does not
            // move with the pan offsets.
            g.setClip((GameData.screenWidth - GameData.font.stringWidth("B\u1ea5m ph\u00edm 0 \u0111\u1ec3 tr\u1edf v\u1ec1")) / 2,
                    GameData.screenHeight - 3 * GameData.lineHeight,
                    GameData.font.stringWidth("B\u1ea5m ph\u00edm 0 \u0111\u1ec3 tr\u1edf v\u1ec1"), GameData.lineHeight);
            g.drawString("B\u1ea5m ph\u00edm 0 \u0111\u1ec3 tr\u1edf v\u1ec1",
                    (GameData.screenWidth - GameData.font.stringWidth("B\u1ea5m ph\u00edm 0 \u0111\u1ec3 tr\u1edf v\u1ec1")) / 2,
                    GameData.screenHeight - 3 * GameData.lineHeight, 0);
        }
    }

    /**
     * Draws state 15: the text frame, then creditLines shifted up by helpScroll inside a clip on
     * textArea, then the scroll knob. The local textHeight here is the sum of line heights, not
     * the field set by wrapText.
     */
    private void paintCredits(Graphics g) {
        effects.getAnimation(8).draw(g, centerX, centerY);
        drawOutlinedLabel(g, "Ti\u1ebfp t\u1ee5c", 0, textFrame);
        g.setClip(centerX + textArea.x, centerY + textArea.y, textArea.width, textArea.height);
        int textHeight = creditLines.length * g.getFont().getHeight();
        g.setColor(0xFFFFFF);
        for (int i = 0; i < creditLines.length; i++) {
            // Each line moves up by helpScroll, and the clip on textArea hides lines scrolled
            // out of the box.
            g.drawString(creditLines[i], centerX + textArea.x,
                    centerY + textArea.y - helpScroll + g.getFont().getHeight() * i, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        // scroll bar knob
        effects.getAnimation(18).draw(g, centerX + textScrollBar.x + textScrollBar.width / 2,
                centerY + textScrollBar.y + (textScrollBar.height - 10) * helpScroll / (textHeight - textArea.height));
    }

    /**
     * Draws state 6: three slot rows with recordSlot highlighted, their captions, and the
     * overwrite reminder on top while confirming is set.
     */
    private void paintSaveSlots(Graphics g) {
        String s;
        effects.getAnimation(61).draw(g, centerX, centerY);
        if (onTabBar) {
            effects.getAnimation(25).draw(g, centerX + recordTab.x + recordTab.width / 2, centerY + recordTab.y + recordTab.height / 2);
        }
        // Animation 64 on the tab is drawn every frame. Only the frame under it, animation 25,
        // depends on onTabBar.
        effects.getAnimation(64).draw(g, centerX + recordTab.x + recordTab.width / 2, centerY + recordTab.y + recordTab.height / 2);
        // There are always three save slots. slotUsed, slotLabels, slotDates, saveSlotLabels
        // and both slot-bound arrays need at least three entries.
        for (int i = 0; i < 3; i++) {
            s = "kh\u00f4ng c\u00f3 l\u01b0u tr\u1eef";
            if (GameState.slotUsed[i]) {
                s = GameState.slotLabels[i] + " " + GameState.slotDates[i];
            }
            // The highlight appears only when this page has focus, not while onTabBar is set.
            if (recordSlot == i && !onTabBar) {
                effects.getAnimation(33).drawInBounds(g, centerX, centerY, recordLabels[i]);
            }
            drawOutlinedLabel(g, s, 1, recordLabels[i]);
        }

        for (int i = 0; i < 3; i++) {
            TextDraw.drawInBounds(g, saveSlotLabels[i], centerX, centerY, recordButtons[i]);
        }
        if (confirming) {
            effects.getAnimation(60).draw(g, centerX, centerY);
            TextDraw.drawInBounds(g, "Nh\u1eafc nh\u1edf", centerX, centerY, reminderTitle);
            for (int i = 0; i < reminderLines.size(); i++) {
                s = (String) reminderLines.elementAt(i);
                g.setFont(GameData.font);
                g.setColor(0xF5EABC);
                // Reminder lines are drawn left-aligned, one lineHeight apart, unlike the skill
                // page, which centres each line.
                g.drawString(s, centerX + reminderText.x, centerY + reminderText.y + i * GameData.lineHeight, 0);
            }
        }
    }

    private void paintSystemMenu(Graphics g) {
        // With a sub-menu open, menuIndex picks the page: 1 save slots, 2 a two-choice option
        // list, 3 scrolling help. Any other cursor draws nothing, and the item list below is
        // skipped.
        if (subPageOpen) {
            switch (menuIndex) {
                case 1:
                    effects.getAnimation(15).draw(g, centerX, centerY);
                    TextDraw.drawInBounds(g, "L\u01b0u Tr\u1eef", centerX, centerY, savePanel);
                    for (int i = 0; i < 3; i++) {
                        String s = "kh\u00f4ng c\u00f3 l\u01b0u tr\u1eef";
                        if (GameState.slotUsed[i]) {
                            s = GameState.slotLabels[i] + " " + GameState.slotDates[i];
                        }
                        // This page uses saveSlot and its own bounds arrays rather than
                        // recordSlot and the record bounds used by paintSaveSlots.
                        if (saveSlot == i) {
                            effects.getAnimation(33).drawInBounds(g, centerX, centerY, saveLabels[i]);
                        }
                        drawOutlinedLabel(g, s, 1, saveLabels[i]);
                    }
                    for (int i = 0; i < 3; i++) {
                        TextDraw.drawInBounds(g, saveSlotLabels[i], centerX, centerY, saveButtons[i]);
                    }
                    if (confirming) {
                        effects.getAnimation(60).draw(g, centerX, centerY);
                        TextDraw.drawInBounds(g, "Nh\u1eafc nh\u1edf", centerX, centerY, reminderTitle);
                        for (int i = 0; i < reminderLines.size(); i++) {
                            String s = (String) reminderLines.elementAt(i);
                            g.setFont(GameData.font);
                            g.setColor(0xF5EABC);
                            g.drawString(s, centerX + reminderText.x, centerY + reminderText.y + i * GameData.lineHeight, 0);
                        }
                        return;
                    }
                    break;
                case 2:
                    effects.getAnimation(13).draw(g, centerX, centerY);
                    TextDraw.drawInBounds(g, "\u00c2m nh\u1ea1c", centerX, centerY, choicePanel);
                    for (int i = 0; i < 2; i++) {
                        if (saveSlot == i) {
                            effects.getAnimation(32).drawInBounds(g, centerX, centerY, choiceButtons[i]);
                        }
                        // The two choices are fixed texts, and saveSlot marks the highlighted one.
                        TextDraw.drawInBounds(g, i == 0 ? "M\u1edf" : "\u0110\u00f3ng", centerX, centerY, choiceButtons[i]);
                    }
                    return;
                case 3:
                    {
                        effects.getAnimation(8).draw(g, centerX, centerY);
                        drawOutlinedLabel(g, "Tr\u1ee3 gi\u00fap", 0, textFrame);
                        g.setClip(centerX + textArea.x, centerY + textArea.y, textArea.width, textArea.height);
                        // The scroll math for this page is the same as paintCredits's, but it
                        // measures GameData.font, which is set before each line.
                        int textHeight = helpLines.length * GameData.font.getHeight();
                        g.setColor(0xFFFFFF);
                        for (int i = 0; i < helpLines.length; i++) {
                            g.setFont(GameData.font);
                            g.drawString(helpLines[i], centerX + textArea.x,
                                    centerY + textArea.y - helpScroll + g.getFont().getHeight() * i, Graphics.TOP | Graphics.LEFT);
                        }
                        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                        // The knob lands at (track height - 10) * helpScroll / hidden height.
                        // For example, a 110 px track with 50 px scrolled out of 200 hidden gives
                        // 25.
                        effects.getAnimation(18).draw(g, centerX + textScrollBar.x + textScrollBar.width / 2,
                                centerY + textScrollBar.y + (textScrollBar.height - 10) * helpScroll / (textHeight - textArea.height));
                        break;
                    }
                default:
                    break;
            }
            return;
        }
        effects.getAnimation(7).draw(g, centerX, centerY);
        if (onTabBar) {
            effects.getAnimation(25).draw(g, centerX + systemTab.x + systemTab.width / 2,
                    centerY + systemTab.y + systemTab.height / 2);
            effects.getAnimation(58).draw(g, centerX + systemTab.x + systemTab.width / 2,
                    centerY + systemTab.y + systemTab.height / 2);
        }
        for (int i = 0; i < pauseMenuLabels.length; i++) {
            // The highlight sits on menuIndex only while the list, not the tab bar, has focus.
            if (menuIndex == i && !onTabBar) {
                effects.getAnimation(31).drawInBounds(g, centerX, centerY, systemButtons[i]);
            }
            TextDraw.drawInBounds(g, pauseMenuLabels[i], centerX, centerY, systemButtons[i]);
        }
        // confirmation before returning to the main menu
        if (confirmExit) {
            g.setColor(0);
            // The black fill covers the whole pause list, so only the question and its two answers
            // stay visible.
            g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
            g.setColor(0xFFFFFF);
            g.setFont(GameData.font);
            // The question hangs from the screen centre; the two answers sit in the bottom
            // corners.
            g.drawString("C\u00f3 hay kh\u00f4ng tr\u1edf v\u1ec1 menu ch\u00ednh ", GameData.screenWidth >> 1, GameData.screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
            g.drawString("OK", 0, GameData.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("KO", GameData.screenWidth, GameData.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Draws state 3: three skill rows with icons, buttons and level marks, the skill description,
     * the scroll knob, the gold amount, and the upgrade question or the shortcut picker when
     * confirmPending is set.
     */
    private void paintSkillList(Graphics g) {
        effects.getAnimation(3).draw(g, centerX, centerY);
        if (onTabBar) {
            effects.getAnimation(25).drawInBounds(g, centerX, centerY, skillTab);
            effects.getAnimation(55).drawInBounds(g, centerX, centerY, skillTab);
        }
        // Row i shows skill skillScroll + i, so skillScroll + rowsPerPage must not exceed the
        // skills, and the per-row bound arrays need rowsPerPage entries.
        for (int i = 0; i < rowsPerPage; i++) {
            // the cursor holds two columns per row: even is the left button, odd the right one
            if (skillCursor / 2 == skillScroll + i && !onTabBar) {
                if (skillCursor % 2 == 0) {
                    effects.getAnimation(28).drawInBounds(g, centerX, centerY, skillUpgradeBoxes[i]);
                } else {
                    effects.getAnimation(28).drawInBounds(g, centerX, centerY, skillShortcutBoxes[i]);
                }
            }
            // The icon for row i is frame skillScroll + i of the 16 px wide strip in skillIcons.
            drawFrameSprite(g, skillIcons, skillScroll + i, 16, 16, skillIconBoxes[i]);
            TextDraw.drawInBounds(g, "NC", centerX, centerY, skillUpgradeBoxes[i]);
            TextDraw.drawInBounds(g, "TL", centerX, centerY, skillShortcutBoxes[i]);
            // slotCount for the entry must not exceed skillLevelMarks[i].length or
            // skillLevelBoxes[i].length.
            for (int slot = 0; slot < GameState.skills[skillScroll + i].level; slot++) {
                skillLevelMarks[i][slot].setAnimation(18, -1);
                skillLevelMarks[i][slot].drawInBounds(g, centerX, centerY, skillLevelBoxes[i][slot]);
            }
        }
        // Text taller than the box scrolls up 2 px per paint. wrapText sets textHeight to at least
        // 64, so a box 64 px or taller scrolls only when the text grows past it.
        if (textHeight > skillText.height) {
            // description taller than its box scrolls upwards and wraps around
            g.setClip(centerX + skillText.x, centerY + skillText.y, skillText.width, skillText.height);
            for (int i = 0; i < wrappedLines.size(); i++) {
                String s = (String) wrappedLines.elementAt(i);
                g.setFont(GameData.font);
                g.setColor(0xFFFFFF);
                g.drawString(s, centerX + skillText.x + 10,
                        centerY + skillText.y + i * GameData.lineHeight + textScroll, 0);
            }
            g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
            textScroll -= 2;
            if (textScroll < -textHeight) {
                textScroll = skillText.height;
            }
        } else {
            for (int i = 0; i < wrappedLines.size(); i++) {
                String s = (String) wrappedLines.elementAt(i);
                g.setFont(GameData.font);
                g.setColor(0xFFFFFF);
                g.drawString(s, centerX + skillText.x + 10, centerY + skillText.y + i * GameData.lineHeight, 0);
            }
        }
        // This is evaluated left to right as (height * skillCursor) / 2 / slotCount. For example,
        // height 100, cursor 7 and 10 entries give 35. The halving turns the two-column cursor
        // into a row.
        effects.getAnimation(18).draw(g, centerX + skillScrollBar.x + skillScrollBar.width / 2,
                centerY + skillScrollBar.y + skillScrollBar.height * skillCursor / 2 / slotCount);
        if (confirmPending) {
            if (skillCursor % 2 == 0) {
                effects.getAnimation(60).draw(g, centerX, centerY);
                TextDraw.drawInBounds(g, "Nh\u1eafc nh\u1edf", centerX, centerY, reminderTitle);
                for (int i = 0; i < reminderLines.size(); i++) {
                    String s = (String) reminderLines.elementAt(i);
                    g.setFont(GameData.font);
                    g.setColor(0xF5EABC);
                    // Each reminder line is centred in reminderText by its own width.
                    g.drawString(s, centerX + reminderText.x + (reminderText.width - GameData.font.stringWidth(s)) / 2,
                            centerY + reminderText.y + i * GameData.lineHeight, 0);
                }
            } else {
                effects.getAnimation(11).draw(g, centerX, centerY);
                TextDraw.drawInBounds(g, "TL", centerX, centerY, shortcutTitle);
                for (int i = 0; i < shortcutBoxes.length; i++) {
                    if (shortcutCursor == i) {
                        effects.getAnimation(27).drawInBounds(g, centerX, centerY, shortcutBoxes[i]);
                    }
                    // Shortcut slots holding -1 are left empty, and the others show the icon of
                    // the assigned skill.
                    if (GameState.skillShortcuts[i] != -1) {
                        drawFrameSprite(g, skillIcons, GameState.skillShortcuts[i], 16, 16, shortcutBoxes[i]);
                    }
                }
            }
        }
        TextDraw.drawAligned(g, String.valueOf(GameState.gold), centerX + skillGoldBox.x + skillGoldBox.width / 2,
                centerY + skillGoldBox.y + skillGoldBox.height / 2, Graphics.HCENTER, Graphics.VCENTER);
    }

    /**
     * This builds one Unit per id and selects the first one. items must be non-empty, or
     * reading givenItems[0] throws ArrayIndexOutOfBoundsException.
     */
    public final void setItemIds(int[] items) {
        givenItems = new Unit[items.length];
        for (int i = 0; i < items.length; i++) {
            givenItems[i] = new Unit(items[i]);
        }

        // Wrapping an empty text leaves a single empty line and sets textScroll to 0. The wrap
        // below then replaces it with the first item's info.
        wrapText("", 100);
        selectedIndex = 0;
        selectedItem = givenItems[selectedIndex];
        // shopText must already be set, because its width is the wrap width.
        wrapText(selectedItem.getInfo(), shopText.width);
        // The item grid regains focus, clearing any tab bar highlight.
        onTabBar = false;
    }

	/**
	 * Paints the shop grid from givenItems, plus the gold value and, in buy mode, the purchase dialog
	 * whose total is price * quantity.
	 */
	private void paintGivenShop(Graphics graphics) {
		effects.getAnimation(5).draw(graphics, centerX, centerY);
		if (onTabBar) {
			effects.getAnimation(25).draw(graphics, centerX + shopTab.x + shopTab.width / 2, centerY + shopTab.y + shopTab.height / 2);
			effects.getAnimation(57).draw(graphics, centerX + shopTab.x + shopTab.width / 2, centerY + shopTab.y + shopTab.height / 2);
		}

		for (int row = 0; row < shopRows; row++) {
			for (int col = 0; col < 6; col++) {
				// The absolute index adds the scrolled row. With shopScroll 2, row 1 and col 3 it is
				// 21, while shopCells uses the page-relative row * 6 + col.
				if ((shopScroll + row) * 6 + col < givenItems.length) {
					// With shopScroll 1, row 0 and column 0 show givenItems[6]. Cells past the end
					// of the list are left empty but can still carry the highlight.
					final Unit shopItem = givenItems[(shopScroll + row) * 6 + col];
					shopItem.sprite.setAnimation(shopItem.frame, -1);
					shopItem.sprite.draw(graphics, centerX + shopCells[row * 6 + col].x + shopCells[row * 6 + col].width / 2, centerY + shopCells[row * 6 + col].y + shopCells[row * 6 + col].height / 2);
				}
				if (!onTabBar && (shopScroll + row) * 6 + col == selectedIndex) {
					effects.getAnimation(27).draw(graphics, centerX + shopCells[row * 6 + col].x + shopCells[row * 6 + col].width / 2, centerY + shopCells[row * 6 + col].y + shopCells[row * 6 + col].height / 2);
				}
			}
		}
		if (itemList.size() > 24) {
			effects.getAnimation(18).draw(graphics, centerX + shopScrollBar.x + shopScrollBar.width / 2, centerY + shopScrollBar.y + shopScrollBar.height * (selectedIndex / 6) / (itemList.size() % 6 == 0 ? itemList.size() / 6 - 1 : itemList.size() / 6));
		}

		// Descriptions taller than the box scroll upwards and wrap around
		if (textHeight > shopText.height) {
			graphics.setClip(centerX + shopText.x, centerY + shopText.y, shopText.width, shopText.height);
			for (int n = 0; n < wrappedLines.size(); n++) {
				final String desc = (String) wrappedLines.elementAt(n);
				graphics.setFont(GameData.font);
				// Any line holding either marker substring is replaced by the selected item's name
				// in its own color, so selectedItem must be non-null whenever wrappedLines holds such
				// a line.
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawOutlinedText(graphics, selectedItem.name, selectedItem.color, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight + textScroll);
				} else {
					graphics.setColor(0xFFFFFF);
					graphics.drawString(desc, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight + textScroll, 0);
				}
			}
			graphics.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
			// The offset drops 2 pixels per paint. Once the text has moved a full textHeight above
			// the padded top, it restarts at the box's bottom edge, so the loop never ends while
			// the box stays open.
			textScroll -= 2;
			if (textScroll < -textHeight) {
				textScroll = shopText.height;
			}
		} else {
			for (int n = 0; n < wrappedLines.size(); n++) {
				final String desc = (String) wrappedLines.elementAt(n);
				graphics.setFont(GameData.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					// Text that fits does not scroll. It is drawn 8 pixels above the padded
					// position, unlike the scrolling branch, which adds textScroll.
					drawOutlinedText(graphics, selectedItem.name, selectedItem.color, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight - 8);
				} else {
					graphics.setColor(0xFFFFFF);
					graphics.drawString(desc, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight - 8, 0);
				}
			}
		}

		// Gold is drawn on every paint. The buy dialog, when open, is drawn after it.
		TextDraw.drawAligned(graphics, String.valueOf(GameState.gold), centerX + shopGoldBox.x + shopGoldBox.width / 2, centerY + shopGoldBox.y + shopGoldBox.height / 2, Graphics.HCENTER, Graphics.VCENTER);
		if (buyMode) {
			effects.getAnimation(12).draw(graphics, centerX, centerY);
			TextDraw.drawInBounds(graphics, "Mua", centerX, centerY, buyTitle);
			TextDraw.drawInBounds(graphics, "SL", centerX, centerY, buyCountLabel);
			TextDraw.drawInBounds(graphics, "Gi\u00e1", centerX, centerY, buyPriceLabel);
			// The dialog's total is price * quantity, the same product the buy handler checks
			// against gold.
			drawOutlinedLabel(graphics, selectedItem.name, selectedItem.color, buyName);
			TextDraw.drawInBounds(graphics, String.valueOf(quantity), centerX, centerY, buyCount);
			TextDraw.drawInBounds(graphics, String.valueOf(selectedItem.price * quantity), centerX, centerY, buyPrice);
		}
	}

	/**
	 * Same layout as the given shop's grid, but the entries are taken from itemList and cast to Unit.
	 */
	private void paintShop(Graphics graphics) {
		effects.getAnimation(5).draw(graphics, centerX, centerY);
		if (onTabBar) {
			effects.getAnimation(25).draw(graphics, centerX + shopTab.x + shopTab.width / 2, centerY + shopTab.y + shopTab.height / 2);
			effects.getAnimation(57).draw(graphics, centerX + shopTab.x + shopTab.width / 2, centerY + shopTab.y + shopTab.height / 2);
		}

		for (int row = 0; row < shopRows; row++) {
			for (int col = 0; col < 6; col++) {
				if ((shopScroll + row) * 6 + col < itemList.size()) {
					final Unit shopItem = (Unit) itemList.elementAt((shopScroll + row) * 6 + col);
					shopItem.sprite.setAnimation(shopItem.frame, -1);
					shopItem.sprite.draw(graphics, centerX + shopCells[row * 6 + col].x + shopCells[row * 6 + col].width / 2, centerY + shopCells[row * 6 + col].y + shopCells[row * 6 + col].height / 2);
				}
				if (!onTabBar && (shopScroll + row) * 6 + col == selectedIndex) {
					effects.getAnimation(27).draw(graphics, centerX + shopCells[row * 6 + col].x + shopCells[row * 6 + col].width / 2, centerY + shopCells[row * 6 + col].y + shopCells[row * 6 + col].height / 2);
				}
			}
		}
		// The knob appears only when there are more than four rows. Its position is the cursor's
		// group over the last group index. For example, 129 entries have last group 21, so group 7
		// sits a third of the way down.
		if (itemList.size() > 24) {
			effects.getAnimation(18).draw(graphics, centerX + shopScrollBar.x + shopScrollBar.width / 2, centerY + shopScrollBar.y + shopScrollBar.height * (selectedIndex / 6) / (itemList.size() % 6 == 0 ? itemList.size() / 6 - 1 : itemList.size() / 6));
		}

		// Descriptions taller than the box scroll upwards and wrap around
		if (textHeight > shopText.height) {
			graphics.setClip(centerX + shopText.x, centerY + shopText.y, shopText.width, shopText.height);
			for (int n = 0; n < wrappedLines.size(); n++) {
				final String desc = (String) wrappedLines.elementAt(n);
				graphics.setFont(GameData.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawOutlinedText(graphics, selectedItem.name, selectedItem.color, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight + textScroll);
				} else {
					graphics.setColor(0xFFFFFF);
					graphics.drawString(desc, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight + textScroll, 0);
				}
			}
			graphics.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
			textScroll -= 2;
			if (textScroll < -textHeight) {
				textScroll = shopText.height;
			}
		} else {
			for (int n = 0; n < wrappedLines.size(); n++) {
				final String desc = (String) wrappedLines.elementAt(n);
				graphics.setFont(GameData.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawOutlinedText(graphics, selectedItem.name, selectedItem.color, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight - 8);
				} else {
					graphics.setColor(0xFFFFFF);
					graphics.drawString(desc, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight - 8, 0);
				}
			}
		}

		TextDraw.drawAligned(graphics, String.valueOf(GameState.gold), centerX + shopGoldBox.x + shopGoldBox.width / 2, centerY + shopGoldBox.y + shopGoldBox.height / 2, Graphics.HCENTER, Graphics.VCENTER);
		if (buyMode) {
			effects.getAnimation(12).draw(graphics, centerX, centerY);
			TextDraw.drawInBounds(graphics, "Mua", centerX, centerY, buyTitle);
			TextDraw.drawInBounds(graphics, "SL", centerX, centerY, buyCountLabel);
			TextDraw.drawInBounds(graphics, "Gi\u00e1", centerX, centerY, buyPriceLabel);
			drawOutlinedLabel(graphics, selectedItem.name, selectedItem.color, buyName);
			TextDraw.drawInBounds(graphics, String.valueOf(quantity), centerX, centerY, buyCount);
			TextDraw.drawInBounds(graphics, String.valueOf(selectedItem.price * quantity), centerX, centerY, buyPrice);
		}
	}

	/**
	 * Paints the inventory grid with stack counts, the gem or potion option list, and whichever
	 * popup actionKind selects.
	 */
	private void paintBag(Graphics graphics) {
		effects.getAnimation(2).draw(graphics, centerX, centerY);
		if (onTabBar) {
			effects.getAnimation(25).draw(graphics, centerX + pageTab.x + pageTab.width / 2, centerY + pageTab.y + pageTab.height / 2);
			effects.getAnimation(54).draw(graphics, centerX + pageTab.x + pageTab.width / 2, centerY + pageTab.y + pageTab.height / 2);
		}
		for (int row = 0; row < bagRows; row++) {
			for (int col = 0; col < 6; col++) {
				// bagScroll plays the role shopScroll plays in the shop, and bagCells is indexed by
				// visible row only.
				if ((bagScroll + row) * 6 + col < GameState.units.entries.size()) {
					final ItemRef itemRef = (ItemRef) GameState.units.entries.elementAt((bagScroll + row) * 6 + col);
					itemRef.unit.sprite.setAnimation(itemRef.unit.frame, -1);
					itemRef.unit.sprite.draw(graphics, centerX + bagCells[row * 6 + col].x + bagCells[row * 6 + col].width / 2, centerY + bagCells[row * 6 + col].y + bagCells[row * 6 + col].height / 2);
					// Each filled cell shows its stack count in the lower-right corner.
					TextDraw.drawAligned(graphics, String.valueOf(itemRef.count), centerX + bagCells[row * 6 + col].x + bagCells[row * 6 + col].width, centerY + bagCells[row * 6 + col].y + bagCells[row * 6 + col].height, Graphics.RIGHT, Graphics.BOTTOM);
				}
				if (!onTabBar && (bagScroll + row) * 6 + col == itemIndex) {
					effects.getAnimation(27).draw(graphics, centerX + bagCells[row * 6 + col].x + bagCells[row * 6 + col].width / 2, centerY + bagCells[row * 6 + col].y + bagCells[row * 6 + col].height / 2);
				}
			}
		}
		if (GameState.units.entries.size() > 24) {
			// The bag knob uses itemIndex's group over the last group index. For example, 30
			// entries give 30 / 6 - 1 = 4.
			effects.getAnimation(18).draw(graphics, centerX + bagScrollBar.x + bagScrollBar.width / 2, centerY + bagScrollBar.y + bagScrollBar.height * (itemIndex / 6) / (GameState.units.entries.size() % 6 == 0 ? GameState.units.entries.size() / 6 - 1 : GameState.units.entries.size() / 6));
		}
		// Descriptions taller than the box scroll upwards and wrap around
		if (textHeight > shopText.height) {
			graphics.setClip(centerX + shopText.x, centerY + shopText.y, shopText.width, shopText.height);
			for (int n = 0; n < wrappedLines.size(); n++) {
				final String desc = (String) wrappedLines.elementAt(n);
				graphics.setFont(GameData.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawOutlinedText(graphics, selectedItem.name, selectedItem.color, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight + textScroll);
				} else {
					graphics.setColor(0xFFFFFF);
					graphics.drawString(desc, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight + textScroll, 0);
				}
			}
			graphics.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
			textScroll -= 2;
			if (textScroll < -textHeight) {
				textScroll = shopText.height;
			}
		} else {
			for (int n = 0; n < wrappedLines.size(); n++) {
				final String desc = (String) wrappedLines.elementAt(n);
				graphics.setFont(GameData.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawOutlinedText(graphics, selectedItem.name, selectedItem.color, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight - 8);
				} else {
					graphics.setColor(0xFFFFFF);
					graphics.drawString(desc, centerX + shopText.x + 5, centerY + shopText.y + 5 + n * GameData.lineHeight - 8, 0);
				}
			}
		}
		TextDraw.drawAligned(graphics, String.valueOf(GameState.gold), centerX + bagGoldBox.x + bagGoldBox.width / 2, centerY + bagGoldBox.y + bagGoldBox.height / 2, Graphics.HCENTER, Graphics.VCENTER);
		if (inActionList) {
			// Page 0 lists gem options and any other page lists potion options.
			// itemActionLabels[submenuIndex] must have at least as many entries as the widget array it
			// labels.
			if (submenuIndex == 0) {
				effects.getAnimation(70).draw(graphics, centerX, centerY);
				TextDraw.drawInBounds(graphics, "B\u1ea3o th\u1ea1ch", centerX, centerY, gemOptionsTitle);
				for (int n = 0; n < gemOptionsButtons.length; n++) {
					if (actionCursor == n) {
						effects.getAnimation(32).drawInBounds(graphics, centerX, centerY, gemOptionsButtons[n]);
					}
					TextDraw.drawInBounds(graphics, itemActionLabels[submenuIndex][n], centerX, centerY, gemOptionsButtons[n]);
				}
			} else {
				effects.getAnimation(14).draw(graphics, centerX, centerY);
				TextDraw.drawInBounds(graphics, "Thu\u1ed1c", centerX, centerY, potionMenuTitle);
				for (int n = 0; n < potionMenuButtons.length; n++) {
					if (actionCursor == n) {
						effects.getAnimation(32).drawInBounds(graphics, centerX, centerY, potionMenuButtons[n]);
					}
					TextDraw.drawInBounds(graphics, itemActionLabels[submenuIndex][n], centerX, centerY, potionMenuButtons[n]);
				}
			}
		}
		if (inAction) {
			switch (actionKind) {
			case 0: {
				effects.getAnimation(51).draw(graphics, centerX, centerY);
				// With slotLockEnabled, locked odd cells get the lock overlay (animation 17)
				// instead of their item. Without it, every occupied cell draws its item.
				for (int n = 0; n < equipRects.length; n++) {
					if (!GameState.slotLockEnabled) {
						if (GameState.equipped[n] != null) {
							GameState.equipped[n].sprite.setAnimation(GameState.equipped[n].frame, -1);
							GameState.equipped[n].sprite.drawInBounds(graphics, centerX, centerY, equipCells[n]);
						}
					} else if (n % 2 == 1) {
						for (int n2 = 0; n2 < GameState.slotIds.length; n2++) {
							if (n == GameState.slotIds[n2]) {
								if (!GameState.slotOpen[n2]) {
									effects.getAnimation(17).draw(graphics, centerX + equipRects[n].x + equipRects[n].width / 2, centerY + equipRects[n].y + equipRects[n].height / 2);
								} else if (GameState.equipped[n] != null) {
									GameState.equipped[n].sprite.setAnimation(GameState.equipped[n].frame, -1);
									GameState.equipped[n].sprite.drawInBounds(graphics, centerX, centerY, equipCells[n]);
								}
							}
						}
					} else if (GameState.equipped[n] != null) {
						GameState.equipped[n].sprite.setAnimation(GameState.equipped[n].frame, -1);
						GameState.equipped[n].sprite.drawInBounds(graphics, centerX, centerY, equipCells[n]);
					}
				}
				// equipSlot must be a valid index into equipCells, or this throws.
				effects.getAnimation(26).drawInBounds(graphics, centerX, centerY, equipCells[equipSlot]);
				// The section title reuses equipLevelLabel, shifted 10 pixels left and 100 pixels up.
				TextDraw.drawInBounds(graphics, "Trang b\u1ecb", centerX - 10, centerY - 100, equipLevelLabel);
				TextDraw.drawInBounds(graphics, "Lvl", centerX, centerY, equipLevelLabel);
				TextDraw.drawInBounds(graphics, String.valueOf(GameState.weaponLevel), centerX, centerY, equipLevelBox);
				TextDraw.drawInBounds(graphics, "EXP", centerX, centerY, equipExpLabel);
				TextDraw.drawInBounds(graphics, String.valueOf(GameState.weaponExp), centerX, centerY, equipExpBox);
				// The experience bar fills from the bottom towards the next level
				graphics.setClip(centerX + equipExpBar.x, centerY + equipExpBar.y + (equipExpBar.height - equipExpBar.height * GameState.weaponExp / ((GameState.weaponLevel + 1) * 100)), equipExpBar.width, equipExpBar.height * GameState.weaponExp / ((GameState.weaponLevel + 1) * 100));
				effects.getAnimation(59).drawInBounds(graphics, centerX, centerY, equipExpBar);
				graphics.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
				break;
			}
			case 2: {
				effects.getAnimation(12).draw(graphics, centerX, centerY);
				TextDraw.drawInBounds(graphics, "B\u00e1n", centerX, centerY, bagPopupTitle);
				TextDraw.drawInBounds(graphics, "SL", centerX, centerY, bagPopupCountLabel);
				TextDraw.drawInBounds(graphics, "Gi\u00e1", centerX, centerY, bagPopupPriceLabel);
				drawOutlinedLabel(graphics, selectedItem.name, selectedItem.color, bagPopupName);
				TextDraw.drawInBounds(graphics, String.valueOf(actionCount), centerX, centerY, bagPopupCount);
				// The sell total uses the same per-unit price as the bag handler, with a minimum
				// of 1. For example, price 80 and 3 units show 3.
				TextDraw.drawInBounds(graphics, String.valueOf((selectedItem.price / 100 == 0 ? 1 : selectedItem.price / 100) * actionCount), centerX, centerY, bagPopupPrice);
				break;
			}
			case 3: {
				if (!GameState.magicUnlocked) {
					effects.getAnimation(60).draw(graphics, centerX, centerY);
					TextDraw.drawInBounds(graphics, "Nh\u1eafc nh\u1edf", centerX, centerY, reminderTitle);
					for (int n = 0; n < reminderLines.size(); n++) {
						final String s = (String) reminderLines.elementAt(n);
						graphics.setFont(GameData.font);
						graphics.setColor(0xF5EABC);
						graphics.drawString(s, centerX + reminderText.x, centerY + reminderText.y + n * GameData.lineHeight, 0);
					}
				} else {
					effects.getAnimation(12).draw(graphics, centerX, centerY);
					TextDraw.drawInBounds(graphics, "Nhi\u1ec1u", centerX, centerY, bagPopupTitle);
					TextDraw.drawInBounds(graphics, "SL", centerX, centerY, bagPopupCountLabel);
					TextDraw.drawInBounds(graphics, "H\u1ee3p k\u1ebf", centerX, centerY, bagPopupPriceLabel);
					TextDraw.drawInBounds(graphics, String.valueOf(actionCount), centerX, centerY, bagPopupCount);
					// The multi-use total shown is power * 50 * actionCount, the amount the bag
					// handler charges.
					TextDraw.drawInBounds(graphics, String.valueOf(selectedItem.power * 50 * actionCount), centerX, centerY, bagPopupPrice);
					if (awaitingBuy) {
						effects.getAnimation(60).draw(graphics, centerX, centerY);
						TextDraw.drawInBounds(graphics, "Nh\u1eafc nh\u1edf", centerX, centerY, reminderTitle);
						for (int n = 0; n < reminderLines.size(); n++) {
							final String s = (String) reminderLines.elementAt(n);
							graphics.setFont(GameData.font);
							graphics.setColor(0xF5EABC);
							graphics.drawString(s, centerX + reminderText.x, centerY + reminderText.y + n * GameData.lineHeight, 0);
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

    /**
     * Draws state 1: the equip fields, the focus highlight, weapon level and experience, then the
     * action menu, the open panel or the field's description, and last the level-up effect.
     */
    private void paintGemSlots(Graphics g) {
        this.effects.getAnimation(1).draw(g, this.centerX, this.centerY);
        int n;
        for (n = 0; n < this.equipRects.length; n++) {
            // With slot locking on, even slots always draw their gem. An odd slot draws only if it
            // appears in slotIds: its gem when unlocked, otherwise the lock overlay. An odd
            // slot not listed there draws nothing.
            if (GameState.slotLockEnabled) {
                // odd slots may be locked until unlocked
                if (n % 2 == 1) {
                    for (int i = 0; i < GameState.slotIds.length; i++) {
                        if (n == GameState.slotIds[i]) {
                            if (GameState.slotOpen[i]) {
                                if (GameState.equipped[n] != null) {
                                    GameState.equipped[n].sprite.setAnimation(GameState.equipped[n].frame, -1);
                                    GameState.equipped[n].sprite.draw(g, this.centerX + this.equipRects[n].x + this.equipRects[n].width / 2, this.centerY + this.equipRects[n].y + this.equipRects[n].height / 2);
                                }
                            } else
                                this.effects.getAnimation(17).draw(g, this.centerX + this.equipRects[n].x + this.equipRects[n].width / 2, this.centerY + this.equipRects[n].y + this.equipRects[n].height / 2);
                        }
                    }
                } else if (GameState.equipped[n] != null) {
                    GameState.equipped[n].sprite.setAnimation(GameState.equipped[n].frame, -1);
                    GameState.equipped[n].sprite.draw(g, this.centerX + this.equipRects[n].x + this.equipRects[n].width / 2, this.centerY + this.equipRects[n].y + this.equipRects[n].height / 2);
                }
            } else if (GameState.equipped[n] != null) {
                GameState.equipped[n].sprite.setAnimation(GameState.equipped[n].frame, -1);
                GameState.equipped[n].sprite.draw(g, this.centerX + this.equipRects[n].x + this.equipRects[n].width / 2, this.centerY + this.equipRects[n].y + this.equipRects[n].height / 2);
            }
        }
        // Only one highlight is shown: on the tab while on the tab bar, otherwise on the
        // active equip slot.
        if (this.onTabBar) {
            this.effects.getAnimation(25).draw(g, this.centerX + this.pageTab.x + this.pageTab.width / 2, this.centerY + this.pageTab.y + this.pageTab.height / 2);
            this.effects.getAnimation(53).draw(g, this.centerX + this.pageTab.x + this.pageTab.width / 2, this.centerY + this.pageTab.y + this.pageTab.height / 2);
        } else
            this.effects.getAnimation(26).draw(g, this.centerX + this.equipRects[this.activeSlot].x + this.equipRects[this.activeSlot].width / 2, this.centerY + this.equipRects[this.activeSlot].y + this.equipRects[this.activeSlot].height / 2);
        TextDraw.drawAligned(g, "Lvl", this.centerX + this.weaponLevelLabel.x + this.weaponLevelLabel.width / 2, this.centerY + this.weaponLevelLabel.y + this.weaponLevelLabel.height / 2, Graphics.HCENTER, Graphics.VCENTER);
        TextDraw.drawAligned(g, String.valueOf(GameState.weaponLevel), this.centerX + this.weaponLevelBox.x + this.weaponLevelBox.width / 2, this.centerY + this.weaponLevelBox.y + this.weaponLevelBox.height / 2, Graphics.HCENTER, Graphics.VCENTER);
        TextDraw.drawAligned(g, "EXP", this.centerX + this.weaponExpLabel.x + this.weaponExpLabel.width / 2, this.centerY + this.weaponExpLabel.y + this.weaponExpLabel.height / 2, Graphics.HCENTER, Graphics.VCENTER);
        TextDraw.drawAligned(g, String.valueOf(GameState.weaponExp), this.centerX + this.weaponExpBox.x + this.weaponExpBox.width / 2, this.centerY + this.weaponExpBox.y + this.weaponExpBox.height / 2, Graphics.HCENTER, Graphics.VCENTER);
        // Uses the same bottom-up fill as the bag's equip bar, with 100 * (weaponLevel + 1) as the
        // full height.
        g.setClip(this.centerX + this.weaponExpBar.x, this.centerY + this.weaponExpBar.y + (this.weaponExpBar.height - this.weaponExpBar.height * GameState.weaponExp / (100 * (GameState.weaponLevel + 1))), this.weaponExpBar.width, this.weaponExpBar.height * GameState.weaponExp / (100 * (GameState.weaponLevel + 1)));
        this.effects.getAnimation(59).draw(g, this.centerX + this.weaponExpBar.x + this.weaponExpBar.width / 2, this.centerY + this.weaponExpBar.y + this.weaponExpBar.height / 2);
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        // When gemMenuOpen is set it takes priority over gemPanelOpen. Only one of the two panels is
        // painted.
        if (this.gemMenuOpen) {
            this.effects.getAnimation(14).draw(g, this.centerX, this.centerY);
            TextDraw.drawAligned(g, "B\u1ea3o th\u1ea1ch", this.centerX + this.gemMenuTitle.x + this.gemMenuTitle.width / 2, this.centerY + this.gemMenuTitle.y + this.gemMenuTitle.height / 2, Graphics.HCENTER, Graphics.VCENTER);
            for (n = 0; n < this.gemMenuButtons.length; n++) {
                if (this.gemAction == n)
                    this.effects.getAnimation(32).draw(g, this.centerX + this.gemMenuButtons[n].x + this.gemMenuButtons[n].width / 2, this.centerY + this.gemMenuButtons[n].y + this.gemMenuButtons[n].height / 2);
                // Button n is labelled equipActionLabels[n], so gemMenuButtons needs no more than
                // three entries.
                TextDraw.drawAligned(g, this.equipActionLabels[n], this.centerX + this.gemMenuButtons[n].x + this.gemMenuButtons[n].width / 2, this.centerY + this.gemMenuButtons[n].y + this.gemMenuButtons[n].height / 2, Graphics.HCENTER, Graphics.VCENTER);
            }
        }
        else if (this.gemPanelOpen) {
            // Only gemAction 0 and 2 have a panel. Any other value paints nothing here.
            switch (this.gemAction) {
            case 0:
                this.effects.getAnimation(16).draw(g, this.centerX, this.centerY);
                TextDraw.drawAligned(g, "B\u1ea3o th\u1ea1ch", this.centerX + this.gemListTitle.x + this.gemListTitle.width / 2, this.centerY + this.gemListTitle.y + this.gemListTitle.height / 2, Graphics.HCENTER, Graphics.VCENTER);
                // Stops early when fewer than three gems remain after gemListScroll, so a short
                // or empty list is fine.
                for (n = 0; n < GEM_LIST_ROWS && n + this.gemListScroll < this.gemList.size(); n++) {
                    if (this.gemListCursor == n + this.gemListScroll)
                        this.effects.getAnimation(29).draw(g, this.centerX + this.gemListNames[n].x + this.gemListNames[n].width / 2, this.centerY + this.gemListNames[n].y + this.gemListNames[n].height / 2);
                    Unit item = (Unit)this.gemList.elementAt(n + this.gemListScroll);
                    drawOutlinedLabel(g, item.name, item.color, this.gemListNames[n]);
                    item.sprite.setAnimation(item.frame, -1);
                    item.sprite.draw(g, this.centerX + this.gemListIcons[n].x + this.gemListIcons[n].width / 2, this.centerY + this.gemListIcons[n].y + this.gemListIcons[n].height / 2);
                }
                if (this.textHeight > this.gemListText.height) {
                    g.setClip(this.centerX + this.gemListText.x, this.centerY + this.gemListText.y, this.gemListText.width, this.gemListText.height);
                    for (n = 0; n < this.wrappedLines.size(); n++) {
                        String message = (String) this.wrappedLines.elementAt(n);
                        g.setFont(GameData.font);
                        g.setColor(0xFFFFFF);
                        g.drawString(message, this.centerX + this.gemListText.x, this.centerY + this.gemListText.y + n * GameData.lineHeight + this.textScroll, 0);
                    }
                    g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                    this.textScroll -= 2;
                    if (this.textScroll < -this.textHeight)
                        this.textScroll = this.gemListText.height;
                }
                else
                {
                    for (n = 0; n < this.wrappedLines.size(); n++) {
                        String message = (String) this.wrappedLines.elementAt(n);
                        g.setFont(GameData.font);
                        g.setColor(0xFFFFFF);
                        g.drawString(message, this.centerX + this.gemListText.x, this.centerY + this.gemListText.y + n * GameData.lineHeight, 0);
                    }
                }
                if (this.gemList.size() > 0)
                    this.effects.getAnimation(18).draw(g, this.centerX + this.gemListScrollBar.x + this.gemListScrollBar.width / 2, this.centerY + this.gemListScrollBar.y + this.gemListScrollBar.height * this.gemListCursor / this.gemList.size());
                break;
            case 2:
                this.effects.getAnimation(10).draw(g, this.centerX, this.centerY);
                TextDraw.drawInBounds(g, "B\u00e1n", this.centerX, this.centerY, this.sellGemTitle);
                if (this.textHeight > this.sellGemText.height) {
                    g.setClip(this.centerX + this.sellGemText.x, this.centerY + this.sellGemText.y, this.sellGemText.width, this.sellGemText.height);
                    for (n = 0; n < this.wrappedLines.size(); n++) {
                        String message = (String) this.wrappedLines.elementAt(n);
                        g.setFont(GameData.font);
                        g.setColor(0xFFFFFF);
                        // Sell text lines are centred horizontally in sellGemText by their own
                        // width.
                        g.drawString(message, this.centerX + this.sellGemText.x + this.sellGemText.width / 2 - GameData.font.stringWidth(message) / 2, this.centerY + this.sellGemText.y + n * GameData.lineHeight + this.textScroll, 0);
                    }
                    g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                    this.textScroll -= 2;
                    if (this.textScroll < -this.textHeight)
                        this.textScroll = this.sellGemText.height;
                }
                else
                {
                    for (n = 0; n < this.wrappedLines.size(); n++) {
                        String message = (String) this.wrappedLines.elementAt(n);
                        g.setFont(GameData.font);
                        g.setColor(0xFFFFFF);
                        g.drawString(message, this.centerX + this.sellGemText.x + this.sellGemText.width / 2 - GameData.font.stringWidth(message) / 2, this.centerY + this.sellGemText.y + n * GameData.lineHeight, 0);
                    }
                }
                // The price shown is price / 100, what selling pays. This panel opens only for an
                // occupied field.
                TextDraw.drawInBounds(g, String.valueOf(GameState.equipped[this.activeSlot].price / 100), this.centerX, this.centerY, this.sellGemPrice);
                break;
            }
        } else {
            g.setFont(GameData.font);
            // selectedItem is read only when the active slot holds a gem and the tab bar is
            // closed.
            if (GameState.equipped[this.activeSlot] != null && !this.onTabBar)
                drawOutlinedText(g, this.selectedItem.name, this.selectedItem.color, this.centerX + this.gemSlotText.x, this.centerY + this.gemSlotText.y);
            // With a gem equipped, the description starts one line plus 5 px below the name, so
            // the scroll test subtracts that much from the box height.
            if (this
                    .textHeight > this.gemSlotText.height - GameData.lineHeight - 5) {
                g.setClip(this.centerX + this.gemSlotText.x, this.centerY + this.gemSlotText.y + GameData.lineHeight + 5, this.gemSlotText.width, this.gemSlotText.height - GameData.lineHeight - 5);
                for (n = 0; n < this.wrappedLines.size(); n++) {
                    String message = (String) this.wrappedLines.elementAt(n);
                    g.setColor(0xFFFFFF);
                    if (GameState.equipped[this.activeSlot] != null)
                        g.drawString(message, this.centerX + this.gemSlotText.x, this.centerY + this.gemSlotText.y + GameData.lineHeight + 5 + n * GameData.lineHeight + this.textScroll, 0);
                    else
                        g.drawString(message, this.centerX + this.gemSlotText.x, this.centerY + this.gemSlotText.y + n * GameData.lineHeight + this.textScroll, 0);
                }
                g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                this.textScroll -= 2;
                if (this.textScroll < -this.textHeight)
                    this.textScroll = this.gemSlotText.height;
            } else {
                for (n = 0; n < this.wrappedLines.size(); n++) {
                    String message = (String) this.wrappedLines.elementAt(n);
                    g.setColor(0xFFFFFF);
                    if (GameState.equipped[this.activeSlot] != null)
                        g.drawString(message, this.centerX + this.gemSlotText.x, this.centerY + this.gemSlotText.y + GameData.lineHeight + 5 + n * GameData.lineHeight, 0);
                    else
                        g.drawString(message, this.centerX + this.gemSlotText.x, this.centerY + this.gemSlotText.y + n * GameData.lineHeight, 0);
                }
            }
        }
        if (this.effectActive) {
            // The effect plays animation 28 on the shared effects sheet, and effectActive is
            // cleared once the sheet's frame reaches 11.
            this.effects.setAnimation(28, -1);
            this.effects.draw(g, this.centerX, this.centerY);
            if (this.effects.frame == 11)
                this.effectActive = false;
        }
    }

    /**
     * Draws frame index of a strip of frameWidth-wide frames, wrapping back to the start when
     * index passes the frames in the image's width. For example, a 64 px image with 16 px frames
     * puts index 5 at x 16. The source y is always 0, so only the top row is used.
     */
    public final void drawFrameSprite(Graphics g, Image image, int index, int frameWidth, int frameHeight, Anchor bounds) {
        int sx = index % (image.getWidth() / frameWidth) * frameWidth;
        int sy = 0;
        ImageUtil.drawRegion(g, image, sx, sy, frameWidth, frameHeight, this.centerX + bounds.x, this.centerY + bounds.y, 0);
    }

    /**
     * Centres text in bounds, draws it four times in the outline colour one pixel left, right, up
     * and down, then once in the fill colour on top. classId 0, 1, and 2 or 3 choose the colour
     * pair; any other value draws black on black.
     */
    private void drawOutlinedLabel(Graphics g, String text, int classId, Anchor bounds) {
        int fillColor = 0;
        int outlineColor = 0;
        switch (classId) {
        case 0:
            fillColor = 0xFFFFFF;
            outlineColor = 0x772902;
            break;
        case 1:
            fillColor = 0x06EE00;
            outlineColor = 0x0F6700;
            break;
        case 2:
        case 3:
            fillColor = 0xFF00D8;
            outlineColor = 0x8F008D;
            break;
        }
        int x = this.centerX + bounds.x + (bounds.width - GameData.font.stringWidth(text)) / 2;
        // The +2 moves the text slightly below the exact vertical centre of the box.
        int y = this.centerY + bounds.y + (bounds.height - GameData.font.getHeight()) / 2 + 2;
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, 0);
        g.drawString(text, x + 1, y, 0);
        g.drawString(text, x, y - 1, 0);
        g.drawString(text, x, y + 1, 0);
        g.setColor(fillColor);
        g.drawString(text, x, y, 0);
    }

    /**
     * Draws the same outline as drawOutlinedLabel, but at a given top-left point without centring.
     */
    private static void drawOutlinedText(Graphics g, String text, int classId, int x, int y) {
        int fillColor = 0;
        int outlineColor = 0;
        switch (classId) {
        case 0:
            fillColor = 0xFFFFFF;
            outlineColor = 0x772902;
            break;
        case 1:
            fillColor = 0x06EE00;
            outlineColor = 0x0F6700;
            break;
        case 2:
        case 3:
            fillColor = 0xFF00D8;
            outlineColor = 0x8F008D;
            break;
        }
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, 0);
        g.drawString(text, x + 1, y, 0);
        g.drawString(text, x, y - 1, 0);
        g.drawString(text, x, y + 1, 0);
        g.setColor(fillColor);
        g.drawString(text, x, y, 0);
    }

    /**
     * Draws state 4: three rows of GameData.maps from mapScroll, a mark on rows whose unit frame
     * is 2, the wrapped description and the scroll knob.
     */
    private void paintPlaces(Graphics g) {
        this.effects.getAnimation(4).draw(g, this.centerX, this.centerY);
        if (this.onTabBar) {
            this.effects.getAnimation(25).draw(g, this.centerX + this.placeTab.x + this.placeTab.width / 2, this.centerY + this.placeTab.y + this.placeTab.height / 2);
            this.effects.getAnimation(56).draw(g, this.centerX + this.placeTab.x + this.placeTab.width / 2, this.centerY + this.placeTab.y + this.placeTab.height / 2);
        }
        for (int i = 0; i < PLACE_ROWS; i++) {
            // The row cursor is hidden while the tab bar holds focus.
            if (i + this.mapScroll == this.mapIndex && !this.onTabBar)
                this.effects.getAnimation(29).drawInBounds(g, this.centerX, this.centerY, this.placeRows[i]);
            // Index mapScroll + 2 must stay below GameData.maps.length. The scroll cap in update
            // keeps it there when at least three places exist.
            if (GameData.maps[i + this.mapScroll].unit.frame == 2)
                this.effects.getAnimation(22).drawInBounds(g, this.centerX, this.centerY, this.placeMarks[i]);
            drawOutlinedLabel(g, GameData.maps[i + this.mapScroll].unit.name, 0, this.placeRows[i]);
        }

        if (this.textHeight > this.placeText.height) {
            g.setClip(this.centerX + this.placeText.x, this.centerY + this.placeText.y, this.placeText.width, this.placeText.height);
            for (int i = 0; i < this.wrappedLines.size(); i++) {
                String message = (String) this.wrappedLines.elementAt(i);
                g.setFont(GameData.font);
                g.setColor(0xFFFFFF);
                g.drawString(message, this.centerX + this.placeText.x + 10, this.centerY + this.placeText.y + i * GameData.lineHeight + this.textScroll, 0);
            }
            g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
            this.textScroll -= 2;
            if (this.textScroll < -this.textHeight)
                this.textScroll = this.placeText.height;
        } 
        else
        {
            for (int i = 0; i < this.wrappedLines.size(); i++) {
                String message = (String) this.wrappedLines.elementAt(i);
                g.setFont(GameData.font);
                g.setColor(0xFFFFFF);
                g.drawString(message, this.centerX + this.placeText.x + 10, this.centerY + this.placeText.y + i * GameData.lineHeight, 0);
            }
        }
        // The knob position is height * mapIndex / (count - 1), so the last place puts it at the
        // bar's bottom. For example, 9 places with mapIndex 4 on an 80 px bar give 40.
        this.effects.getAnimation(18).draw(g, this.centerX + this.placeScrollBar.x + this.placeScrollBar.width / 2, this.centerY + this.placeScrollBar.y + this.placeScrollBar.height * this.mapIndex / (GameData.maps.length - 1));
    }

    /**
     * Draws state 9. The help lines scroll up 1 px per paint on their own and start again from
     * below the box once they have fully passed, so no key is needed.
     */
    private void paintHelp(Graphics g) {
        this.effects.getAnimation(23).draw(g, this.centerX, this.centerY);
        
        drawOutlinedLabel(g, "Tr\u1ee3 gi\u00fap", 0, this.textFrame);
        g.setClip(this.centerX + this.textArea.x, this.centerY + this.textArea.y, this.textArea.width, this.textArea.height);
        int height = this.helpLines.length * g.getFont().getHeight();
        // helpScroll starts again at minus the box height, so the text comes back in from the
        // bottom edge. For example, a 60 px box gives -60.
        if (this.helpScroll < height) this.helpScroll++;
        else this.helpScroll = -this.textArea.height;
        g.setColor(0xFFFFFF);
        for (int i = 0; i < this.helpLines.length; i++) g.drawString(this.helpLines[i], this.centerX + this.textArea.x, this.centerY + this.textArea.y - this.helpScroll + g.getFont().getHeight() * i, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
    }

	/**
	 * Loads the sheets and reads every layout rectangle, then makes first selections for the gem
	 * page, bag, skills, places and shop, and leaves state at 13. Each wrapText call here replaces
	 * the one before, so only the last wrap that runs stays in wrappedLines.
	 */
	public final void init() {
		this.effectActive = false;
		this.wheelSheet = new SpriteSet("/UI_con01");
		this.iconSheet = new SpriteSet("/UI_con06");
		this.wheelFrames = this.wheelSheet.getAnimation(7).getAll();
		this.wheelPhase = 0;
		this.wheelCursor = 0;
		this.effects = new SpriteSet("/UI_con02");
		this.cursorSprite = new SpriteSet("/N00");
		// statusLabels and statusValues are filled in display order, which skips around in the
		// frame: rows 4 and 5 take frames 16/17 and 14/15.
		this.statusPanel = this.effects.getAnimation(0).get(5);
		this.statusLabels = new Anchor[7];
		this.statusLabels[0] = this.effects.getAnimation(0).get(6);
		this.statusLabels[1] = this.effects.getAnimation(0).get(8);
		this.statusLabels[2] = this.effects.getAnimation(0).get(10);
		this.statusLabels[3] = this.effects.getAnimation(0).get(12);
		this.statusLabels[4] = this.effects.getAnimation(0).get(16);
		this.statusLabels[5] = this.effects.getAnimation(0).get(14);
		this.statusLabels[6] = this.effects.getAnimation(0).get(18);
		this.statusValues = new Anchor[7];
		this.statusValues[0] = this.effects.getAnimation(0).get(7);
		this.statusValues[1] = this.effects.getAnimation(0).get(9);
		this.statusValues[2] = this.effects.getAnimation(0).get(11);
		this.statusValues[3] = this.effects.getAnimation(0).get(13);
		this.statusValues[4] = this.effects.getAnimation(0).get(17);
		this.statusValues[5] = this.effects.getAnimation(0).get(15);
		this.statusValues[6] = this.effects.getAnimation(0).get(19);
		this.hpItemBox = this.effects.getAnimation(0).get(21);
		this.mpItemBox = this.effects.getAnimation(0).get(23);
		this.hpLabelBox = this.effects.getAnimation(0).get(27);
		this.mpLabelBox = this.effects.getAnimation(0).get(28);
		this.statusGoldBox = this.effects.getAnimation(0).get(24);
		// The quick slot counts are read once here and then kept current by setState(0) and the
		// item handlers.
		this.hpItemCount = GameState.units.countOf(GameState.slots[0].data.value);
		this.mpItemCount = GameState.units.countOf(GameState.slots[1].data.value);
		this.pageTab = this.effects.getAnimation(0).get(2);
		this.onTabBar = true;
		this.equipRects = this.effects.getAnimation(1).getRange(5, 12);
		this.weaponLevelLabel = this.effects.getAnimation(1).get(17);
		this.weaponLevelBox = this.effects.getAnimation(1).get(18);
		this.weaponExpLabel = this.effects.getAnimation(1).get(19);
		this.weaponExpBox = this.effects.getAnimation(1).get(20);
		this.weaponExpBar = this.effects.getAnimation(1).get(16);
		this.gemSlotText = this.effects.getAnimation(1).get(13);
		this.activeSlot = 0;
		if (GameState.equipped[this.activeSlot] != null) {
			// The equipped gem's description is wrapped here, while later moves wrap only its
			// name.
			wrapText(GameState.equipped[this.activeSlot].description, this.gemSlotText.width);
		} else {
			wrapText("không trang bị bảo thạch", this.gemSlotText.width);
		}
		// onTabBar is switched several times during init, but only the assignment near the end
		// survives.
		this.onTabBar = false;
		this.gemMenuTitle = this.effects.getAnimation(14).get(0);
		this.gemMenuButtons = this.effects.getAnimation(14).getRange(1, 3);
		this.gemListTitle = this.effects.getAnimation(16).get(0);
		this.gemListNames = new Anchor[3];
		this.gemListNames[0] = this.effects.getAnimation(16).get(1);
		this.gemListNames[1] = this.effects.getAnimation(16).get(3);
		this.gemListNames[2] = this.effects.getAnimation(16).get(5);
		this.gemListIcons = new Anchor[3];
		this.gemListIcons[0] = this.effects.getAnimation(16).get(2);
		this.gemListIcons[1] = this.effects.getAnimation(16).get(4);
		this.gemListIcons[2] = this.effects.getAnimation(16).get(6);
		this.gemListScrollBar = this.effects.getAnimation(16).get(10);
		this.gemListText = this.effects.getAnimation(16).get(7);
		this.sellGemTitle = this.effects.getAnimation(10).get(0);
		this.sellGemText = this.effects.getAnimation(10).get(1);
		this.sellGemPrice = this.effects.getAnimation(10).get(2);
		this.skillTab = this.effects.getAnimation(2).get(2);
		this.bagGoldBox = this.effects.getAnimation(2).get(33);
		this.bagCells = this.effects.getAnimation(2).getRange(5, 28);
		this.bagText = this.effects.getAnimation(2).get(29);
		this.bagScrollBar = this.effects.getAnimation(2).get(32);
		this.itemIndex = 0;
		this.onTabBar = false;
		if (GameState.units.entries.size() > 0) {
			this.selectedRef = (ItemRef) GameState.units.entries.elementAt(this.itemIndex);
			this.selectedItem = this.selectedRef.unit;
			wrapText(this.selectedItem.description, this.bagText.width);
		}
		this.potionMenuTitle = this.effects.getAnimation(14).get(0);
		// The potion list and the gem action menu read the same frames of animation 14, so they
		// share one layout.
		this.potionMenuButtons = this.effects.getAnimation(14).getRange(1, 3);
		this.gemOptionsTitle = this.effects.getAnimation(70).get(0);
		this.gemOptionsButtons = this.effects.getAnimation(70).getRange(1, 4);
		this.equipCells = this.effects.getAnimation(51).getRange(1, 8);
		this.equipLevelLabel = this.effects.getAnimation(51).get(12);
		this.equipLevelBox = this.effects.getAnimation(51).get(13);
		this.equipExpLabel = this.effects.getAnimation(51).get(14);
		this.equipExpBox = this.effects.getAnimation(51).get(15);
		this.equipExpBar = this.effects.getAnimation(51).get(11);
		this.bagPopupTitle = this.effects.getAnimation(12).get(0);
		this.bagPopupName = this.effects.getAnimation(12).get(1);
		this.bagPopupCountLabel = this.effects.getAnimation(12).get(2);
		this.bagPopupCount = this.effects.getAnimation(12).get(4);
		this.bagPopupPriceLabel = this.effects.getAnimation(12).get(6);
		this.bagPopupPrice = this.effects.getAnimation(12).get(7);
		this.skillGoldBox = this.effects.getAnimation(3).get(33);
		this.skillIconBoxes = new Anchor[3];
		this.skillIconBoxes[0] = this.effects.getAnimation(3).get(5);
		this.skillIconBoxes[1] = this.effects.getAnimation(3).get(13);
		this.skillIconBoxes[2] = this.effects.getAnimation(3).get(21);
		this.skillLevelBoxes = new Anchor[3][5];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 5; j++) {
				// each region owns a block of 8 entries starting at 8, 16 and 24
				this.skillLevelBoxes[i][j] = this.effects.getAnimation(3).get((i + 1 << 3) + j);
			}
		}
		this.skillUpgradeBoxes = new Anchor[3];
		this.skillUpgradeBoxes[0] = this.effects.getAnimation(3).get(6);
		this.skillUpgradeBoxes[1] = this.effects.getAnimation(3).get(14);
		this.skillUpgradeBoxes[2] = this.effects.getAnimation(3).get(22);
		this.skillShortcutBoxes = new Anchor[3];
		this.skillShortcutBoxes[0] = this.effects.getAnimation(3).get(7);
		this.skillShortcutBoxes[1] = this.effects.getAnimation(3).get(15);
		this.skillShortcutBoxes[2] = this.effects.getAnimation(3).get(23);
		this.skillScrollBar = this.effects.getAnimation(3).get(32);
		this.skillText = this.effects.getAnimation(3).get(29);
		this.shortcutTitle = this.effects.getAnimation(11).get(0);
		this.shortcutBoxes = this.effects.getAnimation(11).getRange(1, 4);
		this.skillIcons = TextUtil.loadImage("/f_5");
		this.skillLevelMarks = new SpriteSet[3][5];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 5; j++) {
				// Fifteen separate SpriteSet objects of the same sheet are loaded, one per level
				// mark, and release() frees each one.
				this.skillLevelMarks[i][j] = new SpriteSet("/UI_con02");
			}
		}
		this.skillCursor = 0;
		this.skillScroll = 0;
		// Two cursor positions share one skill, so skillCursor 0 and 1 both pick skill 0.
		// skillCursor / 2 must stay within GameState.skills.
		wrapText(SkillData.skillName(this.skillCursor / 2), this.skillText.width);
		this.placeTab = this.effects.getAnimation(4).get(2);
		this.placeRows = new Anchor[3];
		this.placeRows[0] = this.effects.getAnimation(4).get(5);
		this.placeRows[1] = this.effects.getAnimation(4).get(7);
		this.placeRows[2] = this.effects.getAnimation(4).get(9);
		this.placeMarks = new Anchor[3];
		this.placeMarks[0] = this.effects.getAnimation(4).get(6);
		this.placeMarks[1] = this.effects.getAnimation(4).get(8);
		this.placeMarks[2] = this.effects.getAnimation(4).get(10);
		this.placeText = this.effects.getAnimation(4).get(11);
		this.placeScrollBar = this.effects.getAnimation(4).get(14);
		this.mapIndex = 0;
		wrapText(GameData.maps[this.mapIndex].unit.description, this.placeText.width);
		this.shopTab = this.effects.getAnimation(5).get(2);
		this.shopCells = this.effects.getAnimation(5).getRange(5, 28);
		this.shopText = this.effects.getAnimation(5).get(29);
		this.shopScrollBar = this.effects.getAnimation(5).get(32);
		this.shopGoldBox = this.effects.getAnimation(5).get(33);
		this.buyTitle = this.effects.getAnimation(12).get(0);
		this.buyName = this.effects.getAnimation(12).get(1);
		this.buyCountLabel = this.effects.getAnimation(12).get(2);
		this.buyCount = this.effects.getAnimation(12).get(4);
		this.buyPriceLabel = this.effects.getAnimation(12).get(6);
		this.buyPrice = this.effects.getAnimation(12).get(7);
		this.selectedIndex = 0;
		if (this.itemList.size() > 0) {
			this.selectedItem = (Unit) this.itemList.elementAt(this.selectedIndex);
			wrapText(this.selectedItem.getInfo(), this.shopText.width);
		}
		this.systemTab = this.effects.getAnimation(7).get(2);
		this.systemButtons = this.effects.getAnimation(7).getRange(5, 9);
		this.savePanel = this.effects.getAnimation(15).get(0);
		this.saveButtons = new Anchor[3];
		this.saveButtons[0] = this.effects.getAnimation(15).get(1);
		this.saveButtons[1] = this.effects.getAnimation(15).get(3);
		this.saveButtons[2] = this.effects.getAnimation(15).get(5);
		this.saveLabels = new Anchor[3];
		this.saveLabels[0] = this.effects.getAnimation(15).get(2);
		this.saveLabels[1] = this.effects.getAnimation(15).get(4);
		this.saveLabels[2] = this.effects.getAnimation(15).get(6);
		this.reminderTitle = this.effects.getAnimation(60).get(0);
		this.reminderText = this.effects.getAnimation(60).get(1);
		this.choicePanel = this.effects.getAnimation(13).get(0);
		this.choiceButtons = this.effects.getAnimation(13).getRange(1, 2);
		this.textFrame = this.effects.getAnimation(8).get(0);
		this.textArea = this.effects.getAnimation(8).get(1);
		// snap the text area to a whole number of font lines
		this.textArea.height = this.textArea.height / GameData.font.getHeight() * GameData.font.getHeight();
		this.textScrollBar = this.effects.getAnimation(8).get(3);
		this.recordTab = this.effects.getAnimation(61).get(10);
		this.recordButtons = new Anchor[3];
		this.recordButtons[0] = this.effects.getAnimation(61).get(0);
		this.recordButtons[1] = this.effects.getAnimation(61).get(2);
		this.recordButtons[2] = this.effects.getAnimation(61).get(4);
		this.recordLabels = new Anchor[3];
		this.recordLabels[0] = this.effects.getAnimation(61).get(1);
		this.recordLabels[1] = this.effects.getAnimation(61).get(3);
		this.recordLabels[2] = this.effects.getAnimation(61).get(5);
		this.recordSlot = 0;
		this.onTabBar = true;
		// init ends in state 13 with onTabBar set to true. setState has no case for 13, so these
		// fields are set directly here.
		this.state = 13;
	}

	/**
	 * Sets state and prepares the page being entered: resets its cursor and scroll, focuses its
	 * tab bar and clears or fills its text. States 3, 5, 9, 14, 15 and 16 leave onTabBar as it
	 * was.
	 */
	public final void setState(int s) {
        this.state = s;
        switch (this.state) {
        case 0:
            this.hpItemCount = GameState.units.countOf(GameState.slots[0].data.value);
            this.mpItemCount = GameState.units.countOf(GameState.slots[1].data.value);
            this.onTabBar = true;
            break;
        case 1:
            this.activeSlot = 0;
            wrapText("", this.gemSlotText.width);
            this.onTabBar = true;
            break;
        case 2:
            // The empty wrap runs after the placeholder wrap, so the bag description box starts
            // blank.
            this.itemIndex = 0;
            wrapText("không có đạo cụ", this.bagText.width);
            this.bagScroll = 0;
            this.onTabBar = true;
            wrapText("", this.bagText.width);
            break;
        case 3:
            this.skillCursor = 0;
            this.skillScroll = 0;
            // The skill page clears its text using bagText.width as the wrap width.
            wrapText("", this.bagText.width);
            break;
        case 4:
            this.mapIndex = 0;
            this.mapScroll = 0;
            this.onTabBar = true;
            wrapText("", this.placeText.width);
            break;
        case 5:
            // The shop list is rebuilt on every entry: the 130 ids from 0 to 129, without id 29,
            // give 129 units.
            this.itemList.removeAllElements();
            for (int i = 0; i <= 129; i++) {
                if (i != 29) {
                    Unit e = new Unit(i);
                    this.itemList.addElement(e);
                }
            }
            this.selectedIndex = 0;
            wrapText("", this.shopText.width);
            break;
        case 6:
            this.recordSlot = 0;
            this.onTabBar = true;
            this.fadeTick = 0;
            break;
        case 7:
            this.menuIndex = 0;
            this.onTabBar = true;
            break;
        case 9:
            break;
        case 14:
            break;
        case 15:
        	helpScroll = 0;
            break;
        case 16:
        	// The first match in row-major order wins, and the flag also ends the outer loop.
        	// Since startsWith is used, a shorter name that prefixes the current map name matches
        	// it. If nothing matches, mapLocation keeps its previous values.
        	boolean searching = true;
            // The world map sheet is loaded on the first entry and kept for later ones.
            if (this.worldMapSheet == null) {
                this.worldMapSheet = new SpriteSet("/A_32");
            }
            for (int i = 0; i < this.mapGroups.length; i++) {
                for (int j = 0; j < this.mapGroups[i].length; j++) {
                    if (WorldMap.currentName.startsWith(this.mapGroups[i][j])) {
                        this.mapLocation[0] = i;
                        this.mapLocation[1] = j;
                        searching = false;
                        break;
                    }
                }
                if (!searching) {
                    break;
                }
            }
            break;
        default:
            break;
	}
	}
	/**
	 * Splits the help text on '|' and wraps each piece to width, keeping the order. The result
	 * is stored in helpLines and returned. Each wrapped line is also printed to System.err.
	 */
	public final String[] loadHelpText(int width) {
		String text = "Hướng dẫn | Phím trái ： xác định / menu | Phím phải ： trở về | 2/8/4/6： di chuyển |  5： công kích / xác định | 1/3/7/9：kỹ năng | Nhân vật ： tra xét trạng thái nhân vật  . | Đạo cụ ： tra xét sử dụng có vật phẩm . | Cửa hàng ： có thể mua vật phẩm cần thiết . |";
		// Each '|'-separated piece starts on a new line, and longer pieces wrap to more lines.
		String[] pieces = TextUtil.split(text, "|");
		Vector lines = new Vector();
        // for chạy qua giá trị của mảng pieces
		for (int i = 0; i < pieces.length ; i++) {
			// for chạy qua wrapped trong mảng pieces
            String[] wrapped = TextUtil.wrap(GameData.font, pieces[i], width);
            for (int j = 0; j < wrapped.length; j++) {
                String line = wrapped[j];
                lines.addElement(line);
                System.err.println(line);
            }
		}
		helpLines = new String[lines.size()];
        lines.copyInto(helpLines);
		return helpLines;
	}
	/**
	 * Builds creditLines with the same split-and-wrap steps as loadHelpText and returns it.
	 * handleCredits and paintCredits read creditLines, so this must run before state 15 is shown.
	 */
	public final String[] loadCreditsText(int width) {
		String text = "Trò chơi được việt hóa bởi user01 - bản quyền thuộc về sample-team - www.sample-team.example";
		String[] pieces = TextUtil.split(text, "|");
		Vector lines = new Vector();
        // for chạy qua giá trị của mảng pieces
		for (int i = 0; i < pieces.length ; i++) {
			// for chạy qua wrapped trong mảng pieces
            String[] wrapped = TextUtil.wrap(GameData.font, pieces[i], width);
            for (int j = 0; j < wrapped.length; j++) {
                String line = wrapped[j];
                lines.addElement(line);
                System.err.println(line);
            }
		}
		creditLines = new String[lines.size()];
        lines.copyInto(creditLines);
		return creditLines;
	}
	/**
	 * Clears wrappedLines and rebuilds it on every call, so only the text from the latest call
	 * stays. It also resets textScroll and recomputes textHeight from the new line count.
	 */
	private void wrapText(String text, int width) {
		wrappedLines.removeAllElements();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            // The width test runs on the buffer before the current character is added, so a line
            // can end up one character wider than width - 25. A '|' always ends the line and is
            // dropped; for example, "ab|cd" gives "ab" and "cd".
            if (GameData.font.stringWidth(stringBuffer.toString()) <= width - 25 && text.charAt(i) != '|') {
            	stringBuffer.append(text.charAt(i));
            } else {
            	wrappedLines.addElement(stringBuffer.toString());
            	stringBuffer.delete(0, stringBuffer.toString().length());
                if (text.charAt(i) != '|') {
                	stringBuffer.append(text.charAt(i));
                }
            }
        }
        // The final buffer is always added, so an empty text gives one empty line and a text
        // ending in '|' gets an empty last line.
        wrappedLines.addElement(stringBuffer.toString());
        this.textScroll = 0;
        // textHeight has a floor of 64 px; above that it is lines * lineHeight + 6. For example, 5
        // lines of 14 px give 76.
        this.textHeight = 64;
        if (wrappedLines.size() * GameData.lineHeight + 6 > this.textHeight) {
            this.textHeight = wrappedLines.size() * GameData.lineHeight + 6;
        }
	}
	/**
	 * Splits text by the same rules as wrapText, but fills reminderLines and leaves textHeight
	 * and textScroll untouched.
	 */
	private void wrapReminder(String text, int width) {
		this.reminderLines.removeAllElements();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (GameData.font.stringWidth(stringBuffer.toString()) <= width - 25 && text.charAt(i) != '|') {
            	stringBuffer.append(text.charAt(i));
            } else {
            	reminderLines.addElement(stringBuffer.toString());
            	stringBuffer.delete(0, stringBuffer.toString().length());
                if (text.charAt(i) != '|') {
                	stringBuffer.append(text.charAt(i));
                }
            }
        }
        reminderLines.addElement(stringBuffer.toString());
	}
	
	/**
	 * Frees and nulls the sheets and skill marks that init loaded, so init must run again before
	 * the next paint or update of this screen.
	 */
	public final void release() {
		this.wheelSheet.release();
        this.wheelSheet = null;
        this.iconSheet.release();
        this.iconSheet = null;
        this.effects.release();
        this.effects = null;
        this.cursorSprite.release();
        this.cursorSprite = null;
        this.skillIcons = null;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                this.skillLevelMarks[i][j].release();
                this.skillLevelMarks[i][j] = null;
            }
        }
        this.skillLevelMarks = null;
	}
	/**
	 * The field order must match restore: cursorX first, then index.
	 */
	public final void persist(Message message) {
        message.write(this.cursorX);
        message.write(this.index);
	}
	/**
	 * Reads cursorX, then index, in the order persist wrote them. A stream that ends early
	 * makes readInt throw an EOFException, leaving cursorX set and index unchanged if the stream
	 * ends after the first value.
	 */
	public final void restore(DataInputStream in) throws IOException {
        this.cursorX = in.readInt();
        this.index = in.readInt();
	}
}
