/*
 * Adapts the Notifier interface to Android by passing each schedule request to
 * NotificationPublisher, with the launcher's context and the localized notification_text string
 * resource.
 */
package app.notify;

import com.velnenex.labyrinth.AndroidLauncher;
import com.velnenex.labyrinth.R;
import com.velnenex.labyrinth.notifications.NotificationPublisher;

public class AndroidNotifier implements Notifier {
    public AndroidLauncher launcher;

    public AndroidNotifier(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void schedule(int id, long time) {
        NotificationPublisher.scheduleNotification(launcher.getContext(),
                launcher.getContext().getString(R.string.notification_text), time, id);
    }
}
