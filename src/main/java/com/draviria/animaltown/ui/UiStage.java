package com.draviria.animaltown.ui;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.FixedStage;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.guidedtask.GuidedTaskGroup;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.HudContainer;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.quest.QuestUI;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The UI stage, over the town, with a fixed camera: the HUD (activeModeHud), the row of HUD icons that features and
 * sales add and take away (each icon by its widget id), the shop (market), the guided tasks' layer and, through
 * PopupGroup, the popups. The doobers fly on it.
 */
public class UiStage extends FixedStage {

	public ActiveModeHud activeModeHud;
	/** The HUD's quest queue. */
	public QuestUI questQueueUI;
	public Shop market;
	private final GuidedTaskGroup guidedTaskGroup = new GuidedTaskGroup();
	private final Map<IWidgetId, Container> hudIcons = new LinkedHashMap<IWidgetId, Container>();
	private final HudContainer hudIconRow = new HudContainer();

	public UiStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		PopupGroup.getInstance().setUiStage(this);
	}

	/** Builds the HUD and the shop; the player's data must have been loaded. */
	public void initializeHud() {
		activeModeHud = new ActiveModeHud();
		questQueueUI = activeModeHud.dualVerticalHUD;
		market = new Shop();
		addActor(activeModeHud);
		hudIconRow.initPosition();
		addActor(hudIconRow);
		addActor(guidedTaskGroup);
	}

	public GuidedTaskGroup getGuidedTaskGroup() {
		return guidedTaskGroup;
	}

	/** Turns a point on the screen into the point of this stage, in place. */
	public Vector2 getFixedStageCoordinatesFromScreenPos(Vector2 position) {
		return screenToStageCoordinates(position);
	}

	/** The popup's widget with that id, or null. */
	public Actor getWidget(PopUp popup, WidgetId widgetId) {
		return popup.findActor(widgetId.getName());
	}

	public void updateResources() {
		activeModeHud.updateResources();
	}

	/** Makes the HUD icon of that class with the arguments (matched to a public constructor) and adds it to the row, on the game thread. */
	public void initializeHudInUIThread(final Class<?> hudClass, final Object... args) {
		KiwiGame.setRunnable(() -> {
			for (Constructor<?> constructor : hudClass.getConstructors()) {
				if (accepts(constructor.getParameterTypes(), args)) {
					addHudIcon(constructor, args);
					return;
				}
			}
			throw new IllegalArgumentException("No constructor of " + hudClass.getName() + " takes the arguments given");
		});
	}

	/** Makes the HUD icon of that class with the constructor of those parameter types and adds it to the row, on the game thread. */
	public void initializeHudInUIThread(final Class<?> hudClass, final Class<?>[] parameterTypes, final Object[] args) {
		KiwiGame.setRunnable(() -> {
			try {
				addHudIcon(hudClass.getConstructor(parameterTypes), args);
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException(e);
			}
		});
	}

	private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
		if (parameterTypes.length != args.length)
			return false;
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null ? parameterTypes[i].isPrimitive() : !MethodType.methodType(parameterTypes[i]).wrap().returnType().isInstance(args[i]))
				return false;
		}
		return true;
	}

	/** An icon replaces the one of the same widget id. */
	private void addHudIcon(Constructor<?> constructor, Object[] args) {
		try {
			Container icon = (Container) constructor.newInstance(args);
			hudIcons.put(icon.getWidgetId(), icon);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		hudIconRow.addRefreshAction(new LinkedHashSet<Container>(hudIcons.values()));
	}

	/** Whether the row holds the HUD icon of that widget id. */
	public boolean IsHUDPresent(WidgetId widgetId) {
		return hudIcons.containsKey(widgetId);
	}

	public void removeFromHudIcons(final WidgetId widgetId) {
		KiwiGame.setRunnable(() -> {
			if (hudIcons.remove(widgetId) != null)
				hudIconRow.addRefreshAction(new LinkedHashSet<Container>(hudIcons.values()));
		});
	}

	/** Takes away the HUD icon of the feature (the icon of its feature class's HUD class). */
	public void removeFromHudIcons(FeaturesAndSale feature) {
		final Class<?> hudClass = SaleSystem.FeatureClass.valueOf(feature.featureName).getHudClass();
		KiwiGame.setRunnable(() -> {
			hudIcons.values().removeIf(icon -> icon.getClass() == hudClass);
			hudIconRow.addRefreshAction(new LinkedHashSet<Container>(hudIcons.values()));
		});
	}
}
