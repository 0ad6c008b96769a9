package unnamed;

public final class GameMenuScreen implements Screen {
    private int state;
    private GameCore game;
    public boolean active2;
    private String[] itemNames;
    private int actionIndex;
    private int index;
    private int count;
    private int cursor2;
    private boolean confirmPending;
    private int cursor3;
    private int subIndex;
    private TextStyle gridTitle;
    private TextStyle confirmPanel;
    private boolean inSubMenu;

    // Key handling for the skill screen; every key is first checked against the active tutorial step.
    private void update2() {
        // cursor2 packs two rows per skill: cursor2 / 2 is the skill index and cursor2 % 2 is the
        // row, 0 for upgrade and 1 for shortcut. With confirmPending set, the even row is a yes/no
        // upgrade prompt and the odd row picks one of four shortcut slots with cursor3.
        if (confirmPending) {
            if (cursor2 % 2 == 0) {
                if (GameData.isSelect() || GameData.isConfirm()) {
                    // While a confirmed tutorial hint is active, any key whose code it does not
                    // match is refused. The method returns at once, so no later key is handled in
                    // the same frame.
                    if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(5) && game.context.tutorialHint.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    // In debug mode the upgrade costs nothing, but the level still rises.
                    if (!GameData.debugEnabled) {
                        Player.gold -= SkillData.upgradeCost(cursor2 / 2, GameData.skillLevels[cursor2 / 2].level);
                    }
                    GameData.skillLevels[cursor2 / 2].level++;
                    MessageBox.show("Đã nâng cấp", true);
                    int skill = cursor2 / 2;
                    int level = GameData.skillLevels[cursor2 / 2].level;
                    wrapText(SkillData.skillName(skill), gridTitle.width);
                    // The tier ranges do not overlap, so only one branch can apply. Tier 3 or more
                    // needs skill 6, tier 2 needs skill 5 and tier 1 needs skill 4. These flags
                    // are only ever set to true here, never cleared.
                    if (GameData.tier >= 3 && GameData.skillLevels[6].level > 0) {
                        GameData.extraSlotOne = true;
                        GameData.extraSlotTwo = true;
                        GameData.extraSlotThree = true;
                    } else if (GameData.tier >= 2 && GameData.tier < 3 && GameData.skillLevels[5].level > 0) {
                        GameData.extraSlotOne = true;
                        GameData.extraSlotTwo = true;
                    } else if (GameData.tier > 0 && GameData.tier < 2 && GameData.skillLevels[4].level > 0) {
                        GameData.extraSlotOne = true;
                    }
                    confirmPending = false;
                }
                if (GameData.isBack()) {
                    confirmPending = false;
                }
            } else {
                if (GameData.isUp()) {
                    if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(4) && game.context.tutorialHint.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (cursor3 > 0) {
                        cursor3--;
                    }
                }
                if (GameData.isDown()) {
                    if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(6) && game.context.tutorialHint.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (cursor3 < 3) {
                        cursor3++;
                    }
                }
                if (GameData.isConfirm()) {
                    if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(5) && game.context.tutorialHint.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (GameData.skillLevels[cursor2 / 2].level <= 0) {
                        MessageBox.show("kỹ năng chưa học tập", true);
                    } else {
                        // First empty (-1) every slot already holding this skill, then place it in
                        // slot cursor3. A skill therefore sits in at most one of the four slots.
                        // For example, skill 2 in slot 0 moved to slot 3 leaves slot 0 at -1.
                        int i = 0;
                        while (true) {
                            int equippedCount = 4;
                            if (i < equippedCount) {
                                if (GameData.equippedSkills[i] == cursor2 / 2) {
                                    GameData.equippedSkills[i] = -1;
                                }
                                i++;
                            } else {
                                GameData.equippedSkills[cursor3] = cursor2 / 2;
                                // confirmPending stays true, so the slot picker stays open until
                                // Back is pressed.
                                cursor3 = 0;
                                MessageBox.show("thành công", true);
                                break;
                            }
                        }
                    }
                }
                if (GameData.isBack()) {
                    confirmPending = false;
                    cursor3 = 0;
                }
            }
        } else if (inSubMenu) {
            if (GameData.isUp()) {
                if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(4) && game.context.tutorialHint.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                } else {
                    // Up and Down both leave this screen through setState, with actionIndex 0 for
                    // state 2 and 1 for state 4.
                    actionIndex = 0;
                    subIndex = 0;
                    setState(2);
                }
            } else if (GameData.isDown()) {
                if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(6) && game.context.tutorialHint.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                } else {
                    actionIndex = 1;
                    subIndex = 0;
                    setState(4);
                }
            }
            if (GameData.isRight()) {
                if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(8) && game.context.tutorialHint.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                inSubMenu = false;
                int skill = cursor2 / 2;
                int level = GameData.skillLevels[cursor2 / 2].level;
                wrapText(SkillData.skillName(skill), gridTitle.width);
            } else if (GameData.isBack()) {
                if (game.context.tutorialHint != null) {
                    // A tutorial step matching both 5 and 101 always lets Back close the screen,
                    // even while the hint is confirmed.
                    if (game.context.tutorialHint.matchesKey(5) && game.context.tutorialHint.matchesKey(101)) {
                        state = 13;
                        return;
                    }
                    if (game.context.tutorialHint.isConfirmed()) {
                        MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                }
                state = 13;
            }
        } else {
            if (GameData.isLeft()) {
                if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(2) && game.context.tutorialHint.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // count is the scroll offset, kept in 0..8. Moving left scrolls back once the
                // cursor reaches count.
                if (cursor2 / 2 > 0) {
                    cursor2 -= 2;
                    int skill = cursor2 / 2;
                    int level = GameData.skillLevels[cursor2 / 2].level;
                    wrapText(SkillData.skillName(skill), gridTitle.width);
                    if (cursor2 / 2 - count <= 0 && count > 0) {
                        count--;
                    }
                } else {
                    // Left from skill 0 leaves the grid for the side menu and clears the title
                    // text.
                    inSubMenu = true;
                    wrapText("", gridTitle.width);
                }
            }
            if (GameData.isRight()) {
                if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(8) && game.context.tutorialHint.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Skills run from 0 to 10, so cursor2 stays within 0..21.
                if (cursor2 / 2 < 10) {
                    cursor2 += 2;
                    int skill = cursor2 / 2;
                    int level = GameData.skillLevels[cursor2 / 2].level;
                    wrapText(SkillData.skillName(skill), gridTitle.width);
                    // Moving right scrolls once the cursor is more than one column past count. For
                    // example, with count 0, moving from skill 1 to skill 2 gives 2 - 0 > 1, so
                    // count becomes 1.
                    if (cursor2 / 2 - count > 1 && count < 8) {
                        count++;
                    }
                }
            }
            if (GameData.isUp()) {
                if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(4) && game.context.tutorialHint.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                } else if (cursor2 % 2 == 1) {
                    cursor2--;
                }
            }
            if (GameData.isDown()) {
                if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(6) && game.context.tutorialHint.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                } else if (cursor2 % 2 == 0) {
                    cursor2++;
                }
            }
            if (GameData.isBack()) {
                state = 13;
            }
            if (GameData.isConfirm()) {
                if (game.context.tutorialHint != null && !game.context.tutorialHint.matchesKey(5) && game.context.tutorialHint.isConfirmed()) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (cursor2 % 2 == 0) {
                    String text;
                    if (GameData.stats.level < SkillData.requiredRank(cursor2 / 2)) {
                        // requiredRank is shown plus one. A requirement of 4 is displayed as 5.
                        text = "Cấp bậc không đủ , không thể học tập, cấp bậc nhân vật cần đạt " + (SkillData.requiredRank(cursor2 / 2) + 1) + "Cấp";
                        MessageBox.show(text, true);
                        return;
                    }
                    if (GameData.skillLevels[cursor2 / 2].level >= SkillData.maxLevel(cursor2 / 2)) {
                        MessageBox.show("Đã đầy cấp", true);
                    } else if (Player.gold < SkillData.upgradeCost(cursor2 / 2, GameData.skillLevels[cursor2 / 2].level)) {
                        // With hasFreeUpgrade set, lacking gold opens panel 1 instead of refusing.
                        if (!GameData.hasFreeUpgrade) {
                            text = "Không đủ tiền , cần" + SkillData.upgradeCost(cursor2 / 2, GameData.skillLevels[cursor2 / 2].level) + "Vàng";
                            MessageBox.show(text, true);
                            return;
                        }
                        game.showPanel(1);
                    } else if (cursor2 / 2 < 4 || cursor2 / 2 > 6) {
                        if (GameData.debugEnabled) {
                            confirmPending = true;
                            wrapTextAlt("Có hay không thăng cấp ?", confirmPanel.width);
                            return;
                        }
                        confirmPending = true;
                        text = "Thăng cấp cần" + SkillData.upgradeCost(cursor2 / 2, GameData.skillLevels[cursor2 / 2].level) + "vàng . | Có hay không thăng cấp ?";
                        wrapTextAlt(text, confirmPanel.width);
                    } else if ((cursor2 / 2 == 4 && GameData.tier > 0) || (cursor2 / 2 == 5 && GameData.tier >= 2) || (cursor2 / 2 == 6 && GameData.tier >= 3)) {
                        confirmPending = true;
                        wrapTextAlt("Có hay không thăng cấp ?", confirmPanel.width);
                    } else {
                        if (cursor2 / 2 == 4) {
                            MessageBox.show("Vũ khí cấp bậc không đủ , cần đạt 1 cấp", true);
                        }
                        if (cursor2 / 2 == 5) {
                            MessageBox.show("Vũ khí cấp bậc không đủ , cần đạt 2 cấp", true);
                        }
                        if (cursor2 / 2 == 6) {
                            MessageBox.show("Vũ khí cấp bậc không đủ , cần đạt 3 cấp", true);
                        }
                    }
                } else if (cursor2 / 2 < 4) {
                    confirmPending = true;
                } else {
                    MessageBox.show("Kỹ năng này không thể thiết lập phím tắt", true);
                }
            }
        }
    }
}
