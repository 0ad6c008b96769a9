package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * In-game menu screen: paint() draws the backdrop, then one page chosen by mode, then the shared
 * blinking hint and overlay. Modes not listed in the switch draw only the backdrop and the hint.
 */
public final class GameMenuScreen implements Screen {
    private int mode;
    private GameCore gameCore;
    public boolean shown;
    private boolean state = true;
    private boolean confirmDialog = false;
    public boolean closed;
    private GemItem selectedItem;
    private String[] titles;
    private boolean editing;
    private int hintVariant;
    private int offsetX;
    private int offsetY;
    private int timer;
    private int step;
    private int delay;
    private int counter;
    private String[] menuItems;
    private int menuCursor;
    private boolean subMenuOpen;
    private String[] saveSlotLabels;
    private int subMenuCursor;
    private boolean confirmExit;
    private int listTop;
    private int visibleCount;
    private int itemCount;
    private int itemCursor;
    private boolean popupOpen;
    private int slotCursor;
    private GemItem[] gemItems;
    private int pageIndex;
    private int pageCount;
    private int cursorIndex2;
    private boolean dirty;
    private int originX;
    private int originY;
    private String[] slotLabels;
    private int hpValue;
    private int manaIconId;
    private int blinkTimer;
    private String[] helpLines;
    private String[] continueLines;
    private int scrollOffset;
    private EffectPlayer effects;
    private EffectPlayer cursorSprite;
    private TextStyle backButton;
    private TextStyle[] optionButtons;
    private TextStyle[] actionButtons;
    private TextStyle confirmButton;
    private TextStyle cancelButton;
    private TextStyle backElem;
    private TextStyle loadButton;
    private TextStyle statusGoldBounds;
    private TextStyle bonusBounds;
    private TextStyle[][] slotBounds;
    private TextStyle[] iconBounds;
    private TextStyle[] leftButtonBounds;
    private TextStyle[] rightButtonBounds;
    private TextStyle scrollTrack;
    private TextStyle descriptionBounds;
    private TextStyle listGoldBounds;
    private TextStyle popupTitleBounds;
    private TextStyle[] popupSlotBounds;
    private Image iconImage;
    private EffectPlayer[][] slotEffects;
    private TextStyle listFocusBounds;
    private TextStyle titleBounds;
    private TextStyle textBounds;
    private TextStyle scrollBarBounds;
    private TextStyle menuFocusBounds;
    private TextStyle[] menuItemBounds;
    private TextStyle saveTitleBounds;
    private TextStyle[] saveLabelBounds;
    private TextStyle[] saveSlotBounds;
    private TextStyle itemButton;
    private TextStyle confirmPanel;
    private TextStyle musicTitleBounds;
    private TextStyle[] musicOptionBounds;
    private TextStyle itemTextBounds;
    private TextStyle creditsTitle;
    private TextStyle[] creditsLeftSlots;
    private TextStyle[] creditsRightSlots;
    private EffectPlayer bgSheet;
    private EffectPlayer iconSheet;
    private TextStyle[] footerButtons;
    private int animTick;
    private int animPhase;
    private boolean inSubMenu;
    private int[] animationIndices;
    private EffectPlayer returnAnimation;
    private Vector descriptionLines;
    private int descriptionHeight;
    private int descriptionScroll;
    private Vector altWrappedLines;

