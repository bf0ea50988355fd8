/*
 * Holds one hat slot of the three hats game as a fixed-size container, 166 by 160 scaled units. It
 * builds five animated hat images from the sprite assets it is given: blue and gray rising, blue
 * and gray falling, and a glowing rise. It also builds two static hats, one blue and one gray.
 * Public flags record which animation should be running, and isLastAnimationOver polls the
 * matching image so callers can wait for it to end, while resetAnimationFlags clears the flags.
 * Clicks go to the listener passed in, and setReward lays a reward icon into the slot.
 */
package com.draviria.animaltown.minigame.threehats;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.SpriteAsset;
import com.draviria.core.drawables.SpriteOffsetDrawable;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;

public class HatContainer extends Container implements IClickListener{

	//blue
	private TextureAssetImage ascendingBlue;
	public boolean ascendingBlueFlag;
	private TextureAssetImage descendingBlue;
	public boolean descendingBlueFlag;
	//gray
	private TextureAssetImage ascendingGray;
	public boolean ascendingGrayFlag;
	private TextureAssetImage descendingGray;
	public boolean descendingGrayFlag;
	//glow
	private TextureAssetImage ascendingGlow;
	public boolean ascendingGlowFlag;
	//hat
	private TextureAssetImage grayHat;
	private TextureAssetImage blueHat;
	public boolean clicked = false;
	private SpriteAsset ascendingHats;
	private SpriteAsset descendingHats;
	private SpriteAsset ascendingHatGray;
	private SpriteAsset descendingHatGray;
	private SpriteAsset ascendingHatGlowing;

	public HatContainer(WidgetId widgetId, SpriteAsset ascendingHats, SpriteAsset descendingHats, SpriteAsset ascendingHatGray, SpriteAsset descendingHatGray, SpriteAsset ascendingHatGlowing, IClickListener listener) {
		super(widgetId);
		this.setDimensions(AssetConfig.scale(166f), AssetConfig.scale(160f));
		this.ascendingHats = ascendingHats;
		this.descendingHats = descendingHats;
		this.ascendingHatGray = ascendingHatGray;
		this.descendingHatGray = descendingHatGray;
		this.ascendingHatGlowing = ascendingHatGlowing;
		initializeAssets();
		// The supplied listener, not this object, is registered for clicks.
		setListener(listener);
		addListener(getListener());
	}

	private void initializeAssets() {
		// Each animated image's default drawable is replaced by a SpriteOffsetDrawable built over
		// its own sprite asset. The cast holds because all five of these images are built from a
		// SpriteAsset.
		ascendingBlue = new TextureAssetImage(ascendingHats);
		ascendingBlue.setDrawable(new SpriteOffsetDrawable((SpriteAsset)ascendingBlue.getAsset()));
		descendingBlue = new TextureAssetImage(descendingHats);
		descendingBlue.setDrawable(new SpriteOffsetDrawable((SpriteAsset)descendingBlue.getAsset()));
		ascendingGray = new TextureAssetImage(ascendingHatGray);
		ascendingGray.setDrawable(new SpriteOffsetDrawable((SpriteAsset)ascendingGray.getAsset()));
		descendingGray = new TextureAssetImage(descendingHatGray);
		descendingGray.setDrawable(new SpriteOffsetDrawable((SpriteAsset)descendingGray.getAsset()));
		ascendingGlow = new TextureAssetImage(ascendingHatGlowing);
		ascendingGlow.setDrawable(new SpriteOffsetDrawable((SpriteAsset)ascendingGlow.getAsset()));
		blueHat = new TextureAssetImage(UiAsset.THREE_HATS_BLUE_HAT);
		grayHat = new TextureAssetImage(UiAsset.THREE_HATS_GRAYED);
	}

	public TextureAssetImage getAscendingGlow() {
		return ascendingGlow;
	}

	public void setAscendingGlow(TextureAssetImage ascendingGlow) {
		this.ascendingGlow = ascendingGlow;
	}

	public TextureAssetImage getGrayHat() {
		return grayHat;
	}

