package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.draviria.animaltown.FyberAdsManager;
import com.draviria.animaltown.videoad.ActivityVideoAdClient;
import com.draviria.animaltown.videoad.VideoAdManager.VideoAdProviders;

/**
 * Stand-in for a video ad app on the start command's device: it answers the game's video activities (the action
 * com.draviria.videoad.PLAY_ and the provider's name: the offer wall's, fyber, and the providers' adcolony and adflurry),
 * so a video is always available. A video the game starts plays for a frame or two and returns as watched to its end
 * (RESULT_OK), with the reward that the ad network gives for a video: one golden acorn.
 */
public class VideoAdApp {

	static final String REWARD_ITEM = "golden_acorn";
	static final int REWARD_AMOUNT = 1;

	/** Installs the app: it answers each provider's video activity. */
	public static void install() {
		install(FyberAdsManager.PROVIDER);
		for (VideoAdProviders provider : VideoAdProviders.values())
			install(provider.getName());
	}

	private static void install(String provider) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.videoads";
		app.activityInfo.name = "VideoActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(ActivityVideoAdClient.video(provider), app);
	}

	/** Plays the video the game started (if the Intent is one), and returns it to the game as watched; false for another Intent. */
	public static boolean play(Device device, Intent started) {
		if (started.getAction() == null || !started.getAction().startsWith(ActivityVideoAdClient.ACTION_PREFIX))
			return false;
		device.frames(2);
		shadowOf(device.activity).receiveResult(started, Activity.RESULT_OK, new Intent()
				.putExtra(ActivityVideoAdClient.REWARD_ITEM, REWARD_ITEM).putExtra(ActivityVideoAdClient.REWARD_AMOUNT, REWARD_AMOUNT));
		device.frames(3);
		return true;
	}
}
