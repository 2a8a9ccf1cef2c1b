package com.velnenex.labyrinth;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.screen.LevelScreen;
import app.screen.ScreenId;
import app.screen.ScreenManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import config.GameConfig;
import game.GameState;
import game.MainGame;
import game.assets.GameAssets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import physics.Level;
import physics.LevelManager;

/**
 * Runs the app under Robolectric and plays the GL thread's part: a GL20 that does nothing,
 * onSurfaceChanged once (MainGame.create), onDrawFrame once every 1/60 s of the Android clock, and
 * touches and keys sent to the libGDX view as Android events. It reads what a player would see
 * from the current screen's stage.
 */
public final class GameHarness {
  /** AndroidGraphics reads the Android clock, which moves only when the harness moves it. */
  private static final Duration FRAME = Duration.ofNanos(1_000_000_000L / 60);

  public final ActivityController<AndroidLauncher> controller;
  public final AndroidLauncher activity;
  public final AndroidGraphics graphics;
  /** The surface fills the display, as the full-screen activity's view does. */
  public final int width;
  public final int height;
  private final GL10 gl10 = mock(GL10.class);
  private int toastsSeen;
  private int notificationsSeen;
  private AlertDialog dialogSeen;

  private GameHarness(Runnable beforeStart) throws Exception {
    resetProcessStatics();
    beforeStart.run();
    // What a device would say of the game's music files: playable. An hour long, as Robolectric's
    // MediaPlayer doubles its pending events at each loop of a looping track.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    activity = controller.get();
    graphics = (AndroidGraphics) activity.getGraphics();
    GL20 gl = mockGl20();
    graphics.setGL20(gl);
    Gdx.gl = gl;
    Gdx.gl20 = gl;
    width = activity.getResources().getDisplayMetrics().widthPixels;
    height = activity.getResources().getDisplayMetrics().heightPixels;
    graphics.onSurfaceChanged(gl10, width, height);
  }

  /** Starts the app as a new process would and runs it to the mode screen. */
  public static GameHarness launch() throws Exception {
    return launch(() -> { });
  }

  /** As launch(), with beforeStart run on the new process's statics before the activity starts. */
  public static GameHarness launch(Runnable beforeStart) throws Exception {
    GameHarness h = new GameHarness(beforeStart);
    h.until(ScreenId.MODE_SCREEN, 6000);
    return h;
  }

  /** Starts the app as a new process would, stopping on the loading screen. */
  public static GameHarness start() throws Exception {
    return new GameHarness(() -> { });
  }

  /** Statics start at their declared values in a new process; Robolectric keeps one process. */
  static void resetProcessStatics() {
    GameConfig.speedScale = 4.5f;
    GameConfig.designWidth = 426;
    GameConfig.designHeight = 320;
    GameConfig.limitingSide = 1;
    GameConfig.referenceSide = 1;
    GameConfig.scoreLimit = 200;
    GameConfig.levelMode = Level.LevelMode.NORMAL;
    GameConfig.soundVolume = 1.0f;
    GameConfig.musicVolume = 0.0f;
    GameConfig.joystickMode = 0;
    GameState.status = GameState.GameStatus.GAME_READYTORUN;
    GameState.level = 1;
    GameState.stars = 0;
    GameState.bonusUsed = false;
    GameState.secondsLeft = 0;
    GameState.losses = 0;
    ScreenManager.instance = null;
    LevelManager.instance = null;
    c.a.a.a.c_2.setupResponse = c.a.a.a.c_2.BILLING_UNAVAILABLE;
    c.a.a.a.c_2.products.clear();
    c.a.a.a.c_2.purchases.clear();
    c.b.b.a.b.a.f.a_2.account = null;
    c.b.b.a.h.k.scores.clear();
    c.b.b.a.h.a_2.unlocked.clear();
  }

  public MainGame game() {
    return activity.game;
  }

  public BaseScreen screen() {
    return (BaseScreen) activity.game.getScreen();
  }

  /** The current screen as its ScreenId. */
  public ScreenId screenId() {
    BaseScreen s = screen();
    if (s instanceof LevelScreen) {
      return ((LevelScreen) s).modeSelect ? ScreenId.MODE_SCREEN : ScreenId.LEVEL_SCREEN;
    }
    if (s instanceof GameScreen) {
      return ScreenId.GAME;
    }
    String name = s.getClass().getSimpleName().replace("Screen", "").toUpperCase();
    for (ScreenId id : ScreenId.values()) {
      if (id.name().startsWith(name)) {
        return id;
      }
    }
    throw new IllegalStateException(name);
  }

  public void frames(int n) {
    for (int i = 0; i < n; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(FRAME);
      graphics.onDrawFrame(gl10);
      if (activity.game.assets != null && !activity.game.assets.isFinished()) {
        // The asset loader runs on its own thread in real time: give it some between frames.
        try {
          Thread.sleep(2);
        } catch (InterruptedException e) {
          throw new AssertionError(e);
        }
      }
    }
  }