	public void setGrayHat(TextureAssetImage grayHat) {
		this.grayHat = grayHat;
	}

	public TextureAssetImage getBlueHat() {
		return blueHat;
	}

	public void setBlueHat(TextureAssetImage blueHat) {
		this.blueHat = blueHat;
	}

	public TextureAssetImage getAscendingBlue() {
		return ascendingBlue;
	}

	public void setAscending(TextureAssetImage ascending) {
		this.ascendingBlue = ascending;
	}

	public TextureAssetImage getAscendingGray() {
		return ascendingGray;
	}

	public void setAscendingGray(TextureAssetImage ascendingGray) {
		this.ascendingGray = ascendingGray;
	}

	public TextureAssetImage getDescendingGray() {
		return descendingGray;
	}

	public void setDescendingGray(TextureAssetImage descendingGray) {
		this.descendingGray = descendingGray;
	}

	public TextureAssetImage getDescendingBlue() {
		return descendingBlue;
	}

	public void setDescending(TextureAssetImage descending) {
		this.descendingBlue = descending;
	}

	/**
	 * Picks an icon by comparing reward, which must be non-null, with the absolute names of the
	 * AXE, GOLD, SILVER and CHEER resources, so reward must be one of those four names.
	 */
	public void setReward(String reward, int index) {
		TextureAssetImage rewardCostImage = null;
		if(reward.equals(DbResource.Resource.AXE.getAbsoluteName())) {
			rewardCostImage = new TextureAssetImage(UiAsset.THREE_HATS_AXE);
		} else if(reward.equals(DbResource.Resource.GOLD.getAbsoluteName())) {
			rewardCostImage = new TextureAssetImage(UiAsset.GOLD_REWARD_ICON);
		} else if(reward.equals(DbResource.Resource.SILVER.getAbsoluteName())) {
			rewardCostImage = new TextureAssetImage(UiAsset.THREE_HATS_SILVER);
		} else if(reward.equals(DbResource.Resource.CHEER.getAbsoluteName())) {
			rewardCostImage = new TextureAssetImage(UiAsset.THREE_HATS_CHEER);
		}
		addActor(rewardCostImage);
		// The icon is placed at 51,49 scaled units inside the 166 by 160 slot and then inserted at
		// the given child index, which decides whether it draws under or over the hat images.
		rewardCostImage.setX(AssetConfig.scale(51.0f));
		rewardCostImage.setY(AssetConfig.scale(49.0f));
		addActorAt(index, rewardCostImage);
	}

	public void turnGray() {
		// Added last, the gray hat is drawn over whatever the slot already shows.
		addActor(grayHat);
	}

	public void turnBlue() {
		addActor(blueHat);
	}

	public void addGlow() {
		// The animation starts before the image is attached, and the flag lets isLastAnimationOver
		// track this glow.
		ascendingGlow.playAnimation();
		addActor(ascendingGlow);
		ascendingGlowFlag = true;
	}
	public boolean isLastAnimationOver() {
		// Flags are checked in a fixed order, so when several are set the earliest one wins: with
		// ascendingBlueFlag and ascendingGlowFlag both true, the blue rise decides the result.
		// When no flag is set the method returns false.
		if(ascendingBlueFlag)
			return ascendingBlue.isAnimationOver();
		else if(ascendingGrayFlag)
			return ascendingGray.isAnimationOver();
		else if(ascendingGlowFlag)
			return ascendingGlow.isAnimationOver();
		else if(descendingBlueFlag)
			return descendingBlue.isAnimationOver();
		else if(descendingGrayFlag)
			return descendingGray.isAnimationOver();
		else
			return false;
	}

	public void resetAnimationFlags() {
		// After this, isLastAnimationOver returns false until one of the flags is set again.
		descendingGrayFlag = false;
		descendingBlueFlag = false;
		ascendingGlowFlag = false;
		ascendingGrayFlag = false;
		ascendingBlueFlag = false;
	}

	@Override
	public void focus() {
	}

	@Override
	public void unfocus() {
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Drawing is left entirely to the parent container.
		super.draw(batch, parentAlpha);
	}


}
