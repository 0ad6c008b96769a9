package unnamed;

public final class GameMenuScreen implements Screen {
    private int state;
    private GameHost game;
    public boolean active;
    private boolean atTop = true;
    private boolean confirming = false;
    public boolean visible;
    private String[] itemNames;
    private int actionIndex;
    private int cursorX;
    private int scrollX;
    private int scrollY;
    private int index;

    // save slot cursor
    private int counter;

    // main menu
    private int menuIndex;
    private boolean subPageOpen;
    private int saveSlot;
    private boolean confirmDialog;
    private int row;
    private int subIndex;

    // text scroll
    private String[] helpLines;
    private String[] creditLines;
    private int helpScroll;
    private Anchor helpTextBounds;
    private Anchor confirmPanel;
    private boolean inSubMenu;

    /**
     * Handles one input frame of the save screen, which has three modes checked in order: an
     * overwrite question (confirming), the top bar (inSubMenu), and the slot list where counter
     * runs from 0 to 2. Any tutorial refusal returns before state changes.
     */
    private void handleSaveMenu() {
        // While a tutorial is running, keys other than the expected one are refused.
        if (confirming) {
            if (GameState.isSave()) {
                // Tutorial guard used before each key. It refuses only when a tutorial exists, is
                // confirmed, and does not match the code passed for this key. With no tutorial,
                // every key passes.
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(5) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // This is the deferred write. It only runs on a second Save press after the
                // overwrite question was raised below.
                game.effects.saveToSlot(counter);
                confirming = false;
            }
            if (GameState.isBack()) {
                confirming = false;
            }
            return;
        }
        if (inSubMenu) {
            if (GameState.isLeft()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(4) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 0;
                subIndex = 0;
                setState(5);
            } else if (GameState.isRight()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(6) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 1;
                subIndex = 0;
                setState(7);
            }
            if (GameState.isDown()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(8) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                inSubMenu = false;
                return;
            }
            if (GameState.isBack()) {
                state = 13;
                return;
            }
            if (GameState.isSave()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(5) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (!inSubMenu) {
                    game.effects.saveToSlot(counter);
                    confirming = false;
                    return;
                }
            }
        } else {
            if (GameState.isUp()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(2) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Up on slot 0 does not wrap. It moves focus to the top bar instead, so counter
                // stays in 0..2.
                if (counter > 0) {
                    counter--;
                } else {
                    counter = 0;
                    inSubMenu = true;
                }
            } else if (GameState.isDown()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(8) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (counter < 2) {
                    counter++;
                }
            } else if (GameState.isBack()) {
                state = 13;
            }
            if (GameState.isSave()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(5) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // While active is set, saving is refused before any slot is checked, so no
                // overwrite question appears.
                if (active) {
                    MessageBox.show("Phòng BOSS không thể lưu trữ", true);
                    return;
                }
                // Slots 0 and 1 ask before overwriting a saved slot. Slot 2 gets a longer warning
                // when its slotTypes entry is 2. An empty slot is written at once.
                if (counter <= 1) {
                    if (!inSubMenu) {
                        if (GameState.slotSaved[counter]) {
                            // Setting confirming means the next frame goes to the branch at the
                            // top. The slot is written only if Save is pressed again.
                            confirming = true;
                            wrapTextAlt("Ghi đè lên lưu trữ cũ ?", confirmPanel.top);
                        } else {
                            game.effects.saveToSlot(counter);
                        }
                    }
                } else if (GameState.slotSaved[counter]) {
                    if (GameState.slotTypes[counter] == 2) {
                        confirming = true;
                        wrapTextAlt("Lưu trữ này được sử dụng tự đông , chủ động lưu sẽ bị ghi đè , có hay không lưu ?",
                                confirmPanel.top);
                    } else {
                        confirming = true;
                        wrapTextAlt("Ghi đè lên lưu trữ cũ ?", confirmPanel.top);
                    }
                } else {
                    game.effects.saveToSlot(counter);
                }
            }
            // Back in the list both sets state 13 above and returns the cursor to slot 0.
            if (GameState.isBack()) {
                confirming = false;
                counter = 0;
            }
        }
    }

