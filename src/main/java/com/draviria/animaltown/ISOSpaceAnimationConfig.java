package com.draviria.animaltown;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.badlogic.gdx.graphics.Color;

/**
 * The fish that swim in the river along the bottom of the map: their images ("fish" pack, "fish1".."fish3"), speeds,
 * tints and diving times, and the row and number of their schools, which follow the size of the map.
 */
public class ISOSpaceAnimationConfig {

	/** Iso tiles of map width per school of fish. */
	private static final int TILES_PER_SCHOOL = 20;

	public static final float FISH_DIVING_IN_TIME = 1.5f;
	public static final float FISH_DIVING_DELAY = 2f;
	public static final Set<String> fishAssetSet = new LinkedHashSet<String>(Arrays.asList("1", "2", "3"));
	public static final Map<String, Float> fishSpeedMap = new HashMap<String, Float>();
	public static final List<Color> fishColor = Arrays.asList(Color.WHITE, new Color(0.8f, 0.9f, 1f, 1f), new Color(1f, 0.9f, 0.7f, 1f));
	public static final Random randomGen = new Random();
	public static int STATIC_ISO_Y_FISH;
	public static int numberOfFish = 1;

	static {
		fishSpeedMap.put("1", 1f);
		fishSpeedMap.put("2", 1.4f);
		fishSpeedMap.put("3", 0.8f);
	}

	/** Puts the schools two rows above the bottom edge of the map, one school for each stretch of its width. */
	public static void initialize(short minIsoX, short maxIsoX, short minIsoY, short maxIsoY) {
		STATIC_ISO_Y_FISH = Math.min(minIsoY + 2, maxIsoY);
		numberOfFish = (maxIsoX - minIsoX) / TILES_PER_SCHOOL + 1;
	}
}
