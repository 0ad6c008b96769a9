package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Menu screen that paints shop, resource and inventory grids of six columns, each with a scrolling
 * description box and buy, sell, equipment and reminder overlays.
 */
public final class GameMenuScreen implements Screen {
	private int menuState;
	private Unit selectedItem;
	private int menuIndex;
	private int subMenuIndex;
	private int tabIndex;
	private int tickCount;
	private Unit[] items;
	private Vector resourceItems;
	private boolean buyMode;
	private int selectedQty;
	private int slotRow;
	private int slotsPerPage;
	private int itemCursor;
	private String[][] optionLabels;
	private int optionPage;
	private boolean optionsOpen;
	private int optionCursor;
	private boolean popupOpen;
	private int popupType;
	private int equipCursor;
	private int sellQty;
	private int invCursor;
	private int invVisibleRows;
	private int invFirstRow;
	private boolean awaitingBuy;
	private int originX;
	private int originY;
	private EffectSet effects;
	private Widget invHighlightBox;
	private Widget[] equipSlots;
	private Widget invScrollBar;
	private Widget invGoldBox;
	private Widget[] bagSlots;
	private Widget potionTitleBox;
	private Widget[] potionOptions;
	private Widget gemTitleBox;
	private Widget[] gemOptions;
	private Widget[] equipIconBoxes;
	private Widget lvlLabelBox;
	private Widget lvlValueBox;
	private Widget expLabelBox;
	private Widget expValueBox;
	private Widget expBar;
	private Widget sellTitleBox;
	private Widget sellNameBox;
	private Widget sellQtyLabelBox;
	private Widget sellQtyBox;
	private Widget sellPriceLabelBox;
	private Widget sellPriceBox;
	private Widget reminderTitleBox;
	private Widget reminderTextBox;
	private Widget shopHighlightBox;
	private Widget descBox;
	private Widget[] shopSlots;
	private Widget shopScrollBar;
	private Widget goldBox;
	private Widget buyTitleBox;
	private Widget buyNameBox;
	private Widget buyQtyLabelBox;
	private Widget buyQtyBox;
	private Widget buyPriceLabelBox;
	private Widget buyPriceBox;
	private boolean inSubMenu;
	private Vector descLines;
	private int descHeight;
	private int descOffset;
	private Vector reminderLines;

	/**
	 * Paints the shop grid from items, plus the gold value and, in buy mode, the purchase dialog
	 * whose total is price * selectedQty.
	 */
	private void paintShopItems(Graphics graphics) {
		effects.get(5).paint(graphics, originX, originY);
		if (inSubMenu) {
			effects.get(25).paint(graphics, originX + shopHighlightBox.x + shopHighlightBox.width / 2, originY + shopHighlightBox.y + shopHighlightBox.height / 2);
			effects.get(57).paint(graphics, originX + shopHighlightBox.x + shopHighlightBox.width / 2, originY + shopHighlightBox.y + shopHighlightBox.height / 2);
		}

		for (int row = 0; row < slotsPerPage; row++) {
			for (int col = 0; col < 6; col++) {
				// The absolute index adds the scrolled row. With slotRow 2, row 1 and col 3 it is
				// 21, while shopSlots uses the page-relative row * 6 + col.
				if ((slotRow + row) * 6 + col < items.length) {
					final Unit shopItem;
					(shopItem = items[(slotRow + row) * 6 + col]).sprite.setFrame(shopItem.frame, -1);
					shopItem.sprite.paint(graphics, originX + shopSlots[row * 6 + col].x + shopSlots[row * 6 + col].width / 2, originY + shopSlots[row * 6 + col].y + shopSlots[row * 6 + col].height / 2);
				}
				// The cursor frame is tested apart from the item check, so it can appear on an
				// empty slot.
				if (!inSubMenu && (slotRow + row) * 6 + col == itemCursor) {
					effects.get(27).paint(graphics, originX + shopSlots[row * 6 + col].x + shopSlots[row * 6 + col].width / 2, originY + shopSlots[row * 6 + col].y + shopSlots[row * 6 + col].height / 2);
				}
			}
		}
		if (resourceItems.size() > 24) {
			// The marker's offset is the bar height times the cursor row, divided by the last row
			// index. With 30 entries that index is 4, so a cursor at 27 (row 4) sits at the
			// bottom. With 31 entries it is 5. The size > 24 guard keeps the divisor at 4 or more,
			// so it is never zero.
			effects.get(18).paint(graphics, originX + shopScrollBar.x + shopScrollBar.width / 2, originY + shopScrollBar.y + shopScrollBar.height * (itemCursor / 6) / (resourceItems.size() % 6 == 0 ? resourceItems.size() / 6 - 1 : resourceItems.size() / 6));
		}

		// Descriptions taller than the box scroll upwards and wrap around
		if (descHeight > descBox.height) {
			// The clip keeps the moving lines inside the description box. It must be widened again
			// afterwards, or the gold value and dialogs would be cut off.
			graphics.setClip(originX + descBox.x, originY + descBox.y, descBox.width, descBox.height);
			for (int n = 0; n < descLines.size(); n++) {
				final String desc = (String) descLines.elementAt(n);
				graphics.setFont(Game.font);
				// Any line holding either marker substring is replaced by the selected item's name
				// in its own color, so selectedItem must be non-null whenever descLines holds such
				// a line.
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawItemNameAt(graphics, selectedItem.name, selectedItem.color, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight + descOffset);
				} else {
					graphics.setColor(16777215);
					graphics.drawString(desc, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight + descOffset, 0);
				}
			}
			graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			// The offset drops 2 pixels per paint. Once the text has moved a full descHeight above
			// the padded top, it restarts at the box's bottom edge, so the loop never ends while
			// the box stays open.
			descOffset -= 2;
			if (descOffset < -descHeight) {
				descOffset = descBox.height;
			}
		} else {
			for (int n = 0; n < descLines.size(); n++) {
				final String desc = (String) descLines.elementAt(n);
				graphics.setFont(Game.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					// Text that fits does not scroll. It is drawn 8 pixels above the padded
					// position, unlike the scrolling branch, which adds descOffset.
					drawItemNameAt(graphics, selectedItem.name, selectedItem.color, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight - 8);
				} else {
					graphics.setColor(16777215);
					graphics.drawString(desc, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight - 8, 0);
				}
			}
		}

