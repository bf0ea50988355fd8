/*
 * Shows the player's neighbours as selectable tiles inside a scroll pane, two tiles stacked per
 * column, for choosing who receives a gift. Each tile's setSelected keeps the shared
 * selectedNeighbors set in step with what is ticked, and enables or disables the send-selected
 * button on the owning SocialGiftList. The gift name and type live in static fields, so the
 * constructor that takes only the network reuses whatever the last instance set. initializeLayout
 * queries eligible neighbours for that name, and refresh empties the selection and rebuilds the
 * grid from a fresh query.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserSocialGift;
import com.draviria.animaltown.visit.RandomNeighbor;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.social.data.SocialNeighbor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialGiftingNeighborList extends Container{
	private List<SocialNeighbor> neighbors;
	
	private Container neighborContainer;
	public Set<SocialNeighbor> selectedNeighbors = new HashSet<SocialNeighbor>();
	private boolean allSelected = false; 
	public static String giftname;
	public static String gifttype;
	private SocialGiftList socialGiftList;
	
	public List<SocialNeighbor> getNeighbors(){
		return neighbors;
	}
	
	public SocialGiftingNeighborList(SocialNetworkName socialNetwork, SocialGiftList sgLst) {
		this.socialGiftList = sgLst;
		initializeLayout();
	}

	public SocialGiftingNeighborList(SocialGiftList socialGiftList, String gname, String gtype) {
		this.socialGiftList = socialGiftList;
		giftname = gname;
		gifttype = gtype;
		initializeLayout();
		
	}
	
	/**
	 * Applies the new state to each tile whose neighbour can be gifted; canGift is tested first,
	 * so locked tiles are skipped. When selecting, the walk stops at the first tile with a
	 * positive userId that refuses, such as on reaching the gift's remaining count. Deselecting
	 * visits every tile. The casts need neighborContainer's children to be groups of
	 * SelectGiftNeighborContainer tiles, as initializeLayout builds them.
	 */
	public void toggleSelectAll(){
		allSelected = !allSelected;
		for (Actor actor : neighborContainer.getChildren()){
			Group vc = (Group) actor;
			for (Actor cell : vc.getChildren()){
				SelectGiftNeighborContainer nc = (SelectGiftNeighborContainer)cell;
				if(SocialNetwork.canGift(nc.socialNeighbor) && !nc.setSelected(allSelected) && allSelected && nc.socialNeighbor.userId > 0)
					return;
			}
		}
	}
	
	private void initializeLayout() {
		neighbors = SocialNetwork.getEligibleNeighborsForGift(giftname);
		neighborContainer = new Container();
		ScrollPane scrollPane = new ScrollPane(neighborContainer);
		int size = neighbors.size();
		// Steps by two so each VerticalContainer gets a pair. For example, 5 neighbours give
		// columns (0,1), (2,3) and (4), and the last column holds one tile.
		for (int i = 0; i < size; i += 2) {
			VerticalContainer vc = new VerticalContainer();
			SocialNeighbor neighbor = neighbors.get(i);
			SelectGiftNeighborContainer nc = new SelectGiftNeighborContainer(neighbor,giftname,gifttype);
			vc.add(nc).expand().top();
			if (i + 1 < size) {
				neighbor = neighbors.get(i + 1);
				SelectGiftNeighborContainer ngc = new SelectGiftNeighborContainer(neighbor,giftname,gifttype);
				vc.add(ngc).padTop(AssetConfig.scale(10)).expand().top();
			}

			neighborContainer.add(vc).expandY().top().padLeft(AssetConfig.scale(10));
		}

		add(scrollPane).expand();
	}

	public void refresh() {
		// Rebuilds the grid and starts again with no neighbor selected.
		selectedNeighbors.clear();
		allSelected = false;
		socialGiftList.disableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON);
		// clear drops the old scroll pane, so the one initializeLayout adds is not kept beside it.
		clear();
		initializeLayout();
	}

	private class SelectGiftNeighborContainer extends SelectNeighborContainer {

		private SocialNeighbor socialNeighbor;
		private String giftName;
		private String giftType;
		public SelectGiftNeighborContainer(SocialNeighbor neighbor, String gname, String gtype) {
			super(neighbor, WidgetId.SOCIAL_SELECT_NEIGHBOR_BUTTON);
			socialNeighbor = neighbor;
			initializeLayout();
			// giftName and giftType are assigned only after initializeLayout has run, so that
			// method must not read them.
			giftName = gname;
			giftType = gtype;
		}

		@Override
		public void initializeLayout(){
			super.initializeLayout();
			row();
			if (neighbor.userId > 0)
				// the tap on VISIT is not the tile's too: that would choose the neighbour for a gift
				addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.SOCIAL_VISIT_NEIGHBOR_BUTTON, "VISIT", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE))
						.getWidget().getListener().setReceiveParentEvents(false);
		    // A neighbour that cannot be gifted gets the gift icon overlay and is marked selected
		    // in the base class only. This bypasses the override below, so the tile is neither
		    // added to selectedNeighbors nor ticked.
		    if(!SocialNetwork.canGift(socialNeighbor)){
		    	lockedImg = new TextureAssetImage(UiAsset.SOCIAL_ICON_GIFTS);
		    	lockedImg.setX(AssetConfig.scale(40));
		    	lockedImg.setY(AssetConfig.scale(50));
		    	addActor(lockedImg);
		    	super.setSelected(true);
		    }
		
		}
		
		@Override
		public void click(IWidgetId widgetId) {
			if (widgetId == WidgetId.SOCIAL_VISIT_NEIGHBOR_BUTTON) {
				// The gift list is stashed before the visit starts.
				socialGiftList.stash();
				RandomNeighbor.visit(socialNeighbor.userId);
			} else
				super.click(widgetId);
		}

		@Override
		public boolean setSelected(boolean selected){
			boolean result;
			// Refusals come in order: the inherited gifts check, then an already gifted neighbour
			// (with a popup), then the count limit. Each refusal returns false.
			if(!canTakeGiftsAction(selected)){
				return false;
			}
			if(!SocialNetwork.canGift(socialNeighbor)){
				PopupGroup.getInstance().addPopUp(new SocialGenericSmallPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT, "Gift Sent",UiText.SOCIAL_GIFT_ALREADY_SENT_TEXT));
				return false;
			}
			super.setSelected(selected);
			// The limit is tested before this neighbour is added: with a remaining count of 3, a
			// tile is accepted while 0 to 2 are selected and refused at 3, and -1 turns the limit
			// off. On refusal the base selection is undone and the popup names the gift, looked up
			// in DbResource or Collectable by its type. valueOf throws if the upper-cased type is
			// not a SocialGiftType name.
			if(selectedNeighbors.size() >= UserSocialGift.getRemainingCount(giftName,giftType) && isSelected() && UserSocialGift.getRemainingCount(giftName,giftType) != -1){
				String id = null;
				switch (SocialGift.SocialGiftType.valueOf(StringUtils.toUpperCase(giftType))) {
				case RESOURCE:
					id = StringUtils.toLowerCase(DbResource.findByResourceId(StringUtils.toLowerCase(giftName)).getName());
					break;
				case COLLECTABLE:
					id = StringUtils.toLowerCase(Collectable.findById(StringUtils.toLowerCase(giftName)).getName());
					break;
				}
				PopupGroup.getInstance().addPopUp(new SocialGenericSmallPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT, "Gifts Sent",UiText.SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_HEADER.getText() + " "+ StringUtils.toUpperCase(id) + " " + UiText.SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_FOOTER.getText()));
				super.setSelected(false);
				return false;
			}
			if (isSelected()){
				selectedNeighbors.add(socialNeighbor);
				if(selectTick == null){
					selectTick = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
					// The tick is centred vertically and pushed right by a third of the tile
					// width. For example, width 150 and tick 30 give x = 60 + 50 = 110.
					selectTick.setX((getWidth() - selectTick.getWidth()) / 2 + getWidth()/3);
					selectTick.setY((getHeight() - selectTick.getHeight()) / 2);
				}
				addActor(selectTick);
				result = true;
				socialGiftList.enableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON);
			}else{
				selectedNeighbors.remove(socialNeighbor);
				if(selectTick != null)
					selectTick.remove();
				result = true;
				// The send button stays enabled while any neighbour remains in the set.
				if(selectedNeighbors.size() == 0)
					socialGiftList.disableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON);
			}
			return result;
		}
	}

}
