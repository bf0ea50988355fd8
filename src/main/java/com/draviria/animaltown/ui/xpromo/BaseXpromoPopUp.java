/*
 * Builds the common frame for cross-promotion popups: a large background, a title with a close
 * button, a brown inset content container and an announcer image. The constructor stores the
 * promoted game and then builds the whole layout. Subclasses fill the container by overriding
 * initializeContent.
 */
package com.draviria.animaltown.ui.xpromo;

import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.util.CrossPromoGame;
import com.kiwiup.promotion.XpromoUtil;

public class BaseXpromoPopUp extends PopUp {

	protected CrossPromoGame game;
	protected VerticalContainer content;
	
	
	/**
	 * game is assigned before the layout is built because initializeBackGround and subclass
	 * overrides read it.
	 */
	public BaseXpromoPopUp (CrossPromoGame _game, String title, WidgetId id) {
		super(UiAsset.BACKGROUND_LARGE, id);
		game = _game;
		initializeBackGround(title);
	}
	
	protected void initializeBackGround(String title) {
		// The title sits 67 scaled units below the popup's top edge.
		float titleLabelY = getHeight() - AssetConfig.scale(67) ;
		initTitleAndCloseButton(title, (int)titleLabelY, (int)getWidth() ,UiAsset.CLOSE_BUTTON, LabelStyleName.BOLD_32_WHITE, false);
		
		// The container is aligned to the right edge with a 35-unit scaled margin and raised 27
		// scaled units from the bottom.
		content = (new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN, UiAsset.INSET_NINE_PATCH_IMAGE));
		content.setX(getWidth() - content.getWidth() - AssetConfig.scale(35));
		content.setY(AssetConfig.scale(27));
		addActor(content);
		content.setListener(this);
		// This runs inside the base constructor, so a subclass override executes before that
		// subclass's own field initialisers and constructor body.
		initializeContent();
		
		// Image names are resolved inside the cross-promotion subfolder. The announcer takes a
		// 512×512 region and is added after the content, so it draws on top of it.
		String path = XpromoUtil.getXpromoSubFolder() + "/" + game.announcerImage;
		TextureAsset announcerAsset = TextureAsset.get(path, 0, 0, 512, 512, false);
		TextureAssetImage announcerImage = new TextureAssetImage(announcerAsset);
		// Negative offsets push the announcer partly past the popup's left and bottom edges.
		announcerImage.setX(AssetConfig.scale(-72));
		announcerImage.setY(AssetConfig.scale(-88));
		addActor(announcerImage);
	}
	
	protected void initializeContent() {
		
	}

	@Override
	protected void pushRequiredTextureAssets() {
		
	}

}
