/*
 * Shows a two-page menu: page 0 picks the language and page 1 turns music on or off. load builds
 * the images and a MenuManager holding both pages. Each language item stores its index in
 * GameState and moves to page 1; each sound item sets musicEnabled and switches to another screen.
 * update runs once per frame: it measures elapsed time, draws the background and bars, handles
 * keys with a delay between presses, and refreshes the menu. unload drops everything and clears
 * GameState.firstRun.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class LanguageMenuScreen extends Screen {
    /**
     * Set at the end of load and cleared in unload; update does nothing and isReady reports false
     * while it is false.
     */
    private boolean active = false;
    private MenuManager menuManager;
    /**
     * Milliseconds left before another key is accepted. Example with 50 ms frames after a handled
     * key: 200, 150, 100, 50, 0, -50, so the key is taken on the fifth frame. It starts at 0, so
     * the first key needs at least 1 ms to have passed.
     */
    private int countdown;
    private long lastTime;
    private long previousTime;
    private long elapsed;
    private Image topBarImage;
    private Image bottomBarImage;
    private Image glowBarImage;
    private Image glowBarRotated;
    private Image softPlayImage;

    /**
     * Lets the anonymous item actions below reach this screen's menu manager.
     */
    public static final MenuManager getMenuManager(LanguageMenuScreen screen) {
        return screen.menuManager;
    }

    public final void load() {
        try {
            // If any load here throws, the empty catch skips the remaining loads, leaves those
            // images null, and the menu is still built.
            this.topBarImage = ResourceLoader.loadImage("/Planet_Riders_3D/content/interface/menu/balken_unten.png");
            // The same bottom-bar file is reused for the top bar, flipped with TRANS_MIRROR_ROT180
            // (a vertical flip) so it faces downward at the top edge.
            this.topBarImage = Image.createImage(this.topBarImage, 0, 0, this.topBarImage.getWidth(), this.topBarImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);

            this.bottomBarImage = ResourceLoader.loadImage("/Planet_Riders_3D/content/interface/menu/balken_unten.png");
            this.glowBarImage = ResourceLoader.loadImage("/Planet_Riders_3D/content/interface/menu/glow_balken.png");
            // The glow bar turned 180 degrees; update draws both versions with different last
            // arguments.
            this.glowBarRotated = Image.createImage(this.glowBarImage, 0, 0, this.glowBarImage.getWidth(), this.glowBarImage.getHeight(), Sprite.TRANS_ROT180);



            this.softPlayImage = ResourceLoader.loadImage("/Planet_Riders_3D/content/interface/soft_play.png");
        } catch (Exception e) {
        }

        // A new manager is built on every load because unload sets it to null.
        this.menuManager = new MenuManager();
        MenuPage languagePage = new MenuPage();
        MenuPage soundPage = new MenuPage();

        Menu languageMenu;
        (languageMenu = new ListMenu(13, GameState.screenWidth, GameState.screenHeight, GameState.graphics)).add(new MenuItem("Español", GameState.graphics, new ItemAction() {
            // The language items use indices 4 Español, 3 Italiano, 2 Français, 1 English, 0
            // Deutsch. perform copies the index to GameState and texts, then page 1 (the second
            // page added) shows the sound choice.
            public int languageIndex = 4;

            public final void perform() {
                GameState.currentLanguage = this.languageIndex;
                GameState.texts.setLanguage(this.languageIndex);
                LanguageMenuScreen.getMenuManager(LanguageMenuScreen.this).setPage(1);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));


        languageMenu.add(new MenuItem("Italiano", GameState.graphics, new ItemAction() {
            public int languageIndex = 3;

            public final void perform() {
                GameState.currentLanguage = this.languageIndex;
                GameState.texts.setLanguage(this.languageIndex);
                LanguageMenuScreen.getMenuManager(LanguageMenuScreen.this).setPage(1);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));


        languageMenu.add(new MenuItem("Français", GameState.graphics, new ItemAction() {
            public int languageIndex = 2;

            public final void perform() {
                GameState.currentLanguage = this.languageIndex;
                GameState.texts.setLanguage(this.languageIndex);
                LanguageMenuScreen.getMenuManager(LanguageMenuScreen.this).setPage(1);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));


        languageMenu.add(new MenuItem("English", GameState.graphics, new ItemAction() {
            public int languageIndex = 1;

            public final void perform() {
                GameState.currentLanguage = this.languageIndex;
                GameState.texts.setLanguage(this.languageIndex);
                LanguageMenuScreen.getMenuManager(LanguageMenuScreen.this).setPage(1);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));


        languageMenu.add(new MenuItem("Deutsch", GameState.graphics, new ItemAction() {
            public int languageIndex = 0;

            public final void perform() {
                GameState.currentLanguage = this.languageIndex;
                GameState.texts.setLanguage(this.languageIndex);
                LanguageMenuScreen.getMenuManager(LanguageMenuScreen.this).setPage(1);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));


        languagePage.addMenu(languageMenu);
        Menu soundMenu;
        (soundMenu = new ListMenu(13, GameState.screenWidth, GameState.screenHeight, GameState.graphics)).add(new MenuItem(GameState.texts, 11, GameState.graphics, new ItemAction() {
            // The true item turns music on and the false item below turns it off; both then show
            // screens[3], leaving this screen.
            public boolean enabled = true;

            public final void perform() {
                GameState.musicEnabled = this.enabled;
                // The sample is played right after musicEnabled is set, so whether it is heard
                // depends on the new setting.
                GameState.soundPlayer.play(GameState.sfx[1]);
                GameState.screenManager.show(GameState.screens[3]);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));


        soundMenu.add(new MenuItem(GameState.texts, 12, GameState.graphics, new ItemAction() {
            public boolean enabled = false;

            public final void perform() {
                GameState.musicEnabled = this.enabled;
                GameState.soundPlayer.play(GameState.sfx[1]);
                GameState.screenManager.show(GameState.screens[3]);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));


        soundPage.addMenu(soundMenu);


        this.menuManager.addPage(languagePage);
        this.menuManager.addPage(soundPage);
        // Runs after both pages are added, so the build sees all pages.
        this.menuManager.build();
        // Page 0 asks for the language and page 1 for sound; only the first run starts on the
        // language page, and unload() clears firstRun so later visits open on the sound page.
        if (!GameState.firstRun) {
            this.menuManager.setPage(1);
        }

        // Timing is reset so the first update measures from this load, not from an earlier visit.
        this.countdown = 0;
        this.elapsed = 0L;
        this.lastTime = this.previousTime = System.currentTimeMillis();
        this.active = true;
    }

    public final void resume() {
    }

    public final void pause() {
    }

    public final boolean isReady() {
        return this.active;
    }

    public final void update(int keys) {
        if (this.active) {
            this.previousTime = this.lastTime;
            this.lastTime = System.currentTimeMillis();
            this.elapsed = this.lastTime - this.previousTime;
            this.countdown = (int) (this.countdown - this.elapsed);
            GameState.graphics.setColor(2193556);
            // Clears the whole screen every frame before the bars and menu are drawn over it.
            GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
            GameState.graphics.setColor(16777215);
            GraphicsUtil.drawImage(this.glowBarImage, 0, 0, 5591040);
            GraphicsUtil.drawImage(this.glowBarRotated, 0, 0, 10063872);
            GameState.graphics.drawImage(this.topBarImage, 0, 0, 0);
            // Drawn at y = screenHeight minus its height, so it sits on the bottom edge.
            GameState.graphics.drawImage(this.bottomBarImage, 0, GameState.screenHeight - this.bottomBarImage.getHeight(), 0);
            // key presses are ignored for 200 ms after each handled one
            if (this.countdown < 0 && (keys & GameCanvas.UP_PRESSED) != 0) {
                this.countdown = 200;
                this.menuManager.moveUp();
            }


            // A handled key sets countdown to 200, so if up and down are both pressed in one
            // frame, only up acts; the same holds for select.
            if (this.countdown < 0 && (keys & GameCanvas.DOWN_PRESSED) != 0) {
                this.countdown = 200;
                this.menuManager.moveDown();
            }

            // Fire and the confirm soft key both trigger select.
            if (this.countdown < 0 && ((keys & GameCanvas.FIRE_PRESSED) != 0 || (keys & GameMIDlet.Loop.CONFIRM) != 0)) {
                this.countdown = 200;
                this.menuManager.select();
            }

            // Drawn after key handling, so the menu shows the new selection on top of the bars;
            // the soft key icon is drawn last, over everything.
            this.menuManager.refresh();
            if (this.softPlayImage != null) {
                GraphicsUtil.drawImage(this.softPlayImage, ResourceLoader.scale(5), 5, 11182080);
            }
        }

    }


    /**
     * firstRun is cleared here, so the language page is shown only until this screen is first
     * unloaded.
     */
    public final void unload() {
        // active is cleared at the end, so update stops drawing until load runs again and rebuilds
        // these objects.
        this.menuManager = null;
        GameState.firstRun = false;
        this.bottomBarImage = null;
        this.topBarImage = null;
        this.glowBarImage = null;
        this.glowBarRotated = null;
        this.softPlayImage = null;
        this.active = false;
    }

}
