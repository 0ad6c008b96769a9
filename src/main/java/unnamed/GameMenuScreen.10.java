package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Menu screen whose init pulls every panel, button and label rectangle from the UI sprite sheets
 * once. setState then resets the cursors and text for the submenu being entered.
 */
public final class GameMenuScreen implements Screen {
	private int state;
	private GameCore game;
	public boolean active;
	private boolean confirming = false;
	public boolean finished;
	private Unit selectedItem;
	private ItemRef selectedRef;
	private boolean effectActive;
	private int cursorX;
	private int index;
	private int fadeTick;
	private int counter;
	private int menuIndex;
	private int count;
	private int cursor2;
	private int listScroll;
	private Vector itemList;
	private int listTop;
	private int selectedIndex;
	private int hoverIndex;
	private int itemIndex;
	private int pageOffset;
	private int activeSlot;
	private int hpValue;
	private int manaIconId;
	private int mapIndex;
	private int mapScroll;
	private String[] helpLines;
	private String[] creditLines;
	private int helpScroll;
	private SpriteSet effects;
	private SpriteSet cursorSprite;
	private Anchor statusPanel;
	private Anchor[] statusLabels;
	private Anchor[] statusValues;
	private Anchor statusInfoBox;
	private Anchor statusLevelBox;
	private Anchor statusLeftBox;
	private Anchor statusRightBox;
	private Anchor statusFooterBox;
	private Anchor statusTitle;
	private Anchor[] equipRects;
	private Anchor equipTitle;
	private Anchor gemBoxTop;
	private Anchor gemBoxBottom;
	private Anchor gemBoxLeft;
	private Anchor gemBoxRight;
	private Anchor gemFrame;
	private Anchor gemDialog;
	private Anchor[] gemDialogButtons;
	private Anchor confirmPanel;
	private Anchor[] confirmOptions;
	private Anchor[] confirmOptionLabels;
	private Anchor confirmTitle;
	private Anchor confirmText;
	private Anchor popupFrame;
	private Anchor popupText;
	private Anchor popupFooter;
	private Anchor[][] mapNodes;
	private Anchor[] mapRegions;
	private Anchor[] mapRegionLabels;
	private Anchor[] mapRegionMarks;
	private Anchor mapScrollBar;
	private Anchor mapDescription;
	private Anchor mapFooter;
	private Anchor mapDialog;
	private Anchor[] mapDialogButtons;
	private Image background;
	private SpriteSet[][] menuGrid;
	private Anchor itemScrollBar;
	private Anchor errorStyle;
	private Anchor itemTitle;
	private Anchor itemFooter;
	private Anchor[] itemCells;
	private Anchor itemDialog;
	private Anchor[] itemDialogButtons;
	private Anchor quantityPanel;
	private Anchor[] quantityButtons;
	private Anchor[] shopCells;
	private Anchor shopNameBox;
	private Anchor shopPriceBox;
	private Anchor shopCountBox;
	private Anchor shopTotalBox;
	private Anchor shopTitle;
	private Anchor noticeFrame;
	private Anchor noticeTitle;
	private Anchor noticeText;
	private Anchor noticeYes;
	private Anchor noticeNo;
	private Anchor noticeFooter;
	private Anchor[] slotButtons;
	private Anchor classTitle;
	private Anchor[] slotLabels;
	private Anchor slotTitle;
	private Anchor slotFooter;
	private Anchor textFrame;
	private Anchor textArea;
	private Anchor textFooter;
	private Anchor optionTitle;
	private Anchor[] optionButtons;
	private Anchor savePanel;
	private Anchor[] saveButtons;
	private Anchor[] saveLabels;
	private Anchor gaugeFrame;
	private Anchor gaugeFill;
	private Anchor choicePanel;
	private Anchor[] choiceButtons;
	private Anchor unitTitle;
	private Anchor followButton;
	private Anchor[] unitCells;
	private Anchor unitScrollBar;
	private Anchor unitFooter;
	private Anchor unitNoticeFrame;
	private Anchor unitNoticeTitle;
	private Anchor unitNoticeText;
	private Anchor unitNoticeYes;
	private Anchor unitNoticeNo;
	private Anchor unitNoticeFooter;
	private Anchor recordTitle;
	private Anchor[] recordButtons;
	private Anchor[] recordLabels;
	private SpriteSet bgSheet;
	private SpriteSet listMenu;
	private Anchor[] bgFrames;
	private int bgFrameIndex;
	private int bgFrameTick;
	private boolean inSubMenu;
	private int[] counters;
	private SpriteSet dialogMenu;
	private Vector wrappedLines;
	private int textHeight;
	private int messageTimer;
	private Vector altWrappedLines;

