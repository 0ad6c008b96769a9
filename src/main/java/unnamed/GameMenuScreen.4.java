package unnamed;
import java.util.Vector;

public final class GameMenuScreen implements Screen {

    private GameHost   game;
    private Unit       selectedItem;
    private String[]   heroNames;
    private Unit[]     items;
    private Vector     itemList;

    private int state;
    private int tabIndex;
    private int nodeIndex;
    private int subIndex;
    private int actionIndex;
    private int fadeTick;
    private int quantity;
    private int cursorIndex2;
    private int maxTurns;
    private int cursorIndex;
    private int scrollOffset;

    private Anchor followButton;
    private boolean buyMode;
    private boolean inSubMenu;

    // Shop input over the item array; an active tutorial blocks keys it does not expect.
    private void handleShopInputArray() {
        if (this.buyMode) {
            if (GameState.isUp()) {
                // A confirmed tutorial that expects a different key blocks this press. It shows a
                // notice and skips the rest of this frame's input. Keys 4, 6, 5, 8 and 2 are
                // passed for Up, Down, Confirm, Select and Prev.
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(4) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Quantity wraps: going below 1 jumps to the most that still fits under 99 of this
                // item in the inventory. Owning 10 gives a top value of 89.
                if (this.quantity > 1) --this.quantity; else this.quantity = 99 - GameState.inventory.countOf(this.selectedItem);
            }

            if (GameState.isDown()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(6) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Going past the cap wraps back to 1. If 99 or more are already owned, the cap is
                // zero or less, so every press lands on 1.
                if (this.quantity < 99 - GameState.inventory.countOf(this.selectedItem)) ++this.quantity; else this.quantity = 1;
            }

            if (GameState.isConfirm()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(5) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // The total cost is price times quantity. A price of 25 with a quantity of 4 needs
                // at least 100 gold. Gold is deducted before any item is added.
                if (Wallet.gold >= this.selectedItem.price * this.quantity) {
                    Wallet.gold -= this.selectedItem.price * this.quantity;

                    // Items are added one at a time, so the inventory count grows by exactly the
                    // quantity. That keeps the owned count at 99 or below when the quantity came
                    // from the wrap rules above.
                    for(int i = 0; i < this.quantity; ++i) {
                        GameState.inventory.add(this.selectedItem);
                    }

                    this.buyMode = false;
                    MessageBox.show("Mua" + this.quantity + "个" + this.selectedItem.name + ",花费" + String.valueOf(this.selectedItem.price * this.quantity) + "Vàng", true);
                } else if (!GameState.goldLoan) MessageBox.show("Vàng chưa đủ", true); else this.game.openShop(1);
            }

            // Back leaves buy mode but stays on the item grid with the same cursor. The return
            // skips the remaining checks this frame.
            if (GameState.isBack()) {
                this.buyMode = false;
                this.quantity = 0;
                this.maxTurns = 4;
                return;
            }
        } else if (this.inSubMenu) {
            // In the sub-menu, Up and Down switch tabs (0 with state 4, 1 with state 6) and reset
            // scrolling to the top.
            if (GameState.isUp()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(4) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.tabIndex = 0;
                this.scrollOffset = 0;
                this.setState(4);
            } else if (GameState.isDown()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(6) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.tabIndex = 1;
                this.scrollOffset = 0;
                this.setState(6);
            }

            if (GameState.isSelect()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(8) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.inSubMenu = false;
                // Leaving the sub-menu reselects the item under the grid cursor and refreshes its
                // description.
                this.selectedItem = this.items[this.cursorIndex];
                this.wrapText(this.selectedItem.describe(), this.followButton.y);
                return;
            }

            if (GameState.isBack()) {
                this.buyMode = false;
                this.quantity = 0;
                this.cursorIndex = 0;
                this.cursorIndex2 = 0;
                this.maxTurns = 4;
                // State 13 is assigned directly here, not through setState. Cursor, scroll and
                // quantity are reset first.
                this.state = 13;
                return;
            }
        } else {
            if (GameState.isUp()) {
                if (this.game.data.tutorial != null && this.game.data.tutorial.matchesKey(4)) ;
                // Up and Down move only inside the current group of six. Prev and Select step
                // between groups by adding or subtracting 6.
                if (this.cursorIndex % 6 > 0) --this.cursorIndex;
                this.selectedItem = this.items[this.cursorIndex];
                this.wrapText(this.selectedItem.describe(), this.followButton.y);
            }

            if (GameState.isDown()) {
                if (this.game.data.tutorial != null && this.game.data.tutorial.matchesKey(6)) ;
                // Down stops at the end of the group or at the last item, whichever comes first.
                if (this.cursorIndex % 6 < 5 && this.cursorIndex < this.items.length - 1) ++this.cursorIndex;
                this.selectedItem = this.items[this.cursorIndex];
                this.wrapText(this.selectedItem.describe(), this.followButton.y);
            }

            if (GameState.isPrev()) {
                if (this.game.data.tutorial != null && this.game.data.tutorial.matchesKey(2)) ;
                if (this.cursorIndex >= 6) {
                    this.cursorIndex -= 6;
                    // Scrolls back once the cursor is fewer than two groups past the first visible
                    // group, and never below group 0.
                    if (this.cursorIndex / 6 - this.cursorIndex2 < 2 && this.cursorIndex2 > 0) --this.cursorIndex2;
                    this.selectedItem = this.items[this.cursorIndex];
                    this.wrapText(this.selectedItem.describe(), this.followButton.y);
                }
            }

            if (GameState.isSelect()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(8) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (this.inSubMenu) {
                    if (this.items.length > 0) this.inSubMenu = false;
                } else if (this.cursorIndex < this.items.length - 6) {
                    this.cursorIndex += 6;
                    // cursorIndex2 is the first visible group of six and scrolls forward only when
                    // the cursor is more than two groups past it. Its ceiling is the group count
                    // minus 4. With 30 items there are 5 groups, so it stops at 1. Moving from
                    // index 12 to 18 with cursorIndex2 at 0 gives 3 - 0 > 2, so it scrolls to 1.
                    if (this.cursorIndex / 6 - this.cursorIndex2 > 2 && this.cursorIndex2 < (this.items.length % 6 == 0 ? this.items.length / 6 : this.items.length / 6 + 1) - 4) ++this.cursorIndex2;
                }

                this.selectedItem = this.items[this.cursorIndex];
                this.wrapText(this.selectedItem.describe(), this.followButton.y);
            }

            if (GameState.isConfirm()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(5) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                // Confirm on the grid enters buy mode starting at a quantity of 1.
                this.buyMode = true;
                this.quantity = 1;
            }

            if (GameState.isBack()) {
                this.buyMode = false;
                this.quantity = 0;
                this.cursorIndex = 0;
                this.cursorIndex2 = 0;
                this.maxTurns = 4;
                // In the array view, Back from the grid returns to the game screen. The list view
                // sets state 13 instead.
                this.game.showScreen(this.game.data, false, true, false);
            }
        }

    }

