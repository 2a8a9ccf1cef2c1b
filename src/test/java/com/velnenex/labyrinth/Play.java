package com.velnenex.labyrinth;

import android.view.KeyEvent;

import app.screen.ScreenId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app here and follows the steps given in -Dsteps, separated by ';', printing what a
 * player sees after each:
 * frames N | until SCREEN_ID | tap NAME[#n] (region name or level number) | tapat X Y |
 * key BACK|LEFT|RIGHT|UP|DOWN|ENTER | drag DX DY FRAMES (touchpad) | dialog yes|no |
 * signin (return from the sign-in screen) | pause | resume | alarm (the next alarm goes off)
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
  @Test
  public void play() throws Exception {
    GameHarness h = GameHarness.start();
    System.out.println("> start\n" + h.describe());
    for (String step : System.getProperty("steps", "").split(";")) {
      String[] w = step.trim().split("\\s+");
      switch (w[0]) {
        case "":
          continue;
        case "frames":
          h.frames(Integer.parseInt(w[1]));
          break;
        case "until":
          h.until(ScreenId.valueOf(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 3000);
          break;
        case "tap":
          h.tap(w[1]);
          break;
        case "tapat":
          h.tapAt(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
          break;
        case "key":
          h.key(KeyEvent.keyCodeFromString("KEYCODE_" + (w[1].matches("LEFT|RIGHT|UP|DOWN") ? "DPAD_" : "") + w[1]));
          break;
        case "drag":
          h.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Integer.parseInt(w[3]));
          break;
        case "dialog":
          h.clickDialog(w[1].equals("yes"));
          break;
        case "signin":
          h.returnFromSignIn();
          break;
        case "alarm":
          h.fireNextAlarm();
          break;
        case "pause":
          h.pause();
          break;
        case "resume":
          h.resume();
          break;
        default:
          throw new IllegalArgumentException("unknown step: " + step);
      }
      System.out.println("> " + step.trim() + "\n" + h.describe());
    }
  }
}
