package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu screen that paints the gem HUD, the shop list and the help page. Every rectangle is
 * relative to originX/originY, so moving the origin moves the whole panel.
 */
public final class GameMenuScreen
    implements Screen {
    /**
     * Number of shop rows visible at once, starting at mapScroll.
     */
    private static final int SHOP_CATEGORY_COUNT = 3;
    /**
     * Number of inventory rows visible at once, starting at scrollOffset.
     */
    private static final int INVENTORY_SLOT_COUNT = 3;
    private int state;
    private GemItem selectedItem;
    private int cursorIndex;
    private Vector entries;
    private int scrollOffset;
    private int cursor;
    private String[] itemNames;
    private boolean effectActive;
    private int counter;
    private int fadeTick;
    private int menuIndex;
    private int cursor2;
    private int stateTimer;
    private int stateTimer2;
    private int index;
    private int activeSlot;
    private boolean debugEnabled;
    private boolean helpOpen;
    private int originX;
    private int originY;
    private int mapIndex;
    private int mapScroll;
    private String[] helpLines;
    private int helpScroll;
    private EffectPlayer effects;
    private TextStyle bonusBounds;
    private TextStyle[] equipRects;
    private TextStyle equipTitle;
    private TextStyle hpBar;
    private TextStyle levelValueBounds;
    private TextStyle exitButton;
    private TextStyle expValueBounds;
    private TextStyle expBarBounds;
    private TextStyle equipButton;
    private TextStyle[] equipSlotButtons;
    private TextStyle sellLabelBounds;
    private TextStyle[] sellSlotBounds;
    private TextStyle[] itemButtons;
    private TextStyle scrollBarBounds;
    private TextStyle detailTextBounds;
    private TextStyle buyLabelBounds;
    private TextStyle buyTextBounds;
    private TextStyle buyPriceBounds;
    private TextStyle[] purchaseClassIcons;
    private TextStyle purchaseClassText;
    private TextStyle[] purchaseClassTextRects;
    private TextStyle bonusRowBounds;
    private TextStyle mapScrollBounds;
    private TextStyle helpTitleBounds;
    private TextStyle helpTextBounds;
    private boolean inSubMenu;
    private Vector wrappedLines;
    private int textHeight;
    private int messageTimer;

    private void paintHud(Graphics g) {
        // The panel background is painted first so that slot icons and labels land on top of it.
        this.effects.getPart(1).paint(g, this.originX, this.originY);
        int exp = 0;
        for (; exp < this.equipRects.length; exp++) {
            // With slot locking on, even slots always draw their gem. An odd slot draws only if it
            // appears in lockableSlots: its gem when unlocked, otherwise the lock overlay. An odd
            // slot not listed there draws nothing.
            if (Game.slotLockEnabled) {
                // odd slots may be locked until unlocked
                if (exp % 2 == 1) {
                    for (int i = 0; i < Game.lockableSlots.length; i++) {
                        if (exp == Game.lockableSlots[i]) {
                            if (Game.slotUnlocked[i]) {
                                if (Game.equippedGems[exp] != null) {
                                    Game.equippedGems[exp].icon.setAnimation(Game.equippedGems[exp].state, -1);
                                    Game.equippedGems[exp].icon.paint(g, this.originX + this.equipRects[exp].x + this.equipRects[exp].width / 2, this.originY + this.equipRects[exp].y + this.equipRects[exp].height / 2);
                                }
                            } else
                                this.effects.getPart(17).paint(g, this.originX + this.equipRects[exp].x + this.equipRects[exp].width / 2, this.originY + this.equipRects[exp].y + this.equipRects[exp].height / 2);
                        }
                    }
                } else if (Game.equippedGems[exp] != null) {
                    Game.equippedGems[exp].icon.setAnimation(Game.equippedGems[exp].state, -1);
                    Game.equippedGems[exp].icon.paint(g, this.originX + this.equipRects[exp].x + this.equipRects[exp].width / 2, this.originY + this.equipRects[exp].y + this.equipRects[exp].height / 2);
                }
            } else if (Game.equippedGems[exp] != null) {
                Game.equippedGems[exp].icon.setAnimation(Game.equippedGems[exp].state, -1);
                Game.equippedGems[exp].icon.paint(g, this.originX + this.equipRects[exp].x + this.equipRects[exp].width / 2, this.originY + this.equipRects[exp].y + this.equipRects[exp].height / 2);
            }
        }
        // Only one highlight is shown: on the bonus area while in the sub-menu, otherwise on the
        // active equip slot.
        if (this.inSubMenu) {
            this.effects.getPart(25).paint(g, this.originX + this.bonusBounds.x + this.bonusBounds.width / 2, this.originY + this.bonusBounds.y + this.bonusBounds.height / 2);
            this.effects.getPart(53).paint(g, this.originX + this.bonusBounds.x + this.bonusBounds.width / 2, this.originY + this.bonusBounds.y + this.bonusBounds.height / 2);
        } else
            this.effects.getPart(26).paint(g, this.originX + this.equipRects[this.activeSlot].x + this.equipRects[this.activeSlot].width / 2, this.originY + this.equipRects[this.activeSlot].y + this.equipRects[this.activeSlot].height / 2);
        TextDrawer.drawLabel(g, "Lvl", this.originX + this.hpBar.x + this.hpBar.width / 2, this.originY + this.hpBar.y + this.hpBar.height / 2, 1, 2);
        TextDrawer.drawNumber(g, String.valueOf(Game.level), this.originX + this.levelValueBounds.x + this.levelValueBounds.width / 2, this.originY + this.levelValueBounds.y + this.levelValueBounds.height / 2, 1, 2);
        TextDrawer.drawLabel(g, "EXP", this.originX + this.exitButton.x + this.exitButton.width / 2, this.originY + this.exitButton.y + this.exitButton.height / 2, 1, 2);
        TextDrawer.drawNumber(g, String.valueOf(Game.exp), this.originX + this.expValueBounds.x + this.expValueBounds.width / 2, this.originY + this.expValueBounds.y + this.expValueBounds.height / 2, 1, 2);
        // The bar fills from the bottom up. The clip height is the bar height times exp over
        // 100*(level+1), and the clip top is shifted down by the unfilled part. Example: height
        // 60, level 2, exp 150 gives 60*150/300 = 30, so the lower half is shown. Integer division
        // rounds the fill down.
        g.setClip(this.originX + this.expBarBounds.x, this.originY + this.expBarBounds.y + (this.expBarBounds.height - this.expBarBounds.height * Game.exp / (100 * (Game.level + 1))), this.expBarBounds.width, this.expBarBounds.height * Game.exp / (100 * (Game.level + 1)));
        this.effects.getPart(59).paint(g, this.originX + this.expBarBounds.x + this.expBarBounds.width / 2, this.originY + this.expBarBounds.y + this.expBarBounds.height / 2);
        // Restores the full clip. Without this, everything painted afterwards would be cut to the
        // bar.
        g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
        // When debugEnabled is set it takes priority over helpOpen. Only one of the two panels is
        // painted.
        if (this.debugEnabled) {
            this.effects.getPart(14).paint(g, this.originX, this.originY);
            TextDrawer.drawLabel(g, "B\u1ea3o th\u1ea1ch", this.originX + this.equipButton.x + this.equipButton.width / 2, this.originY + this.equipButton.y + this.equipButton.height / 2, 1, 2);
            for (exp = 0; exp < this.equipSlotButtons.length; exp++) {
                if (this.cursorIndex == exp)
                    this.effects.getPart(32).paint(g, this.originX + this.equipSlotButtons[exp].x + this.equipSlotButtons[exp].width / 2, this.originY + this.equipSlotButtons[exp].y + this.equipSlotButtons[exp].height / 2);
                TextDrawer.drawLabel(g, this.itemNames[exp], this.originX + this.equipSlotButtons[exp].x + this.equipSlotButtons[exp].width / 2, this.originY + this.equipSlotButtons[exp].y + this.equipSlotButtons[exp].height / 2, 1, 2);
            }
        }
        else if (this.helpOpen) {
            // Only cursorIndex 0 and 2 have a panel. Any other value paints nothing here.
            switch (this.cursorIndex) {
            case 0:
                this.effects.getPart(16).paint(g, this.originX, this.originY);
                TextDrawer.drawLabel(g, "B\u1ea3o th\u1ea1ch", this.originX + this.sellLabelBounds.x + this.sellLabelBounds.width / 2, this.originY + this.sellLabelBounds.y + this.sellLabelBounds.height / 2, 1, 2);
                // Stops early when fewer than three entries remain after scrollOffset, so a short
                // or empty list is fine.
                for (exp = 0; exp < INVENTORY_SLOT_COUNT && exp + this.scrollOffset < this.entries.size(); exp++) {
                    if (this.cursor == exp + this.scrollOffset)
                        this.effects.getPart(29).paint(g, this.originX + this.sellSlotBounds[exp].x + this.sellSlotBounds[exp].width / 2, this.originY + this.sellSlotBounds[exp].y + this.sellSlotBounds[exp].height / 2);
                    GemItem item = (GemItem)this.entries.elementAt(exp + this.scrollOffset);
                    drawOutlinedLabel(g, item.name, item.grade, this.sellSlotBounds[exp]);
                    item.icon.setAnimation(item.state, -1);
                    item.icon.paint(g, this.originX + this.itemButtons[exp].x + this.itemButtons[exp].width / 2, this.originY + this.itemButtons[exp].y + this.itemButtons[exp].height / 2);
                }
                // Text that fits is drawn still. Only text taller than the box scrolls as a
                // marquee.
                if (this.textHeight > this.detailTextBounds.height) {
                    g.setClip(this.originX + this.detailTextBounds.x, this.originY + this.detailTextBounds.y, this.detailTextBounds.width, this.detailTextBounds.height);
                    for (exp = 0; exp < this.wrappedLines.size(); exp++) {
                        String message = (String) this.wrappedLines.elementAt(exp);
                        g.setFont(Game.font);
                        g.setColor(16777215);
                        g.drawString(message, this.originX + this.detailTextBounds.x, this.originY + this.detailTextBounds.y + exp * Game.lineHeight + this.messageTimer, 0);
                    }
                    g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
                    // Moves up 2 px per paint. Once the whole text has passed the top, it restarts
                    // from the bottom edge of the box.
                    this.messageTimer -= 2;
                    if (this.messageTimer < -this.textHeight)
                        this.messageTimer = this.detailTextBounds.height;
                }
                else
                {
                    for (exp = 0; exp < this.wrappedLines.size(); exp++) {
                        String message = (String) this.wrappedLines.elementAt(exp);
                        g.setFont(Game.font);
                        g.setColor(16777215);
                        g.drawString(message, this.originX + this.detailTextBounds.x, this.originY + this.detailTextBounds.y + exp * Game.lineHeight, 0);
                    }
                }
                // The size check keeps the thumb position below from dividing by zero on an empty
                // list.
                if (this.entries.size() > 0)
                    this.effects.getPart(18).paint(g, this.originX + this.scrollBarBounds.x + this.scrollBarBounds.width / 2, this.originY + this.scrollBarBounds.y + this.scrollBarBounds.height * this.cursor / this.entries.size());
                break;
            case 2:
                this.effects.getPart(10).paint(g, this.originX, this.originY);
                TextDrawer.drawLabelIn(g, "B\u00e1n", this.originX, this.originY, this.buyLabelBounds);
                if (this.textHeight > this.buyTextBounds.height) {
                    g.setClip(this.originX + this.buyTextBounds.x, this.originY + this.buyTextBounds.y, this.buyTextBounds.width, this.buyTextBounds.height);
                    for (exp = 0; exp < this.wrappedLines.size(); exp++) {
                        String message = (String) this.wrappedLines.elementAt(exp);
                        g.setFont(Game.font);
                        g.setColor(16777215);
                        // Each line is centred on its own width inside the box.
                        g.drawString(message, this.originX + this.buyTextBounds.x + this.buyTextBounds.width / 2 - Game.font.stringWidth(message) / 2, this.originY + this.buyTextBounds.y + exp * Game.lineHeight + this.messageTimer, 0);
                    }
                    g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
                    this.messageTimer -= 2;
                    if (this.messageTimer < -this.textHeight)
                        this.messageTimer = this.buyTextBounds.height;
                }
                else
                {
                    for (exp = 0; exp < this.wrappedLines.size(); exp++) {
                        String message = (String) this.wrappedLines.elementAt(exp);
                        g.setFont(Game.font);
                        g.setColor(16777215);
                        g.drawString(message, this.originX + this.buyTextBounds.x + this.buyTextBounds.width / 2 - Game.font.stringWidth(message) / 2, this.originY + this.buyTextBounds.y + exp * Game.lineHeight, 0);
                    }
                }
                // Needs a gem in the active slot, because nothing here checks for null. The price
                // is shown divided by 100, so 2550 displays as 25.
                TextDrawer.drawNumberIn(g, String.valueOf(Game.equippedGems[this.activeSlot].price / 100), this.originX, this.originY, this.buyPriceBounds);
                break;
            }
        } else {
            g.setFont(Game.font);
            // selectedItem is read only when the active slot holds a gem and the sub-menu is
            // closed.
            if (Game.equippedGems[this.activeSlot] != null && !this.inSubMenu)
                drawOutlinedText(g, this.selectedItem.name, this.selectedItem.grade, this.originX + this.equipTitle.x, this.originY + this.equipTitle.y);
            // The text area starts one line plus 5 px below the title, leaving room for the gem
            // name.
            if (this
                    .textHeight > this.equipTitle.height - Game.lineHeight - 5) {
                g.setClip(this.originX + this.equipTitle.x, this.originY + this.equipTitle.y + Game.lineHeight + 5, this.equipTitle.width, this.equipTitle.height - Game.lineHeight - 5);
                for (exp = 0; exp < this.wrappedLines.size(); exp++) {
                    String message = (String) this.wrappedLines.elementAt(exp);
                    g.setColor(16777215);
                    if (Game.equippedGems[this.activeSlot] != null)
                        g.drawString(message, this.originX + this.equipTitle.x, this.originY + this.equipTitle.y + Game.lineHeight + 5 + exp * Game.lineHeight + this.messageTimer, 0);
                    else
                        g.drawString(message, this.originX + this.equipTitle.x, this.originY + this.equipTitle.y + exp * Game.lineHeight + this.messageTimer, 0);
                }
                g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
                this.messageTimer -= 2;
                if (this.messageTimer < -this.textHeight)
                    this.messageTimer = this.equipTitle.height;
            } else {
                for (exp = 0; exp < this.wrappedLines.size(); exp++) {
                    String message = (String) this.wrappedLines.elementAt(exp);
                    g.setColor(16777215);
                    if (Game.equippedGems[this.activeSlot] != null)
                        g.drawString(message, this.originX + this.equipTitle.x, this.originY + this.equipTitle.y + Game.lineHeight + 5 + exp * Game.lineHeight, 0);
                    else
                        g.drawString(message, this.originX + this.equipTitle.x, this.originY + this.equipTitle.y + exp * Game.lineHeight, 0);
                }
            }
        }
        if (this.effectActive) {
            this.effects.setAnimation(28, -1);
            this.effects.paint(g, this.originX, this.originY);
            // One-shot effect: it stops after frame 11 is painted.
            if (this.effects.frame == 11)
                this.effectActive = false;
        }
    }

    public final void drawFrameSprite(Graphics g, Image image, int index, int frameWidth, int frameHeight, TextStyle bounds) {
        // The sheet is read as one horizontal strip; the index wraps by the number of frames
        // across. Example: width 120, frameWidth 30 gives 4 frames, so index 5 draws from sx = 30.
        int sx = index % (image.getWidth() / frameWidth) * frameWidth;
        int sy = 0;
        ImageUtil.drawRegion(g, image, sx, sy, frameWidth, frameHeight, this.originX + bounds.x, this.originY + bounds.y, 0);
    }

    private void drawOutlinedLabel(Graphics g, String text, int classId, TextStyle bounds) {
        int fillColor = 0;
        int outlineColor = 0;
        // Classes 2 and 3 share a colour pair. Any other class leaves both colours 0, which draws
        // black.
        switch (classId) {
        case 0:
            fillColor = 16777215;
            outlineColor = 7809282;
            break;
        case 1:
            fillColor = 454144;
            outlineColor = 1009408;
            break;
        case 2:
        case 3:
            fillColor = 16711896;
            outlineColor = 9371789;
            break;
        }
        // Centres the text in the bounds. The extra 2 px nudges it down.
        int x = this.originX + bounds.x + (bounds.width - Game.font.stringWidth(text)) / 2;
        int y = this.originY + bounds.y + (bounds.height - Game.font.getHeight()) / 2 + 2;
        // The outline colour is drawn 1 px out in four directions first, then the fill is drawn
        // over the centre.
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, 0);
        g.drawString(text, x + 1, y, 0);
        g.drawString(text, x, y - 1, 0);
        g.drawString(text, x, y + 1, 0);
        g.setColor(fillColor);
        g.drawString(text, x, y, 0);
    }

    /**
     * Same colours as drawOutlinedLabel, but drawn at the given absolute point with no centring
     * and no origin offset.
     */
    private static void drawOutlinedText(Graphics g, String text, int classId, int x, int y) {
        int fillColor = 0;
        int outlineColor = 0;
        switch (classId) {
        case 0:
            fillColor = 16777215;
            outlineColor = 7809282;
            break;
        case 1:
            fillColor = 454144;
            outlineColor = 1009408;
            break;
        case 2:
        case 3:
            fillColor = 16711896;
            outlineColor = 9371789;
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

    private void paintShop(Graphics g) {
        this.effects.getPart(4).paint(g, this.originX, this.originY);
        if (this.inSubMenu) {
            this.effects.getPart(25).paint(g, this.originX + this.bonusRowBounds.x + this.bonusRowBounds.width / 2, this.originY + this.bonusRowBounds.y + this.bonusRowBounds.height / 2);
            this.effects.getPart(56).paint(g, this.originX + this.bonusRowBounds.x + this.bonusRowBounds.width / 2, this.originY + this.bonusRowBounds.y + this.bonusRowBounds.height / 2);
        }
        // Needs mapScroll + 3 <= mapSlots.length, or the slot lookup runs past the array.
        for (int i = 0; i < SHOP_CATEGORY_COUNT; i++) {
            // The row cursor is hidden while the sub-menu holds focus.
            if (i + this.mapScroll == this.mapIndex && !this.inSubMenu)
                this.effects.getPart(29).paintIn(g, this.originX, this.originY, this.purchaseClassIcons[i]);
            // Slots whose gem is in state 2 get an extra marker under the name.
            if (Game.mapSlots[i + this.mapScroll].gem.state == 2)
                this.effects.getPart(22).paintIn(g, this.originX, this.originY, this.purchaseClassTextRects[i]);
            drawOutlinedLabel(g, Game.mapSlots[i + this.mapScroll].gem.name, 0, this.purchaseClassIcons[i]);
        }

        if (this.textHeight > this.purchaseClassText.height) {
            g.setClip(this.originX + this.purchaseClassText.x, this.originY + this.purchaseClassText.y, this.purchaseClassText.width, this.purchaseClassText.height);
            for (int i = 0; i < this.wrappedLines.size(); i++) {
                String message = (String) this.wrappedLines.elementAt(i);
                g.setFont(Game.font);
                g.setColor(16777215);
                g.drawString(message, this.originX + this.purchaseClassText.x + 10, this.originY + this.purchaseClassText.y + i * Game.lineHeight + this.messageTimer, 0);
            }
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            this.messageTimer -= 2;
            if (this.messageTimer < -this.textHeight)
                this.messageTimer = this.purchaseClassText.height;
        } 
        else
        {
            for (int i = 0; i < this.wrappedLines.size(); i++) {
                String message = (String) this.wrappedLines.elementAt(i);
                g.setFont(Game.font);
                g.setColor(16777215);
                g.drawString(message, this.originX + this.purchaseClassText.x + 10, this.originY + this.purchaseClassText.y + i * Game.lineHeight, 0);
            }
        }
        // Divides by length - 1 so that the last slot puts the thumb at the bottom. Example: 5
        // slots, mapIndex 4 gives the full height. This needs at least two slots.
        this.effects.getPart(18).paint(g, this.originX + this.mapScrollBounds.x + this.mapScrollBounds.width / 2, this.originY + this.mapScrollBounds.y + this.mapScrollBounds.height * this.mapIndex / (Game.mapSlots.length - 1));
    }

    private void paintHelp(Graphics g) {
        this.effects.getPart(23).paint(g, this.originX, this.originY);
        
        drawOutlinedLabel(g, "Tr\u1ee3 gi\u00fap", 0, this.helpTitleBounds);
        g.setClip(this.originX + this.helpTextBounds.x, this.originY + this.helpTextBounds.y, this.helpTextBounds.width, this.helpTextBounds.height);
        // Total text height is the line count times the current font height.
        int height = this.helpLines.length * g.getFont().getHeight();
        // Scrolls 1 px per paint. After the last line has passed the top, it restarts at minus the
        // box height so the text re-enters from the bottom.
        if (this.helpScroll < height) this.helpScroll++;
        else this.helpScroll = -this.helpTextBounds.height;
        g.setColor(0xffffff);
        // Anchor 0x14 is TOP|LEFT.
        for (int i = 0; i < this.helpLines.length; i++) g.drawString(this.helpLines[i], this.originX + this.helpTextBounds.x, this.originY + this.helpTextBounds.y - this.helpScroll + g.getFont().getHeight() * i, 0x14);
        // Restores the full clip so later painting is not cut to the help box.
        g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
    }
    
}
