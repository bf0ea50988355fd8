/*
 * Shows the neighbours screen: a title, a row of tab buttons and a scrolling content container
 * that openTab empties and refills for the current tab. The tab and the loading flag are kept
 * between rebuilds. activate and act rebuild the content when the widget shows and when a social
 * request starts or ends. Inbox rows run their accept or help action and then rebuild the inbox.
 * open closes this widget before adding the next popup. The gift tiles reach it through the HUD's
 * social widget to open gift sending.
 */
package com.draviria.animaltown.ui.social;

import java.sql.SQLException;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.social.SocialNeighborHelper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.PendingSocialNbrHelper.PendingSocialNbrHelperStatus;

/**
 * The HUD's social screen, in three tabs: GIFTS, a tile for each gift the player can send neighbours
 * (SocialGiftWidget); INBOX, the neighbours' gifts and helpers to accept and their requests for help to answer; and
 * INVITES, inviting friends by a post on a network. While a social request waits for its answer, the tab shows that.
 */
public class SocialWidget extends PopUp {

	private static final WidgetId[] TABS = { WidgetId.SOCIAL_GIFTS, WidgetId.SOCIAL_INBOX, WidgetId.SOCIAL_INVITES };

	private final Container content = new Container();
	private WidgetId tab = WidgetId.SOCIAL_GIFTS;
	private boolean loading;

