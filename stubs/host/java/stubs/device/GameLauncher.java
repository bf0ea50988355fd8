package stubs.device;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.server.GameServer;

/**
 * Stand-in for the device and its player: the README's start command runs this. It starts the game under Robolectric
 * ({@link GameSession}) and plays the commands read from the file named by the system property game.input, or from
 * standard input when that is "-" or empty. Beside it runs the game server's stand-in ({@link GameServer}) on the port
 * of the system property game.server.port, keeping its store in the file named by game.server.store.
 */
public class GameLauncher {

	public static void main(String[] args) throws Exception {
		new GameServer(Integer.getInteger("game.server.port"), new File(System.getProperty("game.server.store"))).start();
		Result result = new JUnitCore().run(GameSession.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
