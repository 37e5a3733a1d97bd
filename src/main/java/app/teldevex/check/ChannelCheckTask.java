/*
 * Delayed runnable that registers the manager's network receiver and then clears the manager's
 * pending-task reference.
 */
package app.teldevex.check;

public class ChannelCheckTask implements Runnable {
    public final ChannelCheckManager checker;

    public ChannelCheckTask(ChannelCheckManager checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.registerReceiver();
        checker.pendingTask = null;
    }
}
