/*
 * Category button for one boost type in the game-stats popup; the boost type is either a
 * DbResource.Resource or an Activity. The constructor derives the camel-case name first, because
 * both the button label and the texture lookup use it. It then builds a text button from a cloned
 * copy of the skin's category style. Clicking opens a BoostCollectionPopup for that type, and the
 * parent popup is cast to GameStatsPopup for it.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.BoostCollectionPopup;
import com.draviria.animaltown.ui.popups.GameStatsPopup;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.PackedAsset;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.popup.PopupGroup;

public class BoostCategoryItem extends Container {

	public static String CATEGORY_BOX_STYLE = "shop_category_menu";
	
	private Cell<TransformableButton> buttonCell;
	private TextureAsset boostTypeAsset=null, boostTypeAsset_d=null;
	private Object boostType;
	private PopUp parentPopup;
	private String boostTypeName;

	public BoostCategoryItem(CustomSkin skin, Object boostType, PopUp parentPopup) {
		super(WidgetId.BOOST_CATEGORY_BUTTON);
		this.boostType = boostType;
		this.parentPopup = parentPopup;
		this.boostTypeName = getBoostTypeName();
		this.setListener(this);
		this.addListener(getListener());
		intializeContent(skin);
		
	}
	
	/**
	 * Any boostType that is not a Resource is cast to Activity, so any other type throws
	 * ClassCastException here.
	 */
	private String getBoostTypeName(){
		if(boostType instanceof DbResource.Resource)
			return ((DbResource.Resource)boostType).getCamelName();
		else 
			return ((Activity)boostType).getCamelName();
	}
	
	public Cell<TransformableButton> getButtonCell() {
		return buttonCell;
	}

	private void intializeContent(CustomSkin skin) {
		
		TextButton.TextButtonStyle buttonImageStyle_u = skin.getStyle(CATEGORY_BOX_STYLE, TextButton.TextButtonStyle.class);
		buttonImageStyle_u = UiUtility.cloneTextButtonStyle(buttonImageStyle_u);
		
		// The label cell is then expanded and its top padded by 100 scaled units.
		buttonCell = addTextButton(new UiAsset(getMarketCategoryAsset()), WidgetId.MARKET_CATEGORY_BUTTON_INNER, boostTypeName,
				buttonImageStyle_u, true);

		((TextButton)buttonCell.getWidget().getButton()).getLabelCell().expand().padTop(AssetConfig.scale(100));
	}
	
	/**
	 * Looks up "boost_" plus the lowercased name in the gamestats pack, with "boost_cheer" as the
	 * fallback name. For example, the name "Cheer" gives "boost_cheer". A found texture is cached
	 * in boostTypeAsset. On an exception the method returns null and leaves the cache empty, so
	 * the next call tries again.
	 */
	public TextureAsset getMarketCategoryAsset() {
		
			try {
				if(boostTypeAsset==null){
					
					boostTypeAsset = PackedAsset.get("gamestats", "boost_" + boostTypeName.toLowerCase(), "boost_cheer");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
	
		
		return boostTypeAsset;	
	}

	/**
	 * Actor clicks and widget-id clicks both open the same BoostCollectionPopup.
	 */
	public void click(Actor actor, float x, float y) {
		PopupGroup.getInstance().addPopUp(new BoostCollectionPopup(boostType, (GameStatsPopup) parentPopup));
	}

	@Override
	public void click(IWidgetId widgetId) {
		PopupGroup.getInstance().addPopUp(new BoostCollectionPopup(boostType, (GameStatsPopup) parentPopup));
	}
	
}
