/*
 * Adapts a PathUpdater to Runnable: each run calls its update method.
 */
package unnamed;

public class DelegatingRunnable implements Runnable {

    private final PathUpdater target;

    public DelegatingRunnable(PathUpdater task) {
        this.target = task;
    }

    @Override
    public void run() {
        this.target.update();
    }
}
