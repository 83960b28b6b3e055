/*
 * One path update, run by DelegatingRunnable; its caller supplies the implementation.
 */
package unnamed;

public interface PathUpdater {

    void update();
}
