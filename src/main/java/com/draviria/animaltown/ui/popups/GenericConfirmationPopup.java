/*
 * Shows a yes/no confirmation with a caller-chosen title, description and announcer image, and
 * reports the choice to an IGenericConfirmationPopup parent before stashing itself. Every
 * constructor runs init for the content and addButtons for the two buttons. Button captions
 * default to YES and NO unless the six-argument constructor supplies others. When triggerBIEvent
 * is set, the close payload becomes close_yes or close_no and stash receives true.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.IGenericConfirmationPopup;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.view.label.IntlLabel;

public class GenericConfirmationPopup extends PopUp {

    /**
     * Called on each click without a null check, so constructors must receive a non-null parent.
     */
    IGenericConfirmationPopup parentPopup;
    Label promptLabel;
    /**
     * Only read in click; the flag constructor sets it after the delegated constructor has already
     * built the whole popup.
     */
    boolean triggerBIEvent = false;
    String okText = "YES";
    String cancelText = "NO";
    
    public GenericConfirmationPopup(IGenericConfirmationPopup parent, UiAsset announcerImage, String title, String description){
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.CONFIRMATION_POPUP);
        init(parent, announcerImage, title, description);
        addButtons();
    }

    /**
     * Captions are assigned after init but before addButtons, which reads them; assigning them
     * after addButtons would leave YES and NO on screen.
     */
    public GenericConfirmationPopup(IGenericConfirmationPopup parent, UiAsset announcerImage, String title, String description, String okText, String cancelText) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.CONFIRMATION_POPUP);
        init(parent, announcerImage, title, description);
        this.okText = okText;
        this.cancelText = cancelText;
        addButtons();
    }

    public void init(IGenericConfirmationPopup parent, UiAsset announcerImage, String title, String description) {
        this.parentPopup = parent;
        // The title's y is a scaled 62 below the top edge, and its x is the full popup width.
        initTitle(title, (int) (getHeight() - AssetConfig.scale(62)), (int)getWidth(), LabelStyleName.BOLD_32_CUSTOM_WHITE, false);
        Container containerPrompt = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM, UiAsset.INSET_NINE_PATCH_IMAGE);
        containerPrompt.setX(AssetConfig.scale(50));
        containerPrompt.setY(AssetConfig.scale(80));
        addActor(containerPrompt);
        promptLabel = new IntlLabel(description, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC),true);
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);
        // The label is pushed right with a fixed scaled width of 250 and a right pad of 30,
        // leaving the left of the box for the announcer image placed at x 45.
        containerPrompt.add(promptLabel).expand().right().padRight(AssetConfig.scale(30)).width(AssetConfig.scale(250));
        Image announcerImg = new TextureAssetImage(announcerImage);
        announcerImg.setX(AssetConfig.scale(45f));
        announcerImg.setY(AssetConfig.scale(82));
        addActor(announcerImg);
    }
    
    public void addButtons() {
        // Both buttons expand toward the bottom; the OK button's right pad of 230 and the cancel
        // button's left pad of 230 push them apart, and each button's first inner cell gets zero
        // bottom padding.
        Container containerButtons = new Container(WidgetId.OK_CANCEL_BUTTON);
        ((Cell<?>) ((TextButton) ((TransformableButton) containerButtons.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.OKAY_BUTTON, okText, KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE)).expand().bottom().padBottom(AssetConfig.scale(22)).padRight(AssetConfig.scale(230)).getWidget()).getButton()).getCells().get(0)).padBottom(AssetConfig.scale(0));
        ((Cell<?>) ((TextButton) ((TransformableButton) containerButtons.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.CANCEL_BUTTON, cancelText,KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE)).expand().bottom().padBottom(AssetConfig.scale(22)).padLeft(AssetConfig.scale(230)).getWidget()).getButton()).getCells().get(0)).padBottom(AssetConfig.scale(0));
        // The container's listener is this popup and is also attached as an actor listener, so
        // button clicks reach click below.
        containerButtons.setListener(this);
        containerButtons.addListener(containerButtons.getListener());
        containerButtons.setX(AssetConfig.scale(270));
        containerButtons.setY(AssetConfig.scale(0));
        addActor(containerButtons);
    }
    
    public GenericConfirmationPopup(IGenericConfirmationPopup parent, UiAsset announcerImage, String title, String description,
    		boolean triggerBIEvent) {
    	this(parent,announcerImage,title,description);
    	this.triggerBIEvent = triggerBIEvent;
    }
    
	/**
	 * Swaps the description's style after construction; the label always exists because every
	 * constructor runs init.
	 */
	public void updateDescriptionStyle(Label.LabelStyle descStyle) {
        promptLabel.setStyle(descStyle);
    }
	
	@Override
    protected void pushRequiredTextureAssets() {
	}
	

    @Override
    public void click(IWidgetId widget) {
        WidgetId clickedId = (WidgetId) widget;
        switch (clickedId) {

            // The parent callback runs first, then the payload is set before stash so stash can
            // read it; without the flag no payload is set and stash gets false.
            case CANCEL_BUTTON:
                parentPopup.onCancel();
                if(triggerBIEvent)
                	setEventPayloadOnClose("close_no");
                stash(triggerBIEvent);
                break;

            case OKAY_BUTTON:
                parentPopup.onConfirm();
                if(triggerBIEvent)
                	setEventPayloadOnClose("close_yes");
                stash(triggerBIEvent);
                break;
        }
    }
}
