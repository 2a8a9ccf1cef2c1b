/*
 * Drives the whole app through GameHarness as a player would, one test per job. Each test starts
 * from the declared statics by launch() or start(), so tests share no state. Within a test the
 * steps must stay in order, since each tap or key runs frames and the next check reads the screen
 * that those frames left. playWith and win are the helpers most tests build on: pick a level,
 * start it with a tap, push the ball with a key and wait for the game screen to be replaced.
 */
package com.velnenex.labyrinth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.screen.LoadingScreen;
import app.screen.ScreenId;
import app.settings.SaveData;
import game.assets.GameAssets;
import com.badlogic.gdx.Gdx;
import config.GameConfig;
import game.GameState;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import physics.Level;

/** One test for each job of the app, through the app as it starts and as a player uses it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

  /** Plays the current level by a tap and a key, until the game screen gives way to another. */
  static void playWith(GameHarness h, int key) {
    // Keeps the screen object rather than its ScreenId, because a loss replays the level on a new
    // GameScreen whose id is again GAME; comparing ids would never end the wait after a loss.
    Object level = h.screen();
    // The first tap takes the level out of GAME_READYTORUN, which a level waits in until touched.
    h.tapAt(240, 160);
    h.key(key);
    // At most 1500 frames, 25 s of the harness clock at 60 frames a second, for the level to end.
    for (int i = 0; i < 1500 && h.screen() == level; i++) {
      h.frames(1);
    }
    // One more frame so the new screen has drawn once, as until() does, before anything is tapped
    // on it.
    h.frames(1);
  }

  /**
   * Taps the level by its number label on the level screen; the end-screen check holds only for
   * levels that a push to the right wins.
   */
  static void win(GameHarness h, int level) {
    h.tap(String.valueOf(level));
    playWith(h, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(ScreenId.END_SCREEN, h.screenId());
  }

  @Test
  public void startBringsUpTheGameViewBillingSignInAndAds() throws Exception {
    // start() stops on the loading screen, so these checks see what the activity set up before any
    // asset loads.
    GameHarness h = GameHarness.start();
    ViewGroup app = h.activity.findViewById(R.id.app);
    assertTrue(app.getChildAt(0) instanceof GLSurfaceView);
    assertNotNull(h.activity.billingClient);
    assertFalse(h.activity.billingReady);
    assertFalse(h.game().signedIn); // silent sign-in found nobody
    ViewGroup admob = h.activity.findViewById(R.id.admob);
    assertEquals(View.VISIBLE, admob.getVisibility());
    assertTrue(admob.getChildAt(0) instanceof c.b.b.a.a.g);
    assertTrue(h.activity.rewardedAd.A());
  }

  @Test
  public void loadingScreenFillsItsBarThenOpensTheModeScreen() throws Exception {
    GameHarness h = GameHarness.start();
    assertEquals(ScreenId.LOADING_SCREEN, h.screenId());
    LoadingScreen loading = (LoadingScreen) h.screen();
    // The loader thread runs in real time, so this waits up to 600 frames for the first nonzero
    // fraction.
    for (int i = 0; i < 600 && loading.progress == 0; i++) {
      h.frames(1); // the loader thread runs in real time and takes a while with its first asset
    }
    assertTrue(loading.progress > 0 && loading.progress < 1);
    // The hidden frame moves with the fraction: with startX 10, endX 110 and progress 0.25 it sits
    // at 10 + 100 * 0.25 = 35.
    assertEquals(loading.startX + (loading.endX - loading.startX) * loading.progress, loading.frameHiddenImage.getX(), 0.01);
    h.until(ScreenId.MODE_SCREEN, 6000);
    assertNotNull(GameAssets.buttonsAtlas);
  }

  @Test
  public void modeScreenOpensTheLevelScreenInEachMode() throws Exception {
    GameHarness h = GameHarness.launch();
    // Each pair is a button suffix and the LevelMode it must set; "two" sets DOUBLE.
    String[][] modes = {{"classic", "NORMAL"}, {"two", "DOUBLE"}, {"multi", "MULTI"}};
    for (String[] mode : modes) {
      h.tap("button_mode_" + mode[0]);
      assertEquals(ScreenId.LEVEL_SCREEN, h.screenId());
      assertEquals(Level.LevelMode.valueOf(mode[1]), GameConfig.levelMode);
      assertEquals(1, h.shown("im_mode_" + mode[0]));
      // Home returns to the mode screen so the next mode button is visible to tap.
      h.tap("button_home");
    }
  }

  @Test
  public void levelScreenPagesLocksStarsAndPlay() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_mode_classic");
    // The first label is the title, followed by the eight level numbers of the first page.
    assertEquals(Arrays.asList("Level", "1", "2", "3", "4", "5", "6", "7", "8"), h.labels());
    assertEquals(7, h.buttons().stream().filter(b -> b.endsWith("(disabled)")).count());
    win(h, 3);
    h.tap("button_home");
    h.tap("button_mode_classic");
    assertEquals(3, h.shown("star1"));
    h.tap("button_right");
    // After paging right, only the title label remains visible.
    assertEquals(Arrays.asList("Level"), h.labels());
    // A positive dx moves the finger from width/2 - 100 to width/2 + 100, left to right.
    h.swipe(200); // to the right: the previous page
    assertTrue(h.labels().contains("8"));
    h.tap("button_play");
    assertEquals(ScreenId.GAME, h.screenId());
    assertEquals(3, GameState.level);
  }

  @Test
  public void aLevelIsPlayedWithTheTouchpadAgainstTheTimer() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_mode_classic");
    h.tap("1");
    h.frames(30);
    assertEquals(GameState.GameStatus.GAME_READYTORUN, GameState.status); // waits for a tap
    h.tapAt(240, 160);
    h.frames(30);
    // The timer is the second visible label.
    assertEquals("59 s", h.labels().get(1));
    // Pushes the knob 40 px right and holds it for 300 frames, 5 s.
    h.drag(40, 0, 300);
    h.until(ScreenId.END_SCREEN, 200);
    h.tap("button_retry"); // won again, and the app is left and reopened within the end delay
    h.tapAt(240, 160);
    h.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    // Stops as soon as the level is won, before the end screen replaces it, so the pause and
    // resume fall inside that delay.
    for (int i = 0; i < 1500 && GameState.status != GameState.GameStatus.GAME_WON; i++) {
      h.frames(1);
    }
    h.pause();
    h.resume();
    h.until(ScreenId.END_SCREEN, 200);
  }

  @Test
  public void winningShowsStarsUnlocksSavesAndSendsTheScore() throws Exception {
    GameHarness h = GameHarness.launch();
    // Signing in first makes the wins below send their scores.
    h.tap("button_manette");
    h.returnFromSignIn();
    h.tap("button_mode_classic");
    win(h, 8);
    assertEquals(3, h.shown("end_star"));
    assertTrue(h.labels().get(1).matches("\\d+ s"));
    // The end screen's play button opens the next level.
    h.tap("button_play");
    assertEquals(9, GameState.level);
    playWith(h, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(ScreenId.END_SCREEN, h.screenId());
    assertEquals(10, SaveData.getCheckedInt("max_unlocked", 8));
    assertEquals(3, SaveData.getBestScore(9, Level.LevelMode.NORMAL));
    // The total is the three stars shown for level 8 plus the best score of 3 on level 9: 3 + 3 =
    // 6.
    assertEquals(Long.valueOf(6), c.b.b.a.h.k.scores.get("leaderboard_total_stars"));
    assertTrue(c.b.b.a.h.a_2.unlocked.contains("ACHIEVEMENT_ID_LEVEL_10"));
  }

  @Test
  public void everyThirdLossOnTheHighestLevelOffersTheSkipScreen() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_mode_multi");
    // In multi mode a push to the right sends the red ball into the goal, which counts as a loss,
    // so each playWith below loses.
    h.tap("8");
    for (int loss = 1; loss <= 2; loss++) {
      playWith(h, KeyEvent.KEYCODE_DPAD_RIGHT); // the red ball rolls into the goal
      assertEquals(ScreenId.GAME, h.screenId());
      assertEquals(loss, GameState.losses);
    }
    playWith(h, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(ScreenId.SKIP_SCREEN, h.screenId());
    // Declining replays the same level and keeps the loss count going; three more losses, the
    // fourth to sixth, bring the skip screen back.
    h.tap("button_no");
    assertEquals(ScreenId.GAME, h.screenId());
    assertEquals(8, GameState.level);
    for (int loss = 4; loss <= 6; loss++) {
      playWith(h, KeyEvent.KEYCODE_DPAD_RIGHT);
    }
    assertEquals(ScreenId.SKIP_SCREEN, h.screenId());
    // The ad button moves on to level 9 and unlocks it in the multi-mode save.
    h.tap("button_ad");
    assertEquals(ScreenId.GAME, h.screenId());
    assertEquals(9, GameState.level);
    assertEquals(9, SaveData.getCheckedInt("max_unlocked_multi", 8));
  }

  @Test
  public void pauseScreenLeadsHomeToTheStoreOrBackIntoTheLevel() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_mode_classic");
    h.tap("4");
    // "pause" names a clickable image by its GameAssets field pauseTexture.
    h.tap("pause");
    assertEquals(ScreenId.PAUSE_SCREEN, h.screenId());
    assertEquals(Arrays.asList("Game paused"), h.labels());
    h.tap("button_retry");
    assertEquals(ScreenId.GAME, h.screenId());
    assertEquals(4, GameState.level);
    h.tap("pause");
    h.tap("button_store");
    assertEquals(ScreenId.STORE, h.screenId());
    // Back leaves the store for a screen whose play button returns to the level.
    h.key(KeyEvent.KEYCODE_BACK);
    h.tap("button_play");
    h.tap("pause");
    h.tap("button_home");
    assertEquals(ScreenId.MODE_SCREEN, h.screenId());
  }

  @Test
  public void settingsAreSavedByYesAndDroppedByNo() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_settings");
    h.tap("button_music");
    h.tap("button_yes#2"); // touchpad on the right
    h.tap("button_yes#5"); // fast ball
    // The sixth yes confirms and leaves for the mode screen, saving the choices above.
    h.tap("button_yes#6");
    assertEquals(ScreenId.MODE_SCREEN, h.screenId());
    assertTrue(SaveData.getBoolean("music", false));
    assertEquals(1, SaveData.getCheckedInt("joystick", 0));
    // The fast-ball choice saves 60 in place of the default 45.
    assertEquals(60, SaveData.getCheckedInt("ball_sensitivity", 45));
    assertEquals(1f, GameConfig.musicVolume, 0f);
    h.tap("button_settings");
    h.tap("button_sounds");
    // No drops the change, so sounds stays on.
    h.tap("button_no");
    assertTrue(SaveData.getBoolean("sounds", true));
    h.tap("button_settings");
    // Reopening the screen shows the choices saved by the first yes.
    assertEquals("[button_music, button_sounds, button_yes (disabled), button_yes, button_yes (disabled), "
        + "button_yes (disabled), button_yes, button_rate, button_no, button_yes]", h.buttons().toString());
    h.tap("button_rate");
    assertEquals("Enjoying Labyrinth? Please take a moment to rate it.", h.dialogMessage());
  }

  @Test
  public void storeShowsThePriceAndItsDialogs() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_store");
    // The reset sets the billing setup response to unavailable, so the store cannot show a price.
    assertTrue(h.labels().contains("Not online"));
    h.tap("store_button_buy");
    assertEquals("The store is not available right now.", ShadowToast.getTextOfLatestToast());
    h.tap("button_notifications");
    assertEquals("Follow us on Instagram.", h.dialogMessage());
    h.clickDialog(false);
    h.tap("button_manette");
    assertEquals("Try our other games on the store.", h.dialogMessage());
    h.clickDialog(true);
    // lastStarted drains all older intents and returns the newest.
    assertEquals("market://dev?id=0000000000000000000", h.lastStarted().getDataString());
  }

  @Test
  public void signInButtonSignsInAndOutAndScoreButtonOpensTheLeaderboards() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_score");
    // While nobody is signed in, the score button asks for sign-in instead of showing
    // leaderboards.
    assertEquals(c.b.b.a.b.a.f.c.SIGN_IN_ACTION, shadowOf(h.activity).getNextStartedActivityForResult().intent.getAction());
    h.tap("button_manette");
    h.returnFromSignIn();
    h.frames(1);
    assertEquals(1, h.shown("info_game_out"));
    // After sign-in the leaderboards open without another tap.
    assertEquals(c.b.b.a.h.k.SHOW_LEADERBOARDS_ACTION, h.lastStarted().getAction());
    h.tap("button_score");
    assertEquals(c.b.b.a.h.k.SHOW_LEADERBOARDS_ACTION, h.lastStarted().getAction());
    // A second tap signs out, which clears the account.
    h.tap("button_manette");
    h.frames(1);
    assertEquals(1, h.shown("info_game"));
    assertNull(c.b.b.a.b.a.f.a_2.account);
  }

  @Test
  public void levelScreenVisitsBringPromptsWhoseButtonOpensTheLink() throws Exception {
    GameHarness h = GameHarness.launch();
    // Five taps alternating between the level screen on even visits and the mode screen on odd
    // ones.
    for (int visit = 2; visit <= 6; visit++) {
      h.tap(visit % 2 == 0 ? "button_mode_classic" : "button_home");
    }
    assertEquals("Follow us on Instagram.", h.dialogMessage());
    h.clickDialog(true);
    assertEquals("https://www.instagram.com/exampleuser/", h.lastStarted().getDataString());
    for (int visit = 7; visit <= 11; visit++) {
      h.tap(visit % 2 == 0 ? "button_mode_classic" : "button_home");
    }
    assertEquals("Follow us on Facebook for news and new levels.", h.dialogMessage());
  }

  @Test
  public void pausingTheGameSchedulesARemindersChain() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_mode_classic");
    h.tap("1");
    // Pausing during a level schedules the first alarm; each alarm that fires posts a notification
    // and schedules the next one.
    h.pause();
    h.fireNextAlarm();
    Notification first = h.notifications().get(0);
    assertEquals("Labyrinth", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Your next level is waiting.", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    h.fireNextAlarm();
    assertEquals(2, h.notifications().size());
    assertTrue(h.notifications().stream().anyMatch(
        n -> n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("Come back and beat your best time.")));
  }

  @Test
  public void aPurchasedVipPackUnlocks600LevelsAndEndsInterstitials() throws Exception {
    GameHarness h = GameHarness.launch(() -> {
      // Runs after the statics are reset and before the activity starts, so billing sees these
      // products and purchases from its first setup.
      c.a.a.a.c_2.setupResponse = 0;
      c.a.a.a.c_2.products.add(new c.a.a.a.m("vip_pack", "EUR", 1_990_000));
      c.a.a.a.c_2.purchases.add(new c.a.a.a.j("token-1", "vip_pack", 1));
      c.a.a.a.c_2.purchases.add(new c.a.a.a.j("token-2", "vip_pack", 2));
    });
    assertTrue(ShadowToast.showedToast("Thank you, your purchase is confirmed."));
    assertTrue(ShadowToast.showedToast("One of your purchase is still pending. We will grant it to you as soon as it "
        + "completes. You should follow instructions that were given to complete the purchase."));
    h.tap("button_store");
    // The product's price of 1,990,000 micro units shows as 1.99.
    assertTrue(h.labels().contains("1.99EUR"));
    h.key(KeyEvent.KEYCODE_BACK);
    h.tap("button_mode_classic");
    assertEquals(600, GameConfig.scoreLimit);
    // One label is the title, so 15 levels of the first page are open.
    assertEquals(15, h.labels().size() - 1); // the whole first page is open
    // Thirteen taps move from page 1 to page 14, which at 15 levels a page starts at 13 * 15 + 1 =
    // 196, so level 201 is on it.
    for (int page = 2; page <= 14; page++) {
      h.tap("button_right");
    }
    h.tap("201");
    h.until(ScreenId.GAME, 60);
    // No interstitial is counted once the pack is owned.
    assertEquals(0, Gdx.app.getPreferences("preferences").getInteger("nb_ads_shown", 0));
  }

  @Test
  public void backKeyLeadsToTheModeScreen() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_mode_two");
    h.tap("2");
    // Back from a level goes straight to the mode screen, not to the level screen.
    h.key(KeyEvent.KEYCODE_BACK);
    assertEquals(ScreenId.MODE_SCREEN, h.screenId());
  }

  @Test
  public void interstitialsFromLevel2AndModeInstructionsOnLevels1And2() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_mode_two");
    h.tap("1");
    for (int level = 1; level <= 3; level++) {
      assertEquals(level, GameState.level);
      assertEquals(level <= 2 ? "The two balls have to touch together to win !" : null,
          h.dialog() == null ? null : h.dialogMessage());
      // The ad count is level - 1: none before level 1, then one before each later level.
      assertEquals(level - 1, Gdx.app.getPreferences("preferences").getInteger("nb_ads_shown", 0));
      if (h.dialog() != null) {
        // Dismissing the instruction dialog lets the starting tap in playWith reach the game.
        h.dialog().dismiss();
      }
      playWith(h, KeyEvent.KEYCODE_DPAD_RIGHT);
      h.tap("button_play");
    }
  }
}
