package com.draviria.animaltown.minigame;

import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.core.ui.popup.BasePopUp;
import com.draviria.core.ui.popup.PopupGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The mini games as a whole: their ids, and the mini game a treasure chest opens.
 */
public class MiniGameManager {

	private static final Random random = new Random();

	/** The mini games' ids, as the popups report them. */
	public enum MiniGame {
		GAMING_BOAT("gaming_boat"), SPIN_THE_WHEEL("spin_the_wheel");

		private final String text;

		MiniGame(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * Opens one of the mini games, picked at random, with the treasure chest asset as its source: spin the wheel, which
	 * is always there, or one of those that are on, built as a gaming boat tile builds it, from the constructor
	 * arguments its feature registered (the source last).
	 */
	public static void showRandomMiniGame(String assetId) {
		List<FeatureClass> games = new ArrayList<FeatureClass>();
		for (FeatureClass feature : FeatureClass.values())
			if (feature.isFeatureOn() && feature.getArgumentListForConstructor() != null)
				games.add(feature);
		int pick = random.nextInt(games.size() + 1);
		if (pick == games.size()) {
			PopupGroup.getInstance().addPopUp(new SpinTheWheelPopup(MiniGame.SPIN_THE_WHEEL.getText(), assetId));
			return;
		}
		FeatureClass game = games.get(pick);
		Object[] arguments = game.getArgumentListForConstructor().clone();
		arguments[arguments.length - 1] = assetId;
		Class<?>[] types = new Class<?>[arguments.length];
		for (int i = 0; i < arguments.length; i++)
			types[i] = arguments[i].getClass();
		try {
			PopupGroup.getInstance().addPopUp((BasePopUp) game.getFeatureClass().getConstructor(types).newInstance(arguments));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