    public final void paint(Graphics g) {
        // This is a reference comparison. When the active object is mainMenuLabels, the backdrop
        // is plain black; otherwise the selected item paints underneath the page.
        if (gameCore.mainMenuLabels == gameCore.active) {
            g.setColor(0);
            g.fillRect(0, 0, GameData.canvasWidth, GameData.canvasHeight);
        } else {
            gameCore.selectedItem.paint(g);
        }
        // The full canvas clip is restored before page drawing, because paintReturnHint returns
        // with a narrow clip still set.
        g.setClip(0, 0, GameData.canvasWidth, GameData.canvasHeight);
        switch (mode) {
            default:
                break;

            case 0:
                effects.getAnimation(0).draw(g, originX, originY);
                if (inSubMenu) {
                    effects.getAnimation(25).draw(g, originX + bonusBounds.x + bonusBounds.width / 2,
                            originY + bonusBounds.y + bonusBounds.height / 2);
                    effects.getAnimation(52).draw(g, originX + bonusBounds.x + bonusBounds.width / 2,
                            originY + bonusBounds.y + bonusBounds.height / 2);
                }
                cursorSprite.setAnimation(0, -1);
                cursorSprite.drawAnimated(g, originX + backButton.x + backButton.width / 2,
                        originY + backButton.y + backButton.height - 10);
                // slotLabels and actionButtons are indexed by the same i, so both must be at least
                // as long as optionButtons.
                for (int i = 0; i < optionButtons.length; i++) {
                    TextDraw.drawTitle(g, slotLabels[i], originX + optionButtons[i].x + optionButtons[i].width / 2,
                            originY + optionButtons[i].y + optionButtons[i].height / 2, 1, 2);
                    String s = "0";
                    switch (i) {
                        default:
                            break;

                        // The first two rows read as current/maximum, e.g. stat 1 = 35 and stat 7
                        // = 120 give "35/120".
                        case 0:
                            s = new StringBuffer().append(String.valueOf(GameData.hero.getStat(1))).append("/")
                                    .append(String.valueOf(GameData.hero.getStat(7))).toString();
                            break;

                        case 1:
                            s = new StringBuffer().append(String.valueOf(GameData.hero.getStat(2))).append("/")
                                    .append(String.valueOf(GameData.hero.getStat(8))).toString();
                            break;

                        case 2:
                            s = String.valueOf(GameData.hero.getStat(10));
                            break;

                        case 3:
                            s = String.valueOf(GameData.hero.getStat(4));
                            break;

                        case 4:
                            s = String.valueOf(GameData.hero.getStat(5));
                            break;

                        case 5:
                            // Stat 0 is shown one higher than stored, so a stored 0 reads as 1.
                            s = String.valueOf(GameData.hero.getStat(0) + 1);
                            break;

                        case 6:
                            s = String.valueOf(GameData.hero.getStat(6));
                            break;
                    }
                    // Rows 0 and 1 are nudged 4 px right of the box centre. Rows 2 to 5 are
                    // centred exactly, and every later row falls through to the bar.
                    if (i <= 1) {
                        TextDraw.drawNumber(g, String.valueOf(s), originX + actionButtons[i].x + actionButtons[i].width / 2 + 4,
                                originY + actionButtons[i].y + actionButtons[i].height / 2, 1, 2);
                        continue;
                    }
                    if (i <= 5) {
                        TextDraw.drawNumber(g, String.valueOf(s), originX + actionButtons[i].x + actionButtons[i].width / 2,
                                originY + actionButtons[i].y + actionButtons[i].height / 2, 1, 2);
                        continue;
                    }
                    // progress bar filled in proportion to stat 6 over stat 9
                    g.setColor(65280);
                    // The multiplication runs before the division so the fraction is not lost. For
                    // example, width 60 with stat 6 = 30 and stat 9 = 120 gives a 15 px bar.
                    g.fillRect(actionButtons[i].x + originX, actionButtons[i].y + originY,
                            actionButtons[i].width * GameData.hero.getStat(6) / GameData.hero.getStat(9), actionButtons[i].height);
                    TextDraw.drawAligned(g, String.valueOf(s), originX + actionButtons[i].x + actionButtons[i].width / 2,
                            originY + actionButtons[i].y + actionButtons[i].height / 2, 1, 2);
                }

                // A slot value of -1 means nothing is assigned, and then neither the icon nor its
                // count is drawn.
                if (GameData.hpItemSlot != -1) {
                    iconSheet.getAnimation(55).draw(g, originX + confirmButton.x + confirmButton.width / 2,
                            originY + confirmButton.y + confirmButton.height / 2);
                    // Anchor 8|32 is RIGHT|BOTTOM, so the count hugs the box's lower-right corner.
                    TextDraw.drawAligned(g, String.valueOf(hpValue), originX + confirmButton.x + confirmButton.width,
                            originY + confirmButton.y + confirmButton.height, 8, 32);
                }
                if (GameData.mpItemSlot != -1) {
                    iconSheet.getAnimation(56).draw(g, originX + cancelButton.x + cancelButton.width / 2,
                            originY + cancelButton.y + cancelButton.height / 2);
                    TextDraw.drawAligned(g, String.valueOf(manaIconId), originX + cancelButton.x + cancelButton.width,
                            originY + cancelButton.y + cancelButton.height, 8, 32);
                }
                TextDraw.drawTitle(g, "HP", originX + backElem.x + backElem.width / 2, originY + backElem.y + backElem.height / 2, 1, 2);
                TextDraw.drawTitle(g, "MP", originX + loadButton.x + loadButton.width / 2, originY + loadButton.y + loadButton.height / 2, 1, 2);
                effects.getAnimation(49).draw(g, originX, originY);
                int gold = Player.gold;
                TextDraw.drawNumber(g, String.valueOf(gold), originX + statusGoldBounds.x + statusGoldBounds.width / 2,
                        originY + statusGoldBounds.y + statusGoldBounds.height / 2, 1, 2);
                break;

            case 14:
                paintShopItems(g);
                break;

            case 4:
                this.paintShop(g);
                break;

            case 7:
                paintMainMenu(g);
                break;

            case 9:
                paintHelp(g);
                break;

            case 13:
                bgSheet.draw(g, originX, originY);
                // The highlight uses footerButtons[animPhase + 1], so footerButtons needs at least
                // animPhase + 2 entries whenever animTick is 1.
                if (animTick == 1) {
                    bgSheet.getAnimation(8).draw(g,
                            originX + footerButtons[animPhase + 1].x + footerButtons[animPhase + 1].width / 2,
                            originY + footerButtons[animPhase + 1].y + footerButtons[animPhase + 1].height / 2);
                }
                break;

            case 1:
                this.paintHud(g);
                break;

            case 2:
                this.paintMainMenu2(g);
                break;

            case 5:
                this.paintBagItems(g);
                break;

            case 3:
                this.paintSkillList(g);
                break;

            case 6:
                this.paintSaveSlots(g);
                break;

            case 15:
                this.paintContinue(g);
                break;

            case 16:
                this.paintReturnHint(g);
                break;
        }
        // blinking hint, shown once every 121 frames
        if (blinkTimer == 0 && mode != 13) {
            if (hintVariant == 0) {
                effects.getAnimation(62).draw(g, originX, originY);
            } else {
                effects.getAnimation(63).draw(g, originX, originY);
            }
        }
        // The counter advances on every paint, including mode 13 where the hint is suppressed, so
        // the hint rhythm stays tied to frame count.
        blinkTimer++;
        if (blinkTimer > 120) {
            blinkTimer = 0;
        }
        // The overlay is painted last so it sits above every page.
        if (GameData.showOverlay && World.overlay != null) {
            World.overlay.paint(g);
        }
    }