    // Shop input over the item list; an active tutorial blocks keys it does not expect.
    private void handleShopInputList() {
        if (this.buyMode) {
            if (GameState.isUp()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(4) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (this.quantity > 1) --this.quantity; else this.quantity = 99 - GameState.inventory.countOf(this.selectedItem);
            }

            if (GameState.isDown()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(6) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (this.quantity < 99 - GameState.inventory.countOf(this.selectedItem)) ++this.quantity; else this.quantity = 1;
            }

            if (GameState.isConfirm()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(5) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (Wallet.gold >= this.selectedItem.price * this.quantity) {
                    Wallet.gold -= this.selectedItem.price * this.quantity;

                    for(int i = 0; i < this.quantity; ++i) {
                        GameState.inventory.add(this.selectedItem);
                    }

                    this.buyMode = false;
                    MessageBox.show("Mua" + this.quantity + "个" + this.selectedItem.name + ",花费" + String.valueOf(this.selectedItem.price * this.quantity) + "Vàng", true);
                } else if (!GameState.goldLoan) MessageBox.show("Vàng chưa đủ", true); else this.game.openShop(1);
            }

            if (GameState.isBack()) {
                this.buyMode = false;
                this.quantity = 0;
                this.maxTurns = 4;
                return;
            }
        } else if (this.inSubMenu) {
            if (GameState.isUp()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(4) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.tabIndex = 0;
                this.scrollOffset = 0;
                this.setState(4);
            } else if (GameState.isDown()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(6) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.tabIndex = 1;
                this.scrollOffset = 0;
                this.setState(6);
            }

            if (GameState.isSelect()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(8) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.inSubMenu = false;
                this.selectedItem = (Unit)this.itemList.elementAt(this.cursorIndex);
                this.wrapText(this.selectedItem.describe(), this.followButton.y);
                return;
            }

            if (GameState.isBack()) {
                this.buyMode = false;
                this.quantity = 0;
                this.cursorIndex = 0;
                this.cursorIndex2 = 0;
                this.maxTurns = 4;
                this.state = 13;
                return;
            }
        } else {
            if (GameState.isUp()) {
                if (this.game.data.tutorial != null && this.game.data.tutorial.matchesKey(4)) ;
                if (this.cursorIndex % 6 > 0) --this.cursorIndex;
                this.selectedItem = (Unit)this.itemList.elementAt(this.cursorIndex);
                this.wrapText(this.selectedItem.describe(), this.followButton.y);
            }

            if (GameState.isDown()) {
                if (this.game.data.tutorial != null && this.game.data.tutorial.matchesKey(6)) ;
                if (this.cursorIndex % 6 < 5 && this.cursorIndex < this.itemList.size() - 1) ++this.cursorIndex;
                this.selectedItem = (Unit)this.itemList.elementAt(this.cursorIndex);
                this.wrapText(this.selectedItem.describe(), this.followButton.y);
            }

            if (GameState.isPrev()) {
                if (this.game.data.tutorial != null && this.game.data.tutorial.matchesKey(2)) ;
                if (this.cursorIndex >= 6) {
                    this.cursorIndex -= 6;
                    if (this.cursorIndex / 6 - this.cursorIndex2 < 2 && this.cursorIndex2 > 0) --this.cursorIndex2;
                    this.selectedItem = (Unit)this.itemList.elementAt(this.cursorIndex);
                    this.wrapText(this.selectedItem.describe(), this.followButton.y);
                } else {
                    this.inSubMenu = true;
                    this.wrapText("", this.followButton.y);
                }
            }

            if (GameState.isSelect()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(8) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                if (this.inSubMenu) {
                    // The sub-menu is left only when the list has items. An empty list keeps focus
                    // in the sub-menu so elementAt is not reached.
                    if (this.itemList.size() > 0) {
                        this.inSubMenu = false;
                        if (this.itemList.size() > 0) {
                            this.selectedItem = (Unit)this.itemList.elementAt(this.cursorIndex);
                            this.wrapText(this.selectedItem.describe(), this.followButton.y);
                        }
                    }
                } else {
                    if (this.cursorIndex < this.itemList.size() - 6) {
                        this.cursorIndex += 6;
                        if (this.cursorIndex / 6 - this.cursorIndex2 > 2 && this.cursorIndex2 < (this.itemList.size() % 6 == 0 ? this.itemList.size() / 6 : this.itemList.size() / 6 + 1) - 4) ++this.cursorIndex2;
                    }

                    this.selectedItem = (Unit)this.itemList.elementAt(this.cursorIndex);
                    this.wrapText(this.selectedItem.describe(), this.followButton.y);
                }
            }

            if (GameState.isConfirm()) {
                if (this.game.data.tutorial != null && !this.game.data.tutorial.matchesKey(5) && this.game.data.tutorial.confirmed) {
                    MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
                    return;
                }
                this.buyMode = true;
                this.quantity = 1;
            }

            if (GameState.isBack()) {
                this.buyMode = false;
                this.quantity = 0;
                this.cursorIndex = 0;
                this.cursorIndex2 = 0;
                this.maxTurns = 4;
                this.state = 13;
            }
        }

    }

}
