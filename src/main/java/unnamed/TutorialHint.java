/*
 * Shows keypad hints during scripted tutorials and steps through a per-type key script in
 * GameState.hintScripts. setStage picks the script and its first hint. matchesKey compares a
 * pressed key with the current step and records the result, and update then advances to the next
 * step or finishes the script. On finishing, the tutorial type decides the follow-up: type 4
 * requests screen 2 and type 5 shows the exit. draw paints the current text over a translucent
 * strip near the bottom of the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

   public final class TutorialHint {
	 /**
	  * Row of hintScripts being followed; -1 until setStage is called.
	  */
	 public int hintType;
     private GameContext screen;
     public boolean visible;
     /**
      * Position in the current script row; reset returns it to 0.
      */
     private int stepIndex;
     private String hintText;
     /**
      * Result of the last matchesKey call; update consumes it and clears it.
      */
     private boolean pending;
     public boolean updated;
     public boolean confirmed;
     public boolean dismissed;
     private Image hintImage;
     public final boolean isDismissed() {
        return this.dismissed;
     }

     public final boolean isConfirmed() {
        return this.confirmed;
     }

     /**
      * Must be called before update in the same input cycle, since update advances only when this
      * returned true.
      */
     public final boolean matchesKey(int keyCode) {
        this.pending = GameState.hintScripts[this.hintType][this.stepIndex] == keyCode;
        return this.pending;
     }

     /**
      * Builds one black strip as wide as the screen and five pixels taller than a line, then
      * converts it to a translucent image once so draw does not rebuild it each frame.
      */
     public TutorialHint(GameContext screen) {
        this.screen = screen;
        int width = GameData.screenWidth;
        int height = GameData.lineHeight + 5;
        Image hintSource = Image.createImage(width, height);
        Graphics g = hintSource.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        this.hintImage = ImageScaler.withAlpha(hintSource, 200);
        this.hintType = -1;
     }

     /**
      * Starts the script at step 0 and picks the hint for its first key. Types 0 to 4 show
      * movement or attack hints, type 3 wording 5 as a combo, and 100 and 101 map to the left and
      * right soft keys. Type 5 also sets hintPending and shows skill-key hints. Any other type
      * only records the stage without changing visibility.
      */
     public final void setStage(int tipStage) {
        this.stepIndex = 0;
        GameState.tutorialOn = true;
        this.hintType = tipStage;
        if (this.hintType == 0) {
           switch(GameState.hintScripts[this.hintType][this.stepIndex]) {
           case 2:
              this.hintText = "Nhấn 2 để di chuyển lên";
              break;
           case 4:
              this.hintText = "Nhấn 4 để di chuyển sang trái";
              break;
           case 5:
              this.hintText = "Nhấn 5 để tấn công";
              break;
           case 6:
              this.hintText = "Nhấn 6 để di chuyển sang phải";
              break;
           case 8:
              this.hintText = "Nhấn 8 để di chuyển xuống";
           }

           this.visible = true;
        } else if (this.hintType != 1 && this.hintType != 2 && this.hintType != 3 && this.hintType != 4) {
           if (this.hintType == 5) {
              GameState.hintPending = true;
              switch(GameState.hintScripts[this.hintType][this.stepIndex]) {
              case 1:
                 this.hintText = "Nhấn phím 1 để phát hành kỹ năng";
                 break;
              case 3:
                 this.hintText = "Nhấn phím 3 để phát hành kỹ năng";
                 break;
              case 7:
                 this.hintText = "Nhấn phím 7 để phát hành kỹ năng";
                 break;
              case 9:
                 this.hintText = "Nhấn phím 9 để phát hành kỹ năng";
              }

              this.visible = true;
           }
        } else {
           switch(GameState.hintScripts[this.hintType][this.stepIndex]) {
           case 2:
              this.hintText = "Nhấn 2 để di chuyển lên";
              break;
           case 4:
              this.hintText = "Nhấn 4 để di chuyển sang trái";
              break;
           case 5:
              if (this.hintType == 3) {
                 this.hintText = "Liên tục nhấn 5 để combo";
              } else {
                 this.hintText = "Nhấn 5 để tấn công";
              }
              break;
           case 6:
              this.hintText = "Nhấn 6 để di chuyển sang phải";
              break;
           case 8:
              this.hintText = "Nhấn 8 để di chuyển xuống";
              break;
           case 100:
              this.hintText = "Nhấn phím trái để vào menu";
              break;
           case 101:
              this.hintText = "Nhấn phím phải để thoát";
           }

           this.visible = true;
        }

        this.updated = true;
     }

     public final void draw(Graphics gfx) {
        if (this.visible && this.hintText != null) {
           // The clip starts four line heights above the bottom and is two pixels taller than a
           // line, e.g. with lineHeight 16 and screenHeight 320 it spans y 256 to 273, which cuts
           // the last three pixels of the strip image.
           gfx.setClip(0, GameData.screenHeight - (GameData.lineHeight << 2), GameData.screenWidth, GameData.lineHeight + 2);
           gfx.drawImage(this.hintImage, 0, GameData.screenHeight - (GameData.lineHeight << 2), 0);
           gfx.setColor(0x00FF00);
           // Centers the text horizontally, e.g. a 100-pixel string on a 240-pixel screen starts
           // at x 70.
           gfx.drawString(this.hintText, (GameData.screenWidth - GameData.font.stringWidth(this.hintText)) / 2, GameData.screenHeight - (GameData.lineHeight << 2) + 2, 0);
        }

     }

     /**
      * Advances one step per matched key. After the last step it clears waitingForKey, runs the
      * per-type follow-up and resets, which puts stepIndex back at 0 and hides the hint. The
      * switch then still sets the text for step 0, but it stays hidden until visible is set again.
      */
     public final void update() {
        if (this.pending) {
           if (this.stepIndex < GameState.hintScripts[this.hintType].length - 1) {
              ++this.stepIndex;
           } else {
              // last step of the script reached
              GameState.waitingForKey = false;
              if (this.hintType == 4) {
                 GameState.tutorialOn = false;
                 this.screen.nextScreen = 2;
              }

              if (this.hintType == 5) {
                 GameState.tutorialOn = false;
                 GameState.showExit = true;
              }

              this.reset();
           }

           switch(GameState.hintScripts[this.hintType][this.stepIndex]) {
           case 1:
              this.hintText = "Nhấn phím 1 để phát hành kỹ năng";
              break;
           case 2:
              this.hintText = "Nhấn 2 để di chuyển lên";
              break;
           case 3:
              this.hintText = "Nhấn phím 3 để phát hành kỹ năng";
              break;
           case 4:
              this.hintText = "Nhấn 4 để di chuyển sang trái";
              break;
           case 5:
              // For key 5, type 0 means attack and type 3 means combo; types 1, 2, 4 and 5 mean
              // confirm.
              if (this.hintType == 0) {
                 this.hintText = "Nhấn 5 để tấn công";
              } else if (this.hintType != 1 && this.hintType != 2 && this.hintType != 4 && this.hintType != 5) {
                 if (this.hintType == 3) {
                    this.hintText = "Liên tục nhấn 5 để combo";
                 }
              } else {
                 this.hintText = "Nhấn 5 để xác nhận";
              }
              break;
           case 6:
              this.hintText = "Nhấn 6 để di chuyển sang phải";
              break;
           case 7:
              this.hintText = "Nhấn phím 7 để phát hành kỹ năng";
              break;
           case 8:
              this.hintText = "Nhấn 8 để di chuyển xuống";
              break;
           case 9:
              this.hintText = "Nhấn phím 9 để phát hành kỹ năng";
              break;
           case 101:
              this.hintText = "Nhấn phím phải để thoát";
           }
        }
        this.pending = false;
     }

     /**
      * Also clears the active dialog and unblocks input, so a hint that ends returns control to
      * normal play.
      */
     public final void reset() {
        this.pending = false;
        this.visible = false;
        this.stepIndex = 0;
        GameData.activeDialog = null;
        InputState.blocked = false;
     }
  }
