package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.Container;

/**
 * The status over an asset, taken from a pool. Before the asset's activity it shows the callout of the next activity
 * (with the harvests left, when they are counted); during the activity, a bar filling up with the time left. Its
 * clicks (callout, bar) go to the asset, which goes on with its job or offers a speed-up.
 */
public class ActivityStatus extends Container {

	private static final Pool<ActivityStatus> pool = new Pool<ActivityStatus>() {
		@Override
		protected ActivityStatus newObject() {
			return new ActivityStatus();
		}
	};

	public final Container calloutContainer = new Container();
	private final Container progressBar = new Container(UiAsset.BOOST_PROGESSBAR_BG, WidgetId.ACTIVITY_STATUS_PROGRESS_BAR);
	private final TextureAssetImage barFill = new TextureAssetImage(UiAsset.BOOST_PROGESSBAR_CENTER);
	private final Label timeLabel = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE));
	private final Label countLabel = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE));
	private long duration;

	private ActivityStatus() {
		add(calloutContainer);
		add(countLabel).top();
		row();
		add(progressBar).colspan(2);
		progressBar.addListener(progressBar.getListener());
		progressBar.addActor(barFill);
		progressBar.add(timeLabel);
	}

	/** A status whose clicks go to the actor. */
	public static ActivityStatus obtain(PlaceableActor actor) {
		ActivityStatus status = pool.obtain();
		status.setListener(actor);
		return status;
	}

	/** Shows the status; it takes taps only on what it shows. */
	@Override
	public boolean activate() {
		super.activate();
		setTouchable(Touchable.childrenOnly);
		return true;
	}

	/** Takes no taps in edit mode, where it is not drawn. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return KiwiGame.gameStage.editMode ? null : super.hit(x, y, touchable);
	}

	/** Takes the status off the map and back to the pool. */
	public void free() {
		remove();
		setListener(null);
		calloutContainer.clear();
		setCountVisibility(false);
		pool.free(this);
	}

	/** Stands over the actor. */
	public void attach(PlaceableActor actor) {
		pack();
		setPosition(actor.getX() + (actor.getWidth() - getWidth()) / 2, actor.getY() + actor.getHeight());
		KiwiGame.gameStage.addCallout(this);
	}

	/** Shows the time bar of an activity of that many milliseconds. */
	public void initializeTimer(long duration) {
		this.duration = duration;
		calloutContainer.setVisible(false);
		progressBar.setVisible(true);
	}

	/** The activity has run that many milliseconds. */
	public void updateTimer(int elapsed) {
		float share = duration > 0 ? Math.min(1, Math.max(0, (float) elapsed / duration)) : 1;
		barFill.setSize(share * progressBar.getWidth(), progressBar.getHeight());
		timeLabel.setText(Utility.getTimeTextFromDuration(duration - elapsed, false));
	}

	/** Shows the callout of the activity, with the text under it. */
	public void showCallout(Activity activity, String text) {
		showCallout(Config.ASSET_FOLDER_ACTIVITIES + "/new_callout_" + activity.id + ".png");
		if (!text.isEmpty())
			calloutContainer.addLabel(text, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE));
	}

	/** Shows the callout image of that file. */
	public void showCallout(String fileName) {
		calloutContainer.clear();
		calloutContainer.addButton(new UiAsset(TextureAsset.get(fileName, false)), WidgetId.ACTIVITY_STATUS_CALLOUT_BUTTON);
		calloutContainer.row();
		calloutContainer.setVisible(true);
		progressBar.setVisible(false);
	}

	/** The harvests left. */
	public void setRegenerateCount(int count) {
		countLabel.setText(Integer.toString(count));
	}

	public void setCountVisibility(boolean visible) {
		countLabel.setVisible(visible);
	}
}
