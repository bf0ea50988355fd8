package stubs.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Stand-in for the device and its player: the README's start command runs this. It starts the game under Robolectric
 * ({@link GameSession}) and plays the commands read from the file named by the system property game.input, or from
 * standard input when that is "-" or empty.
 */
public class GameLauncher {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(GameSession.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
