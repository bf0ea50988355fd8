/*
 * Starts the game against a local game server and checks that a new player's first screen shows
 * the starting currencies, the ground and the town's actors, and that the saved store holds no
 * drag entry.
 */
package com.draviria.westbound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.draviria.util.BuildEnvHelper;

import stubs.device.Device;
import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidGameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aNewPlayersStartShowsTheHudAndTheTown() throws Exception {
		// The server listens on the port of the URL the build environment gives the game, so the
		// game reaches it.
		URI url = URI.create(new BuildEnvHelper(RuntimeEnvironment.getApplication()).getEnvProperty("game_server_url"));
		File store = new File(folder.getRoot(), "store.json");
		GameServer server = new GameServer(url.getPort(), store);
		server.start();
		try {
			Device device = new Device();
			device.waitSeconds(3);
			String screen = device.screen();
			// Each pattern needs the count label two lines below its button in the screen text, as
			// describe lists children under their parent.
			for (String resourceAndCount : new String[] { "silver_button.*\n.*\n *Label \"500\"", "gold_button.*\n.*\n *Label \"10\"" })
				assertTrue(screen, Pattern.compile(resourceAndCount).matcher(screen).find());
			assertTrue(screen, Pattern.compile("Ground: \\d+ base tiles \\{.*land=\\d+").matcher(screen).find());
			for (String actor : new String[] { "BorderActor <thicket", "SecondBorderActor", "FinalBorderActor", "<cottage", "<wheat",
					"<oak_tree", "<rock", "<bush", "HelperActor [bear]" })
				assertTrue(actor, screen.contains(actor));
			assertFalse("assets were moved", Files.readString(store.toPath()).contains("\"drag\""));
		} finally {
			server.stop();
		}
	}
}
