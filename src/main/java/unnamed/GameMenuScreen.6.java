package unnamed;
import java.util.Vector;

// gem equipment screen
public final class GameMenuScreen implements Screen
{
    private int state;
    private GameHost game;
    private Unit selectedItem;
    // selected inventory entry (item panel)
    private ItemRef cursorPanel;
    // option in the action menu, also the mode of the open sub panel
    private int cursorIndex;
    private Vector itemList;
    private int itemScroll;
    // cursor in the gem list
    private int cursor;
    private String[] labels;
    private boolean bEffectZone;
    private int tabIndex;
    private int itemCount;
    private int actionStep;
    private int frameTick;
    private int itemCursor;
    private int theTab;
    // equip slot selection cursor
    private int theField;
    private boolean debugEnabled;
    private boolean helpOpen;
    private int tabScroll;
    private EffectPlayer effects;
    private Anchor equipWindow;
    private Anchor listBox;
    private Anchor confirmVec;
    private Anchor itemWindow;
    private boolean inputSection;

    private void removeSelected()
    {
    	if (cursorPanel.kind == 1) {
    		// When the last entry is removed, the cursor steps back first, so it still indexes a
    		// live entry once the list is shorter. With a single entry it clamps to 0.
    		if (itemCursor == GameState.inventory.items.size() - 1) {
    			itemCursor--;
    			if (itemCursor < 0) {
    				itemCursor = 0;
    				showMessage("không có đạo cụ", itemWindow.y);
    			}
    		}
    		GameState.inventory.remove(cursorPanel.unit);
    		// An empty inventory hands focus back to the tab row.
    		if (GameState.inventory.items.size() == 0) {
    			inputSection = true;
    			showMessage("", itemWindow.y);
    		}
    		// Pulls the tab back once the list shrinks. Example: theTab 1 and 24 entries left
    		// gives 5 * 6 = 30 >= 30, so theTab becomes 0.
    		if ((theTab + 4) * 6 >= GameState.inventory.items.size() + 6 && theTab > 0) {
    			theTab--;
    		}
    	} else {
    		// Entries of other kinds are removed without moving itemCursor, so the lookup below
    		// relies on it still being in range.
    		GameState.inventory.remove(cursorPanel.unit);
    	}
        if (GameState.inventory.items.size() > 0) {
        	cursorPanel = (ItemRef) GameState.inventory.items.elementAt(itemCursor);
    		selectedItem = cursorPanel.unit;
    		showMessage(selectedItem.name, itemWindow.y);
    		return;
    	}
    	cursorPanel = null;
    	selectedItem = null;
    	showMessage("không có đạo cụ", itemWindow.y);
    }

