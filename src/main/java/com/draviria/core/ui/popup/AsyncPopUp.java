package com.draviria.core.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * A popup made in steps. Once sized (in the constructor, or by the subclass calling {@link #initializeIGroup()}) it
 * sets up its default layout and the assets it needs; before it first shows, {@link #asyncInitialization()} (work that
 * needs no stage, such as loading) and then {@link #syncInitialization()} run, one after the other on the render
 * thread.
 */
public abstract class AsyncPopUp extends BasePopUp {

	protected BaseUiAsset backgroundAsset;
	protected Label.LabelStyle subTitleLabelStyle;
	private boolean initialized;

	public AsyncPopUp(int width, int height, IWidgetId widgetId) {
		super(widgetId);
		setSize(width, height);
		initializeIGroup();
	}

	/** Takes the background's size. */
	public AsyncPopUp(BaseUiAsset backgroundAsset, IWidgetId widgetId) {
		super(backgroundAsset, widgetId);
		this.backgroundAsset = backgroundAsset;
		initializeIGroup();
	}

	/** For a popup sized later, which then calls {@link #initializeIGroup()}. */
	public AsyncPopUp(IWidgetId widgetId) {
		super(widgetId);
	}

	protected void initializeIGroup() {
		initializeDefaultLayout();
		pushRequiredTextureAssets();
	}

	@Override
	public boolean activate() {
		if (!initialized) {
			initialized = true;
			asyncInitialization();
			syncInitialization();
		}
		return super.activate();
	}

	/** Popups whose main button depends on their requirements check it again here; the others have none. */
	public void checkAndToggleMainButton() {
	}

	/** Sets up what the layout of every popup of the kind needs, such as its styles. */
	protected abstract void initializeDefaultLayout();

	/** Names the assets the popup shows, with setRequiredAsset. */
	protected abstract void pushRequiredTextureAssets();

	protected abstract void asyncInitialization();

	protected abstract void syncInitialization();
}
