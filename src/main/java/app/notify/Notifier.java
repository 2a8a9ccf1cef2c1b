/*
 * Platform-neutral contract for scheduling a notification by id at a given time.
 */
package app.notify;

public interface Notifier {
    void schedule(int id, long time);
}