	public SocialWidget() {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_WIDGET);
		initTitleAndCloseButton("NEIGHBORS", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE), UiAsset.CLOSE_BUTTON_SQUARE, false);
		row();
		Container tabs = new Container();
		for (WidgetId id : TABS)
			tabs.addTextButton(ButtonSize.MEDIUM, UiAsset.SOCIAL_SELECT_BUTTON, id, id.getName().substring(7).toUpperCase(),
					KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE)).pad(AssetConfig.scale(5));
		add(tabs);
		row();
		// The invite button that openTab puts into content is handled by this widget's click, in
		// the SOCIAL_INVITE_BUTTON branch.
		content.setListener(this);
		add(new ScrollPane(content)).expand().fill().pad(AssetConfig.scale(10));
	}

	/** Shows the widget, on the tab. */
	public void activateAndOpenTab(WidgetId tab) {
		openTab(tab);
		PopupGroup.getInstance().addPopUp(this);
	}

	private void openTab(WidgetId tab) {
		this.tab = tab;
		// Records whether a request was in progress when this content was built. act compares
		// against it to know when to rebuild.
		loading = BaseSocialNetwork.isRequestInProgress();
		// Without clearing, each tab switch or rebuild would pile new rows under the old ones.
		content.clear();
		if (loading)
			content.add(new Label("LOADING...", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE)));
		else if (tab == WidgetId.SOCIAL_GIFTS)
			addGifts();
		else if (tab == WidgetId.SOCIAL_INBOX)
			addInbox();
		else
			content.addTextButton(ButtonSize.LARGE_MEDIUM, UiAsset.BUTTON_BASE, WidgetId.SOCIAL_INVITE_BUTTON, UiText.INVITE_FRIENDS.getText(),
					KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE));
	}

	private void addGifts() {
		try {
			// A database failure becomes an unchecked exception and leaves openTab uncaught.
			for (SocialGift gift : AssetHelper.<SocialGift, Integer>getDao(GenericDbHelper.DbType.GAME_DB, SocialGift.class).queryForAll())
				if (gift.isVisible(SocialGift.GiftVisibility.SOCIAL_GIFT))
					content.add(new SocialGiftWidget(gift)).pad(AssetConfig.scale(5));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private void addInbox() {
		for (final PendingSocialGift gift : PendingSocialGift.all) {
			// Only gifts still in GIFTSEND status are listed. Gifts in any other status are left
			// out.
			if (gift.status == PendingSocialGift.PendingSocialGiftStatus.GIFTSEND)
				addInboxRow(gift.from.getNetworkUserName() + " sent you " + AssetHelper.getInstance(SocialGift.class, gift.giftId).getDescription(),
						"ACCEPT", new Runnable() {
							@Override
							public void run() {
								SocialNetwork.acceptGift(gift);
							}
						});
		}
		for (final PendingSocialNbrHelper helper : PendingSocialNbrHelper.all) {
			// Helpers already accepted are skipped. A HELPERREQUEST gets a HELP button, and every
			// other status gets ACCEPT.
			if (helper.getStatus() == PendingSocialNbrHelperStatus.HELPERSENDACCEPTED)
				continue;
			boolean request = helper.getStatus() == PendingSocialNbrHelperStatus.HELPERREQUEST;
			String description = AssetHelper.getInstance(SocialNeighborHelper.class, helper.helperId).getDescription();
			addInboxRow(helper.from.getNetworkUserName() + (request ? " asks you for " : " sent you ") + description + " for "
					+ AssetHelper.getAsset(helper.asset_id).name, request ? "HELP" : "ACCEPT", new Runnable() {
						@Override
						public void run() {
							SocialNetwork.acceptHelper(helper);
						}
					});
		}
		// Reached only when neither loop added a row, so the inbox never shows empty.
		if (content.getChildren().size == 0)
			content.add(new Label("No news from your neighbors.", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE)));
	}

	/** A line of the inbox, whose button does the action and shows the inbox again. */
	private void addInboxRow(String text, String button, final Runnable action) {
		// The row's one button is its only clickable child. A click runs the action, then rebuilds
		// the whole inbox, so entries whose status the action changed are listed again by their
		// new status.
		Container row = new Container() {
			@Override
			public void click(IWidgetId widgetId) {
				action.run();
				openTab(WidgetId.SOCIAL_INBOX);
			}
		};
		row.add(new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE))).expandX().left();
		row.addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.YES_BUTTON, button, KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE));
		content.add(row).expandX().fillX();
		content.row();
	}

	@Override
	public boolean activate() {
		// Rebuilds the last tab shown, so data that changed while the widget was hidden appears.
		openTab(tab);
		return super.activate();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Example: when a request starts, loading is false but the network reports true, so the
		// tab rebuilds and shows LOADING and loading becomes true. When the request ends, the
		// values differ again and the real tab comes back.
		if (loading != BaseSocialNetwork.isRequestInProgress())
			openTab(tab);
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId == WidgetId.SOCIAL_GIFTS || widgetId == WidgetId.SOCIAL_INBOX || widgetId == WidgetId.SOCIAL_INVITES)
			openTab((WidgetId) widgetId);
		else if (widgetId == WidgetId.SOCIAL_INVITE_BUTTON)
			open(new SocialInviteFriendsNewsWidget(SocialNetworkName.FACEBOOK));
		else
			super.click(widgetId);
	}

	/** Closes this widget for the popup. */
	void open(PopUp popup) {
		// This widget is closed first, and the given popup is added in its place.
		stash(false);
		PopupGroup.getInstance().addPopUp(popup);
	}

	/** A tile of the widget for a target (such as a gift), which lays itself out; its SEND opens the sending of a gift. */
	public abstract static class SocialContentWidget<T> extends Container {

		public final T target;

		public SocialContentWidget(UiAsset background, T target, WidgetId widgetId) {
			super(background, widgetId);
			this.target = target;
			// Called from this constructor, so fields declared in the subclass are not yet
			// initialized while it runs. Only target and what the superclass set can be relied on.
			initializeLayout();
		}

		protected abstract void initializeLayout();

		@Override
		public void click(IWidgetId widgetId) {
			// The target is cast to SocialGift, so only gift tiles may offer SEND. The gift list
			// opens through the HUD's social widget, which closes first.
			if (widgetId == WidgetId.SOCIAL_SEND_GIFT_BUTTON)
				KiwiGame.uiStage.activeModeHud.getSocialWidget().open(new SocialGiftList((SocialGift) target));
		}
	}
}
