package com.draviria.core.ui.basic;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.core.actors.BaseActor;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.drawables.BaseAssetDrawable;
import com.draviria.core.ui.listeners.ActionCompleteListener;
import com.draviria.core.ui.listeners.IFlingListener;
import com.draviria.core.ui.listeners.ITouchListener;
import com.draviria.core.ui.view.label.IntlLabel;
import com.draviria.core.utility.Size;

/**
 * A table of widgets with an optional background asset (stretched to the size given, like a nine-patch) and an
 * optional widget id. The buttons it makes (found by id with {@link #getCell(IWidgetId)}) report their taps to it,
 * and it passes every click on to its listener (see {@link #setListener}), or to the container it sits in when it has
 * none. Its own {@link WidgetListener}, once added with addListener(getListener()), reports taps on the container with
 * the container's id.
 */
public class Container extends Table implements IClickListener {

	protected IWidgetId widgetId;
	/** The id's suffix when the container was made: ids are shared, so a later widget of the id may have changed it. */
	private final String widgetSuffix;
	private WidgetListener listener;
	private final Map<IWidgetId, Actor> widgets = new HashMap<IWidgetId, Actor>();
	private float fixedWidth, fixedHeight;

	public Container() {
		this((BaseUiAsset) null, null);
	}

	public Container(IWidgetId widgetId) {
		this(null, widgetId);
	}

	public Container(BaseUiAsset background) {
		this(background, null);
	}

	/** Takes the background asset's size. */
	public Container(BaseUiAsset background, IWidgetId widgetId) {
		this.widgetId = widgetId;
		widgetSuffix = widgetId == null ? null : widgetId.getSuffix();
		if (widgetId != null)
			setName(widgetId.getName());
		if (background != null) {
			setBackground(background);
			setSize(background.getAsset().getWidth(), background.getAsset().getHeight());
		}
	}

	public Container(Size size, BaseUiAsset background) {
		this(size, background, null);
	}

	/** Of the size (see {@link #setDimensions}), the background stretched to it; without a size, the background's. */
	public Container(Size size, BaseUiAsset background, IWidgetId widgetId) {
		this(background, widgetId);
		if (size != null)
			setDimensions(size.getWidth(), size.getHeight());
	}

	/** Of that size, see {@link #setDimensions}. */
	public Container(float width, float height) {
		this();
		setDimensions(width, height);
	}

	/** Gives the container a size that it keeps in the layout of the table it is in, whatever it holds. */
	public void setDimensions(float width, float height) {
		fixedWidth = width;
		fixedHeight = height;
		setSize(width, height);
		invalidateHierarchy();
	}

	@Override
	public float getPrefWidth() {
		return fixedWidth > 0 ? fixedWidth : super.getPrefWidth();
	}

	@Override
	public float getPrefHeight() {
		return fixedHeight > 0 ? fixedHeight : super.getPrefHeight();
	}

	public IWidgetId getWidgetId() {
		return widgetId;
	}

	public void setBackground(BaseUiAsset background) {
		setBackground(new BaseAssetDrawable(background.getAsset()));
	}

	/** Loads the assets the container shows beyond its background, so that they are ready when it is drawn. */
	public void setRequiredAsset(TextureAsset... assets) {
		for (TextureAsset asset : assets)
			asset.load();
	}

	/** Shows the container and lets it take touches; returns whether it is shown. */
	public boolean activate() {
		setVisible(true);
		setTouchable(Touchable.enabled);
		return true;
	}

	public void deactivate() {
		setVisible(false);
	}

	/** Adds an action; the listener, when given, is told once it has finished. */
	public void addAction(Action action, ActionCompleteListener listener) {
		addAction(BaseActor.withListener(action, listener));
	}

	/** The one listener of the container, made on first use; add it to the actors whose touches it should take. */
	public WidgetListener getListener() {
		if (listener == null)
			listener = new WidgetListener();
		return listener;
	}

	/** The container's listener, as {@link #getListener()}. */
	public WidgetListener getDefaultListener() {
		return getListener();
	}

	/** The listener the container passes its clicks on to. */
	public void setListener(IClickListener clickListener) {
		getListener().setClickListener(clickListener);
	}

	@Override
	public void click(IWidgetId widgetId) {
		IClickListener next = nextListener();
		if (next != null)
			next.click(widgetId);
	}

	@Override
	public void focus() {
		IClickListener next = nextListener();
		if (next != null)
			next.focus();
	}

	@Override
	public void unfocus() {
		IClickListener next = nextListener();
		if (next != null)
			next.unfocus();
	}

	/** The container's listener, or else the container it sits in; none when the container listens to itself. */
	private IClickListener nextListener() {
		IClickListener clickListener = getListener().clickListener;
		if (clickListener != null)
			return clickListener == this ? null : clickListener;
		return getParent() instanceof Container ? (Container) getParent() : null;
	}

	public Cell addLabel(String text, Label.LabelStyle style) {
		return add(new IntlLabel(text, style));
	}

	/** fontNeeded: whether the text needs a font made for the locale (see {@link IntlLabel}). */
	public Cell addLabel(String text, Label.LabelStyle style, boolean fontNeeded) {
		return add(new IntlLabel(text, style, fontNeeded));
	}

	public Cell<TransformableButton> addButton(BaseUiAsset asset, IWidgetId widgetId) {
		return addButton(asset, asset, widgetId);
	}

	/** A button showing the up asset, and the down asset while pressed. */
	public Cell<TransformableButton> addButton(BaseUiAsset up, BaseUiAsset down, IWidgetId widgetId) {
		return addButton(new Button(drawable(up), drawable(down)), null, widgetId);
	}