		TextDraw.drawCenteredText(graphics, String.valueOf(Player.gold), originX + goldBox.x + goldBox.width / 2, originY + goldBox.y + goldBox.height / 2, 1, 2);
		if (buyMode) {
			effects.get(12).paint(graphics, originX, originY);
			TextDraw.drawLabel(graphics, "Mua", originX, originY, buyTitleBox);
			TextDraw.drawLabel(graphics, "SL", originX, originY, buyQtyLabelBox);
			TextDraw.drawLabel(graphics, "Gi\u00e1", originX, originY, buyPriceLabelBox);
			drawItemNameIn(graphics, selectedItem.name, selectedItem.color, buyNameBox);
			TextDraw.drawValue(graphics, String.valueOf(selectedQty), originX, originY, buyQtyBox);
			TextDraw.drawValue(graphics, String.valueOf(selectedItem.price * selectedQty), originX, originY, buyPriceBox);
		}
	}

	/**
	 * Same layout as the shop grid, but the entries are taken from resourceItems and cast to Unit.
	 */
	private void paintBagItems(Graphics graphics) {
		effects.get(5).paint(graphics, originX, originY);
		if (inSubMenu) {
			effects.get(25).paint(graphics, originX + shopHighlightBox.x + shopHighlightBox.width / 2, originY + shopHighlightBox.y + shopHighlightBox.height / 2);
			effects.get(57).paint(graphics, originX + shopHighlightBox.x + shopHighlightBox.width / 2, originY + shopHighlightBox.y + shopHighlightBox.height / 2);
		}

		for (int row = 0; row < slotsPerPage; row++) {
			for (int col = 0; col < 6; col++) {
				if ((slotRow + row) * 6 + col < resourceItems.size()) {
					final Unit shopItem;
					(shopItem = (Unit) resourceItems.elementAt((slotRow + row) * 6 + col)).sprite.setFrame(shopItem.frame, -1);
					shopItem.sprite.paint(graphics, originX + shopSlots[row * 6 + col].x + shopSlots[row * 6 + col].width / 2, originY + shopSlots[row * 6 + col].y + shopSlots[row * 6 + col].height / 2);
				}
				if (!inSubMenu && (slotRow + row) * 6 + col == itemCursor) {
					effects.get(27).paint(graphics, originX + shopSlots[row * 6 + col].x + shopSlots[row * 6 + col].width / 2, originY + shopSlots[row * 6 + col].y + shopSlots[row * 6 + col].height / 2);
				}
			}
		}
		if (resourceItems.size() > 24) {
			effects.get(18).paint(graphics, originX + shopScrollBar.x + shopScrollBar.width / 2, originY + shopScrollBar.y + shopScrollBar.height * (itemCursor / 6) / (resourceItems.size() % 6 == 0 ? resourceItems.size() / 6 - 1 : resourceItems.size() / 6));
		}

		// Descriptions taller than the box scroll upwards and wrap around
		if (descHeight > descBox.height) {
			graphics.setClip(originX + descBox.x, originY + descBox.y, descBox.width, descBox.height);
			for (int n = 0; n < descLines.size(); n++) {
				final String desc = (String) descLines.elementAt(n);
				graphics.setFont(Game.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawItemNameAt(graphics, selectedItem.name, selectedItem.color, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight + descOffset);
				} else {
					graphics.setColor(16777215);
					graphics.drawString(desc, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight + descOffset, 0);
				}
			}
			graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			descOffset -= 2;
			if (descOffset < -descHeight) {
				descOffset = descBox.height;
			}
		} else {
			for (int n = 0; n < descLines.size(); n++) {
				final String desc = (String) descLines.elementAt(n);
				graphics.setFont(Game.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawItemNameAt(graphics, selectedItem.name, selectedItem.color, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight - 8);
				} else {
					graphics.setColor(16777215);
					graphics.drawString(desc, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight - 8, 0);
				}
			}
		}

		TextDraw.drawCenteredText(graphics, String.valueOf(Player.gold), originX + goldBox.x + goldBox.width / 2, originY + goldBox.y + goldBox.height / 2, 1, 2);
		if (buyMode) {
			effects.get(12).paint(graphics, originX, originY);
			TextDraw.drawLabel(graphics, "Mua", originX, originY, buyTitleBox);
			TextDraw.drawLabel(graphics, "SL", originX, originY, buyQtyLabelBox);
			TextDraw.drawLabel(graphics, "Gi\u00e1", originX, originY, buyPriceLabelBox);
			drawItemNameIn(graphics, selectedItem.name, selectedItem.color, buyNameBox);
			TextDraw.drawValue(graphics, String.valueOf(selectedQty), originX, originY, buyQtyBox);
			TextDraw.drawValue(graphics, String.valueOf(selectedItem.price * selectedQty), originX, originY, buyPriceBox);
		}
	}

	/**
	 * Paints the inventory grid with stack counts, the gem or potion option list, and whichever
	 * popup popupType selects.
	 */
	private void paintMainMenu2(Graphics graphics) {
		effects.get(2).paint(graphics, originX, originY);
		if (inSubMenu) {
			effects.get(25).paint(graphics, originX + invHighlightBox.x + invHighlightBox.width / 2, originY + invHighlightBox.y + invHighlightBox.height / 2);
			effects.get(54).paint(graphics, originX + invHighlightBox.x + invHighlightBox.width / 2, originY + invHighlightBox.y + invHighlightBox.height / 2);
		}
		for (int row = 0; row < invVisibleRows; row++) {
			for (int col = 0; col < 6; col++) {
				// invFirstRow plays the role slotRow plays in the shop, and bagSlots is indexed by
				// visible row only.
				if ((invFirstRow + row) * 6 + col < Game.inventory.entries.size()) {
					final ItemRef itemRef;
					(itemRef = (ItemRef) Game.inventory.entries.elementAt((invFirstRow + row) * 6 + col)).unit.sprite.setFrame(itemRef.unit.frame, -1);
					itemRef.unit.sprite.paint(graphics, originX + bagSlots[row * 6 + col].x + bagSlots[row * 6 + col].width / 2, originY + bagSlots[row * 6 + col].y + bagSlots[row * 6 + col].height / 2);
					TextDraw.drawAligned(graphics, String.valueOf(itemRef.count), originX + bagSlots[row * 6 + col].x + bagSlots[row * 6 + col].width, originY + bagSlots[row * 6 + col].y + bagSlots[row * 6 + col].height, 8, 32);
				}
				if (!inSubMenu && (invFirstRow + row) * 6 + col == invCursor) {
					effects.get(27).paint(graphics, originX + bagSlots[row * 6 + col].x + bagSlots[row * 6 + col].width / 2, originY + bagSlots[row * 6 + col].y + bagSlots[row * 6 + col].height / 2);
				}
			}
		}
		if (Game.inventory.entries.size() > 24) {
			effects.get(18).paint(graphics, originX + invScrollBar.x + invScrollBar.width / 2, originY + invScrollBar.y + invScrollBar.height * (invCursor / 6) / (Game.inventory.entries.size() % 6 == 0 ? Game.inventory.entries.size() / 6 - 1 : Game.inventory.entries.size() / 6));
		}
		// Descriptions taller than the box scroll upwards and wrap around
		if (descHeight > descBox.height) {
			graphics.setClip(originX + descBox.x, originY + descBox.y, descBox.width, descBox.height);
			for (int n = 0; n < descLines.size(); n++) {
				final String desc = (String) descLines.elementAt(n);
				graphics.setFont(Game.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawItemNameAt(graphics, selectedItem.name, selectedItem.color, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight + descOffset);
				} else {
					graphics.setColor(16777215);
					graphics.drawString(desc, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight + descOffset, 0);
				}
			}
			graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			descOffset -= 2;
			if (descOffset < -descHeight) {
				descOffset = descBox.height;
			}
		} else {
			for (int n = 0; n < descLines.size(); n++) {
				final String desc = (String) descLines.elementAt(n);
				graphics.setFont(Game.font);
				if (desc.indexOf("th\u1ea1ch") != -1 || desc.indexOf("D\u01b0\u1ee3c th\u1ee7y") != -1) {
					drawItemNameAt(graphics, selectedItem.name, selectedItem.color, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight - 8);
				} else {
					graphics.setColor(16777215);
					graphics.drawString(desc, originX + descBox.x + 5, originY + descBox.y + 5 + n * Game.lineHeight - 8, 0);
				}
			}
		}
		TextDraw.drawCenteredText(graphics, String.valueOf(Player.gold), originX + invGoldBox.x + invGoldBox.width / 2, originY + invGoldBox.y + invGoldBox.height / 2, 1, 2);
		if (optionsOpen) {
			// Page 0 lists gem options and any other page lists potion options.
			// optionLabels[optionPage] must have at least as many entries as the widget array it
			// labels.
			if (optionPage == 0) {
				effects.get(70).paint(graphics, originX, originY);
				TextDraw.drawLabel(graphics, "B\u1ea3o th\u1ea1ch", originX, originY, gemTitleBox);
				for (int n = 0; n < gemOptions.length; n++) {
					if (optionCursor == n) {
						effects.get(32).paintIn(graphics, originX, originY, gemOptions[n]);
					}
					TextDraw.drawLabel(graphics, optionLabels[optionPage][n], originX, originY, gemOptions[n]);
				}
			} else {
				effects.get(14).paint(graphics, originX, originY);
				TextDraw.drawLabel(graphics, "Thu\u1ed1c", originX, originY, potionTitleBox);
				for (int n = 0; n < potionOptions.length; n++) {
					if (optionCursor == n) {
						effects.get(32).paintIn(graphics, originX, originY, potionOptions[n]);
					}
					TextDraw.drawLabel(graphics, optionLabels[optionPage][n], originX, originY, potionOptions[n]);
				}
			}
		}
		if (popupOpen) {
			switch (popupType) {
			case 0: {
				effects.get(51).paint(graphics, originX, originY);
				for (int n = 0; n < equipSlots.length; n++) {
					// Outside equip mode every slot with an item is drawn. In equip mode, odd
					// slots are drawn only when listed in unlockedSlots, and a listed slot whose
					// flag is unset shows the lock effect instead.
					if (!Game.equipMode) {
						if (Game.equipItems[n] != null) {
							Game.equipItems[n].sprite.setFrame(Game.equipItems[n].frame, -1);
							Game.equipItems[n].sprite.paintIn(graphics, originX, originY, equipIconBoxes[n]);
						}
					} else if (n % 2 == 1) {
						for (int n2 = 0; n2 < Game.unlockedSlots.length; n2++) {
							if (n == Game.unlockedSlots[n2]) {
								if (!Game.equipUnlocked[n2]) {
									effects.get(17).paint(graphics, originX + equipSlots[n].x + equipSlots[n].width / 2, originY + equipSlots[n].y + equipSlots[n].height / 2);
								} else if (Game.equipItems[n] != null) {
									Game.equipItems[n].sprite.setFrame(Game.equipItems[n].frame, -1);
									Game.equipItems[n].sprite.paintIn(graphics, originX, originY, equipIconBoxes[n]);
								}
							}
						}
					} else if (Game.equipItems[n] != null) {
						Game.equipItems[n].sprite.setFrame(Game.equipItems[n].frame, -1);
						Game.equipItems[n].sprite.paintIn(graphics, originX, originY, equipIconBoxes[n]);
					}
				}
				// equipCursor must be a valid index into equipIconBoxes, or this throws.
				effects.get(26).paintIn(graphics, originX, originY, equipIconBoxes[equipCursor]);
				// The section title reuses lvlLabelBox, shifted 10 pixels left and 100 pixels up.
				TextDraw.drawLabel(graphics, "Trang b\u1ecb", originX - 10, originY - 100, lvlLabelBox);
				TextDraw.drawLabel(graphics, "Lvl", originX, originY, lvlLabelBox);
				TextDraw.drawValue(graphics, String.valueOf(Game.level), originX, originY, lvlValueBox);
				TextDraw.drawLabel(graphics, "EXP", originX, originY, expLabelBox);
				TextDraw.drawValue(graphics, String.valueOf(Game.exp), originX, originY, expValueBox);
				// The experience bar fills from the bottom towards the next level
				graphics.setClip(originX + expBar.x, originY + expBar.y + (expBar.height - expBar.height * Game.exp / ((Game.level + 1) * 100)), expBar.width, expBar.height * Game.exp / ((Game.level + 1) * 100));
				effects.get(59).paintIn(graphics, originX, originY, expBar);
				// This resets the clip to the panel size, not the screen size used after the
				// description box.
				graphics.setClip(0, 0, Game.panelWidth, Game.panelHeight);
				break;
			}
			case 2: {
				effects.get(12).paint(graphics, originX, originY);
				TextDraw.drawLabel(graphics, "B\u00e1n", originX, originY, sellTitleBox);
				TextDraw.drawLabel(graphics, "SL", originX, originY, sellQtyLabelBox);
				TextDraw.drawLabel(graphics, "Gi\u00e1", originX, originY, sellPriceLabelBox);
				drawItemNameIn(graphics, selectedItem.name, selectedItem.color, sellNameBox);
				TextDraw.drawValue(graphics, String.valueOf(sellQty), originX, originY, sellQtyBox);
				// Each unit sells for price / 100, but never less than 1. A price of 250 with
				// quantity 3 gives 6, and a price of 50 with quantity 3 gives 3.
				TextDraw.drawValue(graphics, String.valueOf((selectedItem.price / 100 == 0 ? 1 : selectedItem.price / 100) * sellQty), originX, originY, sellPriceBox);
				break;
			}
			case 3: {
				// Outside quickbar mode this popup shows only the reminder. In quickbar mode it
				// shows a quantity dialog, and awaitingBuy draws the reminder over it.
				if (!Game.quickbarMode) {
					effects.get(60).paint(graphics, originX, originY);
					TextDraw.drawLabel(graphics, "Nh\u1eafc nh\u1edf", originX, originY, reminderTitleBox);
					for (int n = 0; n < reminderLines.size(); n++) {
						final String s = (String) reminderLines.elementAt(n);
						graphics.setFont(Game.font);
						graphics.setColor(16116412);
						graphics.drawString(s, originX + reminderTextBox.x, originY + reminderTextBox.y + n * Game.lineHeight, 0);
					}
				} else {
					effects.get(12).paint(graphics, originX, originY);
					TextDraw.drawLabel(graphics, "Nhi\u1ec1u", originX, originY, sellTitleBox);
					TextDraw.drawLabel(graphics, "SL", originX, originY, sellQtyLabelBox);
					TextDraw.drawLabel(graphics, "H\u1ee3p k\u1ebf", originX, originY, sellPriceLabelBox);
					TextDraw.drawValue(graphics, String.valueOf(sellQty), originX, originY, sellQtyBox);
					// The total shown is rate * 50 * quantity, so rate 2 with quantity 3 shows
					// 300.
					TextDraw.drawValue(graphics, String.valueOf(selectedItem.rate * 50 * sellQty), originX, originY, sellPriceBox);
					if (awaitingBuy) {
						effects.get(60).paint(graphics, originX, originY);
						TextDraw.drawLabel(graphics, "Nh\u1eafc nh\u1edf", originX, originY, reminderTitleBox);
						for (int n = 0; n < reminderLines.size(); n++) {
							final String s = (String) reminderLines.elementAt(n);
							graphics.setFont(Game.font);
							graphics.setColor(16116412);
							graphics.drawString(s, originX + reminderTextBox.x, originY + reminderTextBox.y + n * Game.lineHeight, 0);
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

}