    /**
     * animationIndices[0] selects the animation and animationIndices[1] the frame. Subtracting the
     * frame's own x/y places its top-left corner at origin minus offset.
     */
    private void paintReturnHint(Graphics g) {
        if (returnAnimation != null) {
            returnAnimation.setAnimation(animationIndices[0], 1);
            returnAnimation.draw(g,
                    originX - returnAnimation.getAnimation(animationIndices[0]).getFrame(animationIndices[1]).x - offsetX,
                    originY - returnAnimation.getAnimation(animationIndices[0]).getFrame(animationIndices[1]).y - offsetY);
            g.setColor(65280);
            // A 16x16 green disc is centred in the frame: (width - 16) / 2, e.g. a 48 px wide
            // frame puts it 16 px in. The clip matches the disc exactly.
            g.setClip(originX + (returnAnimation.getAnimation(animationIndices[0]).getFrame(animationIndices[1]).width - 16) / 2 - offsetX,
                    originY + (returnAnimation.getAnimation(animationIndices[0]).getFrame(animationIndices[1]).height - 16) / 2 - offsetY, 16, 16);
            g.fillArc(originX + (returnAnimation.getAnimation(animationIndices[0]).getFrame(animationIndices[1]).width - 16) / 2 - offsetX,
                    originY + (returnAnimation.getAnimation(animationIndices[0]).getFrame(animationIndices[1]).height - 16) / 2 - offsetY, 16, 16, 0, 360);
            // The clip allows 14 px per character of the location name. Any text wider than that
            // is cut off.
            g.setClip(originX - offsetX, originY + 20 - offsetY, gameCore.selectedItem.getLocation().name.length() * 14, GameData.lineHeight);
            TextDraw.drawPlain(g, gameCore.selectedItem.getLocation().name, originX - offsetX, originY + 20 - offsetY);
            g.setColor(16711680);
            // The red line is centred horizontally, three line heights above the bottom edge. Its
            // clip is exactly one line of that string, and anchor 0 is treated as TOP|LEFT.
            g.setClip((GameData.canvasWidth - GameData.font.stringWidth("B\u1ea5m ph\u00edm 0 \u0111\u1ec3 tr\u1edf v\u1ec1")) / 2,
                    GameData.canvasHeight - 3 * GameData.lineHeight,
                    GameData.font.stringWidth("B\u1ea5m ph\u00edm 0 \u0111\u1ec3 tr\u1edf v\u1ec1"), GameData.lineHeight);
            g.drawString("B\u1ea5m ph\u00edm 0 \u0111\u1ec3 tr\u1edf v\u1ec1",
                    (GameData.canvasWidth - GameData.font.stringWidth("B\u1ea5m ph\u00edm 0 \u0111\u1ec3 tr\u1edf v\u1ec1")) / 2,
                    GameData.canvasHeight - 3 * GameData.lineHeight, 0);
        }
    }

