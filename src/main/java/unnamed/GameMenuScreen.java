package unnamed;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * In-game menu screen. update() dispatches input by state, and state 13 is the animated menu that
 * chooses among states 0 to 7.
 */
public final class GameMenuScreen implements Screen {
    private int state;
    private GameCore game;
    /**
     * Each inner array lists map names in display order. Group lengths vary from 1 to 16 entries.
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
    public boolean active;
    private boolean atTop = true;
    private boolean confirming = false;
    public boolean visible;
    private GemItem selectedItem;
    private ItemInfo itemInfo;
    private int itemCount;
    private Vector itemEntries;
    private int listCursor;
    private int listOffset;
    private String[] equipActionLabels;
    private boolean actionMenuOpen;
    private int actionIndex;
    private int scrollY;
    private int scrollX;
    private int meterMax;
    private int meterLevel;
    private int selectedRow;
    private int selectedColumn;
    private String[] pauseMenuLabels;
    private int pauseMenuIndex;
    private boolean saveMenuOpen;
    private String[] saveSlotLabels;
    private int saveSlotIndex;
    private boolean saveConfirmOpen;
    private int confirmIndex;
    private int rowsPerPage;
    private int slotCount;
    private int pageIndex;
    private boolean shopOpen;
    private int shopCursor;
    private GemItem[] shopItems;
    private Vector shopEntries;
    private boolean buyMode;
    private int shopScroll;
    private int shopColumn;
    private int shopVisibleRows;
    private int shopRow;
    private String[][] itemActionLabels;
    private int itemActionIndex;
    private boolean itemActionOpen;
    private int quantity;
    private boolean quantityOpen;
    private int skillCursor;
    private int skillScroll;
    private int skillLevel;
    private int skillPoints;
    private int skillRows;
    private int statCursor;
    private boolean statConfirmOpen;
    private int statPoints;
    private boolean scrollLocked;
    private boolean helpOpen;
    private int centerX;
    private int centerY;
    private String[] statLabels;
    private int hpValue;
    private int manaIconId;
    private int subIndex;
    private int mapIndex;
    private int mapScroll;
    private String[] helpLines;
    private String[] descriptionLines;
    private int helpScroll;
    private EffectPlayer cursorEffect;
    private EffectPlayer selectEffect;
    private TextStyle titleBox;
    private TextStyle[] tabBoxes;
    private TextStyle[] tabIconBoxes;
    private TextStyle panelBox;
    private TextStyle portraitBox;
    private TextStyle nameBox;
    private TextStyle levelBox;
    private TextStyle hpBarBox;
    private TextStyle mpBarBox;
    private TextStyle[] statValueBoxes;
    private TextStyle expBarBox;
    private TextStyle goldBox;
    private TextStyle descriptionBox;
    private TextStyle itemNameBox;
    private TextStyle itemIconBox;
    private TextStyle priceBox;
    private TextStyle countBox;
    private TextStyle[] equipSlotBoxes;
    private TextStyle equipPanelBox;
    private TextStyle[] inventoryBoxes;
    private TextStyle[] inventoryIconBoxes;
    private TextStyle scrollUpBox;
    private TextStyle scrollDownBox;
    private TextStyle scrollBarBox;
    private TextStyle scrollThumbBox;
    private TextStyle actionMenuBox;
    private TextStyle[][] actionItemBoxes;
    private TextStyle[] skillBoxes;
    private TextStyle[] skillIconBoxes;
    private TextStyle[] skillLevelBoxes;
    private TextStyle skillNameBox;
    private TextStyle skillInfoBox;
    private TextStyle skillCostBox;
    private TextStyle skillPointBox;
    private TextStyle[] quickSlotBoxes;
    private Image backgroundImage;
    private EffectPlayer[][] iconEffects;
    private TextStyle mapPanelBox;
    private TextStyle mapNameBox;
    private TextStyle mapPreviewBox;
    private TextStyle mapMarkerBox;
    private TextStyle[] mapListBoxes;
    private TextStyle mapCursorBox;
    private TextStyle[] mapArrowBoxes;
    private TextStyle savePanelBox;
    private TextStyle[] saveSlotBoxes;
    private TextStyle[] saveInfoBoxes;
    private TextStyle saveTitleBox;
    private TextStyle saveCursorBox;
    private TextStyle confirmBox;
    private TextStyle confirmTextBox;
    private TextStyle confirmYesBox;
    private TextStyle confirmNoBox;
    private TextStyle pausePanelBox;
    private TextStyle pauseTitleBox;
    private TextStyle pauseCursorBox;
    private TextStyle soundBox;
    private TextStyle soundIconBox;
    private TextStyle[] pauseItemBoxes;
    private TextStyle classTitle;
    private TextStyle[] mapEntryBoxes;
    private TextStyle helpPanelBox;
    private TextStyle helpTitleBox;
    private TextStyle helpTextBox;
    private TextStyle helpArrowUpBox;
    private TextStyle helpArrowDownBox;
    private TextStyle shopPanelBox;
    private TextStyle[] shopItemBoxes;
    private TextStyle shopTitleBox;
    private TextStyle[] shopIconBoxes;
    private TextStyle[] shopPriceBoxes;
    private TextStyle shopCursorBox;
    private TextStyle shopGoldBox;
    private TextStyle shopInfoBox;
    private TextStyle[] statRowBoxes;
    private TextStyle statPanelBox;
    private TextStyle statCursorBox;
    private TextStyle[] statButtonBoxes;
    private TextStyle pointsBox;
    private TextStyle hintBox;
    private TextStyle leftSoftKeyBox;
    private TextStyle rightSoftKeyBox;
    private TextStyle messagePanelBox;
    private TextStyle quantityBox;
    private TextStyle quantityArrowBox;
    private TextStyle footerBox;
    private TextStyle headerBox;
    private TextStyle[] menuIconBoxes;
    private TextStyle[] menuLabelBoxes;
    private EffectPlayer bgSheet;
    private EffectPlayer listMenu;
    private TextStyle[] menuOptionBoxes;
    private int animTick;
    private int animPhase;
    private boolean inSubMenu;
    private int[] counters;
    private EffectPlayer dialogMenu;
    private Vector wrappedLines;
    private int messageTimer;
    private int textHeight;
    private Vector altWrappedLines;

    static {
        String[][] mapNames = {{"Wall village", "Map10.map"}, {"Forest night", "Map00.map"}, {"Deep forest", "Map08.map"},
                {"Dark forest", "Map38.map"}, {"Port Arthur", "Map83.map"}, {"Port peripheral", "Map26.map"},
                {"Dark forest", "Map86.map"}, {"Witch forest", "Map42.map"}, {"Shaman Castle", "Map19.map"}};
    }

    public GameMenuScreen(GameCore game) {
        String[] itemActionNames = {"Sử dụng", "Phím tắt", "Bán"};
        int[] actionFlags = {0, 0, 0};
        equipActionLabels = new String[]{"Trang bị", "Dùng", "Bán"};
        actionMenuOpen = false;
        actionIndex = 0;
        int[] thresholds = {4, 5, 7, 7, 9, 11, 13, 15, -1, -1};
        meterMax = 100;
        meterLevel = 100;
        selectedRow = 0;
        selectedColumn = 0;
        pauseMenuLabels = new String[]{"Tiếp tục", "Lưu trữ", "Âm nhạc", "Trợ giúp",
                "Thoát"};
        pauseMenuIndex = 0;
        saveMenuOpen = false;
        saveSlotLabels = new String[]{"Lưu Trữ 1", "Lưu Trữ 2", "Tự động lưu"};
        saveSlotIndex = 0;
        saveConfirmOpen = false;
        confirmIndex = 0;
        rowsPerPage = 3;
        slotCount = 10;
        pageIndex = 0;
        shopOpen = false;
        shopCursor = 0;
        shopEntries = new Vector<>();
        buyMode = false;
        shopScroll = 0;
        shopColumn = 0;
        shopVisibleRows = 4;
        shopRow = 0;
        itemActionLabels = new String[][]{{"Trang bị", "Dùng", "Bán", "Nhiều"},
                {"Sử dụng", "Phím tắt", "Bán"}};
        itemActionIndex = 0;
        itemActionOpen = false;
        quantity = 0;
        quantityOpen = false;
        skillCursor = 0;
        skillScroll = 0;
        skillLevel = 1;
        skillRows = 4;
        statCursor = 0;
        statConfirmOpen = false;
        statPoints = 0;
        String[] statNames = {"ATK", "DEF", "Né tránh"};
        // The centre is integer half the screen size; for example, a 240-pixel-wide screen gives
        // centerX 120.
        centerX = GameData.screenWidth / 2;
        centerY = GameData.screenHeight / 2;
        statLabels = new String[]{"HP", "MP", "ATK", "DEF", "Bạo", "Lvl", "EXP"};
        subIndex = 0;
        mapScroll = 0;
        animTick = 0;
        inSubMenu = false;
        counters = new int[2];
        wrappedLines = new Vector<>();
        messageTimer = 0;
        textHeight = 0;
        altWrappedLines = new Vector<>();
        int[][] softKeyAreas = {{0, 301, 30, 320}, {200, 295, 238, 320}};
        int[][] arrowAreas = {{25, 274, 72, 299}, {172, 275, 218, 298}};
        int[][] confirmAreas = {{39, 177, 85, 199}, {153, 180, 206, 201}};
        this.game = game;
    }

    /**
     * Only raises the active flag; this method changes no other state.
     */
    public final void requestClose() {
        active = true;
        System.out.println("----------------------------------------------------closesave");
    }

