package com.draviria.animaltown.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.el.SharedConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's sounds.
 */
public class SoundList {

	/**
	 * The sounds of game events, files of the sounds folder named after them (e.g. "sounds/doober_drop.mp3"), loaded
	 * on first play. A sound whose file is not shipped stays silent.
	 */
	public enum EventSoundList {
		DOOBER_DROP, BUTTON_USE_CHEER, POPUP_OPEN;

		private Sound sound;

		/** Silent while the player has the sound off. */
		public void play() {
			if (!UserGameSettings.getSound())
				return;
			if (sound == null) {
				FileHandle file = Gdx.files.internal("sounds/" + StringUtils.toLowerCase(name()) + ".mp3");
				if (!file.exists())
					return;
				sound = Gdx.audio.newSound(file);
			}
			sound.play();
		}

		/** The sound of a popup coming up. */
		public static void play(PopUp popup) {
			POPUP_OPEN.play();
		}
	}

	/** The sound of an activity of an asset category, "sounds/<category>_<activity>.mp3"; one not shipped stays silent. */
	public static final SharedConfig.SoundManager ACTIVITY_SOUNDS = new SharedConfig.SoundManager() {
		private final Map<String, Sound> sounds = new HashMap<String, Sound>();

		@Override
		public void resolveAndPlaySound(String assetCategoryId, String activityId) {
			FileHandle file = Gdx.files.internal("sounds/" + assetCategoryId + "_" + activityId + ".mp3");
			if (file.exists()) {
				Sound sound = sounds.get(file.path());
				if (sound == null) {
					sound = Gdx.audio.newSound(file);
					sounds.put(file.path(), sound);
				}
				sound.play();
			}
		}
	};
}