    private void paintContinue(Graphics g) {
        effects.getAnimation(8).draw(g, originX, originY);
        drawOutlinedLabel(g, "Ti\u1ebfp t\u1ee5c", 0, titleBounds);
        g.setClip(originX + textBounds.x, originY + textBounds.y, textBounds.width, textBounds.height);
        // Height is measured with the graphics' current font, the same font the lines below are
        // drawn in, so the scroll range matches what is drawn.
        int textHeight = continueLines.length * g.getFont().getHeight();
        g.setColor(16777215);
        for (int i = 0; i < continueLines.length; i++) {
            // Each line moves up by scrollOffset, and the clip on textBounds hides lines scrolled
            // out of the box. Anchor 20 is TOP|LEFT.
            g.drawString(continueLines[i], originX + textBounds.x,
                    originY + textBounds.y - scrollOffset + g.getFont().getHeight() * i, 20);
        }
        // The full clip is restored before the knob so the knob is not cut by the text box.
        g.setClip(0, 0, GameData.canvasWidth, GameData.canvasHeight);
        // scroll bar knob
        effects.getAnimation(18).draw(g, originX + scrollBarBounds.x + scrollBarBounds.width / 2,
                originY + scrollBarBounds.y + (scrollBarBounds.height - 10) * scrollOffset / (textHeight - textBounds.height));
    }

    private void paintSaveSlots(Graphics g) {
        String s;
        effects.getAnimation(61).draw(g, originX, originY);
        if (inSubMenu) {
            effects.getAnimation(25).draw(g, originX + creditsTitle.x + creditsTitle.width / 2, originY + creditsTitle.y + creditsTitle.height / 2);
        }
        effects.getAnimation(64).draw(g, originX + creditsTitle.x + creditsTitle.width / 2, originY + creditsTitle.y + creditsTitle.height / 2);
        // There are always three save slots. saveExists, saveTitles, saveDetails, saveSlotLabels
        // and both slot-bound arrays need at least three entries.
        for (int i = 0; i < 3; i++) {
            s = "kh\u00f4ng c\u00f3 l\u01b0u tr\u1eef";
            if (GameData.saveExists[i]) {
                s = new StringBuffer().append(GameData.saveTitles[i]).append(" ").append(GameData.saveDetails[i]).toString();
            }
            // The highlight appears only when this page has focus, not while inSubMenu is set.
            if (counter == i && !inSubMenu) {
                effects.getAnimation(33).drawInBounds(g, originX, originY, creditsRightSlots[i]);
            }
            drawOutlinedLabel(g, s, 1, creditsRightSlots[i]);
        }

        for (int i = 0; i < 3; i++) {
            TextDraw.drawInBounds(g, saveSlotLabels[i], originX, originY, creditsLeftSlots[i]);
        }
        // The reminder panel draws over the slot list, one wrapped line per lineHeight downwards.
        if (confirmDialog) {
            effects.getAnimation(60).draw(g, originX, originY);
            TextDraw.drawInBounds(g, "Nh\u1eafc nh\u1edf", originX, originY, itemButton);
            for (int i = 0; i < altWrappedLines.size(); i++) {
                s = (String) altWrappedLines.elementAt(i);
                g.setFont(GameData.font);
                g.setColor(16116412);
                g.drawString(s, originX + confirmPanel.x, originY + confirmPanel.y + i * GameData.lineHeight, 0);
            }
        }
    }

