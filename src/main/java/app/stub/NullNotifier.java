/*
 * Keeps no state: the constructor discards its launcher and schedule returns at once, ignoring
 * both id and time.
 */
package app.stub;

import app.notify.Notifier;
import com.velnenex.labyrinth.AndroidLauncher;

/**
 * A Notifier that schedules nothing.
 */
public class NullNotifier implements Notifier {
    public NullNotifier(AndroidLauncher androidLauncher) {
    }

    @Override
    public void schedule(int id, long time) {
    }
}