	public final void init() {
		this.effectActive = false;
		// The background frames come from group 7 of this sheet, and the frame index and tick
		// start at zero.
		this.bgSheet = new SpriteSet("/UI_con01");
		this.listMenu = new SpriteSet("/UI_con06");
		this.bgFrames = this.bgSheet.getGroup(7).getAll();
		this.bgFrameIndex = 0;
		this.bgFrameTick = 0;
		this.effects = new SpriteSet("/UI_con02");
		this.cursorSprite = new SpriteSet("/N00");
		this.statusPanel = this.effects.getGroup(0).get(5);
		this.statusLabels = new Anchor[7];
		this.statusLabels[0] = this.effects.getGroup(0).get(6);
		this.statusLabels[1] = this.effects.getGroup(0).get(8);
		this.statusLabels[2] = this.effects.getGroup(0).get(10);
		this.statusLabels[3] = this.effects.getGroup(0).get(12);
		this.statusLabels[4] = this.effects.getGroup(0).get(16);
		this.statusLabels[5] = this.effects.getGroup(0).get(14);
		this.statusLabels[6] = this.effects.getGroup(0).get(18);
		this.statusValues = new Anchor[7];
		this.statusValues[0] = this.effects.getGroup(0).get(7);
		this.statusValues[1] = this.effects.getGroup(0).get(9);
		this.statusValues[2] = this.effects.getGroup(0).get(11);
		this.statusValues[3] = this.effects.getGroup(0).get(13);
		this.statusValues[4] = this.effects.getGroup(0).get(17);
		this.statusValues[5] = this.effects.getGroup(0).get(15);
		this.statusValues[6] = this.effects.getGroup(0).get(19);
		this.statusInfoBox = this.effects.getGroup(0).get(21);
		this.statusLevelBox = this.effects.getGroup(0).get(23);
		this.statusLeftBox = this.effects.getGroup(0).get(27);
		this.statusRightBox = this.effects.getGroup(0).get(28);
		this.statusFooterBox = this.effects.getGroup(0).get(24);
		// These are read once here and again when setState(0) runs.
		this.hpValue = Globals.player.getStat(Globals.primaryStat);
		this.manaIconId = Globals.player.getStat(Globals.secondaryStat);
		this.statusTitle = this.effects.getGroup(0).get(2);
		this.inSubMenu = true;
		this.equipRects = this.effects.getGroup(1).getRange(5, 12);
		this.gemBoxTop = this.effects.getGroup(1).get(17);
		this.gemBoxBottom = this.effects.getGroup(1).get(18);
		this.gemBoxLeft = this.effects.getGroup(1).get(19);
		this.gemBoxRight = this.effects.getGroup(1).get(20);
		this.gemFrame = this.effects.getGroup(1).get(16);
		this.effects.getGroup(1).get(2);
		this.equipTitle = this.effects.getGroup(1).get(13);
		this.activeSlot = 0;
		// A null gem slot is empty, and the fixed text is wrapped in its place.
		if (Globals.gems[this.activeSlot] != null) {
			wrapText(Globals.gems[this.activeSlot].description, this.equipTitle.width);
		} else {
			wrapText("không trang bị bảo thạch", this.equipTitle.width);
		}
		// inSubMenu is switched several times during init, but only the assignment near the end
		// survives.
		this.inSubMenu = false;
		this.gemDialog = this.effects.getGroup(14).get(0);
		this.gemDialogButtons = this.effects.getGroup(14).getRange(1, 3);
		this.confirmPanel = this.effects.getGroup(16).get(0);
		this.confirmOptions = new Anchor[3];
		this.confirmOptions[0] = this.effects.getGroup(16).get(1);
		this.confirmOptions[1] = this.effects.getGroup(16).get(3);
		this.confirmOptions[2] = this.effects.getGroup(16).get(5);
		this.confirmOptionLabels = new Anchor[3];
		this.confirmOptionLabels[0] = this.effects.getGroup(16).get(2);
		this.confirmOptionLabels[1] = this.effects.getGroup(16).get(4);
		this.confirmOptionLabels[2] = this.effects.getGroup(16).get(6);
		this.confirmTitle = this.effects.getGroup(16).get(10);
		this.confirmText = this.effects.getGroup(16).get(7);
		this.popupFrame = this.effects.getGroup(10).get(0);
		this.popupText = this.effects.getGroup(10).get(1);
		this.popupFooter = this.effects.getGroup(10).get(2);
		this.itemTitle = this.effects.getGroup(2).get(2);
		this.itemFooter = this.effects.getGroup(2).get(33);
		this.itemCells = this.effects.getGroup(2).getRange(5, 28);
		this.errorStyle = this.effects.getGroup(2).get(29);
		this.itemScrollBar = this.effects.getGroup(2).get(32);
		this.itemIndex = 0;
		this.inSubMenu = false;
		// With an empty inventory, selectedRef and selectedItem keep whatever they held before,
		// and no item description is wrapped.
		if (Globals.player.items.size() > 0) {
			this.selectedRef = (ItemRef) Globals.player.items.elementAt(this.itemIndex);
			this.selectedItem = this.selectedRef.unit;
			wrapText(this.selectedItem.description, this.errorStyle.width);
		}
		this.itemDialog = this.effects.getGroup(14).get(0);
		this.itemDialogButtons = this.effects.getGroup(14).getRange(1, 3);
		this.quantityPanel = this.effects.getGroup(70).get(0);
		this.quantityButtons = this.effects.getGroup(70).getRange(1, 4);
		this.effects.getGroup(51).get(0);
		this.shopCells = this.effects.getGroup(51).getRange(1, 8);
		this.shopNameBox = this.effects.getGroup(51).get(12);
		this.shopPriceBox = this.effects.getGroup(51).get(13);
		this.shopCountBox = this.effects.getGroup(51).get(14);
		this.shopTotalBox = this.effects.getGroup(51).get(15);
		this.shopTitle = this.effects.getGroup(51).get(11);
		this.noticeFrame = this.effects.getGroup(12).get(0);
		this.noticeTitle = this.effects.getGroup(12).get(1);
		this.noticeText = this.effects.getGroup(12).get(2);
		this.noticeYes = this.effects.getGroup(12).get(4);
		this.noticeNo = this.effects.getGroup(12).get(6);
		this.noticeFooter = this.effects.getGroup(12).get(7);
		this.effects.getGroup(3).get(0);
		this.mapFooter = this.effects.getGroup(3).get(33);
		this.mapRegions = new Anchor[3];
		this.mapRegions[0] = this.effects.getGroup(3).get(5);
		this.mapRegions[1] = this.effects.getGroup(3).get(13);
		this.mapRegions[2] = this.effects.getGroup(3).get(21);
		this.mapNodes = new Anchor[3][5];
		for (int i = 0; i < 3; i++) {
			// '+' binds tighter than '<<', so the index is (i + 1) * 8 + j; for i = 1 and j = 3
			// that is 19. Since j stays below 5, each region reads only the first five entries of
			// its block.
			for (int j = 0; j < 5; j++) {
				// each region owns a block of 8 entries starting at 8, 16 and 24
				this.mapNodes[i][j] = this.effects.getGroup(3).get((i + 1 << 3) + j);
			}
		}
		this.mapRegionLabels = new Anchor[3];
		this.mapRegionLabels[0] = this.effects.getGroup(3).get(6);
		this.mapRegionLabels[1] = this.effects.getGroup(3).get(14);
		this.mapRegionLabels[2] = this.effects.getGroup(3).get(22);
		this.mapRegionMarks = new Anchor[3];
		this.mapRegionMarks[0] = this.effects.getGroup(3).get(7);
		this.mapRegionMarks[1] = this.effects.getGroup(3).get(15);
		this.mapRegionMarks[2] = this.effects.getGroup(3).get(23);
		this.mapScrollBar = this.effects.getGroup(3).get(32);
		this.mapDescription = this.effects.getGroup(3).get(29);
		this.mapDialog = this.effects.getGroup(11).get(0);
		this.mapDialogButtons = this.effects.getGroup(11).getRange(1, 4);
		this.background = TextUtil.loadImage("/f_5");
		// Fifteen sets are loaded from the same sheet, one per grid cell. release disposes each of
		// them by the same 3 x 5 bounds.
		this.menuGrid = new SpriteSet[3][5];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 5; j++) {
				this.menuGrid[i][j] = new SpriteSet("/UI_con02");
			}
		}
		this.cursor2 = 0;
		this.count = 0;
		// Two cursor positions share one stage, so cursor2 0 and 1 both pick stage 0. cursor2 / 2
		// must stay within Globals.stages.
		int stage = this.cursor2 / 2;
		int stageLevel = Globals.stages[this.cursor2 / 2].level;
		wrapText(StageNames.get(stage), this.mapDescription.width);
		this.slotTitle = this.effects.getGroup(4).get(2);
		this.slotButtons = new Anchor[3];
		this.slotButtons[0] = this.effects.getGroup(4).get(5);
		this.slotButtons[1] = this.effects.getGroup(4).get(7);
		this.slotButtons[2] = this.effects.getGroup(4).get(9);
		this.slotLabels = new Anchor[3];
		this.slotLabels[0] = this.effects.getGroup(4).get(6);
		this.slotLabels[1] = this.effects.getGroup(4).get(8);
		this.slotLabels[2] = this.effects.getGroup(4).get(10);
		this.classTitle = this.effects.getGroup(4).get(11);
		this.slotFooter = this.effects.getGroup(4).get(14);
		this.mapIndex = 0;
		wrapText(Globals.classList[this.mapIndex].unit.description, this.classTitle.width);
		this.unitTitle = this.effects.getGroup(5).get(2);
		this.unitCells = this.effects.getGroup(5).getRange(5, 28);
		this.followButton = this.effects.getGroup(5).get(29);
		this.unitScrollBar = this.effects.getGroup(5).get(32);
		this.unitFooter = this.effects.getGroup(5).get(33);
		this.unitNoticeFrame = this.effects.getGroup(12).get(0);
		this.unitNoticeTitle = this.effects.getGroup(12).get(1);
		this.unitNoticeText = this.effects.getGroup(12).get(2);
		this.unitNoticeYes = this.effects.getGroup(12).get(4);
		this.unitNoticeNo = this.effects.getGroup(12).get(6);
		this.unitNoticeFooter = this.effects.getGroup(12).get(7);
		this.selectedIndex = 0;
		// This runs after the inventory block, so a non-empty itemList replaces selectedItem with
		// the first list entry. wrappedLines then holds this unit's info instead of the item text.
		if (this.itemList.size() > 0) {
			this.selectedItem = (Unit) this.itemList.elementAt(this.selectedIndex);
			wrapText(this.selectedItem.getInfo(), this.followButton.width);
		}
		this.optionTitle = this.effects.getGroup(7).get(2);
		this.optionButtons = this.effects.getGroup(7).getRange(5, 9);
		this.savePanel = this.effects.getGroup(15).get(0);
		this.saveButtons = new Anchor[3];
		this.saveButtons[0] = this.effects.getGroup(15).get(1);
		this.saveButtons[1] = this.effects.getGroup(15).get(3);
		this.saveButtons[2] = this.effects.getGroup(15).get(5);
		this.saveLabels = new Anchor[3];
		this.saveLabels[0] = this.effects.getGroup(15).get(2);
		this.saveLabels[1] = this.effects.getGroup(15).get(4);
		this.saveLabels[2] = this.effects.getGroup(15).get(6);
		this.gaugeFrame = this.effects.getGroup(60).get(0);
		this.gaugeFill = this.effects.getGroup(60).get(1);
		this.choicePanel = this.effects.getGroup(13).get(0);
		this.choiceButtons = this.effects.getGroup(13).getRange(1, 2);
		this.textFrame = this.effects.getGroup(8).get(0);
		// The integer division below truncates: a height of 70 with a 16-pixel font becomes 64.
		// The snap must come after textArea is fetched from the sheet.
		this.textArea = this.effects.getGroup(8).get(1);
		// snap the text area to a whole number of font lines
		this.textArea.height = this.textArea.height / Globals.font.getHeight() * Globals.font.getHeight();
		this.textFooter = this.effects.getGroup(8).get(3);
		this.recordTitle = this.effects.getGroup(61).get(10);
		this.recordButtons = new Anchor[3];
		this.recordButtons[0] = this.effects.getGroup(61).get(0);
		this.recordButtons[1] = this.effects.getGroup(61).get(2);
		this.recordButtons[2] = this.effects.getGroup(61).get(4);
		this.recordLabels = new Anchor[3];
		this.recordLabels[0] = this.effects.getGroup(61).get(1);
		this.recordLabels[1] = this.effects.getGroup(61).get(3);
		this.recordLabels[2] = this.effects.getGroup(61).get(5);
		this.counter = 0;
		this.inSubMenu = true;
		// init ends in state 13 with inSubMenu set to true. setState has no case for 13, so these
		// fields are set directly here.
		this.state = 13;
		System.currentTimeMillis();
	}

	/**
	 * The new state is stored before the switch runs. States 9, 14 and any unlisted value only
	 * store the number and reset nothing.
	 */
	public final void setState(int s) {
        this.state = s;
        switch (this.state) {
        case 0:
            // Refreshes the two stat values that init read, so the status view shows current
            // values.
            this.hpValue = Globals.player.getStat(Globals.primaryStat);
            this.manaIconId = Globals.player.getStat(Globals.secondaryStat);
            this.inSubMenu = true;
            break;
        case 1:
            this.activeSlot = 0;
            wrapText("", this.equipTitle.width);
            this.inSubMenu = true;
            break;
        case 2:
            this.itemIndex = 0;
            wrapText("không có đạo cụ", this.errorStyle.width);
            this.pageOffset = 0;
            this.inSubMenu = true;
            wrapText("", this.errorStyle.width);
            break;
        case 3:
            this.cursor2 = 0;
            this.count = 0;
            wrapText("", this.errorStyle.width);
            break;
        case 4:
            this.mapIndex = 0;
            this.mapScroll = 0;
            this.inSubMenu = true;
            wrapText("", this.classTitle.width);
            break;
        case 5:
            // The list is cleared first so that entering state 5 again does not add duplicates.
            // The loop then creates 129 units: ids 0 through 129 with 29 skipped.
            this.itemList.removeAllElements();
            for (int i = 0; i <= 129; i++) {
                if (i != 29) {
                    Unit e = new Unit(i);
                    this.itemList.addElement(e);
                }
            }
            this.selectedIndex = 0;
            wrapText("", this.followButton.width);
            break;
        case 6:
            this.counter = 0;
            this.inSubMenu = true;
            this.fadeTick = 0;
            break;
        case 7:
            this.menuIndex = 0;
            this.inSubMenu = true;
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
        	// it. If nothing matches, counters keeps its previous values.
        	boolean searching = true;
            if (this.dialogMenu == null) {
                this.dialogMenu = new SpriteSet("/A_32");
            }
            for (int i = 0; i < this.mapNames.length; i++) {
                for (int j = 0; j < this.mapNames[i].length; j++) {
                    WorldMap map = this.game.session.map;
                    // Compares against the static current map name, not a field of the session
                    // map.
                    if (WorldMap.currentName.startsWith(this.mapNames[i][j])) {
                        this.counters[0] = i;
                        this.counters[1] = j;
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
	 * Splits the help text on '|' and wraps each piece to a_width, keeping the order. The result
	 * is stored in helpLines and returned. Each wrapped line is also printed to System.err.
	 */
	public final String[] loadHelpText(int a_width) {
		String text = "Hướng dẫn | Phím trái ： xác định / menu | Phím phải ： trở về | 2/8/4/6： di chuyển |  5： công kích / xác định | 1/3/7/9：kỹ năng | Nhân vật ： tra xét trạng thái nhân vật  . | Đạo cụ ： tra xét sử dụng có vật phẩm . | Cửa hàng ： có thể mua vật phẩm cần thiết . |";
		String[] term = TextUtil.split(text, "|");
		Vector vector = new Vector();
        // for chạy qua giá trị của mảng term
		for (int i = 0; i < term.length ; i++) {
			// for chạy qua stringArray trong mảng term
            String[] stringArray = TextUtil.wrap(Globals.font, term[i], a_width);
            for (int i1 = 0; i1 < stringArray.length; i1++) {
                String str = stringArray[i1];
                vector.addElement(str);
                System.err.println(str);
            }
		}
		helpLines = new String[vector.size()];
        vector.copyInto(helpLines);
		return helpLines;
	}
	/**
	 * Same steps as loadHelpText. This text has no '|', so it is wrapped as one piece into
	 * creditLines.
	 */
	public final String[] loadCreditsText(int a_width) {
		String text = "Trò chơi được việt hóa bởi user01 - bản quyền thuộc về sample-team - www.sample-team.example";
		String[] term = TextUtil.split(text, "|");
		Vector vector = new Vector();
        // for chạy qua giá trị của mảng term
		for (int i = 0; i < term.length ; i++) {
			// for chạy qua stringArray trong mảng term
            String[] stringArray = TextUtil.wrap(Globals.font, term[i], a_width);
            for (int i1 = 0; i1 < stringArray.length; i1++) {
                String str = stringArray[i1];
                vector.addElement(str);
                System.err.println(str);
            }
		}
		creditLines = new String[vector.size()];
        vector.copyInto(creditLines);
		return creditLines;
	}
	/**
	 * Clears wrappedLines and rebuilds it on every call, so only the text from the latest call
	 * stays. It also resets messageTimer and recomputes textHeight from the new line count.
	 */
	private void wrapText(String text, int a_width) {
		wrappedLines.removeAllElements();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            // The width test runs on the buffer before the current character is added, so a line
            // can end up one character wider than a_width - 25. A '|' always ends the line and is
            // dropped; for example, "ab|cd" gives "ab" and "cd".
            if (Globals.font.stringWidth(stringBuffer.toString()) <= a_width - 25 && text.charAt(i) != '|') {
            	stringBuffer.append(text.charAt(i));
            } else {
            	wrappedLines.addElement(stringBuffer.toString());
            	stringBuffer.delete(0, stringBuffer.toString().length());
                if (text.charAt(i) != '|') {
                	stringBuffer.append(text.charAt(i));
                }
            }
        }
        // The last buffer is always added, so wrappedLines never ends up empty. Empty text gives
        // one empty line, and a trailing '|' gives an empty last line.
        wrappedLines.addElement(stringBuffer.toString());
        this.messageTimer = 0;
        this.textHeight = 64;
        // textHeight never goes below 64. It grows to lines * lineHeight + 6; with a line height
        // of 16, five lines give 86.
        if (wrappedLines.size() * Globals.lineHeight + 6 > this.textHeight) {
            this.textHeight = wrappedLines.size() * Globals.lineHeight + 6;
        }
	}
	/**
	 * Splits text by the same rules as wrapText, but fills altWrappedLines and leaves textHeight
	 * and messageTimer untouched.
	 */
	private void wrapTextAlt(String text, int a_width) {
		this.altWrappedLines.removeAllElements();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (Globals.font.stringWidth(stringBuffer.toString()) <= a_width - 25 && text.charAt(i) != '|') {
            	stringBuffer.append(text.charAt(i));
            } else {
            	altWrappedLines.addElement(stringBuffer.toString());
            	stringBuffer.delete(0, stringBuffer.toString().length());
                if (text.charAt(i) != '|') {
                	stringBuffer.append(text.charAt(i));
                }
            }
        }
        altWrappedLines.addElement(stringBuffer.toString());
        int size = altWrappedLines.size();
        int lineHeight = Globals.lineHeight;
	}
	
	/**
	 * Disposes every sheet and clears the references. A second call, or a call before init, fails
	 * with a NullPointerException on the first dispose.
	 */
	public final void release() {
		this.bgSheet.dispose();
        this.bgSheet = null;
        this.listMenu.dispose();
        this.listMenu = null;
        this.effects.dispose();
        this.effects = null;
        this.cursorSprite.dispose();
        this.cursorSprite = null;
        this.background = null;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                this.menuGrid[i][j].dispose();
                this.menuGrid[i][j] = null;
            }
        }
        this.menuGrid = null;
	}
	/**
	 * The field order must match readState: cursorX first, then index.
	 */
	public final void writeState(Message a_message) {
        a_message.writeInt(this.cursorX);
        a_message.writeInt(this.index);
	}
	/**
	 * Reads cursorX, then index, in the order writeState wrote them. A stream that ends early
	 * makes readInt throw an EOFException, leaving cursorX set and index unchanged if the stream
	 * ends after the first value.
	 */
	public final void readState(DataInputStream a_in) throws IOException {
        this.cursorX = a_in.readInt();
        this.index = a_in.readInt();
	}
}
