package unnamed;

/**
 * Bag screen: item list, item actions, equipping, selling and weapon upgrades.
 */
public final class GameMenuScreen implements Screen {

    private int nextScreen;
    private GameApp gameApp2;
    public boolean active;
    private Item selectedItem;
    private ItemRef cursorPanel;
    private String[] textLines;
    private boolean effectActive;
    private int subIndex;
    private int counter;
    private int delay;
    private int step;
    private String[][] labels;
    private int submenuIndex;
    private boolean inItemList;
    private int columnIndex;
    private boolean inAction;
    private int hoverIndex;
    private int equipSlot;
    private int buyCount;
    private int itemIndex;
    private int pageOffset;
    private boolean awaitingBuy;
    private int activeSlot;
    private int hpValue;
    private int manaIconId;
    private int tabItemIndex;
    private TextBox errorStyle;
    private TextBox confirmPanel;
    private boolean inSubMenu;

    // Handles key input for the bag screen
    private void handleKeys() {
        
        // An item action (equip, sell, upgrade) is in progress
        if (inAction) {
            switch (hoverIndex) {
            case 0: // Trang bị (Item slot selection)
                if (GameState.isUp()) {
                    // Tutorial check
                    if (gameApp2.gameData.tutorial != null
                    	    && !gameApp2.gameData.tutorial.matchesKey(4)//Nút lên
                    	        && gameApp2.gameData.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (equipSlot % 2 == 1) {
                        equipSlot--;
                    }
                }
                if (GameState.isDown()) {
                    // Tutorial check
                    if (gameApp2.gameData.tutorial != null
                    	    && !gameApp2.gameData.tutorial.matchesKey(6)//Nút xuống
                    	        && gameApp2.gameData.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (equipSlot % 2 == 0) {
                        equipSlot++;
                    }
                }
                if (GameState.isConfirm()) {
                    // Tutorial check
                    if (gameApp2.gameData.tutorial != null
                    	    && !gameApp2.gameData.tutorial.matchesKey(5)//Nút xác nhận
                    	        && gameApp2.gameData.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (equipSlot % 2 == 1) {
                        boolean locked = false;
                        for (int i = 0; i < GameState.unlockLevels.length; i++) {
                            if (equipSlot == GameState.unlockLevels[i]
                                && !GameState.slotOpened[i]) {
                                locked = true;
                            }
                        }
                        if (locked) {
                            MessageBox.show("Không mở", true);
                            return;
                        }
                    }
                    if (selectedItem != null
                        && selectedItem.level > GameState.counters
                            .get(0)) {
                        MessageBox.show("Cấp bậc không đủ", true);
                        return;
                    }
                    String equippedText = selectedItem.name;
                    MessageBox.show(selectedItem.name, true);
                    if (GameState.equipped[equipSlot] == null) {
                        GameState.equipped[equipSlot] = selectedItem;
                        removeSelected();
                        inAction = false;
                    } else {
                        GameState.items.add(GameState.equipped[equipSlot]);
                        GameState.equipped[equipSlot] = selectedItem;
                        removeSelected();
                        inAction = false;
                    }
                    activeSlot = equipSlot;
                    inSubMenu = false;
                    setState(1);
                    wrapText(equippedText,
                        errorStyle.align);
                    return;
                }
                if (GameState.isBack()) {
                    inAction = false;
                    return;
                }
                break;

            case 2: // Bán (Sell)
                if (GameState.isUp()) {
                    // Tutorial check
                    if (gameApp2.gameData.tutorial != null
                    	    && !gameApp2.gameData.tutorial.matchesKey(4)//Nút lên
                    	        && gameApp2.gameData.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (buyCount > 1) {
                        buyCount--;
                    } else {
                        buyCount = cursorPanel.count;
                    }
                }
                if (GameState.isDown()) {
                    // Tutorial check
                    if (gameApp2.gameData.tutorial != null
                    	    && !gameApp2.gameData.tutorial.matchesKey(6)//Nút xuống
                    	        && gameApp2.gameData.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    if (buyCount < cursorPanel.count) {
                        buyCount++;
                    } else {
                        buyCount = 1;
                    }
                }
                if (GameState.isConfirm()) {
                    // Tutorial check
                    if (gameApp2.gameData.tutorial != null
                    	    && !gameApp2.gameData.tutorial.matchesKey(5)//Nút xác nhận
                    	        && gameApp2.gameData.tutorial.isConfirmed()) {
                        MessageBox.show(
                            "Xin vui lòng làm theo hướng dẫn", true);
                        return;
                    }
                    for (int i = 0; i < buyCount; i++) {
                        int sellPrice = selectedItem.price / 100;
                        if (sellPrice == 0) {
                            sellPrice = 1;
                        }
                        Wallet.gold += sellPrice;
                        removeSelected();
                    }
                    inAction = false;
                    MessageBox.show("Bán thành công", true);
                }
                if (GameState.isBack()) {
                    inAction = false;
                    return;
                }
                break;

            case 3: // Nhiều: activation, then upgrading the weapon with several items
                if (!GameState.magicUnlocked) {
                    // Not activated yet: confirming costs 20000 gold
                    if (GameState.isConfirm()) {
                        if (Wallet.gold >= 20000) {
                            Wallet.gold -= 20000;
                            buyCount = 1;
                            GameState.magicUnlocked = true;
                            GameState.save();
                            MessageBox.show("Đã bật", true);
                            return;
                        } else if (!(GameState.goldEnabled)) {
                            MessageBox.show("Vàng chưa đủ", true);
                            return;
                        } else {
                            gameApp2.navigate(1);
                            return;
                        }
                    }
                    if (GameState.isBack()) {
                        inAction = false;
                        return;
                    }
                } else {
                    // Activated
                    if (awaitingBuy) {
                        // Waiting for gold purchase confirmation
                        if (GameState.isConfirm()) {
                            awaitingBuy = false;
                            gameApp2.navigate(1);
                            return;
                        }
                        if (GameState.isBack()) {
                            awaitingBuy = false;
                        }
                        return;
                    }
                    
                    // Choosing how many items to use
                    if (GameState.isUp()) {
                        if (buyCount > 1) {
                            buyCount--;
                        } else {
                            buyCount = cursorPanel.count;
                        }
                        return;
                    }
                    if (GameState.isDown()) {
                        if (buyCount < cursorPanel.count) {
                            buyCount++;
                        } else {
                            buyCount = 1;
                        }
                        return;
                    }
                    if (GameState.isConfirm()) {
                        if (GameState.weaponLevel >= 3) {
                            MessageBox.show(
                                "Vũ khí đã là cao cấp nhất , không thể nâng cấp",
                                true);
                            return;
                        }
                        int cost = selectedItem.power * 50 * buyCount;
                        if (Wallet.gold >= cost) {
                            Wallet.gold -= cost;
                            for (int i = 0; i < buyCount; i++) {
                                GameState.weaponExp += selectedItem.power;
                                removeSelected();
                            }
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
                                inSubMenu = false;
                                effectActive = true;
                                // Unlock skills based on weapon level
                                if (GameState.weaponLevel >= 3
                                    && GameState.skills[6].level > 0) {
                                    GameState.unlockedA = true;
                                    GameState.unlockedB = true;
                                    GameState.unlockedC = true;
                                } else if (GameState.weaponLevel >= 2
                                    && GameState.weaponLevel < 3
                                    && GameState.skills[5].level > 0) {
                                    GameState.unlockedA = true;
                                    GameState.unlockedB = true;
                                } else if (GameState.weaponLevel > 0
                                    && GameState.weaponLevel < 2
                                    && GameState.skills[4].level > 0) {
                                    GameState.unlockedA = true;
                                }
                                setState(1);
                            }
                            inAction = false;
                            MessageBox.show("Thành công", true);
                            break;
                        } else if (!(GameState.goldEnabled)) {
                            MessageBox.show("Vàng chưa đủ", true);
                            break;
                        } else {
                            awaitingBuy = true;
                            wrapTextAlt(
                                "Vàng chưa đủ , có hay không mua ?",
                                confirmPanel.align);
                            return;
                        }
                    }
                    if (GameState.isBack()) {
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
        else if (inItemList) {
            if (GameState.isLeft()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(2)//Sang trái
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (columnIndex > 0) {
                    columnIndex--;
                }
            }
            if (GameState.isRight()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(8)//Sang phải
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (submenuIndex == 0) {
                    // Menu 0: has 4 columns (indices 0-3)
                    if (columnIndex < 3) {
                        columnIndex++;
                    }
                } else {
                    // Menu 1: has 3 columns (indices 0-2)
                    if (columnIndex < 2) {
                        columnIndex++;
                    }
                }
            }
            if (GameState.isConfirm()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(5)//Nút xác nhận
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                
                if (labels[submenuIndex][columnIndex].equals("Trang bị")) {
                    inAction = true;
                    hoverIndex = 0; // Equipment
                    inItemList = false;
                    equipSlot = selectedItem.slotType << 1;
                    
                } else {
                    if (labels[submenuIndex][columnIndex].equals(
                        "Dùng")) {
                        if (GameState.weaponLevel >= 3) {
                            MessageBox.show(
                                "Vũ khí đã là cao cấp nhất , không thể nâng cấp",
                                true);
                        } else {
                            // Use item to upgrade weapon
                            inItemList = false;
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
                                inSubMenu = false;
                                effectActive = true;
                                // Unlock skills based on weapon level
                                if (GameState.weaponLevel >= 3
                                    && GameState.skills[6].level > 0) {
                                    GameState.unlockedA = true;
                                    GameState.unlockedB = true;
                                    GameState.unlockedC = true;
                                } else if (GameState.weaponLevel >= 2
                                    && GameState.weaponLevel < 3
                                    && GameState.skills[5].level > 0) {
                                    GameState.unlockedA = true;
                                    GameState.unlockedB = true;
                                } else if (GameState.weaponLevel > 0
                                    && GameState.weaponLevel < 2
                                    && GameState.skills[4].level > 0) {
                                    GameState.unlockedA = true;
                                }
                                setState(1);
                            }
                            MessageBox.show("Thành công", true);
                        }
                    } else {
                        if (labels[submenuIndex][columnIndex]
                            .equals("Bán")) {
                            inAction = true;
                            hoverIndex = 2; // Sell
                            buyCount = 1;
                            inItemList = false;
                        } else if (labels[submenuIndex][columnIndex]
                            .equals("Phím tắt")) {
                            // Set shortcut
                            if (selectedItem.hpBonus != 0) {
                                GameState.shortcutA = selectedItem.shortcutId;
                                hpValue = GameState.items
                                    .indexOf(GameState.shortcutA);
                            } else {
                                GameState.shortcutB = selectedItem.shortcutId;
                                manaIconId = GameState.items
                                    .indexOf(GameState.shortcutB);
                            }
                            MessageBox.show("thành công", true);
                        } else if (labels[submenuIndex][columnIndex]
                            .equals("Sử dụng")) {
                            inItemList = false;
                            if (selectedItem.hpBonus != 0) {
                                // Use HP item
                                if (GameState.counters.get(1) < GameState.counters.get(7)) {
                                    GameState.counters.hp += selectedItem.hpBonus;
                                    if (GameState.counters.hp > GameState.counters
                                        .get(7)) {
                                        GameState.counters.hp = GameState.counters
                                            .get(7);
                                    }
                                    if (selectedItem.shortcutId == GameState.shortcutA) {
                                        if (!GameState.items
                                            .add(selectedItem.itemId)) {
                                            GameState.shortcutA = -1;
                                        } else {
                                            hpValue = GameState.items
                                                .indexOf(GameState.shortcutA);
                                        }
                                    }
                                    removeSelected();
                                }
                            } else if (GameState.counters.get(
                                2) < GameState.counters.get(8)) {
                                // Use MP item
                                GameState.counters.mp += selectedItem.mpBonus;
                                if (GameState.counters.mp > GameState.counters
                                    .get(8)) {
                                    GameState.counters.mp = GameState.counters
                                        .get(8);
                                }
                                removeSelected();
                                if (selectedItem.shortcutId == GameState.shortcutB) {
                                    if (!GameState.items
                                        .add(selectedItem.itemId)) {
                                        GameState.shortcutB = -1;
                                    } else {
                                        manaIconId = GameState.items
                                            .indexOf(GameState.shortcutB);
                                    }
                                }
                            }
                        } else if (labels[submenuIndex][columnIndex]
                            .equals("Nhiều")) {
                            if (!GameState.magicUnlocked) {
                                inAction = true;
                                hoverIndex = 3; // Activation prompt
                                inItemList = false;
                                wrapTextAlt(
                                    "Mở ra nhiều bảo thạch , hao phí kim tiền 20000！ có hay không kích hoạt ?",
                                    confirmPanel.align);
                            } else {
                                inAction = true;
                                hoverIndex = 3; // Upgrade with several items
                                buyCount = 1;
                                inItemList = false;
                            }
                        }
                    }
                }
            }
            if (GameState.isBack()) {
                inItemList = false;
                return;
            }
        }
        
        // Tab choice on the left of the item grid
        else if (inSubMenu) {
            if (GameState.isUp()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(4)//Nút lên
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                subIndex = 0;
                tabItemIndex = 0;
                setState(1);
            } else if (GameState.isDown()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(6)//Nút xuống
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                subIndex = 1;
                tabItemIndex = 0;
                setState(3);
            }
            if (GameState.isRight()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(8)//Sang phải
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                inSubMenu = false;
                if (GameState.items.items.size() > 0) {
                    cursorPanel = (ItemRef) GameState.items.items
                        .elementAt(itemIndex);
                    selectedItem = cursorPanel.unit;
                    wrapText(selectedItem.id(),
                        errorStyle.align);
                    return;
                }
            } else if (GameState.isBack()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(5)//Nút xác nhận
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                nextScreen = 13;
                return;
            }
        }
        
        // Item grid navigation
        else {
            if (GameState.isUp()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(4)//Nút lên
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (itemIndex % 6 > 0) {
                    itemIndex--;
                    if (itemIndex < 0) {
                        itemIndex = 0;
                        wrapText("không có đạo cụ", errorStyle.align);
                    }
                }
                if (GameState.items.items.size() > 0) {
                    cursorPanel = (ItemRef) GameState.items.items
                        .elementAt(itemIndex);
                    selectedItem = cursorPanel.unit;
                    wrapText(selectedItem.id(),
                        errorStyle.align);
                }
            }
            if (GameState.isDown()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(6)//Nút xuống
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (itemIndex % 6 < 5
                    && itemIndex < GameState.items.items.size() - 1) {
                    itemIndex++;
                }
                if (GameState.items.items.size() > 0) {
                    cursorPanel = (ItemRef) GameState.items.items
                        .elementAt(itemIndex);
                    selectedItem = cursorPanel.unit;
                    wrapText(selectedItem.id(),
                        errorStyle.align);
                }
            }
            if (GameState.isLeft()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(2)//Sang trái
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (itemIndex >= 6) {
                    itemIndex -= 6;
                    if (itemIndex / 6 - pageOffset < 2 && pageOffset > 0) {
                        pageOffset--;
                    }
                    if (GameState.items.items.size() > 0) {
                        cursorPanel = (ItemRef) GameState.items.items
                            .elementAt(itemIndex);
                        selectedItem = cursorPanel.unit;
                        wrapText(selectedItem.id(),
                            errorStyle.align);
                    }
                } else {
                    inSubMenu = true;
                    wrapText("",
                        errorStyle.align);
                }
            }
            if (GameState.isRight()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(8)//Sang phải
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (inSubMenu) {
                    if (GameState.items.items.size() > 0) {
                        inSubMenu = false;
                    }
                } else if (itemIndex < GameState.items.items.size() - 6) {
                    itemIndex += 6;
                    if (itemIndex / 6 - pageOffset > 2) {
                        if (pageOffset < (GameState.items.items.size() % 6 == 0
                            ? GameState.items.items.size() / 6
                            : GameState.items.items.size() / 6 + 1) - 4) {
                            pageOffset++;
                        }
                    }
                }
                if (GameState.items.items.size() == 0) {
                    return;
                }
                cursorPanel = (ItemRef) GameState.items.items
                    .elementAt(itemIndex);
                selectedItem = cursorPanel.unit;
                wrapText(selectedItem.id(),
                    errorStyle.align);
            }
            if (GameState.isConfirm()) {
                //Tutorial check
                if (gameApp2.gameData.tutorial != null
                	    && !gameApp2.gameData.tutorial.matchesKey(5)//Nút xác nhận
                	        && gameApp2.gameData.tutorial.isConfirmed()) {
                    MessageBox.show(
                        "Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (selectedItem == null) {
                    return;
                }
                if (selectedItem != null && selectedItem.category == 0) {
                    submenuIndex = 0;
                } else {
                    submenuIndex = 1;
                }
                inItemList = true;
                columnIndex = 0;
            }
            if (GameState.isBack()) {
                nextScreen = 13;
            }
        }
    }

}