	public Cell<TransformableButton> addTextButton(Size size, BaseUiAsset background, IWidgetId widgetId, String text, TextButton.TextButtonStyle style) {
		return addTextButton(size, background, background, widgetId, text, style, false);
	}

	public Cell<TransformableButton> addTextButton(BaseUiAsset background, IWidgetId widgetId, String text, TextButton.TextButtonStyle style, boolean fontNeeded) {
		return addTextButton(null, background, background, widgetId, text, style, fontNeeded);
	}

	public Cell<TransformableButton> addTextButton(BaseUiAsset up, BaseUiAsset down, IWidgetId widgetId, String text, TextButton.TextButtonStyle style, boolean fontNeeded) {
		return addTextButton(null, up, down, widgetId, text, style, fontNeeded);
	}

	/**
	 * A text button on the up asset (the down asset while pressed), stretched to the size when one is given. The style
	 * gives the font and colours; it is copied, not changed. fontNeeded as in {@link #addLabel(String, Label.LabelStyle,
	 * boolean)}: the button's text keeps the style's font.
	 */
	public Cell<TransformableButton> addTextButton(Size size, BaseUiAsset up, BaseUiAsset down, IWidgetId widgetId, String text, TextButton.TextButtonStyle style, boolean fontNeeded) {
		return addButton(new TextButton(text, buttonStyle(style, up, down)), size, widgetId);
	}

	/** A text button with an icon, scaled as given, before its text: the icon is its first cell, the text its second. */
	public Cell<TransformableButton> addIconButton(Size size, BaseUiAsset background, IWidgetId widgetId, String text, TextButton.TextButtonStyle style, BaseUiAsset icon, float iconScaleX, float iconScaleY, boolean fontNeeded) {
		TextButton button = new TextButton(text, buttonStyle(style, background, background));
		Image iconImage = new Image(drawable(icon));
		button.clearChildren();
		button.add(iconImage).size(iconImage.getWidth() * iconScaleX, iconImage.getHeight() * iconScaleY);
		button.add(button.getLabel());
		return addButton(button, size, widgetId);
	}

	/** Lets the widget be found by its id (the buttons the container makes are registered so). */
	public void register(IWidgetId widgetId, Actor widget) {
		widgets.put(widgetId, widget);
	}

	/** The cell holding the widget registered with that id; null if there is none. */
	public Cell getCell(IWidgetId widgetId) {
		return getCell(widgets.get(widgetId));
	}

	public void enableButton(IWidgetId widgetId) {
		((TransformableButton) widgets.get(widgetId)).setDisabled(false);
	}

	/** Disables the button of that id: this container's, or else one of a container within it. */
	public void disableButton(IWidgetId widgetId) {
		Actor button = widgets.get(widgetId);
		((TransformableButton) (button != null ? button : findActor(widgetId.getName()))).setDisabled(true);
	}

	private Cell<TransformableButton> addButton(Button button, Size size, IWidgetId widgetId) {
		TransformableButton transformableButton = new TransformableButton(button, size, widgetId);
		transformableButton.setListener(this);
		register(widgetId, transformableButton);
		return add(transformableButton);
	}

	private static TextButton.TextButtonStyle buttonStyle(TextButton.TextButtonStyle style, BaseUiAsset up, BaseUiAsset down) {
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(style);
		buttonStyle.up = drawable(up);
		buttonStyle.down = drawable(down);
		return buttonStyle;
	}

	private static BaseAssetDrawable drawable(BaseUiAsset asset) {
		return new BaseAssetDrawable(asset.getAsset());
	}

	/**
	 * Turns the touches on the actors it is added to into the container's clicks (with the container's id, when it has
	 * one), flings and touch down positions (when the container is an {@link IFlingListener}), and raw touches for a
	 * touch listener.
	 */
	public class WidgetListener extends ActorGestureListener {

		private IClickListener clickListener;
		private ITouchListener touchListener;
		private boolean receiveParentEvents = true;
		private boolean touchTaken;

		public void setClickListener(IClickListener clickListener) {
			this.clickListener = clickListener;
		}

		public void setTouchListener(ITouchListener touchListener) {
			this.touchListener = touchListener;
		}

		/** With false, a touch taken here goes no further: the listeners of the containers around get none of it. */
		public void setReceiveParentEvents(boolean receiveParentEvents) {
			this.receiveParentEvents = receiveParentEvents;
		}

		@Override
		public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
			touchTaken = touchListener != null && touchListener.onTouchDown(event, x, y, pointer, button);
			if (Container.this instanceof IFlingListener)
				((IFlingListener) Container.this).setTouchDownPosition(x, y);
			if (widgetId != null)
				focus();
			if (!receiveParentEvents)
				event.stop();
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (touchListener != null)
				touchListener.onTouchUp(event, x, y, pointer, button);
			if (widgetId != null)
				unfocus();
		}

		@Override
		public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
			if (touchListener != null)
				touchListener.onTouchDragged(event, x, y, event.getPointer());
		}

		@Override
		public void tap(InputEvent event, float x, float y, int count, int button) {
			if (touchListener != null)
				touchListener.onTap(event, x, y, event.getPointer());
			if (touchTaken || widgetId == null)
				return;
			if (count == 1)
				click(widgetId.setSuffix(widgetSuffix));
			else
				doubleClick(widgetId.setSuffix(widgetSuffix));
		}

		@Override
		public void fling(InputEvent event, float velocityX, float velocityY, int button) {
			if (Container.this instanceof IFlingListener)
				((IFlingListener) Container.this).fling(velocityX, velocityY);
		}
	}
}
