/*
 * Tests the first screens: choosing a language and sound on a first run, reopening on the sound
 * page later, that each language file holds exactly the texts shown, and how the menu classes move
 * and select.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.GameTestSupport.*;

import org.junit.Test;

public class LanguageMenuScreenTest {
    @Test
    public void languageThenSoundLeadsToThePlanetChooser() {
        start();
        // On a first run, screen 2 is current right after the first frame.
        assertSame(GameState.screens[2], GameState.screenManager.current);
        // Three downs then fire choose language 1, so text 11 reads "Sound on".
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(1, GameState.currentLanguage);
        assertEquals("Sound on", GameState.texts.get(11));
        // Confirm turns sound on; the next frame brings the chooser and clears firstRun.
        press(CONFIRM);
        assertTrue(GameState.musicEnabled);
        frames(1);
        assertSame(GameState.screens[3], GameState.screenManager.current);
        assertFalse(GameState.firstRun);
    }

    @Test
    public void aLaterVisitOpensOnTheSoundPage() {
        start();
        GameState.screenManager.show(GameState.screens[3]);
        frames(1);
        // Once the chooser has been seen, screen 2 opens on the sound page: a down and fire turn
        // sound off.
        GameState.screenManager.show(GameState.screens[2]);
        GameState.musicEnabled = true;
        frames(1);
        press(DOWN);
        press(FIRE);
        assertFalse(GameState.musicEnabled);
        frames(1);
        assertSame(GameState.screens[3], GameState.screenManager.current);
    }

    @Test
    public void everyLanguageFileHoldsTheTextsTheGameShows() {
        TextTable texts = new TextTable();
        String[] soundOn = new String[5];
        for (int language = 0; language < 5; language++) {
            texts.setLanguage(language);
            soundOn[language] = texts.get(11);
            for (int id = 11; id <= 84; id++) {
                // Texts 11 to 84 must be non-empty exactly where used is true, empty everywhere
                // else.
                boolean used = id <= 12 || id == 18 || id == 19 || id >= 22 && id <= 33 || id == 39 || id == 56 || id >= 66;
                assertEquals("text " + id + " of language " + language, used, texts.get(id).length() > 0);
            }
        }
        // Five distinct "Sound on" texts show that each language loaded its own file; an id past
        // the end gives "".
        assertEquals(5, new java.util.HashSet<>(java.util.Arrays.asList(soundOn)).size());
        assertEquals("", texts.get(1000));
    }

    @Test
    public void menuMovesWrapAroundAndSelectRunsOnlyEnabledItems() {
        start();
        final StringBuffer done = new StringBuffer();
        Menu menu = new ListMenu(13, 176, 220, GameState.graphics);
        for (int i = 0; i < 3; i++) {
            final int item = i;
            menu.add(new MenuItem("item " + i, GameState.graphics, new ItemAction() {
                public void perform() {
                    done.append(item);
                }

                public boolean isEnabled() {
                    return item != 1;
                }
            }));
        }
        MenuPage page = new MenuPage();
        page.addMenu(menu);
        MenuManager manager = new MenuManager();
        manager.addPage(page);
        manager.build();
        // Items 0, 1, 2 with 1 disabled: select runs 0, moveUp wraps to 2 and runs it, two
        // moveDowns go 2 to 0 to 1, where select runs nothing, so "02".
        manager.select();
        manager.moveUp();
        manager.select();
        manager.moveDown();
        manager.moveDown();
        manager.select();
        assertEquals("02", done.toString());
    }
}
