/*
 * Stand-in for the host game's command source: who runs a command.
 */
package unnamed;

public class CommandSourceStack {
}
