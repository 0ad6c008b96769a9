/*
 * Runs the front-end screens: a timed run of logo images, a sound-on prompt, the main menu with
 * its save, sound, online, help and tips panels, and several full-screen confirmation pages, all
 * chosen by the integer state. paint() draws the current state and also times the logos, moving
 * from state 0 to state 14 by itself. update() reads keys once per call and changes state, menu
 * fields and sound settings. The MenuScreen built by createMenu() is shared by both methods and
 * must exist before state 1 is painted or updated; releaseMenu() frees its resources and sets it
 * to null. Saves, sound, screen switches and exit all go through the GameHost given to the
 * constructor.
 */
package unnamed;

import cat.platform.j2me.MainLet;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * update() and paint() both switch on state. A state value with no case gets no key handling from
 * update() and no drawing from paint().
 */
public final class GameScreen
        implements Screen {

    /**
     * Filled on the first state-0 paint by loadLogoImages(). Each entry is set to null once its
     * logo has been shown, and the whole array is dropped after the last logo or in releaseMenu().
     */
    private Image[] logoImages;

    /**
     * Used for loading saves, starting and stopping sound, switching to the level screen, exiting,
     * and, through host.menu, loading the wrapped help and tips text.
     */
    public GameHost host;

    /**
     * 0 shows logos and is the value the constructor sets, 1 is the menu, and 14 is the sound
     * prompt. update() handles 1, 12, 13, 14 and 16; paint() handles 0, 1, 12, 13, 14 and 16.
     */
    public int state;

    /**
     * Null until createMenu() runs. The state-1 branches of update() and paint(), and
     * paintExitDialog(), use it without a null check.
     */
    private MenuScreen menu;

    /**
     * Starts at 0 and drops by one on each paintExitDialog() call, down to -4. It sets how many
     * times the strip is drawn on that call.
     */
    private int sliderY = 0;

    /**
     * Static, so every instance shares it. loadLogoImages() overwrites it on each load, and
     * paint() reads it to find the last logo.
     */
    private static int logoCount = 1;

    /**
     * Counts the paints of the current logo, from 0 up to logoDurationFrames, and goes back to 0
     * when the next logo starts.
     */
    private int logoFrame;

    // index of the logo currently shown
    private int logoIndex;

    /**
     * Static and only read, in paint().
     */
    private static int logoDurationFrames = 40;

    /**
     * state 0 makes the first paint load and show the logos. The menu stays null until
     * createMenu() is called.
     */
    public GameScreen(GameHost game) {
        this.host = game;
        this.state = 0;
    }

    /**
     * Must run before state becomes 1, since both state-1 branches read this.menu directly.
     */
    public final void createMenu() {
        this.menu = new MenuScreen();
    }

    /**
     * Tries /logo0.png, /logo1.png and so on, up to /logo98.png, stopping at the first missing
     * image after index 0. For example, with logo0 and logo1 present and logo2 missing, two images
     * are kept and logoCount becomes 2. If logo0 is missing, state is set to 14, so paint() skips
     * the logo display.
     */
    private void loadLogoImages() {
        Vector logos = new Vector();

        for (int i = 0; i < 99; i++) {
            Image image = null;
            try{
                // createImage throws when the resource can't be loaded. The catch leaves image
                // null, and that null is the end-of-sequence signal checked next.
                image = Image.createImage("/logo" + i + ".png");
            }catch(Exception e){};
            if (image == null) {
                // A missing image at any index above 0 ends the scan. Index 0 is the only gap that
                // doesn't stop it.
                if (i != 0) {
                    break;
                }
                // no logo at all: go straight to the sound prompt
                this.state = 14;
            } else {
                logos.addElement(image);
            }
        }

        // The array is sized to exactly the number of images found, and that count is published in
        // the static logoCount used by paint().
        logoCount = logos.size();
        this.logoImages = new Image[logoCount];
        logos.copyInto(this.logoImages);
        // Drops the Vector's own references to the images; the array copy keeps them.
        logos.removeAllElements();
    }

    /**
     * Handles one frame of input for the current state, reading keys through the
     * GameData.*Pressed() checks.
     */
    public final void update() {
        switch (this.state) {
            case 1:
                // Menu stages go 0 to 1 to 2 as each intro animation finishes. Stage 3 only
                // replays animation 5.
                switch (this.menu.stage) {
                    case 0:
                        // The animation is set again on every frame, and the stage only moves on
                        // once isFinished() reports true. progressPos is reset here because
                        // paint() uses it in stage 1 to widen the progress clip.
                        this.menu.background.setAnimation(0, -1);

                        if (this.menu.background.isFinished()) {
                            this.menu.stage = 1;
                            this.menu.background.setAnimation(1, -1);
                            this.menu.progressPos = 0;
                        }
                        break;
                    case 1:
                        this.menu.background.setAnimation(1, -1);
                        // When the second intro animation ends, the three menu animations (2, 3
                        // and 4) start together and the interactive stage 2 begins.
                        if (this.menu.background.isFinished()) {
                            this.menu.stage = 2;
                            this.menu.background.setAnimation(2, -1);
                            this.menu.buttons.setAnimation(3, -1);
                            this.menu.cursor.setAnimation(4, -1);
                        }
                        break;
                    case 2: //menu
                        // An open submenu takes priority over the exit confirmation, and that
                        // confirmation takes priority over top-level navigation, so only one of
                        // them reads keys on a frame.
                        if (this.menu.subMenuOpen) {
                            switch (this.menu.submenu) {
                                case 1://存档
                                    // The save cursor stays within 0..2, matching the three rows
                                    // paint() draws.
                                    if (GameData.upPressed()) {
                                        if (this.menu.slot > 0) {
                                            this.menu.slot--;
                                        }
                                    } else if (GameData.downPressed()) {
                                        if (this.menu.slot < 2) {
                                            this.menu.slot++;
                                        }
                                    }
                                    // Only a used slot is loaded, so select on an empty slot does
                                    // nothing. The submenu stays open after a load.
                                    if (GameData.selectPressed() && GameState.slotUsed[this.menu.slot]) {
                                            this.host.saveManager.load(this.menu.slot);
                                    }
                                    if(GameData.backPressed()){
                                        this.menu.subMenuOpen = false;
                                    }
                                    break;
                                case 2:
                                    // Slot 0 is sound on and slot 1 is off. Down only works while
                                    // slot is 0 or below, so the cursor stays within 0..1, the two
                                    // options paint() draws.
                                    if (GameData.upPressed()) {
                                        if (this.menu.slot > 0) {
                                            this.menu.slot--;
                                        }
                                    } else if (GameData.downPressed()) {
                                        if (this.menu.slot <= 0) {
                                            this.menu.slot++;
                                        }
                                    }

                                       // The choice takes effect at once, and GameData.soundOn
                                       // records it. The submenu stays open until back is pressed.
                                       if (GameData.selectPressed()) {
                                            if (this.menu.slot == 0) {
                                                GameData.soundOn = true;
                                                this.host.startSound();
                                                
                                            } else {
                                                GameData.soundOn = false;
                                                this.host.stopSound();
                                                
                                            }
                                    }


                                    if (GameData.backPressed()) {
                                        this.menu.subMenuOpen = false;
                                    }
                                    break;
                                case 3://联网
                                     // Select stops sound, asks the platform to open the address
                                     // stored in the GameCenterUrl application property, and then
                                     // exits through GameHost.instance. If any of these throws,
                                     // the trace is printed and the submenu stays open.
                                     if (GameData.selectPressed()) {
                                         try
                                            {

                                                this.host.stopSound();
                                       
                                         MainLet.instance.platformRequest(MainLet.instance.getAppProperty("GameCenterUrl"));
                                    GameHost.instance.exit();
                                            }catch (Exception ee){ee.printStackTrace(); }
                                       
                                    } else if (GameData.backPressed()) {
                                         this.menu.subMenuOpen = false;
                                     }
                                     break;
                                case 4:
                                case 5:
                                    // Help and tips scroll by one font line per key press. Down is
                                    // allowed while scrollPos is below the total text height minus
                                    // listArea.height. For example, 20 lines at 12 px with listArea.height
                                    // of 120 give a limit of 120.
                                    if (GameData.upPressed()
                                            && this.menu.scrollPos > 0) {
                                        // Up only works while scrollPos is above 0. Since
                                        // scrollPos starts at 0 and moves in font-height steps, it
                                        // stays a whole multiple of the line height.
                                        this.menu.scrollPos -= GameData.font.getHeight();
                                    }
                                    if (GameData.downPressed() && this.menu.scrollPos < this.menu.helpLines.length
                                            * GameData.font.getHeight()
                                            - this.menu.listArea.height) {
                                        this.menu.scrollPos += GameData.font.getHeight();
                                    }
                                    if(GameData.backPressed()){
                                        this.menu.subMenuOpen = false;
                                    }
                                    break;
                            }
                        } else if (this.menu.exitConfirm) {
                            // Select switches to host.level and marks that level active. Back only
                            // clears the flag, which brings back top-level navigation on the next
                            // frame.
                            if (GameData.selectPressed()) {
                                this.host.switchScreen(this.host.level,
                                                            false, true, false);

                                this.host.level.active = true;
                            } else if (GameData.backPressed()) {
                                this.menu.exitConfirm = false;
                            }
                        } else {
                            // The three stage-2 animations are set again each frame while no
                            // overlay is open.
                            this.menu.background.setAnimation(2, -1);
                            this.menu.buttons.setAnimation(3, -1);
                            this.menu.cursor.setAnimation(4, -1);

                            // Left and right wrap around the seven items 0..6. For example, left
                            // at 0 gives 6 and right at 6 gives 0. paint() shifts the scroll strip
                            // by 74 px for each step.
                            if (GameData.leftPressed()) {
                                if (this.menu.selected > 0) {
                                    this.menu.selected--;
                                } else {
                                    this.menu.selected = 6;
                                }
                            } else if (GameData.rightPressed()) {
                                if (this.menu.selected < 6) {
                                    this.menu.selected++;
                                } else {
                                    this.menu.selected = 0;
                                }
                            } else if (GameData.selectPressed()) {
                                switch (this.menu.selected) {
                                    case 0: //开始游戏
                                        // releaseMenu() sets this.menu to null; nothing after it
                                        // may read this.menu.
                                        releaseMenu();
                                        // The lines from here on use only host, GameData and other
                                        // classes, never this.menu.
                                        GameData.playing = true;
                                        
                                        // gc.reset() runs before gc.index is read, so the resource
                                        // picked from gc.resources is the one chosen after the
                                        // reset. It is loaded from "/" plus Config.resourcePath
                                        // and installed before GameData.prepareGame() and the
                                        // title message.
                                        GameContext gc = this.host.context;
                                        gc.reset();
                                        InputState.setResource(
                                                InputState.loadResource(
                                                        "/" + Config.resourcePath,
                                                        gc.resources[gc.index],
                                                        true));
                                        GameData.prepareGame();

                                        MessageBox.show(gc.canvas, Config.title, Config.titleX, Config.titleY);
                                        break;
                                    case 1: //存档
                                        // The save panel always opens with its cursor on the first
                                        // slot.
                                        this.menu.submenu = 1;
                                        this.menu.slot = 0;
                                        this.menu.subMenuOpen = true;
                                        break;
                                    case 2: //声音
                                        this.menu.submenu = 2;
                                        this.menu.slot = 0;
                                        this.menu.subMenuOpen = true;
                                        break;
                                    case 3: //联网
                                        this.menu.submenu = 3;
                                        this.menu.subMenuOpen = true;
                                        break;
                                    case 4: //帮助
                                        this.menu.submenu = 4;
                                        // The help text is wrapped to the list width by host.menu.
                                        // scrollPos goes back to 0 so each opening starts at the
                                        // first line.
                                        this.menu.helpLines = this.host.menu.loadHelpText(this.menu.listArea.width);
                                        this.menu.scrollPos = 0;
                                        this.menu.subMenuOpen = true;
                                        break;
                                    case 5: //小贴士
                                        this.menu.submenu = 5;
                                        // Uses the same list and scroll fields as help, so cases 4
                                        // and 5 share one scroll handler and nearly the same
                                        // drawing code.
                                        this.menu.helpLines = this.host.menu.loadCreditsText(this.menu.listArea.width);
                                        this.menu.scrollPos = 0;
                                        this.menu.subMenuOpen = true;
                                        break;
                                    case 6: //退出
                                        // Only sets the flag. Select and back for the confirmation
                                        // are read in the exitConfirm branch on the next frame.
                                        this.menu.exitConfirm = true;
                                }
                            }
                            else if(GameData.backPressed()){
                                 // Back on the top-level menu calls switchScreen without the active
                                 // flag that the exit confirmation sets.
                                 this.host.switchScreen(this.host.level,
                                                              false, true, false);
                            }
                        
                        }
                        break;
                    case 3:
                        // Animation 5 is set and restarted on every update for as long as the
                        // stage is 3.
                        this.menu.background.setAnimation(5,1);
                        this.menu.background.restart();
                        break;
                }
                break;
            case 12:
                // Select does the same as confirming exit from the menu: it switches to host.level
                // and marks it active. Back sets state to 7.
                if (GameData.selectPressed()) {
                    this.host.switchScreen(this.host.level,
                            false, true, false);

                    this.host.level.active = true;
                } else if (GameData.backPressed())
                    this.state = 7;
                break;
            case 13:
                // Select goes back to the menu in state 1; back exits through the host.
                if (GameData.selectPressed()) {
                    this.state = 1;
                }else if (GameData.backPressed()) {
                    this.host.exit();
                }
                break;
            case 14:
                // Here the left soft key turns sound on instead of select. Either answer stores
                // the choice in GameData.soundOn and opens the menu in state 1.
                if (GameData.softLeftPressed()) {
                    GameData.soundOn = true;
                    this.host.startSound();
                    this.state = 1;
                } else if (GameData.backPressed()) {
                    GameData.soundOn = false;
                    this.host.stopSound();
                    this.state = 1;
                }
                break;
            case 16:
                // Select sets state to 2; back exits through the host.
                if (GameData.selectPressed()) {
                    this.state = 2;
                } else if (GameData.backPressed()) {
                    this.host.exit();
                }
                break;
        }
        // These two calls run on every update after the state switch, including for states that
        // have no case.
        GameData.pollInput();
        GameData.clearInput();
    }

    /**
     * Draws the current state. In state 0 it also counts paints for the logo timing, so the logos
     * advance per paint, not per update.
     */
    public final void paint(Graphics g) {
        switch (this.state) {
            case 0:
                // Loading happens lazily on the first state-0 paint. If the loader has changed
                // state to 14, nothing is drawn on this frame.
                if (this.logoImages == null) {
                    loadLogoImages();
                    if (this.state != 0) {
                        break;
                    }
                }
                // The logo at index 1 gets a white background and every other logo an orange one.
                if (this.logoIndex == 1) {
                    g.setColor(0xFFFFFF);
                } else {
                    g.setColor(0xFF9000);
                }
                g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                // Each logo is centred on the screen, with the >> 1 shifts halving the screen
                // size.
                g.drawImage(this.logoImages[this.logoIndex], GameData.screenWidth >> 1, GameData.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

                // Each logo is painted logoDurationFrames + 1 times: 41 paints at the value 40.
                if (this.logoFrame < logoDurationFrames) {
                    this.logoFrame++;
                    break;
                }
                // The current logo has had its full count of paints. Its image is released before
                // the index moves on. For example, with logoCount 3, indices 0 and 1 advance, and
                // at index 2 the array is dropped and state becomes 14.
                this.logoFrame = 0;
                if (this.logoIndex < logoCount - 1) {
                    this.logoImages[this.logoIndex] = null;
                    this.logoIndex++;
                    break;
                }
                this.logoImages = null;
                this.state = 14;
                return;
            case 1: {
                MenuScreen menu = this.menu;
                // The clip is widened to the full screen first, because stage 1 narrows it and
                // stage 2 changes it several times.
                g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                if (menu.stage == 0) {
                    menu.background.draw(g, GameData.screenWidth / 2, GameData.screenHeight / 2);
                    break;
                }
                if (menu.stage == 1) {
                    menu.background.draw(g, GameData.screenWidth / 2, GameData.screenHeight / 2);
                    // reveal the progress image step by step over the animation's frames
                    g.setClip(menu.progressArea.x + GameData.screenWidth / 2, menu.progressArea.y + GameData.screenHeight / 2,
                            menu.progressArea.width * menu.progressPos++ / menu.background.getAnimation(1).frames.length,
                            menu.progressArea.height);
                    // The clip width above uses progressPos before it is incremented. With an area
                    // 100 px wide and 10 frames in animation 1, successive paints show 0, 10, 20
                    // and so on px, and the full width after ten paints.
                    g.drawImage(menu.progressImage, menu.progressArea.x + GameData.screenWidth / 2,
                            menu.progressArea.y + GameData.screenHeight / 2, 0);
                    break;
                }
                if (menu.stage == 2) {
                    // Stage 2 draws the background, then the cursor, then every item sprite, so
                    // later ones appear on top.
                    menu.background.draw(g, GameData.screenWidth / 2, GameData.screenHeight / 2);
                    menu.cursor.draw(g, GameData.screenWidth / 2, GameData.screenHeight / 2);
                    for (int i = 0; i < menu.itemSprites.length; i++) {
                        menu.itemSprites[i].draw(g, 0);
                    }
                    // A 74 px window is centred across the screen, and the strip is moved left by
                    // selected times 74 so one 74 px cell shows. For example, on a 240 px screen
                    // the window starts at x 83, and with selected 2 the image starts at 83 - 148
                    // = -65, showing its columns 148 to 221.
                    g.setClip((GameData.screenWidth - 74) / 2, GameData.screenHeight - 2 * menu.scrollImage.getHeight() + 10,
                            74, menu.scrollImage.getHeight());
                    g.drawImage(menu.scrollImage, (GameData.screenWidth - 74) / 2 - menu.selected * 74,
                            GameData.screenHeight - 2 * menu.scrollImage.getHeight() + 10, 0);
                    // Restores the full clip so the soft-key image and dialog are not cut by the
                    // strip window.
                    g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                    if (!menu.subMenuOpen) {
                        // the image sits in the bottom-right corner
                        g.drawImage(menu.softKeyImage, GameData.screenWidth, GameData.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                    // The dialog's update() is called from paint, so it advances once per paint.
                    if (menu.dialog != null) {
                        menu.dialog.update();
                        menu.dialog.draw(g, GameData.screenWidth / 2, GameData.screenHeight - 20);
                    }
                    g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                    // The exit confirmation covers the whole screen and breaks before any submenu
                    // panel is drawn.
                    if (menu.exitConfirm) {
                        g.setColor(0x000000);
                        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                        g.setFont(GameData.font);
                        g.setColor(0xFFFFFF);
                        g.drawString("B\u1ea1n mu\u1ed1n tho\u00e1t tr\u00f2 ch\u01a1i", GameData.screenWidth >> 1,
                                GameData.screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("OK", 0, GameData.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawString("KO", GameData.screenWidth, GameData.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    }
                    if (menu.subMenuOpen) {
                        switch (menu.submenu) {
                            case 1://存档
                                // Each of the three save rows shows the slot's label and date when
                                // the slot is used, or a fixed text otherwise. The selected row
                                // gets a highlight first, and the text is drawn over it.
                                menu.icons.getAnimation(2).draw(g, menu.panelX, menu.panelY);
                                TextDraw.drawInBounds(g, "L\u01b0u Tr\u1eef", menu.panelX, menu.panelY, menu.saveTitleArea);
                                for (int i = 0; i < 3; i++) {
                                    String text = "kh\u00f4ng c\u00f3 l\u01b0u tr\u1eef";
                                    if (GameState.slotUsed[i]) {
                                        text = GameState.slotLabels[i] + " " + GameState.slotDates[i];
                                    }
                                    if (menu.slot == i) {
                                        menu.icons.getAnimation(5).drawInBounds(g, menu.panelX, menu.panelY, menu.slotAreas[i]);
                                    }
                                    menu.drawItemText(g, text, 1, menu.slotAreas[i]);
                                }
                                // A second pass draws the menu's own slot labels into their areas,
                                // after all row texts.
                                for (int i = 0; i < 3; i++) {
                                    TextDraw.drawInBounds(g, menu.slotLabels[i], menu.panelX, menu.panelY, menu.slotLabelAreas[i]);
                                }
                                break;
                            case 2:
                                // Draws the sound panel with two option boxes, the selected one
                                // highlighted under its text.
                                menu.icons.getAnimation(1).draw(g, menu.panelX, menu.panelY);
                                TextDraw.drawInBounds(g, "\u00c2m nh\u1ea1c", menu.panelX, menu.panelY, menu.soundTitleArea);
                                for (int i = 0; i < 2; i++) {
                                    if (menu.slot == i) {
                                        menu.icons.getAnimation(4).drawInBounds(g, menu.panelX, menu.panelY,
                                                menu.soundOptionAreas[i]);
                                    }
                                    // Option 0 gets the first string and option 1 the second,
                                    // matching slot 0 for sound on in update().
                                    TextDraw.drawInBounds(g, i == 0 ? "M\u01a1\u0309" : "\u0110\u00f3ng", menu.panelX, menu.panelY,
                                            menu.soundOptionAreas[i]);
                                }
                                break;
                            case 3://联网
                                g.setColor(0x000000);
                                g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                                g.setColor(0xFFFFFF);
                                // The three lines step down by GameData.lineHeight. This screen
                                // returns right away and hides the menu underneath.
                                g.drawString("V\u00e0o m\u1ea1ng", GameData.screenWidth / 2, GameData.screenHeight / 2 - 50, Graphics.HCENTER | Graphics.BOTTOM);
                                g.drawString("\u81ea\u52a8\u5173\u95ed\u6e38\u620f\u7a0b", GameData.screenWidth / 2,
                                        GameData.screenHeight / 2 - 50 + GameData.lineHeight, Graphics.HCENTER | Graphics.BOTTOM);
                                g.drawString("c\u00f3 hay kh\u00f4ng ti\u1ebfp t\u1ee5c?", GameData.screenWidth / 2,
                                        GameData.screenHeight / 2 - 50 + (GameData.lineHeight << 1), Graphics.HCENTER | Graphics.BOTTOM);
                                g.drawString("OK", 0, GameData.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                                g.drawString("KO", GameData.screenWidth, GameData.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                                // Returns at once, so nothing else is drawn over this page.
                                return;
                            case 4: {
                                menu.icons.getAnimation(0).draw(g, menu.panelX, menu.panelY);
                                menu.drawItemText(g, "Tr\u1ee3 gi\u00fap", 0, menu.listTitleArea);
                                g.setClip(menu.panelX + menu.listArea.x, menu.panelY + menu.listArea.y,
                                        menu.listArea.width, menu.listArea.height);
                                // The total text height here is also the range used to place the
                                // scroll bar thumb; text that fits keeps the thumb at the top.
                                int textHeight = menu.helpLines.length * GameData.font.getHeight();
                                g.setColor(0xFFFFFF);
                                for (int i = 0; i < menu.helpLines.length; i++) {
                                    g.setFont(GameData.font);
                                    // Lines are shifted up by scrollPos and clipped to the list
                                    // area.
                                    g.drawString(menu.helpLines[i], menu.panelX + menu.listArea.x,
                                            menu.panelY + menu.listArea.y - menu.scrollPos + g.getFont().getHeight() * i,
                                            Graphics.TOP | Graphics.LEFT);
                                }
                                // The thumb moves over scrollBarArea.height - 10 px. For example,
                                // with a 110 px bar, scrollPos 60, 240 px of text and a 120 px
                                // list, it is placed 100 * 60 / 120 = 50 px down. Math.max(1, ...)
                                // keeps the divisor from reaching 0 when the text height equals
                                // the list height.
                                g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                                // scroll bar thumb
                                menu.icons.getAnimation(3).draw(g,
                                        menu.panelX + menu.scrollBarArea.x + menu.scrollBarArea.width / 2,
                                        menu.panelY + menu.scrollBarArea.y
                                                + (menu.scrollBarArea.height - 10) * menu.scrollPos / Math.max(1, textHeight - menu.listArea.height));
                                break;
                            }
                            case 5: {
                                // Same layout as help, with a different title and the text from
                                // loadCreditsText().
                                menu.icons.getAnimation(0).draw(g, menu.panelX, menu.panelY);
                                menu.drawItemText(g, "Ti\u1ebfp t\u1ee5c", 0, menu.listTitleArea);
                                g.setClip(menu.panelX + menu.listArea.x, menu.panelY + menu.listArea.y,
                                        menu.listArea.width, menu.listArea.height);
                                int textHeight = menu.helpLines.length * GameData.font.getHeight();
                                g.setColor(0xFFFFFF);
                                for (int i = 0; i < menu.helpLines.length; i++) {
                                    g.setFont(GameData.font);
                                    g.drawString(menu.helpLines[i], menu.panelX + menu.listArea.x,
                                            menu.panelY + menu.listArea.y - menu.scrollPos + g.getFont().getHeight() * i,
                                            Graphics.TOP | Graphics.LEFT);
                                }
                                g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                                menu.icons.getAnimation(3).draw(g,
                                        menu.panelX + menu.scrollBarArea.x + menu.scrollBarArea.width / 2,
                                        menu.panelY + menu.scrollBarArea.y
                                                + (menu.scrollBarArea.height - 10) * menu.scrollPos / Math.max(1, textHeight - menu.listArea.height));
                                break;
                            }
                            default:
                                // Any other submenu value draws only the menu underneath.
                                return;
                        }
                    }
                } else if (menu.stage == 3) {
                    // Stage 3 draws only the background animation.
                    menu.background.draw(g, GameData.screenWidth / 2, GameData.screenHeight / 2);
                }
                return;
            }
            case 12:
                // State 12 is drawn by a helper that relies on this.menu for its icons.
                paintExitDialog(g);
                break;
            case 13:
                // Black page with a centred line and two corner labels drawn through
                // MenuScreen.drawLabel; update() maps select to the menu and back to exit.
                g.setColor(0x000000);
                g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                g.setColor(0xFFFFFF);
                MenuScreen.drawLabel(g, "Game Over!", GameData.screenWidth >> 1, GameData.screenHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
                MenuScreen.drawLabel(g, "Quay l\u1ea1i menu", 0, GameData.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                MenuScreen.drawLabel(g, "Tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i", GameData.screenWidth, GameData.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 14:
                // Black sound prompt read by state 14 in update(), where the left soft key means
                // on and back means off.
                g.setColor(0x000000);
                g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                g.setColor(0xFFFFFF);
                // OK is drawn at bottom-left and KO at
                // bottom-right, matching the left soft key and back.
                g.drawString("M\u1edf \u00e2m nh\u1ea1c?", GameData.screenWidth >> 1, GameData.screenHeight >> 1, Graphics.HCENTER | Graphics.BASELINE);//音效选择

                g.drawString("OK", 0, GameData.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("KO", GameData.screenWidth, GameData.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 16:
                // Black page with a centred title and labels in the top corners; update() maps
                // select to state 2 and back to exit.
                g.setColor(0x000000);
                g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                g.setColor(0xFFFFFF);

                MenuScreen.drawLabel(g, "Tho\u00e1t", GameData.screenWidth / 2, GameData.screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
                // These labels sit in the top-left and top-right corners.
                MenuScreen.drawLabel(g, "Quay l\u1ea1i menu", 0, 0, Graphics.TOP | Graphics.LEFT);
                MenuScreen.drawLabel(g, "Tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i", GameData.screenWidth, 0, Graphics.TOP | Graphics.RIGHT);

                return;
        }

    }

    /**
     * Uses frame 1 of icons animation 14 as the strip position, then draws the animation and the
     * question text 50 px above the centre. sliderY sets the number of strip draws: the first call
     * draws none, then 1, 2 and 3, and from the fifth call on 4 each time.
     */
    private void paintExitDialog(Graphics g) {
        Anchor strip = this.menu.icons.getAnimation(14).get(1);
        if (this.sliderY > 0) {
            for (int i = this.sliderY; i >= 0; i--) {

                ImageUtil.drawRegion(g, null, 0, 0, 106, 22, strip.x, strip.y, 0);
            }
        } else {
            for (int i = 0; i < -this.sliderY; i++) {

                ImageUtil.drawRegion(g, null, 0, 0, 106, 22, strip.x, strip.y, 0);
            }
        }
        // Decrementing after drawing means the count used on this call is the one left by the
        // previous call.
        this.sliderY--;
        if (this.sliderY < -4) {
            this.sliderY = -4;
        }
        g.setColor(0xFFFFFF);
        this.menu.icons.getAnimation(14).draw(g, 0, 0);
        g.setColor(0xFFFFFF);
        g.drawString("Tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?", GameData.screenWidth / 2, GameData.screenHeight / 2 - 50, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * Drops the logo images, releases each menu resource that is present, then sets menu to null.
     * icons is released without a null check. If menu is already null, only the logo array is
     * touched. Showing state 1 again needs a new createMenu().
     */
    public final void releaseMenu() {
        if (this.logoImages != null) {
            this.logoImages = null;
        }
        if (this.menu != null) {
            if (this.menu.background != null) {
                this.menu.background.release();
            }
            if (this.menu.buttons != null) {
                this.menu.buttons.release();
            }
            int i;
            if (this.menu.itemSprites != null) {
                for (i = 0; i < this.menu.itemSprites.length; i++) {
                    this.menu.itemSprites[i].release();
                    this.menu.itemSprites[i] = null;
                }
                this.menu.itemSprites = null;
            }
            if (this.menu.dialog != null) {
                this.menu.dialog.release();
            }
            if (this.menu.cursor != null) {
                this.menu.cursor.release();
            }
            if (this.menu.progressImage != null) {
                this.menu.progressImage = null;
            }
            this.menu.scrollImage = null;
            this.menu.softKeyImage = null;
            this.menu.icons.release();
            this.menu = null;
        }
    }

    /**
     * Ignores the stream and reads nothing from it.
     */
    public final void readState(DataInputStream din) {}

    /**
     * Incoming messages are ignored.
     */
    public final void handleEvent(Message message) {
    }


}
