/*
 * Shows a launch popup that promotes another game and reports what the player does with it.
 * initializeContent fills the base container with the offer text, a reward image, the game's name
 * image and an install-or-go button. showPopup queues the popup with the popup group only on the
 * home location. A click reports the choice through XpromoServerApi and sends a source update to
 * the game server; the install button then opens the other game or its install link.
 * initialiseCrossPromo passes user, email and device ids to CrossPromoGame, and
 * processXPromoCampaign asks it to check for a campaign at the player's level.
 */
package com.draviria.animaltown.ui.xpromo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Level;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.GameAssetManager;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.popup.BasePopUp;
import com.draviria.core.ui.popup.DefaultScheduledPopup;
import com.draviria.core.ui.popup.ISchedule;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.label.IntlLabel;
import com.draviria.util.CrossPromoGame;
import com.kiwiup.promotion.XpromoServerApi;
import com.kiwiup.promotion.XpromoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LaunchXpromoPopUp extends BaseXpromoPopUp {

	public LaunchXpromoPopUp (CrossPromoGame _game) {
		super(_game, _game.popupTitle, WidgetId.XPROMO_NEW_GAME_POPUP);
	}

	@Override
	protected void initializeContent() {
		if(Config.DEBUG)System.out.println("From launch promo popup:: initialize content called ");
		
		setListener(this);
		addListener(getListener());
		
		String offerText = game.offerText;
		IntlLabel offer = new IntlLabel(offerText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE),true);		
		offer.setAlignment(1, 1);
		content.add(offer).top().expandX().padTop(AssetConfig.scale(5));
				
		// The reward image is a 128×128 region pinned to the container's top-right corner, with a
		// 37-unit scaled right margin.
		TextureAsset rewardsAsset = TextureAsset.get(XpromoUtil.getXpromoSubFolder()+"/"+game.resourceImage, 0, 0, 128, 128, false);
		TextureAssetImage rewardImage = new TextureAssetImage(rewardsAsset);
		rewardImage.setX(content.getWidth() - rewardImage.getWidth() - AssetConfig.scale(37));
		rewardImage.setY(content.getHeight() - rewardImage.getHeight());
		content.addActor(rewardImage);
		
		// The game-name image (421×161 region) is centred horizontally, 62 scaled units above the
		// container's bottom. For example, a 600-wide container gives x = (600 - 421) / 2 = 89.5.
		String path = XpromoUtil.getXpromoSubFolder() + "/" + game.gameNameImage;
		TextureAsset asset = TextureAsset.get(path, 0, 0, 421, 161, false);
		TextureAssetImage assetImage = new TextureAssetImage(asset);
		assetImage.setX((content.getWidth()-assetImage.getWidth())/2);
		assetImage.setY(AssetConfig.scale(62));
		content.addActor(assetImage);
		
		String text = UiText.INSTALL.getText();
		// An uninstalled game shows the install label; any other state shows the go label.
		if(game.gameState == CrossPromoGame.XpromoGameState.UNINSTALLED) {
			text = UiText.INSTALL.getText();
		}else {
			text = UiText.GO.getText();
		}

		Cell<TransformableButton> button = content.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.XPROMO_INSTALL_BUTTON, text,
				KiwiGame.getSkin().getStyle(TextButtonStyleName.XPROMO_BUTTON));
		// expandY with bottom alignment pushes the button to the bottom of the container.
		button.bottom().expandY().padBottom(AssetConfig.scale(6)).padLeft(AssetConfig.scale(10));
		((Cell<?>)button.getWidget().getButton().getCells().get(0)).padBottom(AssetConfig.scale(5));
	}

	public static void showPopup() {

		// The popup is offered only on the default location, never while visiting a neighbour or
		// in a neighbour village.
		if(Config.CURRENT_LOCATION == GameLocation.DEFAULT  && !KiwiGame.isVisitingNeighbor && !KiwiGame.isNeighborVillage) {

			// The promoted game is read when showPopup runs, not when the scheduler later builds
			// the popup.
			final CrossPromoGame crossPromoGame = CrossPromoGame.game;

			PopupGroup.getInstance().schedulePopup(new DefaultScheduledPopup(new ISchedule() {
				@Override
				public BasePopUp getPopupInstance() {
					return new LaunchXpromoPopUp(crossPromoGame);
				}
			}, 10000, WidgetId.XPROMO_NEW_GAME_POPUP.getName()));
		}

	}

	@Override
	public void click(IWidgetId widgetId) {
		// The payer flag defaults to 0 when the preference is missing. A stored value that is not
		// numeric makes parseInt throw.
		int payer_flag = User.getPreference("kiwi_payer_flag_007") == null ? 0 : Integer.parseInt(User.getPreference("kiwi_payer_flag_007"));
		switch((WidgetId)widgetId){
		case CLOSE_BUTTON: 
			// Both buttons send the same report, and the boolean argument tells them apart: false
			// for close, true for install.
			XpromoServerApi.xpromoAfterPopupShown(Config.GAME_ID, game, User.getUserId(), User.getUserPreferences().getPrimaryEmail(), User.getUserPreferences().getDeviceId(), User.getLevel(DbResource.Resource.XP), payer_flag, "en", false, ServerConfig.isQA());
			stash(true);
			updateSourceInfo();
			break;
		case XPROMO_INSTALL_BUTTON:
			XpromoServerApi.xpromoAfterPopupShown(Config.GAME_ID, game, User.getUserId(), User.getUserPreferences().getPrimaryEmail(), User.getUserPreferences().getDeviceId(), User.getLevel(DbResource.Resource.XP), payer_flag, "en", true, ServerConfig.isQA());
			// The install path sends its source update through launchXpromoGame, so each button
			// sends exactly one.
			stash(false);
			launchXpromoGame();
			break;
		}
	}
	
	private void debugLog() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Current time: "+new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())) + "\n");
		stringBuilder.append("Announcer Image: "+game.announcerImage + "\n");
		stringBuilder.append("Game Name Image: "+game.gameNameImage + "\n");
		stringBuilder.append("Resource Image: "+game.resourceImage + "\n");
		
		stringBuilder.append("Files in sd card: ");
		FileHandle f = Gdx.files.absolute(AssetConfig.assetStorage.getAbsoluteAssetPath("centralxpromo/"));
		if(f.exists() && f.isDirectory()) {
			for(FileHandle file : f.list()) {
				stringBuilder.append(file.name() + ", ");
			}
		}
		
		stringBuilder.append("\n");
		String fileName;
		stringBuilder.append("File status: " + "\n");
		
		fileName = "centralxpromo/" + game.announcerImage.substring(0, game.announcerImage.lastIndexOf(".") + 1) + "png";
		if (GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) != null) {
			stringBuilder.append(fileName + ": " + GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) + "\n");
		}

		fileName = "centralxpromo/" + game.announcerImage.substring(0, game.announcerImage.lastIndexOf(".") + 1) + "cim";
		if (GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) != null) {
			stringBuilder.append(fileName + ": " + GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) + "\n");
		}
		
		
		fileName = "centralxpromo/" + game.gameNameImage.substring(0, game.gameNameImage.lastIndexOf(".") + 1) + "png";
		if (GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) != null) {
			stringBuilder.append(fileName + ": " + GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) + "\n");
		}

		fileName = "centralxpromo/" + game.gameNameImage.substring(0, game.gameNameImage.lastIndexOf(".") + 1) + "cim";
		if (GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) != null) {
			stringBuilder.append(fileName + ": " + GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) + "\n");
		}
	
		
		fileName = "centralxpromo/" + game.resourceImage.substring(0, game.resourceImage.lastIndexOf(".") + 1) + "png";
		if (GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) != null) {
			stringBuilder.append(fileName + ": " + GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) + "\n");
		}

		fileName = "centralxpromo/" + game.resourceImage.substring(0, game.resourceImage.lastIndexOf(".") + 1) + "cim";
		if (GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) != null) {
			stringBuilder.append(fileName + ": " + GameAssetManager.GameFileHandleResolver.getFileStatus(fileName) + "\n");
		}
		
		stringBuilder.append("Texture asset status: " + "\n");
		
		stringBuilder.append("\n*************************\n\n");
		FileHandle f1 = Gdx.files.external("xpromodebug.txt");
		f1.writeString(stringBuilder.toString(), true);
	}

	@Override
	protected void pushRequiredTextureAssets() {
		
	}
	
	public static void initialiseCrossPromo() {
		if(Config.DEBUG)System.out.println("From launchxpromo :: initialisecrosspromo called ");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(XpromoUtil.getXpromoUserIdKey(), User.getUserId());
		params.put(XpromoUtil.getXpromoEmailIdKey(), User.getUserPreferences().getPrimaryEmail());
		params.put(XpromoUtil.getXpromoDeviceIdKey(), User.getUserPreferences().getDeviceId());
		// The flag after the language is true whenever the server config is not production.
		CrossPromoGame.initialize(User.getUserPreferences(), KiwiGame.deviceApp.getContextObject(), Config.GAME_ID, "en", !ServerConfig.isProduction(), params, ServerConfig.SERVER_BASE_URL, GameParameter.showOnlyKiwiGames);
		
	}

	/**
	 * The source update is sent before leaving the app. An installed game is launched by package
	 * name; in any other state, the install link is opened.
	 */
	private void launchXpromoGame() {
		updateSourceInfo();
		if(game.gameState == CrossPromoGame.XpromoGameState.INSTALLED) {
			KiwiGame.intentSender.launchPackage(game.packageName);
		}else {
			KiwiGame.intentSender.launchUri(game.installLink);
		}
	}

	private void updateSourceInfo() {
		String email = User.getUserPreferences().getPrimaryEmail();
		String deviceId = User.getUserPreferences().getDeviceId();
		// Sends the promoted game's id, action and encoded rewards together with the player's
		// email and device id.
		ServerApi.takeAction(ServerAction.XPROMO_SOURCE_UPDATE, email, deviceId, game.id, game.action, game.encodedRewards);
	}
	public static void processXPromoCampaign(Level level) {
		// Uses the same location guard as showPopup, and also skips a null level.
		if (Config.CURRENT_LOCATION == GameLocation.DEFAULT
				&& !KiwiGame.isVisitingNeighbor
				&& !KiwiGame.isNeighborVillage && level != null) {

			CrossPromoGame.checkAndgetXPromoGame(level.level, KiwiGame.deviceApp.getContextObject(), true);

		}

	}


}