    private void paintMainMenu(Graphics g) {
        // With a sub-menu open, menuCursor picks the page: 1 save slots, 2 a two-choice option
        // list, 3 scrolling help. Any other cursor draws nothing, and the item list below is
        // skipped.
        if (subMenuOpen) {
            switch (menuCursor) {
                case 1:
                    effects.getAnimation(15).draw(g, originX, originY);
                    TextDraw.drawInBounds(g, "L\u01b0u Tr\u1eef", originX, originY, saveTitleBounds);
                    for (int i = 0; i < 3; i++) {
                        String s = "kh\u00f4ng c\u00f3 l\u01b0u tr\u1eef";
                        if (GameData.saveExists[i]) {
                            s = new StringBuffer().append(GameData.saveTitles[i]).append(" ").append(GameData.saveDetails[i]).toString();
                        }
                        // This page uses subMenuCursor and its own bounds arrays rather than
                        // counter and the credits bounds used by paintSaveSlots.
                        if (subMenuCursor == i) {
                            effects.getAnimation(33).drawInBounds(g, originX, originY, saveSlotBounds[i]);
                        }
                        drawOutlinedLabel(g, s, 1, saveSlotBounds[i]);
                    }
                    for (int i = 0; i < 3; i++) {
                        TextDraw.drawInBounds(g, saveSlotLabels[i], originX, originY, saveLabelBounds[i]);
                    }
                    if (confirmDialog) {
                        effects.getAnimation(60).draw(g, originX, originY);
                        TextDraw.drawInBounds(g, "Nh\u1eafc nh\u1edf", originX, originY, itemButton);
                        for (int i = 0; i < altWrappedLines.size(); i++) {
                            String s = (String) altWrappedLines.elementAt(i);
                            g.setFont(GameData.font);
                            g.setColor(16116412);
                            g.drawString(s, originX + confirmPanel.x, originY + confirmPanel.y + i * GameData.lineHeight, 0);
                        }
                        return;
                    }
                    break;
                case 2:
                    effects.getAnimation(13).draw(g, originX, originY);
                    TextDraw.drawInBounds(g, "\u00c2m nh\u1ea1c", originX, originY, musicTitleBounds);
                    for (int i = 0; i < 2; i++) {
                        if (subMenuCursor == i) {
                            effects.getAnimation(32).drawInBounds(g, originX, originY, musicOptionBounds[i]);
                        }
                        TextDraw.drawInBounds(g, i == 0 ? "M\u1edf" : "\u0110\u00f3ng", originX, originY, musicOptionBounds[i]);
                    }
                    return;
                case 3:
                    {
                        effects.getAnimation(8).draw(g, originX, originY);
                        drawOutlinedLabel(g, "Tr\u1ee3 gi\u00fap", 0, titleBounds);
                        g.setClip(originX + textBounds.x, originY + textBounds.y, textBounds.width, textBounds.height);
                        // The scroll math for this page is the same as paintContinue's, but it
                        // measures GameData.font, which is set before each line.
                        int textHeight = helpLines.length * GameData.font.getHeight();
                        g.setColor(16777215);
                        for (int i = 0; i < helpLines.length; i++) {
                            g.setFont(GameData.font);
                            g.drawString(helpLines[i], originX + textBounds.x,
                                    originY + textBounds.y - scrollOffset + g.getFont().getHeight() * i, 20);
                        }
                        g.setClip(0, 0, GameData.canvasWidth, GameData.canvasHeight);
                        // The knob lands at (track height - 10) * scrollOffset / hidden height.
                        // For example, a 110 px track with 50 px scrolled out of 200 hidden gives
                        // 25.
                        effects.getAnimation(18).draw(g, originX + scrollBarBounds.x + scrollBarBounds.width / 2,
                                originY + scrollBarBounds.y + (scrollBarBounds.height - 10) * scrollOffset / (textHeight - textBounds.height));
                        break;
                    }
                default:
                    break;
            }
            return;
        }
        effects.getAnimation(7).draw(g, originX, originY);
        if (inSubMenu) {
            effects.getAnimation(25).draw(g, originX + menuFocusBounds.x + menuFocusBounds.width / 2,
                    originY + menuFocusBounds.y + menuFocusBounds.height / 2);
            effects.getAnimation(58).draw(g, originX + menuFocusBounds.x + menuFocusBounds.width / 2,
                    originY + menuFocusBounds.y + menuFocusBounds.height / 2);
        }
        // The highlight is drawn before the label so the text sits on top of it.
        for (int i = 0; i < menuItems.length; i++) {
            if (menuCursor == i && !inSubMenu) {
                effects.getAnimation(31).drawInBounds(g, originX, originY, menuItemBounds[i]);
            }
            TextDraw.drawInBounds(g, menuItems[i], originX, originY, menuItemBounds[i]);
        }
        // confirmation before returning to the main menu
        if (confirmExit) {
            // The exit confirmation covers the whole screen, not just the menu box.
            g.setColor(0);
            g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
            g.setColor(16777215);
            g.setFont(GameData.font);
            // Anchor 17 is TOP|HCENTER at the screen centre. 36 (BOTTOM|LEFT) and 40
            // (BOTTOM|RIGHT) put the two answers in the bottom corners.
            g.drawString("C\u00f3 hay kh\u00f4ng tr\u1edf v\u1ec1 menu ch\u00ednh ", GameData.screenWidth >> 1, GameData.screenHeight >> 1, 17);
            g.drawString("OK", 0, GameData.screenHeight, 36);
            g.drawString("KO", GameData.screenWidth, GameData.screenHeight, 40);
        }
    }

