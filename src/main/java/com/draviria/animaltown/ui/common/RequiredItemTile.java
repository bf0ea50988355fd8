/*
 * Shows one required item as a two-sided tile. The front holds the icon, a label, and either a
 * current/required count (with a gold skip button when a skip cost is set) or a complete stamp.
 * The back holds a longer description. A tap plays a lift-and-squash animation; when it ends,
 * onActionCompleted swaps the sides and plays the reverse. Subclasses fill textureAsset, the
 * quantities, skipCost and both descriptions, then call initializeViews, because the views read
 * those fields only while being built. A gold purchase runs the updateResourcesOnPurchase hook,
 * refreshes the count or stamp, and asks the parent popup to recheck its main button.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.CommonTask;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.groups.ActionGroup;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableContainer;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.listeners.ActionCompleteListener;
import com.draviria.core.ui.view.label.IntlLabel;

import java.util.Map;

public class RequiredItemTile extends ActionGroup implements IClickListener, ActionCompleteListener {
/**
 * Together with itemTilePath this forms the background image used for both sides by getItemTile.
 */
private static String itemTileName = "itemtile_small.png";
    private static String itemTilePath = "ui/backgrounds/";
    protected Container front, back;
    protected PlaceableActor actor;
    protected PopUp parentPopUp;
    /**
     * False while the front is the child being shown; flip toggles it after swapping the
     * containers.
     */
    protected boolean flipped = false;
    protected String frontDescription;
    protected String backDescription;
    /**
     * Both view builders assign this field, so after initializeViews it holds the back side's
     * icon; flip moves this one image into whichever side it shows.
     */
    protected TextureAssetImage iconImage;
    /**
     * Created only when the count is short at build time; updateValue writes to it only while the
     * count is still short.
     */
    protected Label valueLabel;
    /**
     * Also read by click to tell whether an animation is already running.
     */
    protected Action moveAction;
    protected TextureAsset textureAsset;
    protected TextureAsset defaultTextureAsset;
    protected int requiredQuantity;
    protected int currentQuantity;
    /**
     * Gold price to fill the shortfall; a value of 0 means no buy button is built.
     */
    protected int skipCost;
    /**
     * Right-hand slot that holds the count and buy button, or the complete stamp once the count is
     * met.
     */
    protected VerticalContainer toggleVerticalContainer = new VerticalContainer();
    protected JamPopup.JamPopupSource jamPopupSource;
    private String itemId;
    /**
     * Builds both empty sides from the same tile asset; the views are not filled until a subclass
     * has set the fields and calls initializeViews.
     */
    public RequiredItemTile(PopUp parentPopup, PlaceableActor actor, JamPopup.JamPopupSource jamPopupSource, String itemId) {
        this.itemId = itemId;
        this.parentPopUp = parentPopup;
        this.actor = actor;
        this.jamPopupSource = jamPopupSource;
        this.front = new Container(getItemTile(), WidgetId.REQUIRED_COLLECTABLE_TILE);
        this.back = new Container(getItemTile(), WidgetId.REQUIRED_COLLECTABLE_TILE);
    }

    /**
     * Registers this tile as click listener on both sides but adds only the front, which matches
     * flipped starting false.
     */
    protected void initializeViews() {
        this.front.setTouchable(Touchable.enabled);
        this.back.setTouchable(Touchable.enabled);
        this.back.setListener(this);
        this.front.setListener(this);
        // The container's own listener has to be added to it as a scene2d listener before taps
        // reach click.
        this.front.addListener(this.front.getListener());
        this.back.addListener(this.back.getListener());

        initializeFrontView(this.front);
        initializeBackView(this.back);
        addActor(this.front);
    }
    
    private void initializeFrontView(Container item) {
        // The icon is placed at a fixed point outside the table layout; the label's left padding
        // of 80 leaves room for it.
        iconImage = new TextureAssetImage(textureAsset, defaultTextureAsset, true);
        iconImage.setX(AssetConfig.scale(10));
        iconImage.setY(AssetConfig.scale(30));
        iconImage.setScaleX(0.85f);
        iconImage.setScaleY(0.85f);
        item.addActor(iconImage);
        IntlLabel frontDescLabel = new IntlLabel(StringUtils.replacePopreach(frontDescription), KiwiGame
                .getSkin().getStyle(LabelStyleName.BOLD_18_WHITE), true);
        frontDescLabel.setWrap(true);
        frontDescLabel.setAlignment(Align.left, Align.left);
        item.add(frontDescLabel).padBottom(AssetConfig.scale(25)).left().padLeft(AssetConfig.scale(80));
        // At build time a short count gets the text form, e.g. "3/5", while a met count gets the
        // stamp straight away.
        if(!isCountSufficient()) {
            valueLabel = new IntlLabel(currentQuantity + "/" + requiredQuantity, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE, true), false);
            valueLabel.setAlignment(Align.center);
            if(skipCost > 0){
                toggleVerticalContainer.add(valueLabel).expand().top();
                // The button shows skipCost as text and reports GOLD_BUY_BUTTON to this tile's
                // click.
                VerticalButtonView buyButton = new VerticalButtonView(UiAsset.QUEST_TASKS_SKIP_BG, UiAsset.GOLD_SMALL, skipCost
                        + "", this, KiwiGame.getSkin(), WidgetId.GOLD_BUY_BUTTON);
                buyButton.setListener(this);
                buyButton.addListener(buyButton.getListener());
                buyButton.getListener().setReceiveParentEvents(false);
                TransformableContainer buyContainer = new TransformableContainer(buyButton);
                toggleVerticalContainer.add(buyContainer).padBottom(AssetConfig.scale(28)).padRight(AssetConfig.scale(0));
            } else {
                toggleVerticalContainer.add(valueLabel).center().expand().padBottom(AssetConfig.scale(30)).padRight(AssetConfig.scale(20));
            }
        } else {
            TextureAssetImage completeStamp = new TextureAssetImage(UiAsset.COMPLETE_STAMP);
            toggleVerticalContainer.clear();
            toggleVerticalContainer.add(completeStamp).expand().padBottom(AssetConfig.scale(28)).padRight(AssetConfig.scale(10)).align(Align.right);
        }
        item.add(toggleVerticalContainer).expand().right().padRight(AssetConfig.scale(110));
    }

    private void initializeBackView(Container item) {
        iconImage = new TextureAssetImage(textureAsset, defaultTextureAsset, true);
        iconImage.setX(AssetConfig.scale(10));
        iconImage.setY(AssetConfig.scale(30));
        iconImage.setScaleX(0.85f);
        iconImage.setScaleY(0.85f);
        item.addActor(iconImage);
        IntlLabel backDescLabel = new IntlLabel(StringUtils.replacePopreach(backDescription), KiwiGame.getSkin().getStyle(
                LabelStyleName.NORMAL_16_WHITE), true);
        backDescLabel.setWrap(true);
        backDescLabel.setAlignment(Align.left);
        // The fixed and minimum widths give the wrapped back text a stable line length beside the
        // icon.
        item.add(backDescLabel).expand().top().padLeft(AssetConfig.scale(85)).padTop(5).left().width(AssetConfig.scale(335)).minWidth(AssetConfig.scale(300));
    }

    /**
     * Removes one side and adds the other, so only one container is ever a child of the tile.
     */
    public void flip() {
        if (flipped) {
            this.removeActor(back);
            this.addActor(front);
            front.addActor(iconImage);
        } else {
            this.removeActor(front);
            this.addActor(back);
            back.addActor(iconImage);
        }
        flipped = !flipped;
    }

    private UiAsset getItemTile() {
        String fullPath = itemTilePath + itemTileName;
        // Uses the 512x90 region starting at the image's origin.
        return new UiAsset(fullPath, 0, 0, 512, 90, false);
    }

    /**
     * Met when current reaches or passes required, e.g. 5/5 or 6/5 is true and 3/5 is false.
     */
    public boolean isCountSufficient() {
        if(currentQuantity >= requiredQuantity)
            return true;
        else
            return false;
    }

    /**
     * Clearing the slot first drops the count label and any buy button before the stamp goes in.
     */
    private void placeCompleteStamp() {
        TextureAssetImage completeStamp = new TextureAssetImage(UiAsset.COMPLETE_STAMP.getAsset());
        toggleVerticalContainer.clear();
        toggleVerticalContainer.add(completeStamp).expand().padBottom(AssetConfig.scale(28)).padRight(AssetConfig.scale(10)).align(Align.right);
    }

    public void animate(String id) {
        // Rises by 55 scaled units while squashing to 1% height over 0.15 s, so the side swap
        // happens while the tile is nearly flat.
        moveAction = Actions.parallel(Actions.moveBy(0, AssetConfig.scale(55), .15f), Actions.scaleTo(1, .01f, .15f));
        // Passing this as the completion listener is what leads to onActionCompleted and the flip.
        addAction(moveAction, this);
    }

    @Override
    public void onActionCompleted(Action action) {
        flip();
        // Moves back down and restores full height; the null listener keeps this second step from
        // flipping again.
        moveAction = Actions.parallel(Actions.moveBy(0, AssetConfig.scale(-55), .15f), Actions.scaleTo(1, 1, .15f));
        addAction(moveAction, null);
    }

    @Override
    public void click(IWidgetId id) {
        switch ((WidgetId) id) {
            case REQUIRED_COLLECTABLE_TILE:
                // Taps are ignored while any action is still queued, so a flip in progress cannot
                // be restarted.
                moveAction = null;
                if (getActions().size > 0)
                    moveAction = getActions().first();
                if (moveAction == null)
                    animate(getName());
                break;

            case GOLD_BUY_BUTTON:
                // When the user has less gold than skipCost, the jam popup opens for that amount
                // and no purchase happens.
                if (User.getResourceCount(DbResource.Resource.GOLD) < skipCost) {
                    JamPopup.show(actor.userAsset.getAsset(), DbResource.Resource.GOLD, skipCost, jamPopupSource, "", "");
                    return;
                }
                onPurchase();
                break;
            case QUEST_ICON_GO_TO_ASSET:
                // Pans to where this item can be collected, then stashes the popup so the map is
                // visible.
                CommonTask.searchAndPanToCollectableSourceAsset(parentPopUp.popupWidgetName(), itemId);
                parentPopUp.stash();
                break;
        }
    }

    /**
     * Order matters: the hook has to raise currentQuantity before updateValue, which decides from
     * the fields whether to place the stamp.
     */
    public void onPurchase() {
        updateResourcesOnPurchase();

        updateValue(getRequiredQuantity() - getCurrentQuantity());
        
        this.parentPopUp.checkAndToggleMainButton();
    }

    /**
     * Shows the stamp once the count is met; otherwise writes the count with spaces, e.g. "3 / 5".
     */
    public void updateValue(int count) {
        if (isCountSufficient())
            placeCompleteStamp();
        else
            valueLabel.setText(currentQuantity + " / " + requiredQuantity);
    }

    /**
     * Falls to 0 once the count is met, e.g. required 5 and current 5 gives 0 even if skipCost is
     * still set.
     */
    public int getSkipCost(){
        if(requiredQuantity > currentQuantity){
            return skipCost;
        }
        return 0;
    }

    public Integer getRequiredQuantity(){
        return requiredQuantity;
    }

    public Integer getCurrentQuantity(){
        return currentQuantity;
    }

    /**
     * No-op here; subclasses do the actual resource exchange for a purchase.
     */
    protected void updateResourcesOnPurchase() {}
    
    /**
     * No-op here; a subclass adds its own collectable cost to the shared map.
     */
    public void addCollectableCost(Map<Collectable,Integer> map){}

    /**
     * No-op here; RequiredResourceTile adds its resource cost as a negative amount.
     */
    public void addResourceCost(Map<DbResource.Resource,Integer> map){}

    @Override
    public void unfocus() {
        
    }

    @Override
    public void focus() {
        
    }

    @Override
    public void doubleClick(IWidgetId widgetId) {
        
    }
}
