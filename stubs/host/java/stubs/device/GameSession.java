package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.facebook.android.Facebook;
import com.ironsource.mediationsdk.IronSource;

/**
 * One play of the game on the device stand-in. Commands, one a line ("#" starts a comment):
 * <pre>
 * tap X Y        a tap at a screen pixel, origin top left
 * tap NAME       a tap on the visible actor of that name or text, popups first
 * drag X Y X Y   a finger drawn from one screen pixel to another, e.g. to scroll a list
 * wait SECONDS   frames for that long
 * frames N       N frames
 * back           the back key
 * home           the player leaves for the home screen, and comes back after the alarms set are printed
 * close          the player closes the game: the alarms set are printed, and the play ends
 * show           print the screen
 * quit           end the play
 * </pre>
 * The screen is printed after the start and after every tap, drag, wait and back, followed by any activity the game
 * started (e.g. the store, with the Intent's address); a video ad that the game starts, the video ad app stand-in
 * ({@link VideoAdApp}) plays and returns as watched, and the screen is printed again. With the system property
 * game.device.data the device keeps the app's data in that folder when the play ends, and starts from it the next time.
 * The device has an interstitial for the ad network to show, the video ad app, one Google account (player@example.com)
 * and a Facebook login: the account of the system property game.facebook.account ("id name", by default
 * "100001 Player"); with the system property game.device.bare set (not empty) it has none of them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {

	@Test
	public void play() throws IOException {
		if (System.getProperty("game.device.bare", "").isEmpty()) {
			IronSource.setInterstitialForTest(true);
			VideoAdApp.install();
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
			String[] facebook = System.getProperty("game.facebook.account", "100001 Player").split(" ", 2);
			Facebook.setAccountForTest(facebook[0], facebook[1]);
		}
		String dataFolder = System.getProperty("game.device.data");
		Device device = dataFolder == null ? new Device() : Device.withData(new File(dataFolder));
		try {
			play(device);
		} finally {
			if (dataFolder != null)
				device.saveData(new File(dataFolder));
		}
	}

	private void play(Device device) throws IOException {
		device.frames(10);
		System.out.println(device.screen());
		String input = System.getProperty("game.input", "-");
		try (BufferedReader reader = new BufferedReader(input.isEmpty() || input.equals("-")
				? new InputStreamReader(System.in) : new FileReader(input))) {
			for (String line; (line = reader.readLine()) != null;) {
				line = line.replaceAll("#.*", "").trim();
				if (line.isEmpty())
					continue;
				System.out.println("> " + line);
				String[] words = line.split("\\s+", 2);
				String arg = words.length > 1 ? words[1] : "";
				switch (words[0]) {
				case "tap":
					if (arg.matches("-?[0-9.]+\\s+-?[0-9.]+")) {
						String[] xy = arg.split("\\s+");
						device.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					} else if (!device.tap(arg)) {
						System.out.println("nothing visible is called " + arg);
						continue;
					}
					break;
				case "drag":
					String[] points = arg.split("\\s+");
					device.drag(Float.parseFloat(points[0]), Float.parseFloat(points[1]), Float.parseFloat(points[2]), Float.parseFloat(points[3]));
					break;
				case "wait":
					device.waitSeconds(Double.parseDouble(arg));
					break;
				case "frames":
					device.frames(Integer.parseInt(arg));
					continue;
				case "back":
					device.back();
					break;
				case "home":
					device.leave();
					System.out.print(device.alarms());
					device.comeBack();
					break;
				case "close":
					device.close();
					System.out.print(device.alarms());
					return;
				case "show":
					break;
				case "quit":
					return;
				default:
					System.out.println("unknown command: " + words[0]);
					continue;
				}
				System.out.println(device.screen());
				for (Intent started; (started = shadowOf(device.activity).getNextStartedActivity()) != null;) {
					System.out.println("== Started by the game: " + started.getAction() + " " + started.getDataString());
					if (VideoAdApp.play(device, started))
						System.out.println("== The video ad app played it and returned it watched\n" + device.screen());
				}
			}
		}
	}
}