    private void paintSkillList(Graphics g) {
        effects.getAnimation(3).draw(g, originX, originY);
        if (inSubMenu) {
            effects.getAnimation(25).drawInBounds(g, originX, originY, listFocusBounds);
            effects.getAnimation(55).drawInBounds(g, originX, originY, listFocusBounds);
        }
        // Row i shows entry listTop + i, so listTop + visibleCount must not exceed itemDefs, and
        // the per-row bound arrays need visibleCount entries.
        for (int i = 0; i < visibleCount; i++) {
            // the cursor holds two columns per row: even is the left button, odd the right one
            if (itemCursor / 2 == listTop + i && !inSubMenu) {
                if (itemCursor % 2 == 0) {
                    effects.getAnimation(28).drawInBounds(g, originX, originY, leftButtonBounds[i]);
                } else {
                    effects.getAnimation(28).drawInBounds(g, originX, originY, rightButtonBounds[i]);
                }
            }
            drawIcon(g, iconImage, listTop + i, 16, 16, iconBounds[i]);
            TextDraw.drawInBounds(g, "NC", originX, originY, leftButtonBounds[i]);
            TextDraw.drawInBounds(g, "TL", originX, originY, rightButtonBounds[i]);
            // slotCount for the entry must not exceed slotEffects[i].length or
            // slotBounds[i].length.
            for (int slot = 0; slot < GameData.itemDefs[listTop + i].slotCount; slot++) {
                slotEffects[i][slot].setAnimation(18, -1);
                slotEffects[i][slot].drawInBounds(g, originX, originY, slotBounds[i][slot]);
            }
        }
        if (descriptionHeight > descriptionBounds.height) {
            // description taller than its box scrolls upwards and wraps around
            g.setClip(originX + descriptionBounds.x, originY + descriptionBounds.y, descriptionBounds.width, descriptionBounds.height);
            for (int i = 0; i < descriptionLines.size(); i++) {
                String s = (String) descriptionLines.elementAt(i);
                g.setFont(GameData.font);
                g.setColor(16777215);
                g.drawString(s, originX + descriptionBounds.x + 10,
                        originY + descriptionBounds.y + i * GameData.lineHeight + descriptionScroll, 0);
            }
            g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
            // Painting advances the scroll by 2 px per frame, so the scroll speed follows the
            // frame rate. Once the last line has passed the top, the text restarts from the box's
            // bottom edge.
            descriptionScroll -= 2;
            if (descriptionScroll < -descriptionHeight) {
                descriptionScroll = descriptionBounds.height;
            }
        } else {
            for (int i = 0; i < descriptionLines.size(); i++) {
                String s = (String) descriptionLines.elementAt(i);
                g.setFont(GameData.font);
                g.setColor(16777215);
                g.drawString(s, originX + descriptionBounds.x + 10, originY + descriptionBounds.y + i * GameData.lineHeight, 0);
            }
        }
        // This is evaluated left to right as (height * itemCursor) / 2 / itemCount. For example,
        // height 100, cursor 7 and 10 entries give 35. The halving turns the two-column cursor
        // into a row.
        effects.getAnimation(18).draw(g, originX + scrollTrack.x + scrollTrack.width / 2,
                originY + scrollTrack.y + scrollTrack.height * itemCursor / 2 / itemCount);
        if (popupOpen) {
            // An even cursor (left button) opens the reminder panel with centred lines. An odd
            // cursor opens the quick-slot picker.
            if (itemCursor % 2 == 0) {
                effects.getAnimation(60).draw(g, originX, originY);
                TextDraw.drawInBounds(g, "Nh\u1eafc nh\u1edf", originX, originY, itemButton);
                for (int i = 0; i < altWrappedLines.size(); i++) {
                    String s = (String) altWrappedLines.elementAt(i);
                    g.setFont(GameData.font);
                    g.setColor(16116412);
                    g.drawString(s, originX + confirmPanel.x + (confirmPanel.width - GameData.font.stringWidth(s)) / 2,
                            originY + confirmPanel.y + i * GameData.lineHeight, 0);
                }
            } else {
                effects.getAnimation(11).draw(g, originX, originY);
                TextDraw.drawInBounds(g, "TL", originX, originY, popupTitleBounds);
                for (int i = 0; i < popupSlotBounds.length; i++) {
                    if (slotCursor == i) {
                        effects.getAnimation(27).drawInBounds(g, originX, originY, popupSlotBounds[i]);
                    }
                    // Quick slots holding -1 are empty and get only the highlight, no icon.
                    if (GameData.quickSlots[i] != -1) {
                        drawIcon(g, iconImage, GameData.quickSlots[i], 16, 16, popupSlotBounds[i]);
                    }
                }
            }
        }
        TextDraw.drawNumber(g, String.valueOf(Player.gold), originX + listGoldBounds.x + listGoldBounds.width / 2,
                originY + listGoldBounds.y + listGoldBounds.height / 2, 1, 2);
    }

    /**
     * This builds one GemItem per id and selects the first one. items must be non-empty, or
     * reading gemItems[0] throws ArrayIndexOutOfBoundsException.
     */
    public final void setItemIds(int[] items) {
        gemItems = new GemItem[items.length];
        for (int i = 0; i < items.length; i++) {
            gemItems[i] = new GemItem(items[i]);
        }

        wrapText("", 100);
        cursorIndex2 = 0;
        selectedItem = gemItems[cursorIndex2];
        // itemTextBounds must already be set, because its width is the wrap width.
        wrapText(selectedItem.getDescription(), itemTextBounds.width);
        // The item list regains focus, clearing any sub-menu highlight state.
        inSubMenu = false;
    }
}
