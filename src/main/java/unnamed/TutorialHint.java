package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

   /**
    * On-screen tutorial prompt that walks the key sequence in GameState.hintScripts[hintType], one
    * step per expected key.
    */
   public final class TutorialHint {
	 public int hintType;
     private GameContext screen;
     public boolean visible;
     private int stepIndex;
     private String hintText;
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
      * Compares the key with the current step's expected key and stores the result for update().
      * hintType starts at -1, so setStage must run before this.
      */
     public final boolean matchesKey(int keyCode) {
        if (GameState.hintScripts[this.hintType][this.stepIndex] == keyCode) {
           this.pending = true;
        } else {
           this.pending = false;
        }

        return this.pending;
     }

     public TutorialHint(GameContext gameData) {
        this.screen = gameData;
        TutorialHint hint = this;
        int width = GameData.screenWidth;
        // A black strip, full screen width and one text line tall plus 5 pixels.
        int height = GameData.lineHeight + 5;
        Image hintSource = Image.createImage(width, height);
        Graphics g = hintSource.getGraphics();
        // This is 0xFF000000; setColor uses only the low 24 bits, so the colour is black.
        g.setColor(-16777216);
        g.fillRect(0, 0, width, height);
        hint.hintImage = ImageScaler.scale(hintSource, 200);
        hint.hintType = -1;
     }

     public final void setStage(int tipStage) {
        TutorialHint hint = this;
        hint.stepIndex = 0;
        GameState.tutorialOn = true;
        hint.hintType = tipStage;
        // Types 0 to 5 set text. Any other type sets no text, leaves visible as it was, and only
        // sets updated.
        if (hint.hintType == 0) {
           switch(GameState.hintScripts[hint.hintType][hint.stepIndex]) {
           case 2:
              hint.hintText = "Nhấn 2 để di chuyển lên";
              break;
           case 4:
              hint.hintText = "Nhấn 4 để di chuyển sang trái";
              break;
           case 5:
              hint.hintText = "Nhấn 5 để tấn công";
              break;
           case 6:
              hint.hintText = "Nhấn 6 để di chuyển sang phải";
              break;
           case 8:
              hint.hintText = "Nhấn 8 để di chuyển xuống";
           }

           hint.visible = true;
        } else if (hint.hintType != 1 && hint.hintType != 2 && hint.hintType != 3 && hint.hintType != 4) {
           if (hint.hintType == 5) {
              // Type 5 also marks a hint as pending in GameState, and save persists that flag.
              GameState.hintPending = true;
              switch(GameState.hintScripts[hint.hintType][hint.stepIndex]) {
              case 1:
                 hint.hintText = "Nhấn phím 1 để phát hành kỹ năng";
                 break;
              case 3:
                 hint.hintText = "Nhấn phím 3 để phát hành kỹ năng";
                 break;
              case 7:
                 hint.hintText = "Nhấn phím 7 để phát hành kỹ năng";
                 break;
              case 9:
                 hint.hintText = "Nhấn phím 9 để phát hành kỹ năng";
              }

              hint.visible = true;
           }
        } else {
           switch(GameState.hintScripts[hint.hintType][hint.stepIndex]) {
           case 2:
              hint.hintText = "Nhấn 2 để di chuyển lên";
              break;
           case 4:
              hint.hintText = "Nhấn 4 để di chuyển sang trái";
              break;
           case 5:
              if (hint.hintType == 3) {
                 hint.hintText = "Liên tục nhấn 5 để combo";
              } else {
                 hint.hintText = "Nhấn 5 để tấn công";
              }
              break;
           case 6:
              hint.hintText = "Nhấn 6 để di chuyển sang phải";
              break;
           case 8:
              hint.hintText = "Nhấn 8 để di chuyển xuống";
              break;
           case 100:
              hint.hintText = "Nhấn phím trái để vào menu";
              break;
           case 101:
              hint.hintText = "Nhấn phím phải để thoát";
           }

           hint.visible = true;
        }

        hint.updated = true;
     }

     public final void draw(Graphics gfx) {
        if (this.visible && this.hintText != null) {
           Graphics hintGraphics = gfx;
           TutorialHint hintInstance = this;
           // The strip sits four text lines above the bottom. With screenHeight 320 and fontHeight
           // 16, y is 256 and the clip is 18 pixels high.
           gfx.setClip(0, GameData.screenHeight - (GameData.lineHeight << 2), GameData.screenWidth, GameData.lineHeight + 2);
           hintGraphics.drawImage(hintInstance.hintImage, 0, GameData.screenHeight - (GameData.lineHeight << 2), 0);
           hintGraphics.setColor(65280);
           // Text is centred horizontally, 2 pixels below the top of the strip.
           hintGraphics.drawString(hintInstance.hintText, (GameData.screenWidth - GameData.font.stringWidth(hintInstance.hintText)) / 2, GameData.screenHeight - (GameData.lineHeight << 2) + 2, 0);
        }

     }

     public final void update() {
        TutorialHint hint = this;
        if (hint.pending) {
           // Advances only after matchesKey found the right key; a wrong key leaves the step
           // unchanged.
           if (hint.stepIndex < GameState.hintScripts[hint.hintType].length - 1) {
              ++hint.stepIndex;
           } else {
              // last step of the script reached
              GameState.waitingForKey = false;
              int completedStage = hint.hintType;
              // Finishing script 4 sets the screen's next screen to 2. Finishing script 5 turns on
              // the exit.
              if (hint.hintType == 4) {
                 GameState.tutorialOn = false;
                 GameContext hintScreen = hint.screen;
                 int nextScreenId = 2;
                 GameContext nextState = hintScreen;
                 hintScreen.nextScreen = nextScreenId;
              }

              if (hint.hintType == 5) {
                 GameState.tutorialOn = false;
                 GameState.showExit = true;
              }

              // reset() puts stepIndex back to 0 and hides the hint, so the text chosen below
              // belongs to step 0 and is not drawn.
              hint.reset();
           }

           switch(GameState.hintScripts[hint.hintType][hint.stepIndex]) {
           case 1:
              hint.hintText = "Nhấn phím 1 để phát hành kỹ năng";
              break;
           case 2:
              hint.hintText = "Nhấn 2 để di chuyển lên";
              break;
           case 3:
              hint.hintText = "Nhấn phím 3 để phát hành kỹ năng";
              break;
           case 4:
              hint.hintText = "Nhấn 4 để di chuyển sang trái";
              break;
           case 5:
              if (hint.hintType == 0) {
                 hint.hintText = "Nhấn 5 để tấn công";
              } else if (hint.hintType != 1 && hint.hintType != 2 && hint.hintType != 4 && hint.hintType != 5) {
                 if (hint.hintType == 3) {
                    hint.hintText = "Liên tục nhấn 5 để combo";
                 }
              } else {
                 // Here key 5 reads as confirm for types 1, 2, 4 and 5, unlike the attack text
                 // setStage shows for those types.
                 hint.hintText = "Nhấn 5 để xác nhận";
              }
              break;
           case 6:
              hint.hintText = "Nhấn 6 để di chuyển sang phải";
              break;
           case 7:
              hint.hintText = "Nhấn phím 7 để phát hành kỹ năng";
              break;
           case 8:
              hint.hintText = "Nhấn 8 để di chuyển xuống";
              break;
           case 9:
              hint.hintText = "Nhấn phím 9 để phát hành kỹ năng";
              break;
           case 101:
              hint.hintText = "Nhấn phím phải để thoát";
           }

           hint.pending = false;
        } else {
           hint.pending = false;
        }

     }

     public final void reset() {
        this.pending = false;
        this.visible = false;
        this.stepIndex = 0;
        GameContext gameData = this.screen;
        // Also clears the global active dialog and the input block.
        GameData.activeDialog = null;
        InputState.blocked = false;
     }
  }