    /**
     * Runs once per frame. Unknown states fall through to default and only get the shared
     * end-of-frame steps.
     */
    public final void update() {
        this.atTop = true;
        // While a tutorial is running, only the key it expects is let through.
        if (GameData.keySelect() && GameContext.tutorial != null && !GameContext.tutorial.matchesKey(101) && GameContext.tutorial.confirmed) {
            // This branch replaces the whole frame: the state switch, the tutorial update, the
            // input refresh and endFrame() are all skipped while the prompt is shown.
            System.out.println("zheeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
        } else {
            switch (state) {
                case 0:
                    // Up and down are checked independently, so both can act in the same frame.
                    // Each resets subIndex before the state change.
                    if (GameData.keyUp()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            // break leaves only the switch, so the tutorial update, refresh and
                            // endFrame() below still run for this frame.
                            break;
                        }
                        actionIndex = 0;
                        subIndex = 0;
                        setState(7);
                    }

                    if (GameData.keyDown()) {
                        if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            break;
                        }
                        actionIndex = 1;
                        subIndex = 0;
                        setState(1);
                    }

                    // -1 marks an empty quick slot; the slot holds an item id.
                    if (GameData.keyQuickA() && GameData.quickSlotA != -1) {
                        GemItem item = new GemItem(GameData.quickSlotA);
                        // The item is only used while stat 1 is below stat 7, and hpNow is then
                        // capped at stat 7, so the bonus never overfills.
                        if (GameData.stats.get(1) < GameData.stats.get(7)) {
                            GameData.stats.hpNow += item.hpBonus;
                            if (GameData.stats.hpNow > GameData.stats.get(7)) {
                                GameData.stats.hpNow = GameData.stats.get(7);
                            }

                            GameData.inventory.add(item);
                            // If no copy of the item is left, the quick slot is emptied. Otherwise
                            // hpValue gets the inventory index of the slot's item id.
                            if (!GameData.inventory.contains(item.itemId)) {
                                GameData.quickSlotA = -1;
                            } else {
                                this.hpValue = GameData.inventory.indexOf(GameData.quickSlotA);
                            }
                        }
                    }

                    if (GameData.keyQuickB() && GameData.quickSlotB != -1) {
                        GemItem item = new GemItem(GameData.quickSlotB);
                        // Same rule as the first quick slot, using stats 2 and 8, mpNow and
                        // mpBonus.
                        if (GameData.stats.get(2) < GameData.stats.get(8)) {
                            GameData.stats.mpNow += item.mpBonus;
                            if (GameData.stats.mpNow > GameData.stats.get(8)) {
                                GameData.stats.mpNow = GameData.stats.get(8);
                            }

                            GameData.inventory.add(item);
                            // manaIconId gets the inventory index only while copies remain;
                            // otherwise the slot is set to -1.
                            if (!GameData.inventory.contains(item.itemId)) {
                                GameData.quickSlotB = -1;
                            } else {
                                this.manaIconId = GameData.inventory.indexOf(GameData.quickSlotB);
                            }
                        }
                    }

                    // Select opens the animated menu by setting state directly, bypassing
                    // setState().
                    if (GameData.keySelect()) {
                        this.state = 13;
                    }
                    break;
                case 1:
                    handleInput();
                    break;
                case 2:
                    handleKeys();
                    break;
                case 3:
                    update2();
                    break;
                case 4:
                    // In the side menu, up and down jump to states 3 and 5 and set actionIndex to
                    // 0 or 1. Right returns to the map list.
                    if (this.inSubMenu) {
                        if (GameData.keyUp()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            actionIndex = 0;
                            subIndex = 0;
                            setState(3);
                        } else if (GameData.keyDown()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            actionIndex = 1;
                            subIndex = 0;
                            setState(5);
                        }

                        if (GameData.keyRight()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            this.inSubMenu = false;
                            this.wrapText(GameData.maps[this.mapIndex].entry.name, classTitle.color);
                        } else if (GameData.keySelect()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            this.state = 13;
                        }
                    } else {
                        if (GameData.keyLeft()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(2) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            if (this.mapIndex > 0) {
                                --this.mapIndex;
                                this.wrapText(GameData.maps[this.mapIndex].entry.name, classTitle.color);
                                // Scrolls back only when the cursor reaches the first visible
                                // entry and the window is not already at the top.
                                if (this.mapIndex - this.mapScroll <= 0 && this.mapScroll > 0) {
                                    --this.mapScroll;
                                }
                            } else {
                                // Pressing left on the first map leaves the list for the side menu
                                // and clears the wrapped title; pressing right there returns to
                                // the current map's name.
                                this.inSubMenu = true;
                                this.wrapText("", classTitle.color);
                            }
                        }

                        if (GameData.keyRight()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(8) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            // On the last map, right does nothing.
                            if (this.mapIndex < GameData.maps.length - 1) {
                                ++this.mapIndex;
                                this.wrapText(GameData.maps[this.mapIndex].entry.name, classTitle.color);
                                // Scrolls once the cursor is more than one row past the window
                                // start, e.g. mapIndex 2 with mapScroll 0 gives mapScroll 1.
                                // Scrolling stops once mapScroll is past maps.length - 4, which
                                // leaves room for four visible entries.
                                if (this.mapIndex - this.mapScroll > 1 && this.mapScroll <= GameData.maps.length - 4) {
                                    ++this.mapScroll;
                                }
                            }
                        }

                        if (GameData.keySelect()) {
                            this.state = 13;
                        }
                    }
                    break;
                case 5:
                    scrollPanel();
                    break;
                case 6:
                    handleSaveMenu();
                    break;
                case 7:
                    handleMainMenu();
                    break;
                case 9:
                    // Either OK or select returns from state 9 to state 7.
                    if (GameData.keyOk() || GameData.keySelect()) {
                        this.state = 7;
                    }
                    break;
                case 13:
                    // State 13 runs in three phases. Phase 0 plays clip 0 until it finishes, phase
                    // 1 loops clip 1 and takes input, and phase 2 plays clip 2 and then leaves the
                    // screen.
                    if (this.animTick == 0) {
                        this.bgSheet.play(0, -1);
                        if (this.bgSheet.isFinished()) {
                            this.bgSheet.play(1, -1);
                            this.animTick = 1;
                        }
                    } else if (this.animTick == 1) {
                        this.bgSheet.play(1, -1);
                        if (GameData.keyUp()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(4) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            // Adding 8 before the modulo keeps the result non-negative, since
                            // Java's % keeps the sign of the left operand; 0 wraps to 7.
                            this.animPhase = (this.animPhase - 1 + 8) % 8;
                        }

                        if (GameData.keyDown()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(6) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            // Moving down wraps 7 back to 0; here the extra 8 does not change the
                            // result.
                            this.animPhase = (this.animPhase + 1 + 8) % 8;
                        }

                        if (GameData.keyOk()) {
                            if (GameContext.tutorial != null && !GameContext.tutorial.matchesKey(5) && GameContext.tutorial.isConfirmed()) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                break;
                            }
                            // The cursor value 0 to 7 is used directly as the next state number,
                            // so the eight entries of the animated menu map one to one onto states
                            // 0 to 7.
                            this.setState(this.animPhase);
                        }

                        if (GameData.keySelect()) {
                            // Select starts the closing clip instead of leaving at once. The
                            // transition happens only after clip 2 finishes.
                            this.bgSheet.play(2, -1);
                            this.animTick = 2;
                            GameData.refresh();
                        }
                    } else if (this.animTick == 2) {
                        this.bgSheet.play(2, -1);
                        if (this.bgSheet.isFinished()) {
                            // The sheet is stopped before the transition so the closing clip does
                            // not keep playing.
                            this.bgSheet.stop();
                            this.game.transition(game.context, true, false, false);
                        }
                    }
                    break;
                case 14:
                    handleShopInputArray();
                    break;
                case 15:
                    handleScroll();
                    break;
                case 16:
                    this.handleKeys2();
                    break;
                default:
                    break;
            }

            // The tutorial is not advanced while the closing clip of state 13 plays (animTick 2).
            if ((this.state != 13 || this.animTick != 2) && GameData.dirty && GameContext.tutorial != null) {
                GameContext.tutorial.update();
            }

            // atTop is set back to true at the start of every update, so input is refreshed here
            // unless a handler clears it during the frame.
            if (atTop) {
                GameData.refresh();
            }

            GameData.endFrame();
        }
    }

    /**
     * Handles state 16: moves a view by key presses and leaves the screen when keyState() returns
     * 0.
     */
    private void handleKeys2() {
        // Only one direction is applied per frame, checked in the order left, right, up, down.
        // Each press moves 32 pixels.
        if (GameData.keyLeft()) {
            this.scrollX -= 32;
        } else if (GameData.keyRight()) {
            this.scrollX += 32;
        } else if (GameData.keyUp()) {
            this.scrollY -= 32;
        } else if (GameData.keyDown()) {
            this.scrollY += 32;
        }

        // When keyState() returns 0, the screen transitions back to game.context, with flags that
        // differ from the state 13 exit.
        if (GameData.keyState() == 0) {
            this.game.transition(game.context, false, true, false);
        }
    }
}
