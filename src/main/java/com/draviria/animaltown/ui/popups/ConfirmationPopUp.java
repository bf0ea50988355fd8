package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * Asks whether to leave the daily bonus wheel while spins are left: YES and NO close it and tell the asker which.
 */
public class ConfirmationPopUp extends InfoPopup {

	/** What asked: told whether the player confirmed. */
	public interface IConfirmation {
		void onConfirmation(boolean confirmed);
	}

	private final IConfirmation asker;

	public ConfirmationPopUp(IConfirmation asker) {
		super(WidgetId.CONFIRMATION_POPUP, UiText.EXIT_SPIN_THE_WHEEL.getText(), new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER),
				UiText.EXIT_DAILY_BONUS_TEXT.getText());
		this.asker = asker;
		addOption(WidgetId.BONUS_POPUP_OK_BUTTON, UiText.DAILY_BONUS_CONFIRM.getText());
		addOption(WidgetId.BONUS_POPUP_CANCEL_BUTTON, UiText.DAILY_BONUS_CANCLE.getText());
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId != WidgetId.BONUS_POPUP_OK_BUTTON && widgetId != WidgetId.BONUS_POPUP_CANCEL_BUTTON) {
			super.click(widgetId);
			return;
		}
		stash(false);
		asker.onConfirmation(widgetId == WidgetId.BONUS_POPUP_OK_BUTTON);
	}
}
