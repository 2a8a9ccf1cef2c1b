/*
 * Runs the game under Robolectric through GameHarness and checks the game's rules one by one: how
 * level files become objects in each mode, which collisions win or lose, cracking walls, what a
 * win saves and unlocks, the skip screen, tilt and the touchpad, level paging, reminder alarms and
 * dialog links. Each test launches a harness, then either taps named buttons as a player would or
 * sets static state in GameConfig, GameState, SaveData and LevelManager directly and reads the
 * results back. The helpers start, of and roll are shared by the collision and wall tests: start
 * opens a level in a mode, of filters a group by object type, and roll teleports a ball and steps
 * the world. GameConfig.levelMode and GameState are static fields, so a value set in one step
 * stays until something overwrites it, and each test sets the mode before it builds a level.
 */
package com.velnenex.labyrinth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import app.objects.BlockActor;
import app.objects.BombActor;
import app.objects.GameObject;
import app.objects.GameObject.ObjectType;
import app.screen.GameScreen;
import app.screen.SkipScreen;
import app.screen.ScreenId;
import app.screen.ScreenManager;
import app.settings.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import config.GameConfig;
import game.GameState;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import physics.Level;
import physics.LevelManager;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

  /** Opens level n in the mode as the level screen does, and starts it with a tap. */
  static Level start(GameHarness h, Level.LevelMode mode, int n) {
    // The mode is set before the screen change because a Level is built differently per mode, as
    // the marker test below shows.
    GameConfig.levelMode = mode;
    ScreenManager.getInstance().changeScreen(ScreenId.GAME, n);
    // One frame runs first, so the screen change has taken effect before the tap at the middle of
    // the screen starts play.
    h.frames(1);
    h.tapAt(240, 160);
    return LevelManager.getInstance().level;
  }

  /**
   * Matches the type exactly, so BALL and BALL_FORBIDDEN are counted apart; every child must be a
   * GameObject, or the cast throws ClassCastException.
   */
  static List<GameObject> of(Group group, ObjectType type) {
    List<GameObject> out = new ArrayList<>();
    for (Actor a : group.getChildren()) {
      if (((GameObject) a).getType() == type) {
        out.add((GameObject) a);
      }
    }
    return out;
  }

  /** Puts the ball on the object and lets the world step. */
  static void roll(GameHarness h, GameObject ball, GameObject onto) {
    roll(h, ball, onto.body.getPosition());
  }

  static void roll(GameHarness h, GameObject ball, Vector2 to) {
    // The velocity is zeroed before the teleport so leftover motion can't carry the ball off the
    // target. The two frames let the world step so the contact is detected and handled.
    ball.body.setLinearVelocity(0, 0);
    ball.body.setTransform(to, 0);
    h.frames(2);
  }

  @Test
  public void saveDataReadsATamperedValueAsOne() throws Exception {
    GameHarness h = GameHarness.launch();
    // With nothing stored, the default 8 comes back; a value written through putCheckedInt reads
    // back unchanged.
    assertEquals(8, SaveData.getCheckedInt("max_unlocked", 8));
    SaveData.putCheckedInt("max_unlocked", 20);
    assertEquals(20, SaveData.getCheckedInt("max_unlocked", 8));
    // Writing straight into the game_settings_X preferences bypasses putCheckedInt, so the next
    // checked read rejects 50 and gives 1, not the default 8.
    Gdx.app.getPreferences("game_settings_X").putInteger("max_unlocked", 50).flush();
    assertEquals(1, SaveData.getCheckedInt("max_unlocked", 8));
    // With the unlocked level read as 1, the first page of classic mode shows only level 1.
    h.tap("button_mode_classic");
    assertEquals(Arrays.asList("Level", "1"), h.labels());
  }

  /**
   * Runs on a 1280x720dp landscape tablet configuration at xxhdpi.
   */
  @Test
  @Config(qualifiers = "sw720dp-w1280dp-h720dp-land-xxhdpi")
  public void aTabletAtAHighDensityStartsAndPlaysOnItsOwnTextures() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_mode_classic");
    JobsTest.win(h, 1);
  }

  @Test
  public void levelMarkersBecomeBallsHolesAndGoalsByMode() throws Exception {
    GameHarness h = GameHarness.launch();
    GameConfig.levelMode = Level.LevelMode.NORMAL;
    Level normal = new Level(1, h.screen());
    assertEquals(1, of(normal.balls, ObjectType.BALL).size());
    assertEquals(1, of(normal.holes, ObjectType.HOLE).size());
    assertEquals(1, of(normal.holes, ObjectType.HOLE_WIN).size());
    assertEquals(4, of(normal.blocks, ObjectType.BLOCK).size());
    assertNotNull(normal.star);
    assertEquals(60, normal.timeLimit);
    // In DOUBLE the goal marker becomes a second ball, so holes holds only the ordinary hole.
    GameConfig.levelMode = Level.LevelMode.DOUBLE;
    Level two = new Level(1, h.screen());
    assertEquals(2, of(two.balls, ObjectType.BALL).size()); // the goal is the second ball
    assertEquals(Arrays.asList(ObjectType.HOLE), Arrays.asList(((GameObject) two.holes.getChild(0)).getType()));
    assertEquals(1, two.holes.getChildren().size);
    // In MULTI holes keeps only the goal, since the hole marker now yields the BALL.
    GameConfig.levelMode = Level.LevelMode.MULTI;
    Level multi = new Level(1, h.screen());
    assertEquals(1, of(multi.balls, ObjectType.BALL).size()); // from the hole
    assertEquals(1, of(multi.balls, ObjectType.BALL_FORBIDDEN).size()); // from the start
    assertEquals(1, of(multi.holes, ObjectType.HOLE_WIN).size());
    assertEquals(1, multi.holes.getChildren().size);

    // The raw file is split on newlines so that the marker lines bbc, bomb and bumper can be
    // counted, and the number on the line after timer read, to compare with what Level built.
    String file = Gdx.files.internal("levels/level42.txt").readString();
    List<String> lines = Arrays.asList(file.split("\n"));
    GameConfig.levelMode = Level.LevelMode.NORMAL;
    Level marked = new Level(42, h.screen());
    assertEquals(lines.stream().filter("bbc"::equals).count(), of(marked.blocks, ObjectType.BLOCK_CRACKLE).size());
    assertEquals(lines.stream().filter("bomb"::equals).count(), marked.bombs.getChildren().size);
    assertEquals(lines.stream().filter("bumper"::equals).count(), marked.bumpers.getChildren().size);
    assertEquals(Integer.parseInt(lines.get(lines.indexOf("timer") + 1)), marked.timeLimit);

    // Covers every mode and every level up to GameConfig.scoreLimit: NORMAL needs a goal hole,
    // DOUBLE exactly two balls, MULTI a goal plus a plain BALL, and every level a star.
    for (Level.LevelMode mode : Level.LevelMode.values()) {
      GameConfig.levelMode = mode;
      for (int n = 1; n <= GameConfig.scoreLimit; n++) {
        Level level = new Level(n, h.screen());
        boolean goal = !of(level.holes, ObjectType.HOLE_WIN).isEmpty();
        assertTrue(mode + " " + n, mode == Level.LevelMode.NORMAL ? goal
            : mode == Level.LevelMode.DOUBLE ? level.balls.getChildren().size == 2
            : goal && !of(level.balls, ObjectType.BALL).isEmpty());
        assertNotNull(mode + " " + n, level.star);
        level.release();
      }
    }
  }

  @Test
  public void collisionsDecideWinsAndLossesByMode() throws Exception {
    GameHarness h = GameHarness.launch();
    // A ball rolled into an ordinary hole in NORMAL loses and adds one loss.
    Level level = start(h, Level.LevelMode.NORMAL, 1);
    GameObject ball = of(level.balls, ObjectType.BALL).get(0);
    roll(h, ball, of(level.holes, ObjectType.HOLE).get(0));
    assertEquals(GameState.GameStatus.GAME_LOST, GameState.status);
    assertEquals(1, GameState.losses);

    level = start(h, Level.LevelMode.NORMAL, 1);
    ball = of(level.balls, ObjectType.BALL).get(0);
    // cpy is needed because libGDX's Body.getPosition returns a vector the body reuses, which
    // would follow the ball.
    Vector2 home = ball.body.getPosition().cpy();
    // Star, home, star: the second visit must not count again. Reaching the goal then raises stars
    // from 1 to 2.
    roll(h, ball, level.star);
    roll(h, ball, home);
    roll(h, ball, level.star);
    assertEquals(1, GameState.stars); // the star counts once
    roll(h, ball, of(level.holes, ObjectType.HOLE_WIN).get(0));
    assertEquals(GameState.GameStatus.GAME_WON, GameState.status);
    assertEquals(2, GameState.stars);

    // In DOUBLE, bringing the first ball onto the second one wins.
    level = start(h, Level.LevelMode.DOUBLE, 1);
    roll(h, of(level.balls, ObjectType.BALL).get(0), of(level.balls, ObjectType.BALL).get(1));
    assertEquals(GameState.GameStatus.GAME_WON, GameState.status);

    level = start(h, Level.LevelMode.MULTI, 1);
    GameObject red = of(level.balls, ObjectType.BALL_FORBIDDEN).get(0);
    // Stars were 2 after the NORMAL win, so reading 0 here also shows that a new start resets the
    // count.
    roll(h, red, level.star);
    assertEquals(0, GameState.stars); // the red ball can't take the star
    roll(h, red, of(level.holes, ObjectType.HOLE_WIN).get(0));
    assertEquals(GameState.GameStatus.GAME_LOST, GameState.status);

    level = start(h, Level.LevelMode.MULTI, 1);
    roll(h, of(level.balls, ObjectType.BALL).get(0), of(level.holes, ObjectType.HOLE_WIN).get(0));
    assertEquals(GameState.GameStatus.GAME_WON, GameState.status);

    // Level 8 is used because it has a bomb; touching it loses and sets the bomb exploding.
    level = start(h, Level.LevelMode.NORMAL, 8);
    BombActor bomb = (BombActor) level.bombs.getChild(0);
    roll(h, of(level.balls, ObjectType.BALL).get(0), bomb);
    assertEquals(GameState.GameStatus.GAME_LOST, GameState.status);
    assertTrue(bomb.exploding);
  }

  @Test
  public void aCrackingWallBreaksOnTheThirdHardHit() throws Exception {
    GameHarness h = GameHarness.launch();
    // Level 7 is used for its BLOCK_CRACKLE wall. The count so far: the first 25 counts, the
    // repeat within 200 ms and the soft 2 don't, and the next 25 makes two.
    Level level = start(h, Level.LevelMode.NORMAL, 7);
    BlockActor wall = (BlockActor) of(level.blocks, ObjectType.BLOCK_CRACKLE).get(0);
    wall.onImpact(25);
    wall.onImpact(25); // within 200 ms of the last: not counted
    // Setting lastHitTime to 0 puts the last hit far in the past, so the 200 ms window can't block
    // the next impact.
    wall.lastHitTime = 0L;
    wall.onImpact(2); // too soft
    wall.lastHitTime = 0L;
    wall.onImpact(25);
    assertTrue(wall.active && wall.isVisible());
    wall.lastHitTime = 0L;
    wall.onImpact(25);
    assertFalse(wall.active || wall.isVisible());
    // A plain block never breaks: four counted hard hits leave it active.
    BlockActor plain = (BlockActor) of(level.blocks, ObjectType.BLOCK).get(0);
    for (int i = 0; i < 4; i++) {
      plain.lastHitTime = 0L;
      plain.onImpact(25);
    }
    assertTrue(plain.active);
  }

  @Test
  public void aWinSavesStarsAndScoreAndUnlocksUpToTheLimit() throws Exception {
    GameHarness h = GameHarness.launch();
    GameConfig.levelMode = Level.LevelMode.DOUBLE;
    // advanceIfWon is fed a state set by hand, not by play: a DOUBLE win on level 8 with one star.
    GameState.status = GameState.GameStatus.GAME_WON;
    GameState.level = 8;
    GameState.stars = 1;
    GameState.bonusUsed = true; // out of time: no bonus star
    h.game().advanceIfWon();
    // The score is stars plus one when bonusUsed is false: 1 + 0 = 1 here, and 2 + 1 = 3 on the
    // next call.
    assertEquals(1, SaveData.getBestScore(8, Level.LevelMode.DOUBLE));
    // Winning level 8 unlocks 9 under DOUBLE's own key, while the classic key keeps its default.
    assertEquals(9, SaveData.getCheckedInt("max_unlocked_double", 8));
    assertEquals(8, SaveData.getCheckedInt("max_unlocked", 8));
    GameState.stars = 2;
    GameState.bonusUsed = false;
    h.game().advanceIfWon();
    assertEquals(3, SaveData.getBestScore(8, Level.LevelMode.DOUBLE));
    // 4 is the sum of the two wins' scores so far, 1 + 3.
    assertEquals(4, SaveData.getCheckedInt("current_score", 0));
    GameState.stars = 0;
    h.game().advanceIfWon();
    assertEquals(3, SaveData.getBestScore(8, Level.LevelMode.DOUBLE)); // the best stays

    // At level 200 the unlocked level stays 200 instead of going to 201.
    SaveData.putCheckedInt("max_unlocked_double", 200);
    GameState.level = 200;
    h.game().advanceIfWon();
    assertEquals(200, SaveData.getCheckedInt("max_unlocked_double", 8));
    // With GameState.level still 200, play on the end screen leads back to the modes rather than
    // on to a level 201.
    ScreenManager.getInstance().changeScreen(ScreenId.END_SCREEN);
    h.frames(1);
    h.tap("button_play"); // after the last level: back to the modes
    assertEquals(ScreenId.MODE_SCREEN, h.screenId());
  }

  @Test
  public void theSkipScreenComesOnlyOnTheHighestLevelAndYesSkips() throws Exception {
    GameHarness h = GameHarness.launch();
    h.tap("button_mode_multi");
    h.tap("3");
    for (int loss = 1; loss <= 3; loss++) {
      JobsTest.playWith(h, KeyEvent.KEYCODE_DPAD_RIGHT);
      assertEquals(ScreenId.GAME, h.screenId());
    }
    assertEquals(3, GameState.losses);
    // The skip screen is opened directly for level 8, and its listener is called with a null
    // event, so the skip path runs without a tap; it moves to 9 and unlocks 9 for multi.
    ScreenManager.getInstance().changeScreen(ScreenId.SKIP_SCREEN, 8);
    h.frames(1);
    ((SkipScreen) h.screen()).nextLevelListener.clicked(null, 0, 0);
    assertEquals(9, GameState.level);
    assertEquals(9, SaveData.getCheckedInt("max_unlocked_multi", 8));
  }

  @Test
  public void tiltSteersWhereThereIsAnAccelerometerAndTheTouchpadSitsOnTheChosenSide() throws Exception {
    // The sensor is added through the callback passed to launch, which registers it on
    // Robolectric's shadow SensorManager.
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    GameHarness h = GameHarness.launch(() -> shadowOf(sensors()).addSensor(accelerometer));
    h.tap("button_mode_classic");
    h.tap("1");
    // With an accelerometer present, the touchpad starts hidden.
    assertFalse(((GameScreen) h.screen()).touchpad.isVisible());
    h.tapAt(240, 160);
    // One reading with a small tilt on y and gravity on z; the level must then reach the end
    // screen within 600 frames with no other input.
    shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
        .setTimestamp(1).setValues(new float[] {0, 0.5f, 9.8f}).build());
    h.until(ScreenId.END_SCREEN, 600);
    h.tap("button_home");
    h.tap("button_settings");
    // #n picks the nth button of that name.
    h.tap("button_yes#2"); // the touchpad on the right
    h.tap("button_yes#7");
    h.tap("button_play");
    GameScreen game = (GameScreen) h.screen();
    // The touchpad counts as on the right when its centre lies past half the screen width.
    assertTrue(game.touchpad.isVisible() && h.centre(game.touchpad).x > h.width / 2);
  }

  static SensorManager sensors() {
    return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
  }

  @Test
  public void levelPagesStopAtBothEndsAndHideLevelsPastTheLimit() throws Exception {
    GameHarness h = GameHarness.launch();
    // After fourteen taps right, the last page ends at 200. The \d+ filter counts only the
    // numbered level buttons, not the arrows, and finds five.
    SaveData.putCheckedInt("max_unlocked", 200);
    h.tap("button_mode_classic");
    h.tap("button_left");
    assertEquals("1", h.labels().get(1));
    for (int page = 2; page <= 15; page++) {
      h.tap("button_right");
    }
    assertEquals(Arrays.asList("Level", "196", "197", "198", "199", "200"), h.labels());
    assertEquals(5, h.buttons().stream().filter(b -> b.matches("\\d+")).count());
  }

  @Test
  public void eachReminderPostsAndSchedulesTheNextLater() throws Exception {
    GameHarness h = GameHarness.launch();
    h.pause(); // the level screen's reminder
    ShadowAlarmManager alarms = shadowOf((AlarmManager) h.activity.getSystemService(Context.ALARM_SERVICE));
    String[] texts = {"Your next level is waiting.", "Come back and beat your best time.", "New mazes are waiting for your ball.",
        "It has been a while: roll back in.", "More levels are waiting to be unlocked."};
    long[] delays = {60, 3600, 3600 * 4, 3600 * 12, 3600 * 24};
    for (int id = 0; id < texts.length; id++) {
      // Each round reads the next scheduled alarm, checks its id, delay and text, then fires it;
      // firing posts one more notification and schedules the next alarm.
      ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
      Intent intent = shadowOf(alarm.operation).getSavedIntent();
      assertEquals(id, intent.getIntExtra("notification-id", -1));
      // Adding 500 ms before dividing rounds to the nearest second: a trigger 59,600 ms away gives
      // (59600 + 500) / 1000 = 60.
      assertEquals(delays[id], (alarm.triggerAtTime - System.currentTimeMillis() + 500) / 1000);
      Notification n = intent.getParcelableExtra("notification");
      assertEquals(texts[id], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
      h.fireNextAlarm();
      assertEquals(id + 1, h.notifications().size());
    }
  }

  @Test
  public void aDialogsPositiveButtonOpensItsKindOfLink() throws Exception {
    GameHarness h = GameHarness.launch();
    // Each row holds a dialog id, the expected data URI and the expected target package; null
    // means the intent names no package.
    String[][] links = {
        {"806", "market://details?id=com.example.labyrinth", null},
        {"807", "https://www.examplestudio.example/", null},
        {"808", "https://www.facebook.com/examplestudio", null},
        {"809", "market://details?id=com.examplestudio.sampleapp", null},
        {"811", "https://www.instagram.com/exampleuser/", "com.instagram.android"}};
    for (String[] link : links) {
      h.activity.showMessageDialog(Integer.parseInt(link[0]));
      // Declining must start no activity; the dialog is then shown again to test the positive
      // button.
      h.clickDialog(false);
      assertNull(h.lastStarted());
      h.activity.showMessageDialog(Integer.parseInt(link[0]));
      h.clickDialog(true);
      Intent started = h.lastStarted();
      assertEquals(Intent.ACTION_VIEW, started.getAction());
      assertEquals(link[1], started.getDataString());
      assertEquals(link[2], started.getPackage());
    }
  }
}
