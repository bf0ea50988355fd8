/*
 * Builds a gift tile for the social gift screen. The tile is a two-faced card: the front shows the
 * gift's description, picture, remaining allowance and send button, and the back explains the gift
 * and offers an OK button. initializeLayout reads the player's per-gift record from
 * UserSocialGift, then builds the inner group once, and both faces pass their button clicks to the
 * outer widget. animate and onActionCompleted chain two 0.15-second tweens with a face swap
 * between them, so the card seems to turn. An available value of -1 is treated throughout as a
 * gift with no count: no Available line, no greyed send button, and the older description on the
 * back.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserSocialGift;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.groups.ActionGroup;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.listeners.ActionCompleteListener;

public class SocialGiftWidget extends SocialWidget.SocialContentWidget<SocialGift>{

	public SocialGiftWidget(SocialGift target) {
		super(UiAsset.SHOP_ITEM_TILE, target, WidgetId.SOCIAL_GIFT_TILE);
	}
	
	public UserSocialGift userSocialGift;
	
	@Override
	protected void initializeLayout(){
		// This record is re-read on every layout pass, but the group below is built only on the
		// first pass. A later call therefore swaps the record that draw reads without rebuilding
		// the existing labels.
		userSocialGift = UserSocialGift.getuserSocialGift(target.name, target.type);
		if(giftGroup == null){
			giftGroup = new SocialGIFTWidgetGroup(this);
			addActor(giftGroup);
		}
	}
	
	public SocialGIFTWidgetGroup giftGroup;
	
	/**
	 * Holds both faces but only one as a child at a time, and flipped records which one is shown
	 * (false means the front). The group is its own completion listener for the first half of the
	 * turn.
	 */
	class SocialGIFTWidgetGroup extends ActionGroup implements ActionCompleteListener{
		Action moveAction;
		Container front;
		Container back;
		Label descLabel;
		private TransformableButton sendButton;
		private SocialGiftWidget parentWidget;
		public  SocialGIFTWidgetGroup(SocialGiftWidget parentWidget){
			this.parentWidget = parentWidget;
			initializeLayout();
		}
		
		public void initializeLayout(){
			// Front and back share the 170 by 170 scaled size and the same y but differ in x (14
			// versus 6 scaled). Only the front is added here; the back joins the group only
			// through flip.
			front = new Container(AssetConfig.scale(170), AssetConfig.scale(170));
			front.setX(AssetConfig.scale(14));
			front.setY(AssetConfig.scale(77));
			
			back = new Container(AssetConfig.scale(170), AssetConfig.scale(170));
			back.setX(AssetConfig.scale(6));
			back.setY(AssetConfig.scale(77));
			
			initializeFrontView(front);
			initializeBackView(back);
			// Button clicks on either face go to the outer SocialGiftWidget rather than to this
			// group.
			back.setListener(parentWidget);
			front.setListener(parentWidget);
			addActor(front);
		}
		
		private void initializeFrontView(Container container) {
			Label label = new Label(parentWidget.target.getDescription(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_DARK_BROWN));
			label.setAlignment(Align.center, Align.center);
			container.add(label).width(UiAsset.SPECIAL_ITEM_BG.getWidth()/2).expand().top().padTop(AssetConfig.scale(-30));
			// The asset is loaded before the image is made from it and its width is read. A width
			// of 0 falls back to Config.DEFAULT_SOCIAL_GIFT_WIDTH so the centring below still has
			// a value.
			parentWidget.target.getMarketAsset().load();
			TextureAssetImage image = new TextureAssetImage(parentWidget.target.getMarketAsset());
			
			float width = parentWidget.target.getMarketAsset().getWidth();
			if(width == 0)
				width = Config.DEFAULT_SOCIAL_GIFT_WIDTH;
			// Resources are centred at full width: a 200-wide background and a 100-wide image give
			// x = 50. Collectables are centred as if 2.5 times narrower, so the same numbers give
			// (200 - 40) / 2 = 80, and they sit at -120 scaled instead of 5. A type outside these
			// two cases gets no image.
			switch (parentWidget.target.getSocialGiftType()) {
			case RESOURCE:
				image.setX((UiAsset.SPECIAL_ITEM_BG.getWidth() - width)/2);
				image.setY(AssetConfig.scale(5));
				container.addActor(image);
				break;
			case COLLECTABLE:
				if(parentWidget.userSocialGift.available != -1){
					image.setX((UiAsset.SPECIAL_ITEM_BG.getWidth() - width/2.5f)/2);
					image.setY(AssetConfig.scale(-120));
				} else{
					image.setX((UiAsset.SPECIAL_ITEM_BG.getWidth() - (width/2.5f))/2);
					image.setY(AssetConfig.scale(-120));
				}
				container.addActor(image);
				break;
			}
			
			container.row();
			// The flip button takes the tile's own widget id and starts disabled. A gift with no
			// count (-1) places it at padTop -75 rather than -40.
			if(parentWidget.userSocialGift.available != -1){
				container.addButton(UiAsset.FLIP_BUTTON, UiAsset.FLIP_BUTTON, SocialGiftWidget.this.widgetId).top().padTop(AssetConfig.scale(-40)).right().padRight(AssetConfig.scale(-5));
				container.disableButton(SocialGiftWidget.this.widgetId);
			}else{
				container.addButton(UiAsset.FLIP_BUTTON, UiAsset.FLIP_BUTTON, SocialGiftWidget.this.widgetId).top().padTop(AssetConfig.scale(-75)).right().padRight(AssetConfig.scale(-5));
				container.disableButton(SocialGiftWidget.this.widgetId);
			}
				
			// With available 5 and currentCount 2 this gives 3, shown as the Available text
			// followed by 3. For a -1 gift the value is only used behind the available != -1
			// guards.
			int remainingCount = parentWidget.userSocialGift.available - parentWidget.userSocialGift.currentCount;
			container.row();
			if(parentWidget.userSocialGift.available != -1){
				descLabel = new Label(UiText.AVAILABLE.getText() + remainingCount , KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_DARK_BROWN));
				descLabel.setAlignment(Align.bottom, Align.bottom);
				container.add(descLabel).width(UiAsset.SPECIAL_ITEM_BG.getWidth()/2).expand().bottom().padBottom(AssetConfig.scale(-40));
				container.row();
			}
			
			// An exhausted limited gift gets the SOCIAL_TILE_BUTTON_D art, and draw also turns off
			// its touches. Separately, the quest check below disables the send button while either
			// named gift quest is active.
			if(remainingCount <= 0 && parentWidget.userSocialGift.available != -1){
				container.addTextButton(UiAsset.SOCIAL_TILE_BUTTON_D, UiAsset.SOCIAL_TILE_BUTTON_D, WidgetId.SOCIAL_SEND_GIFT_BUTTON, UiText.SEND.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true).bottom().padBottom(AssetConfig.scale(-50)).expand().padLeft(0f);
			}
			else{
				container.addTextButton(UiAsset.SOCIAL_TILE_BUTTON, UiAsset.SOCIAL_TILE_BUTTON, WidgetId.SOCIAL_SEND_GIFT_BUTTON, UiText.SEND.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true).bottom().padBottom(AssetConfig.scale(-50)).expand().padLeft(0f);
			}
			container.setListener(parentWidget);
			//quest stuff for send gift button
			if(KiwiGame.uiStage.questQueueUI.isQuestActive("GUE_SOCIAL_GQ1") || KiwiGame.uiStage.questQueueUI.isQuestActive("GUE_SOCIAL_GQ2")){
				container.disableButton(WidgetId.SOCIAL_SEND_GIFT_BUTTON);
			}
			addActor(container);
		}
		
		private void initializeBackView(Container container) {
			Label label = new Label(parentWidget.target.getDescription(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_DARK_BROWN));
			label.setAlignment(Align.center, Align.center);
			container.add(label).width(UiAsset.SPECIAL_ITEM_BG.getWidth()/2).expand().top().padTop(AssetConfig.scale(-30));
			container.row();
			
			// descLabel is overwritten here after the front view set it, so once the group is
			// built the field points at the back face's label.
			if(parentWidget.userSocialGift.available == -1){
				descLabel = new Label(UiText.SOCIAL_OLDCOLLECTABLE_DESCRIPTION_HEADER.getText() + parentWidget.target.getDescription() + UiText.SOCIAL_OLDCOLLECTABLE_DESCRIPTION_FOOTER.getText() , KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_DARK_BROWN));
				descLabel.setAlignment(Align.center, Align.center);
				descLabel.setWrap(true);
				container.add(descLabel).width(UiAsset.SPECIAL_ITEM_BG.getWidth() - AssetConfig.scale(15)).expand().center();
			}else{
				descLabel = new Label(IntlTranslation.getTranslation(UiText.SOCIAL_NEWCOLLECTABLE_DESCRIPTION_HEADER.getText())+ " " + parentWidget.userSocialGift.available + " " + StringUtils.toUpperCase(parentWidget.target.getName()) + UiText.SOCIAL_NEWCOLLECTABLE_DESCRIPTION_FOOTER.getText() , KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_DARK_BROWN));
				descLabel.setAlignment(Align.center, Align.center);
				descLabel.setWrap(true);
				container.add(descLabel).width(UiAsset.SPECIAL_ITEM_BG.getWidth() - AssetConfig.scale(15)).expand().center();
			}
			container.row();
			// The OK button carries FLIP_BUTTON as its id and reaches the outer widget through the
			// listener set in initializeLayout.
			container.addTextButton(UiAsset.SOCIAL_TILE_BUTTON, WidgetId.FLIP_BUTTON, UiText.OK.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true).bottom().expand().padBottom(AssetConfig.scale(-45));
		}
		
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// Recomputed every frame so a tile that runs out after a send stops taking touches
			// without a rebuild.
			int remainingCount = parentWidget.userSocialGift.available - parentWidget.userSocialGift.currentCount;
			super.draw(batch, parentAlpha);
			if(remainingCount <= 0 && parentWidget.userSocialGift.available != -1){
				// The button is looked up by id on the front face even while the back is showing.
				// The cast assumes the cell holds a TransformableButton.
				sendButton = (TransformableButton) front.getCell(WidgetId.SOCIAL_SEND_GIFT_BUTTON).getWidget();
				sendButton.setTouchable(Touchable.disabled);
			}
		}
		
		/**
		 * First half of the turn: the group slides right by 100 scaled units while its x scale
		 * shrinks to 0.01 over 0.15 s. This group is the completion listener, so onActionCompleted
		 * fires at the edge-on point.
		 */
		public void animate(){
			moveAction = Actions.parallel((Actions.moveBy(AssetConfig.scale(100), 0, 0.15f)), 
										  (Actions.scaleTo(0.01f, 1, 0.15f)));
			addAction(moveAction, this);
		}
		
		@Override
		public void onActionCompleted(Action action) {
			flip();
			moveAction = Actions.parallel((Actions.moveBy(AssetConfig.scale(-100), 0, 0.15f)), 
										  (Actions.scaleTo(1, 1, 0.15f)));
			addAction(moveAction, null);
		}
		
		/**
		 * Removes the shown face, adds the other and toggles flipped, so two calls bring the front
		 * back.
		 */
		public void flip(){
			if(flipped){
				removeActor(back);
				addActor(front);
			}
			else{
				removeActor(front);
				addActor(back);
			}
			
			flipped = !flipped;
		}
		
		boolean flipped = false;
	}
}
