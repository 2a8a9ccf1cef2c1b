package c.c.a.stub;

import com.velnenex.labyrinth.AndroidLauncher;

/**
 * Implements PlatformService rather than Notifier and adds no members of its own.
 */
public class NullNotifier implements PlatformService {
    public NullNotifier(AndroidLauncher androidLauncher) {
    }
}