	private void handleInput()
	{
		// While the sub panel is open, only it takes input. cursorIndex picks the panel: 0 is the
		// gem list and 2 is the sell prompt. Option 1 never opens it.
		if (this.helpOpen) {
			switch (this.cursorIndex) {
			case 0:
				if (this.itemList.size() > 0) {
					if (GameState.keyUp()) {
						GameData data = this.game.data;
						// Tutorial gate, repeated for every key: while a hint is confirmed and
						// expects a different code, the key is swallowed. The codes paired with
						// the keys are 2 up, 8 down, 4 left, 6 right, 5 fire and 101 back.
						if (GameData.tutorial != null) {
							GameData data2 = this.game.data;
							TutorialHint tutorial = GameData.tutorial;
							GameData data3 = this.game.data;
							GameData.tutorial.getClass();
							if (!tutorial.matchesKey(2)) {
								GameData data4 = this.game.data;
								if (GameData.tutorial.isConfirmed()) {
									// Unlike the other gates, this one returns without showing a
									// message.
									return;
								}
							}
						}
						if (this.cursor > 0) {
							this.cursor--;
							// The list scrolls back when the cursor reaches the top visible row,
							// and never below 0.
							if ((this.cursor - this.itemScroll) <= 0 && this.itemScroll > 0) {
								this.itemScroll--;
							}
						}
						this.selectedItem = (Unit) this.itemList.elementAt(this.cursor);
						showMessage(this.selectedItem.name, this.listBox.y);
					}
					if (GameState.keyDown()) {
						GameData data = this.game.data;
						if (GameData.tutorial != null) {
							GameData data2 = this.game.data;
							TutorialHint tutorial = GameData.tutorial;
							GameData data3 = this.game.data;
							GameData.tutorial.getClass();
							if (!tutorial.matchesKey(8)) {
								GameData data4 = this.game.data;
								if (GameData.tutorial.isConfirmed()) {
									MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
									return;
								}
							}
						}
						if (this.cursor < this.itemList.size() - 1) {
							this.cursor++;
							// It scrolls forward once the cursor is more than one row below
							// itemScroll, capped at size - 3. With 5 gems, itemScroll stops at 2.
							if ((this.cursor - this.itemScroll) > 1
									&& this.itemScroll < (this.itemList.size() - 1 - 2)) {
								this.itemScroll++;
							}
						}
						this.selectedItem = (Unit) this.itemList.elementAt(this.cursor);
						showMessage(this.selectedItem.name, this.listBox.y);
					}
					if (GameState.keyFire()) {
						GameData data = this.game.data;
						if (GameData.tutorial != null) {
							GameData data2 = this.game.data;
							TutorialHint tutorial = GameData.tutorial;
							GameData data3 = this.game.data;
							GameData.tutorial.getClass();
							if (!tutorial.matchesKey(5)) {
								GameData data4 = this.game.data;
								if (GameData.tutorial.isConfirmed()) {
									MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
									return;
								}
							}
						}
						// Gems above the player's rank are refused, and the list stays open so
						// another one can be picked.
						if (this.selectedItem.level > GameState.player.rank) {
							MessageBox.show("Cấp bậc không đủ", true);
						} else {
							if (GameState.equipped[this.theField] == null) {
								GameState.equipped[this.theField] = this.selectedItem;
								GameState.inventory.remove(this.selectedItem);
								showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
							} else {
								// swap the equipped gem back into the inventory
								GameState.inventory.add(GameState.equipped[this.theField]);
								GameState.equipped[this.theField] = this.selectedItem;
								// The slot is filled before the gem leaves the inventory, and the
								// name shown next is read back from the slot.
								GameState.inventory.remove(this.selectedItem);
								showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
							}
							this.helpOpen = false;
						}
					}
				}
				if (GameState.keyBack()) {
					this.helpOpen = false;
					if (GameState.equipped[this.theField] != null) {
						showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
						return;
					}
					showMessage("không trang bị bảo thạch", this.equipWindow.y);
					return;
				}
				break;
			case 2:
				if (GameState.keyFire()) {
					GameData data = this.game.data;
					if (GameData.tutorial != null) {
						GameData data2 = this.game.data;
						TutorialHint tutorial = GameData.tutorial;
						GameData data3 = this.game.data;
						GameData.tutorial.getClass();
						if (!tutorial.matchesKey(5)) {
							GameData data4 = this.game.data;
							if (GameData.tutorial.isConfirmed()) {
								MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
								return;
							}
						}
					}
					// sell the equipped gem
					Wallet.coins += GameState.equipped[this.theField].price / 100;
					GameState.equipped[this.theField] = null;
					this.helpOpen = false;
					showMessage("không trang bị bảo thạch", this.equipWindow.y);
				}
				if (GameState.keyBack()) {
					this.helpOpen = false;
					if (GameState.equipped[this.theField] != null) {
						showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
						return;
					}
					showMessage("không trang bị bảo thạch", this.equipWindow.y);
				}
				break;
			default:
				break;
			}
			return;
		}

		// When debugEnabled is set, the action menu is open and cursorIndex stays within 0..2.
		if (this.debugEnabled) {
			if (GameState.keyUp()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(2)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				if (this.cursorIndex > 0) {
					this.cursorIndex--;
				}
			}
			if (GameState.keyDown()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(8)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				if (this.cursorIndex < 2) {
					this.cursorIndex++;
				}
			}
			if (GameState.keyFire()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(5)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				if (this.cursorIndex == 0) {
					// theField / 2 is the row, and the row picks the gem kind. Fields 4 and 5 both
					// list kind 2.
					this.itemList = GameState.inventory.itemsOfKind(this.theField / 2);
					this.cursor = 0;
					this.itemScroll = 0;
					this.debugEnabled = false;
					this.helpOpen = true;
					if (this.itemList.size() > 0) {
						this.selectedItem = (Unit) this.itemList.elementAt(this.cursor);
						showMessage(this.selectedItem.name, this.listBox.y);
					} else {
						showMessage("Không thấy đá quý", this.listBox.y);
					}
				} else if (this.cursorIndex == 1) {
					if (GameState.equipped[this.theField] != null) {
						if (GameState.upgradeLevel >= 3) {
							MessageBox.show("Vũ khí đã là cao cấp nhất , không thể nâng cấp", true);
						} else {
							// consume the gem to upgrade the weapon
							GameState.gems += GameState.equipped[this.theField].exp;
							// The gem's effect is cleared while the slot still holds it; after the
							// next line there is no reference left to reach it.
							GameState.equipped[this.theField].effect.clear();
							GameState.equipped[this.theField] = null;
							this.debugEnabled = false;
							// At most one level is gained per gem, even if the bank covers the
							// next threshold too.
							if (GameState.gems >= (GameState.upgradeLevel + 1) * 50) {
								GameState.gems -= (GameState.upgradeLevel + 1) * 50;
								// Level 3 is the cap, and the guard above stops any further gem
								// from being consumed at that level.
								if (++GameState.upgradeLevel >= 3) {
									GameState.upgradeLevel = 3;
								}
								this.bEffectZone = true;
								this.effects.play(33, -1);
							}
							// "Thành công" is shown whether or not a level was gained.
							MessageBox.show("Thành công", true);
							showMessage("không trang bị bảo thạch", this.itemWindow.y);
						}
					} else {
						showMessage("không trang bị bảo thạch", this.equipWindow.y);
					}
				} else if (this.cursorIndex == 2 && GameState.equipped[this.theField] != null) {
					this.debugEnabled = false;
					this.helpOpen = true;
					// Selling needs a gem in the slot. The prompt then waits for fire or back in
					// case 2 above.
					showMessage("Bán vật phẩm này ?", this.confirmVec.y);
				}
			}
			if (GameState.keyBack()) {
				this.debugEnabled = false;
				return;
			}
		} else if (this.inputSection) {
			if (GameState.keyLeft()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(4)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				this.tabIndex = 0;
				this.tabScroll = 0;
				setState(0);
			} else if (GameState.keyRight()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(6)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				this.tabIndex = 1;
				this.tabScroll = 0;
				setState(2);
			}
			if (GameState.keyDown()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(8)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				this.inputSection = false;
				if (GameState.equipped[this.theField] != null) {
					this.selectedItem = GameState.equipped[this.theField];
					showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
					return;
				}
				showMessage("không trang bị bảo thạch", this.equipWindow.y);
				return;
			}
			if (GameState.keyBack()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(101)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				this.state = 13;
				return;
			}
		} else {
			// Back sets state 13 but does not return, so other keys pressed in the same frame are
			// still handled.
			if (GameState.keyBack()) {
				this.state = 13;
			}
			if (GameState.keyUp()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(2)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				// Grid layout: even fields 0, 2, 4, 6 form the left column and odd fields 1, 3, 5,
				// 7 the right. Moving up from the top row (0 or 1) moves focus to the tab row.
				if (this.theField % 2 == 0) {
					if (this.theField > 0) {
						this.theField -= 2;
						if (GameState.equipped[this.theField] != null) {
							this.selectedItem = GameState.equipped[this.theField];
							showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
						} else if (this.theField % 2 == 1) {
							// An empty odd field is looked up in slotIds. If it is locked, "Không
							// mở" is shown instead of the empty-slot text.
							for (int i = 0; i < GameState.slotIds.length; i++) {
								if (this.theField == GameState.slotIds[i]) {
									if (!GameState.slotOpen[i]) {
										showMessage("Không mở", this.equipWindow.y);
									} else {
										showMessage("không trang bị bảo thạch", this.equipWindow.y);
									}
								}
							}
						} else {
							showMessage("không trang bị bảo thạch", this.equipWindow.y);
						}
					} else {
						this.inputSection = true;
						showMessage("", this.equipWindow.y);
					}
				} else if (this.theField > 1) {
					this.theField -= 2;
					if (GameState.equipped[this.theField] != null) {
						this.selectedItem = GameState.equipped[this.theField];
						showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
					} else if (this.theField % 2 == 1) {
						for (int i = 0; i < GameState.slotIds.length; i++) {
							if (this.theField == GameState.slotIds[i]) {
								if (!GameState.slotOpen[i]) {
									showMessage("Không mở", this.equipWindow.y);
								} else {
									showMessage("không trang bị bảo thạch", this.equipWindow.y);
								}
							}
						}
					} else {
						showMessage("không trang bị bảo thạch", this.equipWindow.y);
					}
				} else {
					this.inputSection = true;
					showMessage("", this.equipWindow.y);
				}
			} else if (GameState.keyDown()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(8)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				if (this.theField % 2 == 1) {
					// Down stops at the bottom row: 7 in the right column, 6 in the left.
					if (this.theField < 7) {
						this.theField += 2;
					}
				} else if (this.theField < 6) {
					this.theField += 2;
				}
				if (GameState.equipped[this.theField] != null) {
					this.selectedItem = GameState.equipped[this.theField];
					showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
				} else if (this.theField % 2 == 1) {
					for (int i = 0; i < GameState.slotIds.length; i++) {
						if (this.theField == GameState.slotIds[i]) {
							if (!GameState.slotOpen[i]) {
								showMessage("Không mở", this.equipWindow.y);
							} else {
								showMessage("không trang bị bảo thạch", this.equipWindow.y);
							}
						}
					}
				} else {
					showMessage("không trang bị bảo thạch", this.equipWindow.y);
				}
			}
			if (GameState.keyLeft()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(4)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				// Left only moves from the right column to the left one, and right only does the
				// reverse.
				if (this.theField % 2 == 1) {
					this.theField--;
				}
				if (GameState.equipped[this.theField] != null) {
					this.selectedItem = GameState.equipped[this.theField];
					showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
				} else if (this.theField % 2 == 1) {
					for (int i = 0; i < GameState.slotIds.length; i++) {
						if (this.theField == GameState.slotIds[i]) {
							if (!GameState.slotOpen[i]) {
								showMessage("Không mở", this.equipWindow.y);
							} else {
								showMessage("không trang bị bảo thạch", this.equipWindow.y);
							}
						}
					}
				} else {
					showMessage("không trang bị bảo thạch", this.equipWindow.y);
				}
			} else if (GameState.keyRight()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(6)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				if (this.theField % 2 == 0) {
					this.theField++;
				}
				if (GameState.equipped[this.theField] != null) {
					this.selectedItem = GameState.equipped[this.theField];
					showMessage(GameState.equipped[this.theField].name, this.equipWindow.y);
				} else if (this.theField % 2 == 1) {
					for (int i = 0; i < GameState.slotIds.length; i++) {
						if (this.theField == GameState.slotIds[i]) {
							if (!GameState.slotOpen[i]) {
								showMessage("Không mở", this.equipWindow.y);
							} else {
								showMessage("không trang bị bảo thạch", this.equipWindow.y);
							}
						}
					}
				} else {
					showMessage("không trang bị bảo thạch", this.equipWindow.y);
				}
			}
			if (GameState.keyFire()) {
				GameData data = this.game.data;
				if (GameData.tutorial != null) {
					GameData data2 = this.game.data;
					TutorialHint tutorial = GameData.tutorial;
					GameData data3 = this.game.data;
					GameData.tutorial.getClass();
					if (!tutorial.matchesKey(5)) {
						GameData data4 = this.game.data;
						if (GameData.tutorial.isConfirmed()) {
							MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
							return;
						}
					}
				}
				// Odd fields open the menu only when slotIds lists them. A locked one goes to the
				// unlock screen for slot i, or reports that the feature is closed. Without a match
				// the key does nothing.
				if (this.theField % 2 == 1) {
					for (int i = 0; i < GameState.slotIds.length; i++) {
						if (this.theField == GameState.slotIds[i]) {
							if (!GameState.slotOpen[i]) {
								// locked slot: open the unlock screen if the feature is available
								if (!GameState.featureUnlocked) {
									MessageBox.show("Tính năng này chưa mở", true);
								} else {
									this.game.slot = i;
									this.game.openScreen(4);
								}
							} else {
								this.debugEnabled = true;
							}
						}
					}
					return;
				}
				this.debugEnabled = true;
			}
		}
	}
}
