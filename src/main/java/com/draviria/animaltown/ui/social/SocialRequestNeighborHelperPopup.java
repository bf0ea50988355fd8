/*
 * Builds a full-screen popup where the player picks neighbors to ask for help with a collectable.
 * The two-argument constructor lays out a header, an inset content area and a button row. activate
 * resets the selection and calls initNeighbors, which rebuilds the neighbor tiles inside a scroll
 * pane from SocialNetwork.getEligibleNeighborsForRequest. Each tile's setSelected keeps the shared
 * selectedNeighbors set in step and enables or disables the ask button. Clicking that button
 * passes the set to SocialNetwork.neighborHelperRequest, rebuilds the tiles, closes this popup and
 * shows a SocialRequestSentPopup.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.button.ContainerSelectButton;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.SocialNeighbor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialRequestNeighborHelperPopup extends PopUp {

	protected Container contentContainer;
	private Container neighborsContainer;

	public SocialNetworkName selectedNetwork;
	/**
	 * Shared by all tiles and read by the ask button; it holds only neighbors that were selected
	 * through the overridden setSelected.
	 */
	private Set<SocialNeighbor> selectedNeighbors = new HashSet<SocialNeighbor>();
	/**
	 * Flipped by each select-all click and reset to false by activate.
	 */
	private boolean allSelected = false;
	/**
	 * Created at construction so tiles can enable and disable the ask button through it before and
	 * after the layout is built.
	 */
	Container buttonsContainer = new Container();
	protected Collectable collectable;
	protected Asset asset;

	/**
	 * Builds no layout and leaves collectable and asset null.
	 */
	public SocialRequestNeighborHelperPopup() {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_REQUEST_COLLECTABLES_WIDGET);
	}

	/**
	 * collectable decides which neighbors are eligible and supplies the helper collectable for the
	 * request; asset is passed through to the request unchanged.
	 */
	public SocialRequestNeighborHelperPopup(Collectable collectable, Asset asset) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_REQUEST_COLLECTABLES_WIDGET);
		this.collectable = collectable;
		this.asset = asset;
		initializeLayout();
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	/**
	 * One shared flag drives every tile, so a second click deselects all. Tiles that cannot be
	 * requested are skipped, which also avoids one "already requested" popup per tile. The
	 * placeholder tile, added directly to neighborsContainer, is skipped; every other child is a
	 * column built by initNeighbors.
	 */
	private void toggleSelectAll() {
		allSelected = !allSelected;
		for (Actor a : neighborsContainer.getChildren()) {
			if (a instanceof SelectNeighborContainer) {
				continue;
			}
			for (Actor actor : ((Group) a).getChildren()) {
				SelectNeighborContainer selectNeighborContainer = (SelectNeighborContainer) actor;
				if (SocialNetwork.canRequestNbrHelp(selectNeighborContainer.socialFriend)) {
					selectNeighborContainer.setSelected(allSelected);
				}
			}
		}
	}

	/**
	 * One tile per neighbor, or, when isDefault is true, a placeholder image with no name that can
	 * never be selected.
	 */
	private class SelectNeighborContainer extends ContainerSelectButton {

		private TextureAssetImage selectTick;
		private TextureAssetImage lockedImg = null;
		private Asset asset = null;
		private SocialNeighbor socialFriend;
		protected boolean isDefault;

		public SelectNeighborContainer(SocialNeighbor socialFriend, boolean isDefault) {
			super(UiAsset.SOCIAL_INVITE_TILE, UiAsset.SOCIAL_INVITE_TILE_SELECTED, WidgetId.SOCIAL_INVITE_BUTTON);
			this.socialFriend = socialFriend;
			this.isDefault = isDefault;
			initializeLayout(isDefault);
		}

		private void initializeLayout(boolean isDefault) {
			if (isDefault) {
				TextureAssetImage neighborImg = new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE_2);
				// Shrinks the placeholder cell below the image's own size; for example, a
				// 230-pixel-wide image gets a 200-pixel-wide cell.
				float ratio = 0.86956525f;
				add(neighborImg).size((int) (ratio * neighborImg.getWidth()), (int) (ratio * neighborImg.getHeight()))
						.expand().padRight(AssetConfig.scale(5)).padBottom(AssetConfig.scale(10));
				row();
				return;
			}
			// The picture string chooses both the profile asset and the gender background; an
			// unknown gender falls back to the male background.
			this.asset = AssetHelper.getAsset(socialFriend.picture);
			String gender = AssetHelper.getGenderFromProfilePic(socialFriend.picture);
			UiAsset profilePicBackGroundAsset = UiAsset.PROFILE_PIC_BACKGROUND_M;
			if (gender != null) {
				profilePicBackGroundAsset = gender.equals("m") ? UiAsset.PROFILE_PIC_BACKGROUND_M : UiAsset.PROFILE_PIC_BACKGROUND_F;
			}

			TextureAssetImage neighborImg = null;
			// Set to 1 only when a profile asset was found; otherwise the default background is
			// used and the neighbor image is not added, though its size still sizes the cell.
			int show_img = 0;
			if (asset != null) {
				neighborImg = new TextureAssetImage(this.asset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
				show_img = 1;
			} else {
				neighborImg = new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE);
			}
			neighborImg.setScaleX(0.45454545f);
			neighborImg.setScaleY(0.45454545f);
			UiAsset backgroundUiAsset = profilePicBackGroundAsset;
			if(show_img == 0) {
				backgroundUiAsset=UiAsset.PROFILE_PIC_BACKGROUND_DEFAULT;
			}
			Container neighborImgContainer = new Container();
			neighborImgContainer.setWidth(AssetConfig.scale(60));
			neighborImgContainer.setHeight(AssetConfig.scale(50));
			TextureAssetImage neighborImgBackground = new TextureAssetImage(backgroundUiAsset);
			neighborImgBackground.setScaleX(0.5555556f);
			neighborImgBackground.setScaleY(0.5f);
			neighborImgContainer.addActor(neighborImgBackground);
			if (show_img != 0) {
				neighborImgContainer.addActor(neighborImg);
			}
			// The cell uses the same 0.4545 factor as the image scale, applied to the unscaled
			// size, so it matches the drawn picture.
			add(neighborImgContainer).size((int) (0.45454545f * neighborImg.getWidth()), (int) (0.45454545f * neighborImg.getHeight())).expand().padTop(AssetConfig.scale(10)).padRight(AssetConfig.scale(10));
			row();
			String name = socialFriend.getNetworkUserName();
			// Names longer than 10 characters are cut, so a 13-character name shows only its first
			// 10.
			if (name.length() > 10) {
				name = name.substring(0, 10);
			}
			add(new Label(name, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_DARK_BROWN))).expandX().padBottom(AssetConfig.scale(20));
			selectTick = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
			// The tick sits a third of the tile width right of centre and is only added to the
			// tile while the tile is selected.
			selectTick.setX((getWidth() - selectTick.getWidth()) / 2 + getWidth() / 3);
			selectTick.setY((getHeight() - selectTick.getHeight()) / 2);
			// Neighbors who cannot be asked get a marker and are shown selected through
			// super.setSelected, bypassing the override so they never enter selectedNeighbors.
			if (!SocialNetwork.canRequestNbrHelp(socialFriend)) {
				lockedImg = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
				lockedImg.setX(AssetConfig.scale(40));
				lockedImg.setY(AssetConfig.scale(50));
				addActor(lockedImg);
				super.setSelected(true);
			}
		}

		@Override
		public boolean setSelected(boolean selected) {
			if (isDefault) {
				return false;
			}
			if (!SocialNetwork.canRequestNbrHelp(socialFriend)) {
				SocialGenericSmallPopUp.getPopup(WidgetId.SOCIAL_GIFT_ALREADY_REQUESTED, "Help Requested", UiText.SOCIAL_GIFT_ALREADY_REQUESTED_TEXT, null);
				return false;
			}
			super.setSelected(selected);
			if (isSelected()) {
				selectedNeighbors.add(socialFriend);
				addActor(selectTick);
				buttonsContainer.enableButton(WidgetId.SOCIAL_REQUEST_NBR_BUTTON);
			} else {
				selectedNeighbors.remove(socialFriend);
				selectTick.remove();
				if (selectedNeighbors.size() == 0) {
					buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_NBR_BUTTON);
				}
			}
			return true;
		}
	}

	/**
	 * Discards the old tiles on every call and puts neighbors in pairs into vertical columns, so
	 * five neighbors give columns (0,1), (2,3) and (4).
	 */
	private void initNeighbors() {
		contentContainer.clear();

		neighborsContainer = new Container();
		ScrollPane neighborsScrollPane = new ScrollPane(neighborsContainer);

		List<SocialNeighbor> neighbors = SocialNetwork.getEligibleNeighborsForRequest(collectable);
		if (neighbors != null && neighbors.size() > 0) {
			for (int i = 0; i < neighbors.size(); i = i + 2) {
				Container container = new VerticalContainer();
				container.add(new SelectNeighborContainer(neighbors.get(i), false)).expand().top();
				if (i + 1 < neighbors.size()) {
					container.add(new SelectNeighborContainer(neighbors.get(i + 1), false)).padTop(AssetConfig.scale(10)).expand().top();
				}
				neighborsContainer.add(container).expandY().top().padLeft(AssetConfig.scale(10));
			}
		} else {
			// With a null or empty list, a single placeholder tile goes directly into
			// neighborsContainer, which toggleSelectAll relies on to skip it.
			neighborsContainer.add(new SelectNeighborContainer(new SocialNeighbor(-1L, "KIWI", "", "", ""), true));
		}
		// The scroll pane is 20 scaled units smaller than the content area in each dimension,
		// which the 10-unit padding centres.
		contentContainer.add(neighborsScrollPane).expand().size((int) contentContainer.getWidth() - AssetConfig.scale(20), (int) contentContainer.getHeight() - AssetConfig.scale(20))
				.pad(AssetConfig.scale(10)).padTop(AssetConfig.scale(20));
	}

	@Override
	public void click(IWidgetId widgetId) {
		switch ((WidgetId) widgetId) {
		case SOCIAL_SELECT_ALL_BUTTON:
			toggleSelectAll();
			break;
		case SOCIAL_REQUEST_NBR_BUTTON:
			// The selection is cleared before initNeighbors so the rebuilt, unselected tiles match
			// an empty set.
			SocialNetwork.neighborHelperRequest(selectedNeighbors, collectable.getSocialNbrHelperCollectable(), null, asset, PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERREQUEST.value);
			selectedNeighbors.clear();
			initNeighbors();
			deactivate();
			PopupGroup.getInstance().addPopUp(new SocialRequestSentPopup("Requests Sent!"));
			buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_NBR_BUTTON);
			break;
		case SOCIAL_ADD_NEIGHBOR: {
			// Stashes this popup and any complete-building popup before opening the invites tab,
			// then falls through so PopUp.click also handles the id.
			stash();
			PopUp completePopUp = (PopUp) PopupGroup.getInstance().findPopUp(WidgetId.COMPLETE_BUILDING_POPUP);
			if (completePopUp != null) {
				completePopUp.stash();
			}
			KiwiGame.uiStage.activeModeHud.getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_INVITES);
		}
		// falls through to the default handling
		default:
			super.click(widgetId);
			break;
		}
	}

	private void initializeLayout() {
		setListener(this);
		addListener(getListener());
		buttonsContainer.setListener(this);
		Container headerContainer = new Container();
		headerContainer.setListener(this);
		Label str = new Label("ASK NEIGHBORS FOR HELP", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE));
		headerContainer.add(str).expand().padLeft(AssetConfig.scale(90));
		headerContainer.addButton(UiAsset.CLOSE_BUTTON_SQUARE, WidgetId.CLOSE_BUTTON).right().padRight(AssetConfig.scale(7)).padTop(AssetConfig.scale(13));
		add(headerContainer).expandX().fillX().top().padBottom(AssetConfig.scale(10));
		row();
		contentContainer = new Container(InsetSize.SHOP_SCROLL_WINDOW, UiAsset.INSET_NINE_PATCH_IMAGE);
		add(contentContainer).expand().padTop(AssetConfig.scale(0));
		row();

		// Only a non-null empty list gets the Add Neighbors button; a null list still gets
		// select-all and ask. This choice is made once, while the tiles are rebuilt on every
		// activate.
		List<SocialNeighbor> neighbors = SocialNetwork.getEligibleNeighborsForRequest(collectable);
		if (neighbors != null && neighbors.size() == 0) {
			buttonsContainer.addTextButton(ButtonSize.MEDIUM_LARGE2, UiAsset.SOCIAL_SELECT_BUTTON, WidgetId.SOCIAL_ADD_NEIGHBOR, "Add Neighbors", KiwiGame.getSkin().getStyle(
					TextButtonStyleName.BOLD_24_WHITE)).expand().center().padLeft(AssetConfig.scale(30)).padBottom(AssetConfig.scale(7));
		} else {
			buttonsContainer.addTextButton(ButtonSize.MEDIUM_LARGE2, UiAsset.SOCIAL_SELECT_BUTTON, WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL",
					KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE)).expand().left().padLeft(AssetConfig.scale(30)).padBottom(AssetConfig.scale(7));
			buttonsContainer.addTextButton(ButtonSize.MEDIUM_LARGE2, UiAsset.SOCIAL_SELECT_BUTTON, WidgetId.SOCIAL_REQUEST_NBR_BUTTON, "ASK SELECTED",
					KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE)).expand().right().padRight(AssetConfig.scale(30)).padBottom(AssetConfig.scale(7));
			// The ask button starts disabled and is enabled by the first tile selection.
			buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_NBR_BUTTON);
		}
		add(buttonsContainer).fill().pad(AssetConfig.scale(10));
		buttonsContainer.setListener(this);
	}

	@Override
	public boolean activate() {
		// selectedNetwork is always reset to the "kiwi" network.
		selectedNetwork = SocialNetworkName.get("kiwi");
		// Leftover selections from an earlier activation are dropped because initNeighbors creates
		// fresh, unselected tiles.
		if (!selectedNeighbors.isEmpty()) {
			selectedNeighbors.clear();
			buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_NBR_BUTTON);
		}
		allSelected = false;
		initNeighbors();
		return super.activate();
	}
}