    /**
     * Scrolls the credit text one tile height per key. The bound is checked before stepping, so
     * the last step can pass it by less than a tile. With 20 lines of 16 pixels (320) and bottom
     * 200, stepping stops once helpScroll reaches 128, just past 120.
     */
    private void handleScroll() {
        if (GameState.isUp()) {
            if (GameData.tutorial != null && !GameData.tutorial.matchesKey(2) && GameData.tutorial.confirmed) {
                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                return;
            }
            // Any scroll key clears atTop, even when the scroll is already at a limit.
            atTop = false;
            if (helpScroll > 0) {
                helpScroll -= GameState.tile.getHeight();
            }
        }
        if (GameState.isDown()) {
            if (GameData.tutorial != null && !GameData.tutorial.matchesKey(8) && GameData.tutorial.confirmed) {
                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                return;
            }
            atTop = false;
            int contentHeight = creditLines.length * GameState.tile.getHeight();
            if (helpScroll < contentHeight - helpTextBounds.bottom) {
                helpScroll += GameState.tile.getHeight();
            }
        }
        if (GameState.isBack()) {
            game.showScreen(game.active, false, true, false);
        }
    }

    /**
     * Handles one input frame of the main menu. When a sub page is open, menuIndex picks it: 1 is
     * the save slot list, 2 is a two-choice toggle, 3 is help text scrolling.
     */
    private void handleMainMenu() {
        if (subPageOpen) {
            switch (menuIndex) {
                case 1:
                    // Here Confirm or Save both write the slot chosen before the question.
                    if (confirming) {
                        if (GameState.isConfirm() || GameState.isSave()) {
                            if (GameData.tutorial != null && !GameData.tutorial.matchesKey(5) && GameData.tutorial.confirmed) {
                                MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                                return;
                            }
                            game.effects.saveToSlot(saveSlot);
                            confirming = false;
                        }
                        if (GameState.isBack()) {
                            confirming = false;
                            return;
                        }
                        break;
                    }
                    if (GameState.isUp()) {
                        if (GameData.tutorial != null && !GameData.tutorial.matchesKey(2) && GameData.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        if (saveSlot > 0) {
                            saveSlot--;
                        }
                    } else if (GameState.isDown()) {
                        if (GameData.tutorial != null && !GameData.tutorial.matchesKey(8) && GameData.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        // saveSlot stays in 0..2 on this page. Save then mirrors the slot logic of
                        // the save screen, except every saved slot gets the same question.
                        if (saveSlot < 2) {
                            saveSlot++;
                        }
                    }
                    if (GameState.isSave()) {
                        if (GameData.tutorial != null && !GameData.tutorial.matchesKey(5) && GameData.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        if (active) {
                            MessageBox.show("Phòng BOSS không thể lưu trữ", true);
                            return;
                        }
                        if (GameState.slotSaved[saveSlot]) {
                            confirming = true;
                            wrapTextAlt("Ghi đè lên lưu trữ cũ ?", confirmPanel.top);
                        } else {
                            game.effects.saveToSlot(saveSlot);
                        }
                    }
                    if (GameState.isBack()) {
                        subPageOpen = false;
                        return;
                    }
                    break;
                case 2:
                    if (GameState.isUp()) {
                        if (GameData.tutorial != null && !GameData.tutorial.matchesKey(2) && GameData.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        if (saveSlot > 0) {
                            saveSlot--;
                        }
                    } else if (GameState.isDown() && saveSlot <= 0) {
                        saveSlot++;
                    }
                    if (GameState.isSave()) {
                        if (GameData.tutorial != null && !GameData.tutorial.matchesKey(5) && GameData.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        // Row 0 turns buy mode on and row 1 turns it off. The static flag is set
                        // before the game is told, and the page closes either way.
                        if (saveSlot == 0) {
                            GameState.buyMode = true;
                            game.enableBuyMode();
                        } else {
                            GameState.buyMode = false;
                            game.disableBuyMode();
                        }
                        subPageOpen = false;
                    }
                    if (GameState.isBack()) {
                        subPageOpen = false;
                        return;
                    }
                    break;
                case 3:
                    if (GameState.isUp()) {
                        if (GameData.tutorial != null && !GameData.tutorial.matchesKey(2) && GameData.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        atTop = false;
                        if (helpScroll > 0) {
                            helpScroll -= GameState.tile.getHeight();
                        }
                    }
                    if (GameState.isDown()) {
                        if (GameData.tutorial != null && !GameData.tutorial.matchesKey(8) && GameData.tutorial.confirmed) {
                            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                            return;
                        }
                        atTop = false;
                        // Same bound as the credit scroll, but measured on helpLines.
                        int contentHeight = helpLines.length * GameState.tile.getHeight();
                        if (helpScroll < contentHeight - helpTextBounds.bottom) {
                            helpScroll += GameState.tile.getHeight();
                        }
                    }
                    if (GameState.isBack()) {
                        subPageOpen = false;
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        // The top bar here switches to states 6 and 0, unlike the save screen's 5 and 7.
        // actionIndex records which side was taken.
        if (inSubMenu) {
            if (GameState.isLeft()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(4) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 0;
                subIndex = 0;
                setState(6);
            } else if (GameState.isRight()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(6) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                actionIndex = 1;
                subIndex = 0;
                setState(0);
            }
            if (GameState.isDown()) {
                // The tutorial result is not checked here, so Down always leaves the top bar.
                if (GameData.tutorial != null) {
                    GameData.tutorial.matchesKey(8);
                }
                inSubMenu = false;
                return;
            }
            if (GameState.isBack()) {
                state = 13;
                return;
            }
        } else {
            // While the reset question is up, only Accept or Back are handled. Accept clears the
            // cursor and the game data before showing the active screen again.
            if (confirmDialog) {
                if (GameState.isAccept()) {
                    confirmDialog = false;
                    GameState.resetCursor();
                    game.gameData.reset();
                    game.showScreen(game.active, true, true, true);
                    return;
                }
                if (GameState.isBack()) {
                    confirmDialog = false;
                }
                return;
            }
            if (GameState.isUp()) {
                // The tutorial result is not checked here, so Up is never refused.
                if (GameData.tutorial != null) {
                    GameData.tutorial.matchesKey(2);
                }
                // menuIndex runs from 0 to 4. Up on 0 moves focus to the top bar.
                if (menuIndex > 0) {
                    menuIndex--;
                } else {
                    inSubMenu = true;
                }
            } else if (GameState.isDown()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(8) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (menuIndex < 4) {
                    menuIndex++;
                }
            }
            // Back does not return, so a Save pressed in the same frame is still handled below.
            if (GameState.isBack()) {
                state = 13;
            }
            if (GameState.isSave()) {
                if (GameData.tutorial != null && !GameData.tutorial.matchesKey(5) && GameData.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                switch (menuIndex) {
                    case 0:
                        game.showScreen(game.gameData, false, true, false);
                        return;
                    case 1:
                        // Each sub page that uses saveSlot starts at row 0, because both pages
                        // share the field.
                        saveSlot = 0;
                        subPageOpen = true;
                        return;
                    case 2:
                        saveSlot = 0;
                        subPageOpen = true;
                        return;
                    case 3:
                        // The help text is laid out before the page opens, so the first drawn
                        // frame has lines.
                        loadHelpText(helpTextBounds.top);
                        subPageOpen = true;
                        return;
                    case 4:
                        // Only raises the reset question. The reset itself waits for Accept in the
                        // branch above.
                        confirmDialog = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