  /** Runs frames until the screen is the one given; fails after max frames. */
  public void until(ScreenId id, int max) {
    for (int i = 0; i < max && screenId() != id; i++) {
      frames(1);
    }
    if (screenId() != id) {
      throw new AssertionError("still on " + screenId() + " after " + max + " frames, waiting for " + id);
    }
    // A screen's camera takes its place at its first draw; no player taps before that.
    frames(1);
  }

  public void touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    graphics.getView().dispatchTouchEvent(e);
    e.recycle();
  }

  public void tapAt(float x, float y) {
    touch(MotionEvent.ACTION_DOWN, x, y);
    frames(1);
    touch(MotionEvent.ACTION_UP, x, y);
    frames(2);
  }

  /** The actor's centre in screen pixels. */
  public Vector2 centre(Actor a) {
    Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
    return screen().stageToScreenCoordinates(v);
  }

  public void tap(Actor a) {
    Vector2 v = centre(a);
    tapAt(v.x, v.y);
  }

  /** Taps the visible button with this region name (or level number); "name#2" is the second. */
  public void tap(String name) {
    tap(button(name));
  }

  public Actor button(String name) {
    int nth = 1;
    if (name.contains("#")) {
      nth = Integer.parseInt(name.substring(name.indexOf('#') + 1));
      name = name.substring(0, name.indexOf('#'));
    }
    for (Actor a : visible(screen().getRoot(), new ArrayList<>())) {
      if ((a instanceof Button && name.equals(buttonName((Button) a)) || a instanceof Image
          && !a.getListeners().isEmpty() && name.equals(textureName((Image) a))) && --nth == 0) {
        return a;
      }
    }
    throw new AssertionError("no visible button " + name + " on " + screenId() + ": " + buttons());
  }

  /** A clickable image's texture by its GameAssets field, such as "pause" for pauseTexture. */
  static String textureName(Image image) {
    Texture t = ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
    for (Field f : GameAssets.class.getFields()) {
      try {
        if (f.getType() == Texture.class && f.get(null) == t) {
          return f.getName().replace("Texture", "");
        }
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    }
    return "?";
  }

  /** The region name a button shows, or a level button's number. */
  public static String buttonName(Button b) {
    if (!(b instanceof ImageButton) && b.getName() != null) {
      return b.getName();
    }
    Drawable up = b instanceof ImageButton ? ((ImageButton) b).getStyle().imageUp : null;
    if (up == null) {
      up = b.getStyle().up;
    }
    if (up instanceof TextureRegionDrawable
        && ((TextureRegionDrawable) up).getRegion() instanceof TextureAtlas.AtlasRegion) {
      return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) up).getRegion()).name;
    }
    return "?";
  }

  public static List<Actor> visible(Group g, List<Actor> out) {
    for (Actor a : g.getChildren()) {
      if (a.isVisible()) {
        out.add(a);
        if (a instanceof Group) {
          visible((Group) a, out);
        }
      }
    }
    return out;
  }

  public List<String> labels() {
    List<String> out = new ArrayList<>();
    for (Actor a : visible(screen().getRoot(), new ArrayList<>())) {
      if (a instanceof Label && ((Label) a).getText().length() > 0) {
        out.add(((Label) a).getText().toString());
      }
    }
    return out;
  }

  /** Visible buttons by name, a disabled one marked "(disabled)". */
  public List<String> buttons() {
    List<String> out = new ArrayList<>();
    for (Actor a : visible(screen().getRoot(), new ArrayList<>())) {
      if (a instanceof Button) {
        Button b = (Button) a;
        out.add(buttonName(b) + (b.isDisabled() ? " (disabled)" : ""));
      }
    }
    return out;
  }

  /** Visible images and buttons whose atlas region name contains the given text. */
  public int shown(String region) {
    int n = 0;
    for (Actor a : visible(screen().getRoot(), new ArrayList<>())) {
      Drawable d = a instanceof Image ? ((Image) a).getDrawable() : a instanceof Button ? ((Button) a).getStyle().up : null;
      if (d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() instanceof TextureAtlas.AtlasRegion
          && ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) d).getRegion()).name.contains(region)) {
        n++;
      }
    }
    return n;
  }

  /** A quick horizontal swipe across the middle of the screen. */
  public void swipe(float dx) {
    float x = width / 2f - dx / 2;
    touch(MotionEvent.ACTION_DOWN, x, height / 2f);
    frames(1);
    touch(MotionEvent.ACTION_MOVE, x + dx / 2, height / 2f);
    frames(1);
    touch(MotionEvent.ACTION_UP, x + dx, height / 2f);
    frames(2);
  }

  public void key(int keycode) {
    graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
    frames(1);
    graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
    frames(1);
  }

  /** Holds the touchpad's knob pushed by (dx, dy) screen pixels for the given frames. */
  public void drag(float dx, float dy, int holdFrames) {
    Vector2 c = centre(((GameScreen) screen()).touchpad);
    touch(MotionEvent.ACTION_DOWN, c.x, c.y);
    frames(1);
    touch(MotionEvent.ACTION_MOVE, c.x + dx, c.y + dy);
    frames(holdFrames);
    touch(MotionEvent.ACTION_UP, c.x + dx, c.y + dy);
    frames(1);
  }

  public AlertDialog dialog() {
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    return d != null && d.isShowing() ? d : null;
  }

  public String dialogMessage() {
    return shadowOf(dialog()).getMessage().toString();
  }

  public void clickDialog(boolean positive) {
    dialog().getButton(positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(activity.getMainLooper()).idle();
    frames(1);
  }

  /** What the sign-in screen gives back when the player signs in. */
  public void returnFromSignIn() {
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
    frames(1);
  }

  /** The activity started last, and none before it is left to read. */
  public Intent lastStarted() {
    Intent last = shadowOf(activity).getNextStartedActivity(); // Robolectric hands out the newest first
    while (shadowOf(activity).getNextStartedActivity() != null) {
      continue;
    }
    return last;
  }

  /** AndroidGraphics.pause() blocks until GLSurfaceView's own GL thread has run the pause. */
  public void pause() {
    controller.pause();
    CountDownLatch latch = new CountDownLatch(1);
    ((GLSurfaceView) graphics.getView()).queueEvent(latch::countDown);
    try {
      if (!latch.await(10, TimeUnit.SECONDS)) {
        throw new AssertionError("GL thread did not answer");
      }
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  public void resume() {
    controller.resume();
    frames(1);
  }

  /** The next scheduled alarm goes off, as when its time comes. */
  public void fireNextAlarm() {
    ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    shadowOf(activity.getMainLooper()).idle();
  }

  public List<Notification> notifications() {
    return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
  }

  /** What a player sees now: screen, labels, buttons, timer, and new dialogs, toasts, activities, notifications. */
  public String describe() {
    shadowOf(activity.getMainLooper()).idle();
    StringBuilder sb = new StringBuilder("screen: ").append(screenId()).append('\n');
    sb.append("  labels: ").append(labels()).append('\n');
    sb.append("  buttons: ").append(buttons()).append('\n');
    if (shown("star") > 0) {
      sb.append("  stars: ").append(shown("star")).append('\n');
    }
    if (screen() instanceof GameScreen) {
      sb.append("  timer: ").append(((GameScreen) screen()).timerLabel.getText()).append(", status: ").append(GameState.status).append('\n');
    }
    AlertDialog d = dialog();
    if (d != null && d != dialogSeen) {
      dialogSeen = d;
      CharSequence yes = d.getButton(DialogInterface.BUTTON_POSITIVE).getText();
      sb.append("  dialog: ").append(dialogMessage()).append(yes.length() == 0 ? "" : " [" + yes + " / "
          + d.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]").append('\n');
    }
    List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
    for (; toastsSeen < toasts.size(); toastsSeen++) {
      sb.append("  toast: ").append((String) ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text")).append('\n');
    }
    List<Intent> started = new ArrayList<>();
    for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
      started.add(0, i); // Robolectric hands out the newest first
    }
    for (Intent i : started) {
      sb.append("  started activity: ").append(i.getAction() != null ? i.getAction() : i.getComponent())
          .append(i.getData() != null ? " " + i.getData() : "").append('\n');
    }
    List<Notification> posted = notifications();
    for (; notificationsSeen < posted.size(); notificationsSeen++) {
      Notification n = posted.get(notificationsSeen);
      sb.append("  notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
          .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
    }
    return sb.toString();
  }

  /** GL20 that says yes to shader compile and link and hands out non-zero object names. */
  static GL20 mockGl20() {
    GL20 gl = mock(GL20.class, withSettings().stubOnly());
    AtomicInteger names = new AtomicInteger(1);
    doAnswer(inv -> {
      ((IntBuffer) inv.getArgument(2)).put(0, 1);
      return null;
    }).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
    doAnswer(inv -> {
      ((IntBuffer) inv.getArgument(2)).put(0, 1);
      return null;
    }).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
    when(gl.glCreateShader(anyInt())).thenAnswer(inv -> names.getAndIncrement());
    when(gl.glCreateProgram()).thenAnswer(inv -> names.getAndIncrement());
    when(gl.glGenTexture()).thenAnswer(inv -> names.getAndIncrement());
    when(gl.glGenBuffer()).thenAnswer(inv -> names.getAndIncrement());
    when(gl.glGetString(anyInt())).thenAnswer(inv -> (int) inv.getArgument(0) == GL20.GL_VERSION ? "OpenGL ES 2.0 (mock)" : "");
    return gl;
  }
}
