/*
 * Builds a horizontal button made of a currency box that holds a value label, followed by a main
 * text label. The first constructor takes the currency background and label style directly. The
 * other two constructors choose the currency background from an int type code through init and
 * initAsset, then use fixed value and text styles. Every constructor makes the button touchable,
 * attaches the click listener, creates a ButtonDisablingComponent from the bg drawable and sets
 * bg's asset as required, so bg must be non-null. The labels and cells are kept so callers can
 * change text or padding later, and the ITouchListener callbacks do nothing.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.listeners.ITouchListener;
import com.draviria.core.ui.view.button.ButtonDisablingComponent;

public class HorizontalButtonViewNew extends Container implements ITouchListener {

    /**
     * The first constructor replaces this with a container on currencyBgSmall, and the others let
     * initAsset replace it; init adds the value label to it, so the int constructors need one of
     * the four type codes below.
     */
    Container currencyContainer = null;
    UiAsset bgAsset;
    /**
     * Built from this button, its size and the bg drawable; disable and enable only toggle its
     * disabled flag.
     */
    private ButtonDisablingComponent btnDisablingComponent;
    private ButtonSize btnSize;
    CustomSkin skin;

    // viewable widgets:
    Label totalValueLabel;
    Label mainButtonLabel;
    Cell<Label> mainButtonLabelCell;
    Cell<Label> valueLabelCell;
    Cell<Container> currencyContainerCell;

    /**
     * Type codes for valueBackgroundType, read by initAsset to pick the currency box background.
     */
    public static final int GOLD = 0;
    public static final int SILVER = 1;
    public static final int CHEER = 2;
    public static final int AXE = 3;

    /**
     * Unlike init, this uses btnSize's drawable as the background when both are non-null, and it
     * styles both labels with mainTextStyle.
     */
    public HorizontalButtonViewNew(ButtonSize btnSize, UiAsset bg, WidgetId wid, String valueText, String mainText, LabelStyleName mainTextStyle, final IClickListener listener, UiAsset currencyBgSmall) {
        super(btnSize, UiAsset.BUTTON_BASE, wid);
        if (btnSize != null && btnSize.getDrawable() != null) {
            this.setBackground(btnSize.getDrawable());
        }
        this.setTouchable(Touchable.enabled);
        this.setListener(listener);
        this.addListener(this.getListener());
        // Registers this view as the listener's touch listener, which wires it to the empty touch
        // callbacks at the end of the class.
        this.getListener().setTouchListener(this);
        this.bgAsset = bg;
        btnDisablingComponent = new ButtonDisablingComponent(this, btnSize, this.bgAsset.getDrawable());
        this.btnSize = btnSize;

        skin = KiwiGame.getSkin();
        currencyContainer = new Container(currencyBgSmall);

        skin.useOrigFont = true;
        Label.LabelStyle ls = skin.getStyle(mainTextStyle.getName(), Label.LabelStyle.class);
        totalValueLabel = new Label(valueText, ls);
        valueLabelCell = currencyContainer.add(totalValueLabel).center().expand().padLeft(com.draviria.core.assets.AssetConfig.scale(25));
        // Expanding this cell horizontally and aligning it left keeps the currency box at the
        // button's left edge.
        currencyContainerCell = this.add(currencyContainer).expandX().left().padLeft(com.draviria.core.assets.AssetConfig.scale(0)).padBottom(0);

        Label.LabelStyle ls1 = skin.getStyle(mainTextStyle.getName(), Label.LabelStyle.class);
        mainButtonLabel = new Label(mainText, ls1);
        mainButtonLabel.setName(WidgetId.LABEL_NAME.getName());
        mainButtonLabelCell = this.add(mainButtonLabel).expand().left().padBottom(com.draviria.core.assets.AssetConfig.scale(5)).padLeft(com.draviria.core.assets.AssetConfig.scale(7));


        this.setRequiredAsset(bgAsset.getAsset());
    }

    public HorizontalButtonViewNew(ButtonSize btnSize, UiAsset bg, WidgetId wid, String valueText, String buttonText,  final IClickListener listener, int valueBackgroundType) {
        super(btnSize, UiAsset.BUTTON_BASE, wid);
        this.btnSize = btnSize;
        // btnSize is set before init because init passes it to ButtonDisablingComponent.
        init(bg, valueText, buttonText, listener, valueBackgroundType, false);
    }

    public HorizontalButtonViewNew(ButtonSize btnSize, UiAsset bg, WidgetId wid, String valueText, String buttonText,  final IClickListener listener, int valueBackgroundType, boolean forceSmallVersion) {
        super(btnSize, UiAsset.BUTTON_BASE, wid);
        this.btnSize = btnSize;
        init(bg, valueText, buttonText, listener, valueBackgroundType, forceSmallVersion);
    }

    /**
     * forceSmallVersion only affects GOLD, for example (GOLD, true) gives COST_DISPLAY_GOLD_SMALL
     * but (SILVER, true) still gives COST_DISPLAY_SILVER; an unknown code leaves currencyContainer
     * unchanged.
     */
    void initAsset(int bgType, boolean forceSmallVersion) {
        if (bgType == GOLD){
            if(forceSmallVersion) {
                currencyContainer = new Container(UiAsset.COST_DISPLAY_GOLD_SMALL);
            }else {
                currencyContainer = new Container(UiAsset.COST_DISPLAY_GOLD);
            }
        }else if (bgType == SILVER) {
            currencyContainer = new Container(UiAsset.COST_DISPLAY_SILVER);
        }else if (bgType == CHEER) {
            currencyContainer = new Container(UiAsset.COST_DISPLAY_CHEER);
        }else if (bgType == AXE) {
            currencyContainer = new Container(UiAsset.COST_DISPLAY_AXE);
        }
    }

    void init(UiAsset bg, String valueText, String buttonText,  final IClickListener listener, int valueBackgroundType, boolean forceSmallVersion) {

        // Must run first, because the value label is added into the container this creates.
        initAsset(valueBackgroundType, forceSmallVersion);

        this.setTouchable(Touchable.enabled);
        this.setListener(listener);
        this.addListener(this.getListener());
        this.getListener().setTouchListener(this);
        this.bgAsset = bg;
        btnDisablingComponent = new ButtonDisablingComponent(this, btnSize, this.bgAsset.getDrawable());
        this.btnSize = btnSize;

        skin = KiwiGame.getSkin();

        skin.useOrigFont = true;
        Label.LabelStyle ls = skin.getStyle(LabelStyleName.BUTTON_VIEW_VALUE.getName(), Label.LabelStyle.class);
        totalValueLabel = new Label(valueText, ls);
        valueLabelCell = currencyContainer.add(totalValueLabel).center().expand().padLeft(com.draviria.core.assets.AssetConfig.scale(25));
        // With the currency box untouchable, scene2d hit testing skips it and resolves to the
        // button, where the listener is attached.
        currencyContainer.setTouchable(Touchable.disabled);
        currencyContainerCell = this.add(currencyContainer).left().padLeft(com.draviria.core.assets.AssetConfig.scale(6)).padTop(com.draviria.core.assets.AssetConfig.scale(2));

        Label.LabelStyle ls1 = skin.getStyle(LabelStyleName.BUTTON_VIEW_TEXT.getName(), Label.LabelStyle.class);
        mainButtonLabel = new Label(buttonText, ls1);
        mainButtonLabel.setName(WidgetId.LABEL_NAME.getName());
        mainButtonLabelCell = this.add(mainButtonLabel).expand().padBottom(com.draviria.core.assets.AssetConfig.scale(4)).padRight(com.draviria.core.assets.AssetConfig.scale(22)).padLeft(com.draviria.core.assets.AssetConfig.scale(20));

        this.setRequiredAsset(bgAsset.getAsset());
    }

    public void updateTotalValueLabel(String newValue) {
        totalValueLabel.setText(newValue);
    }

    public void updateMainButtonLabel(String newValue) {
        mainButtonLabel.setText(newValue);
    }

    /**
     * ignore drops the cell from the table layout so the main label reflows without a gap, and
     * remove detaches the actor itself.
     */
    public void hideCurrencyContainer(){
        currencyContainerCell.ignore();
        currencyContainer.remove();
    }

    public Cell<Container> getCurrencyContainerCell() {
        return currencyContainerCell;
    }

    public Cell<Label> getValueLabelCell() {
        return valueLabelCell;
    }

    public Cell<Label> getMainButtonLabelCell() {
        return mainButtonLabelCell;
    }

    public void disable() {
        this.btnDisablingComponent.setDisabled(true);
    }

    public void enable() {
        this.btnDisablingComponent.setDisabled(false);
    }

    @Override
    public void layout() {
        super.layout();
    }

    @Override
    public boolean onTouchDown(InputEvent event, float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public void onTouchUp(InputEvent event, float x, float y, int pointer, int button) {

    }

    @Override
    public void onTouchDragged(InputEvent event, float x, float y, int pointer) {

    }

    @Override
    public void onTap(InputEvent event, float x, float y, int pointer) {

    }

}
