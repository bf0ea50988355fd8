/*
 * Provides an abstract base for game popups built on AsyncPopUp, with shared title, close-button,
 * closing and tutorial-guidance logic. Constructors set default show and close event payloads, and
 * initializeDefaultLayout loads shared styles from the game skin. The initTitleAndCloseButton and
 * initTitle helpers then build a title plus a close button whose padding depends on the popup's
 * background asset. Closing runs from click(CLOSE_BUTTON) to stash(true), which may log a generic
 * close event, deactivates with resource removal, may show the device's hidden view and notifies
 * quest tracking. For guided tasks, darkenPopup and enableTouchForActor dim and lock everything
 * except named actors, and addDirectedPointers attaches up to two pointers that draw() re-aims
 * each frame.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.WidgetActivity;
import com.draviria.animaltown.guidedtask.GuidedTaskDirectedPointer;
import com.draviria.animaltown.sound.SoundList;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.utils.RelativePosition;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.GameStack;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.popup.AsyncPopUp;
import com.draviria.core.ui.view.label.IntlLabel;
import com.draviria.core.uitool.ui.UICreatorContainer;
import com.draviria.core.uitool.ui.UICreatorDataProvider;
import com.draviria.events.EventManager;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;
import com.draviria.intl.KiwiSkin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * - contains utlility methods that will be used by children implementations for laying out the popup
 */
public abstract class PopUp extends AsyncPopUp {

    /**
     * Set by the Cell-returning title helpers and updated by setTitle; the GameStack helpers use a
     * local label instead, so after only those this stays null and setTitle does nothing.
     */
    private Label titleLabel;
    /**
     * Name given to title labels so they can later be found by name.
     */
    public static String POPUP_TITLE = "titleName";
    protected CustomSkin skin;
    protected Label.LabelStyle titleLabelStyle;
    protected TextButton.TextButtonStyle buttonStyle;
    public long activateTime = 0;
    public static String ON_POPUP_CREATION_FAIL = "onPopupCreationFail";
    /**
     * Both payloads are reset to "shown" and "close" by every constructor, so a subclass must call
     * the setters after super(...) to change them; the close payload is sent with the generic
     * close event in stash(true).
     */
    private String eventPayloadOnShow;
    private String eventPayloadOnClose;
    protected Label.LabelStyle smallIntegerLabelStyle;

    public static void onPopupCreationFail(){
    }

    /**
     * Wraps a UICreatorContainer as a popup. It sizes itself to the container, reuses the
     * container's widget id, forwards activate and deactivate to it, and lets the container's data
     * handle return and close clicks and supply logging parameters.
     */
    public static class ToolGeneratedPopup extends PopUp{

        UICreatorContainer container;

        public ToolGeneratedPopup(final UICreatorContainer container){
            // The container's id is cast to WidgetId, so a container carrying another IWidgetId
            // type fails here with a ClassCastException.
            super((WidgetId) container.getWidgetId());
            this.container = container;
            this.setWidth(container.getWidth());
            this.setHeight(container.getHeight());
            initializeIGroup();
            this.addActor(container);
        }

        @Override
        protected void pushRequiredTextureAssets() {
                //unknown assets at right now..
        }

        @Override
        public boolean activate() {
            // The container is activated before the base popup, and the base result is what the
            // caller sees.
            container.activate();
            return super.activate();
        }

        @Override
        public void deactivate() {
            // Container teardown runs first with false, then the base deactivate.
            container.deactivate(false);
            super.deactivate();
        }

        @Override
        public void click(IWidgetId widgetId) {
            // Only RETURN_BUTTON and CLOSE_BUTTON go to the container data, and only when that
            // data is UICreatorContainerData; with any other data a CLOSE_BUTTON click falls to
            // the base click and stashes the popup.
            if(container.getData() instanceof UICreatorDataProvider.UICreatorContainerData
                    && (widgetId.equals(WidgetId.RETURN_BUTTON) || widgetId.equals(WidgetId.CLOSE_BUTTON))){
                container.getData().click(widgetId);
            } else {
                super.click(widgetId);
            }
        }

        @Override
        public Map<String, String> getExtraParams(boolean highVolume){
            // Falls back to the base empty map when there is no container or it has no data.
            if (this.container != null && this.container.getData() != null) {
                return container.getData().getExtraParams(highVolume);
            }else{
                return super.getExtraParams(highVolume);
            }
        }
    }

    public PopUp(final int width, final int height, final WidgetId widgetId){
        super(width, height, widgetId);
        setEventPayloadOnShow("shown");
        setEventPayloadOnClose("close");
    }

    public PopUp(final UiAsset backgroundAsset, final WidgetId widgetId){
        super(backgroundAsset, widgetId);
        setEventPayloadOnShow("shown");
        setEventPayloadOnClose("close");
    }

    public PopUp(final WidgetId widgetId) {
        super(widgetId);
        setEventPayloadOnShow("shown");
        setEventPayloadOnClose("close");
    }

    /**
     * Returns the widget id stored by the base popup's constructor.
     */
    @Override
    public IWidgetId getWidgetId() {
        return widgetId;
    }

    @Override
    protected void initializeDefaultLayout() {
        // The title helpers that take no explicit style rely on titleLabelStyle and
        // subTitleLabelStyle set here, so this must run before them or their labels get null
        // styles.
        skin = KiwiGame.getSkin();
        titleLabelStyle = skin.get(LabelStyleName.POPUP_TITLE.getName(), Label.LabelStyle.class);
        subTitleLabelStyle = skin.get(LabelStyleName.BOLD_16_CUSTOM_BROWN.getName(), Label.LabelStyle.class);
        buttonStyle = skin.get(Config.SKIN_POPUP_BUTTON, TextButton.TextButtonStyle.class);
        smallIntegerLabelStyle = skin.get(Config.SKIN_SMALL_INTEGER_DESCRIPTION, Label.LabelStyle.class);
        //initialize your childrens styles here;
    }

    /**
     * Initializes the default layout of the popup(title and the close button)
     * @param title Title of the popup
     * @param asset UiAsset of close button
     * @param fontNeeded true if font is needed
     * @return Cell<Container> title and cloase button will be added to this container
     */
    protected Cell<Container> initTitleAndCloseButton(final String title, final UiAsset asset, boolean fontNeeded) {

        // Uses this popup as the click listener, so close-button clicks reach click() below.
        return initTitleAndCloseButton(title, titleLabelStyle, this, asset, fontNeeded);
    }

    protected Cell<Container> initTitleAndCloseButton(final String title, final Label.LabelStyle labelStyle, final UiAsset asset, boolean fontNeeded) {
        return initTitleAndCloseButton(title, labelStyle, this, asset, fontNeeded);
    }

    /**
     * Holds the cell of the most recently built title; null until a Cell-returning helper or
     * initTitleDescAndCloseButton has run, since initTitle never sets it.
     */
    public Cell getTitleCell() {
        return titleCell;
    }

    protected void setTitle(String title) {
        if (titleLabel != null) {
            titleLabel.setText(title);
        }
    }

    private Cell titleCell = null;

    /**
     * Builds a nested Container with the title in one cell and the close button after it in the
     * same row, then places that container at the top of the popup's own table. The listener
     * receives the container's button clicks.
     */
    protected Cell<Container> initTitleAndCloseButton(final String title, final Label.LabelStyle labelStyle, final IClickListener listener, final UiAsset asset, boolean fontNeeded) {
        Container rootContainer = new Container();
        rootContainer.setListener(listener);
        // The listener is also registered as a scene2d listener on the container, in addition to
        // being set as its click listener.
        rootContainer.addListener(rootContainer.getListener());//hack

        titleLabel = new IntlLabel(title, labelStyle, POPUP_TITLE, fontNeeded);
        if (IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE)) {
            titleCell = rootContainer.add(titleLabel).expand();
        } else {
            titleCell = rootContainer.add(titleLabel).expand();
        }
        // Close-button padding is picked from the three known backgrounds; for any other
        // background the cell gets no top/right alignment or padding at all.
        Cell<TransformableButton> cell = rootContainer.addButton(asset, WidgetId.CLOSE_BUTTON);

        //Close Button should be at appropriate position based on background asset size
        if (backgroundAsset == UiAsset.BACKGROUND_FULLSCREEN) {
            cell.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_FULLSCREEN))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_FULLSCREEN));
        } else if (backgroundAsset == UiAsset.BACKGROUND_MEDIUM) {
            cell.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_MEDIUM))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_MEDIUM));
        } else if (backgroundAsset == UiAsset.BACKGROUND_LARGE) {
            cell.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_LARGE))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_LARGE));
        }

        // The container cell expands and fills horizontally at the top of the popup, and is
        // returned so callers can adjust it further.
        return this.add(rootContainer).expand().fillX().top();
    }

    /**
     * Adds a title label and a close button built from an up and a down asset.
     */
    protected Cell<Container> initTitleAndCloseButton(final String title, final Label.LabelStyle labelStyle, final IClickListener listener, final UiAsset upUiAsset, final UiAsset downUiAsset,
                                                      int dist) {
        // Same layout as above but with a separate pressed-state asset; dist pads the title from
        // the top in raw units, not passed through AssetConfig.scale.
        Container container = new Container();
        container.setListener(listener);
        titleLabel = new Label(title, labelStyle);
        titleCell = container.add(titleLabel).padTop(dist).expand();

        Cell<TransformableButton> buttonCell = container.addButton(upUiAsset, downUiAsset, WidgetId.CLOSE_BUTTON);

        //Close Button should be at appropriate position based on background asset size
        if (backgroundAsset == UiAsset.BACKGROUND_FULLSCREEN) {
            buttonCell.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_FULLSCREEN))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_FULLSCREEN));
        } else if (backgroundAsset == UiAsset.BACKGROUND_MEDIUM) {
            buttonCell.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_MEDIUM))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_MEDIUM));
        } else if (backgroundAsset == UiAsset.BACKGROUND_LARGE) {
            buttonCell.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_LARGE))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_LARGE));
        }

        Cell cell = this.add(container).expand().fillX().top();

        // Ensure that secondary assets are preloaded
        setRequiredAsset(upUiAsset.getAsset(), downUiAsset.getAsset());
        // The up and down assets are registered as required assets only after the button is built.
        return cell;
    }

    /**
     * Adds a title label, shifted by the given offsets, and a close button built from an up and a down asset.
     */
    protected Cell<Container> initTitleAndCloseButton(final String title, final Label.LabelStyle labelStyle, final IClickListener listener, final UiAsset upUiAsset, final UiAsset downUiAsset, int dist, int titleXDist) {
        Container container = new Container();
        container.setListener(listener);
        titleLabel = new Label(title, labelStyle);
        // titleXDist shifts the title right as an unscaled left pad, e.g. 30 moves it 30 units on
        // every screen size.
        titleCell = container.add(titleLabel).padTop(dist).padLeft(titleXDist).expand();

        Cell<TransformableButton> buttonCell = container.addButton(upUiAsset, downUiAsset, WidgetId.CLOSE_BUTTON);

        //Close Button should be at appropriate position based on background asset size
        if (backgroundAsset == UiAsset.BACKGROUND_FULLSCREEN) {
            buttonCell.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_FULLSCREEN))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_FULLSCREEN));
        } else if (backgroundAsset == UiAsset.BACKGROUND_MEDIUM) {
            buttonCell.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_MEDIUM))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_MEDIUM));
        } else if (backgroundAsset == UiAsset.BACKGROUND_LARGE) {
            buttonCell.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_LARGE))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_LARGE));
        }
        Cell cell = this.add(container).expand().fillX().top();

        // Ensure that secondary assets are preloaded
        setRequiredAsset(upUiAsset.getAsset(), downUiAsset.getAsset());
        return cell;
    }

    /**
     * Stacks title and subtitle in an inner table with the close button beside it. The title uses
     * titleLabelStyle and the subtitle subTitleLabelStyle, both from initializeDefaultLayout, and
     * fontNeeded is only applied to the subtitle.
     */
    protected Cell<Container> initTitleAndCloseButton(final String title, final String subtitle, final IClickListener listener, final UiAsset asset, boolean fontNeeded) {
        Container container = new Container();
        container.setListener(listener);

        Table table = new Container();
        titleLabel = new IntlLabel(title, titleLabelStyle);
        titleCell = table.add(titleLabel).expand();
        table.row();
        Label subtitleLabel = new IntlLabel(subtitle, subTitleLabelStyle, fontNeeded);
        table.add(subtitleLabel).expand();

        container.add(table).expand();
        Cell<TransformableButton> cellClose = container.addButton(asset, WidgetId.CLOSE_BUTTON);
        //Close Button should be at appropriate position based on background asset size
        if (backgroundAsset == UiAsset.BACKGROUND_FULLSCREEN) {
            cellClose.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_FULLSCREEN))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_FULLSCREEN));
        } else if (backgroundAsset == UiAsset.BACKGROUND_MEDIUM) {
            cellClose.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_MEDIUM))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_MEDIUM));
        } else if (backgroundAsset == UiAsset.BACKGROUND_LARGE) {
            cellClose.top().right().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_LARGE))
                    .padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_LARGE));
        }

        return this.add(container).expand().fillX().top();
    }

    /**
     * Public shortcut that always adds the close button.
     */
    public GameStack initTitleAndCloseButton(final String title, final int distance, final int width, final UiAsset asset, final LabelStyleName labelStyle, final boolean withFontNeeded, final boolean... logoRequired) {
        return initTitleAndCloseButton(title, distance, width, asset, true, labelStyle, withFontNeeded, logoRequired);
    }

    /**
     * Forwards a custom close-button id to the overload that uses fixed padding rather than
     * background-based padding.
     */
    protected GameStack initTitleAndCloseButton(final String title, final int distance, final int width, final UiAsset closeButtonAsset, final LabelStyleName labelStyle, boolean withFontNeeded, WidgetId closeButtonWidgetId, final boolean... logoRequired) {
        return initTitleAndCloseButton(title, distance, width, closeButtonAsset, true, labelStyle, withFontNeeded, closeButtonWidgetId, logoRequired);
    }

    /**
     * Unlike the Cell-returning helpers, the title is an absolutely placed GameStack and the close
     * button goes straight into the popup's own table. Scaled paddings are truncated by the int
     * cast, e.g. a scaled 12.7 becomes 12. Any other background gets zero padding.
     */
    protected GameStack initTitleAndCloseButton(final String title, final int distance, final int width, final UiAsset closeButtonAsset, final boolean withClosingButton, final LabelStyleName labelStyle, boolean withFontNeeded, final boolean... logoRequired) {
        GameStack stack = initTitle(title, distance, width, labelStyle, withFontNeeded, logoRequired);

        if (withClosingButton) {
            //Close Button should be at appropriate position based on background asset size
            int rightPadding, topPadding;
            if (backgroundAsset == UiAsset.BACKGROUND_FULLSCREEN) {
                rightPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_FULLSCREEN);
                topPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_FULLSCREEN);
            } else if (backgroundAsset == UiAsset.BACKGROUND_MEDIUM) {
                rightPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_MEDIUM);
                topPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_MEDIUM);
            } else if (backgroundAsset == UiAsset.BACKGROUND_LARGE) {
                rightPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_LARGE);
                topPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_LARGE);
            } else {
                // Unknown background, no padding
                rightPadding = 0;
                topPadding = 0;
            }

            addButton(closeButtonAsset, WidgetId.CLOSE_BUTTON).top().right().expand().padRight(rightPadding).padTop(topPadding);
        }
        return stack;
    }

    /**
     * Padding here is the generic POPUP_CLOSE_BUTTON values whatever the background. The button
     * carries widgetId instead of CLOSE_BUTTON, so base click() only stashes when CLOSE_BUTTON is
     * passed.
     */
    protected GameStack initTitleAndCloseButton(final String title, final int distance, final int width, final UiAsset closeButtonAsset, final boolean withClosingButton, final LabelStyleName labelStyle, boolean withFontNeeded, final WidgetId widgetId, final boolean... logoRequired) {
        GameStack stack = initTitle(title, distance, width, labelStyle, withFontNeeded, logoRequired);
        if (withClosingButton) {
            addButton(closeButtonAsset, widgetId).top().right().expand().padRight(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING)).padTop(AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING));
        }
        return stack;
    }

    /**
     * Makes a zero-height GameStack of the given width at y = distance and adds it as a free
     * actor, not a table cell, so table layout does not move it.
     */
    protected GameStack initTitle(final String title, final int distance, final int width, LabelStyleName labelStyle, boolean withFontNeeded) {
        GameStack stack = new GameStack(WidgetId.TITLE_STACK, width, 0);

        // This local label shadows the titleLabel field, so setTitle cannot change this title.
        Label titleLabel = new IntlLabel(title, KiwiGame.getSkin().getStyle(labelStyle, withFontNeeded), POPUP_TITLE, !withFontNeeded);
        // bottom, center
        titleLabel.setAlignment(4, 1);
        stack.addActor(titleLabel);

        stack.setY(distance);
        this.addActor(stack);

        return stack;
    }

    protected GameStack initTitle(final String title, final int distance, final int width, LabelStyleName labelStyle, boolean withFontNeeded, final boolean... logoRequired) {
        // Only the first logoRequired value is read; with none passed it is false.
        boolean encloseLogoDimensions = logoRequired.length != 0 ? logoRequired[0] : false;
        // Locales using TTF fonts lift the title by 15 scaled units, e.g. distance 400 at scale
        // 1.0 gives 415.
        final int yDistance = IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE) ? (int) (distance + AssetConfig.scale(15.0f)) : distance;
        if (!withFontNeeded) {
            // Without withFontNeeded the simpler overload builds the label from a skin style.
            return initTitle(title, yDistance, width, labelStyle, encloseLogoDimensions);
        }
        GameStack stack = new GameStack(WidgetId.TITLE_STACK, width, 0);

        // Font size is chosen from the width, and the label's width limit is width minus 40 times
        // the size factor, e.g. width 500 with factor 1.0 allows 460.
        Label label = CustomSkin.getOptimizedLabel(null, title, KiwiSkin.FontSize.getSize(width), KiwiSkin.FontWeight.BOLD,
                KiwiSkin.FontColor.WHITE, 0, (int) (width - Utility.getIntlLabelSizeFactor(width) * 40.0));
        // Same name as the style-based title so both variants can be found the same way.
        label.setName(POPUP_TITLE);
        // bottom, center
        label.setAlignment(4, 1);
        stack.addActor(label);

        stack.setY(yDistance);
        this.addActor(stack);
        return stack;
    }

    /**
     * Shortcut for the two-row, non-inline layout.
     */
    protected Table initTitleDescAndCloseButton(final String title, final String description, final LabelStyleName titleLabelStyle, final LabelStyleName descriptionLabelStyle,
                                                final int distance, final int dropOnSize, final int width, final UiAsset closeButtonAsset, boolean withFontNeeded) {
        return initTitleDescAndCloseButton(title, description, titleLabelStyle, descriptionLabelStyle,
                distance, dropOnSize, width, closeButtonAsset, withFontNeeded, false);
    }

    /**
     * Places a table of the given width at y = distance as a free actor. The close button is
     * always added, with fixed scaled paddings of 20 right and 10 top whatever the background.
     * titleCell is updated but the titleLabel field is not.
     */
    protected Table initTitleDescAndCloseButton(final String title, final String description, final LabelStyleName titleLabelStyle, final LabelStyleName descriptionLabelStyle,
                                                final int distance, final int dropOnSize, final int width, final UiAsset closeButtonAsset, boolean withFontNeeded, boolean inline) {
        Table table = new Table();
        table.setWidth(width);
        table.setY(distance);

        if (inline) {
            // Inline mode joins title and description with one space into a single label in the
            // title style, so descriptionLabelStyle and dropOnSize are unused on this path.
            Label titleLabel = new IntlLabel(title + " " + description, KiwiGame.getSkin().getStyle(titleLabelStyle), withFontNeeded);
            titleLabel.setAlignment(4, 1);

            // FIXME: where constants are hardcoded, they can either become more
            // adaptive with scaling granularity or removed
            titleCell = table.add(titleLabel).padBottom(AssetConfig.scale(10.0f)).padLeft(AssetConfig.scale(-25.0f));
        } else {
            Label titleLabel = new IntlLabel(title, KiwiGame.getSkin().getStyle(titleLabelStyle), withFontNeeded);
            titleLabel.setAlignment(4, 1);
            titleCell = table.add(titleLabel).padBottom(AssetConfig.scale(10.0f));
            table.row();
            Label descriptionLabel = new IntlLabel(description, KiwiGame.getSkin().getStyle(descriptionLabelStyle), withFontNeeded);
            descriptionLabel.setAlignment(4, 1);
            // dropOnSize is an unscaled gap between the title and description rows.
            table.add(descriptionLabel).padTop(dropOnSize);
        }
        this.addActor(table);

        addButton(closeButtonAsset, WidgetId.CLOSE_BUTTON).top().right().expand().padRight(AssetConfig.scale(20.0f)).padTop(AssetConfig.scale(10.0f));


        return table;
    }

    @Override
    protected abstract void pushRequiredTextureAssets();

    /**
     * Same as the earlier GameStack variant but the close button has a separate pressed-state
     * asset; unknown backgrounds get zero padding.
     */
    protected GameStack initTitleAndCloseButton(final String title, final int distance, final int width, final UiAsset closeButtonUiAsset, final UiAsset closeButtonDownUiAsset, final boolean withClosingButton, final LabelStyleName labelStyle, boolean withFontNeeded, final boolean... logoRequired) {
        GameStack stack = initTitle(title, distance, width, labelStyle, withFontNeeded, logoRequired);
        if (withClosingButton) {
            //Close Button should be at appropriate position based on background asset size
            int rightPadding, topPadding;
            if (backgroundAsset == UiAsset.BACKGROUND_FULLSCREEN) {
                rightPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_FULLSCREEN);
                topPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_FULLSCREEN);
            } else if (backgroundAsset == UiAsset.BACKGROUND_MEDIUM) {
                rightPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_MEDIUM);
                topPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_MEDIUM);
            } else if (backgroundAsset == UiAsset.BACKGROUND_LARGE) {
                rightPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING_LARGE);
                topPadding = (int) AssetConfig.scale(Config.POPUP_CLOSE_BUTTON_TOP_PADDING_LARGE);
            } else {
                // Unknown background, no padding
                rightPadding = 0;
                topPadding = 0;
            }

            addButton(closeButtonUiAsset, closeButtonDownUiAsset, WidgetId.CLOSE_BUTTON).expand().top().right().padRight(rightPadding).padTop(topPadding);
        }

        return stack;
    }

    @Override
    protected void playSound() {
        // Picks and plays the sound for this popup from the event sound list.
        SoundList.EventSoundList.play(this);
    }

    @Override
    protected void setPosition() {
        // Centres the popup in the UI viewport, e.g. a 800x600 popup in a 1024x768 viewport sits
        // at x 112, y 84.
        this.setX((Config.UI_VIEWPORT_WIDTH - this.getWidth()) / 2);
        this.setY((Config.UI_VIEWPORT_HEIGHT - this.getHeight()) / 2);
    }

    /**
     * No-op by default.
     */
    public void refreshUI() {

    }

    /**
     * The base implementations of these lifecycle hooks do nothing.
     */
    @Override
    public void asyncInitialization() {

    }

    @Override
    public void syncInitialization() {

    }

    @Override
    public void focus() {

    }

    @Override
    public void unfocus() {

    }

    @Override
    public void setFirstDraw(boolean firstDraw) {
        this.firstDraw = firstDraw;
    }

    @Override
    public void click(IWidgetId widgetId) {
        // The id is cast to WidgetId, so other IWidgetId types throw here. Only CLOSE_BUTTON is
        // handled: it stashes with logging; all other ids are ignored.
        switch ((WidgetId) widgetId) {
            case CLOSE_BUTTON:
                stash(true);
                break;
        }
    }

    @Override
    public void deactivate(boolean removeResource) {
        // Clears the HUD-click flag after the base deactivation so a reused popup starts without
        // it.
        super.deactivate(removeResource);
        isHudClicked = false;
    }

    /**
     * Set from outside through setIsHudClicked and reset only by deactivate(boolean).
     */
    private boolean isHudClicked = false;

    /**
     * Builds a spinning flare inside rootContainer. The image is offset by half its size so its
     * centre sits on the group's origin, which makes rotation and scaling pivot on that centre at
     * (offsetX, offsetY).
     */
    public static void addRotatingImage(Container rootContainer, float scale, float offsetX, float offsetY) {
        Group flareGroup = new Group();

        TextureAssetImage background1 = new TextureAssetImage(UiAsset.FLARE);
        background1.setX(-UiAsset.FLARE.getWidth() / 2);
        background1.setY(-UiAsset.FLARE.getHeight() / 2);
        flareGroup.addActor(background1);
        // The flare is registered on the container, not the popup, so it is tied to that
        // container's required assets.
        rootContainer.setRequiredAsset(UiAsset.FLARE.getAsset());

        flareGroup.setX(offsetX);
        flareGroup.setY(offsetY);
        flareGroup.setScaleX(scale);
        flareGroup.setScaleY(scale);

        rootContainer.addActor(flareGroup);

        // Turns 75 degrees counter-clockwise per second, repeated 1,000,000,000 times, so at one
        // second per turn it does not stop in any normal session.
        flareGroup.addAction(Actions.repeat(1000000000, Actions.rotateBy(-75, 1)));
    }

    Group iGroup = new Group();

    public boolean darken = false;
    public boolean firstDraw = true;
    boolean firstAct = true;

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Each pointer is re-attached to its target every frame so it follows moving targets.
        // Because the pointer is a child drawn inside super.draw, the new position shows on the
        // next frame.
        super.draw(batch, parentAlpha);

        if (pointer != null) {
            if (pointedActor != null) {
                pointer.attach(pointedActor);
                // The popup's own position is subtracted to turn the attached position into
                // popup-local coordinates, e.g. 600 with the popup at x 112 gives 488.
                pointer.setX(pointer.getX() - this.getX());
                pointer.setY(pointer.getY() - this.getY());
                pointer.activate();
            } else {
                // A null target comes from removePointers or from a name that findActor could not
                // resolve; the pointer is then hidden but stays a child.
                pointer.deactivate();
            }
        }

        if (pointer2 != null) {
            if (pointedActor2 != null) {
                pointer2.attach(pointedActor2);
                pointer2.setX(pointer2.getX() - this.getX());
                pointer2.setY(pointer2.getY() - this.getY());
                pointer2.activate();
            } else {
                pointer2.deactivate();
            }
        }
    }

    /**
     * Second pointer and both targets let a guided task point at two actors at once; they are set
     * by addDirectedPointers and read every frame in draw().
     */
    GuidedTaskDirectedPointer pointer = null;
    GuidedTaskDirectedPointer pointer2 = null;
    Actor pointedActor = null;
    Actor pointedActor2 = null;
    /**
     * When back button is pressed, RETURN_BUTTON is clicked if the popup has one, otherwise CLOSE_BUTTON if it has one, otherwise the popup is stashed.
     */
    @Override
    public void onBackPressed() {
        // Buttons are looked up through the UI stage's widget lookup for this popup. The final
        // stash(false) skips close-event logging.
        Actor closeButton = KiwiGame.uiStage.getWidget(this, WidgetId.CLOSE_BUTTON);
        if (KiwiGame.uiStage.getWidget(this, WidgetId.RETURN_BUTTON) != null) {
            click(WidgetId.RETURN_BUTTON);
        } else if (closeButton != null) {
            click(WidgetId.CLOSE_BUTTON);
        } else {
            stash(false);
        }
    }

    @Override
    public void onBackSpacePressed() {
        Actor closeButton = KiwiGame.uiStage.getWidget(this, WidgetId.CLOSE_BUTTON);
        if (KiwiGame.uiStage.getWidget(this, WidgetId.RETURN_BUTTON) != null) {
            click(WidgetId.RETURN_BUTTON);
        } else if (closeButton != null) {
            click(WidgetId.CLOSE_BUTTON);
        } else {
            stash(false);
        }        
    }

    @Override
    public void onOuterTap() {
    }

    @Override
    public String popupWidgetName() {
        return widgetId.getName();
    }

    @Override
    public void stash(boolean shouldCallback) {
        if (shouldCallback) {
            // The widget name is lowercased and matched by prefix against the configured list,
            // e.g. an entry "shop" matches "shop_popup". Only the first match logs, because of the
            // break, and a null or empty list logs nothing.
            String widgetName = Utility.toLowerCase(popupWidgetName());
            if (GameParameter.genericPopupCloseEvents != null && GameParameter.genericPopupCloseEvents.size() > 0) {
                for (String widgetText : GameParameter.genericPopupCloseEvents) {
                    if (widgetName.startsWith(widgetText)) {
                        EventManager.logGenericPopupEvent(
                                Config.GENERIC_POPUP_CLOSE_EVENT,
                                User.getLevel(DbResource.Resource.XP),
                                widgetName,
                                this.getEventPayloadOnClose(),
                                getExtraParams(true)
                        );
                        break;
                    }
                }
            }
        }
        // Deactivation with resource removal happens whether or not logging ran.
        deactivate(true);

        // Popups above priority 5 that JAM_POPUP cannot override bring back the device's hidden
        // view; here this runs after deactivation, while stash() runs it before.
        if (!canBeOverridden(WidgetId.JAM_POPUP) && getPriority() > 5) {
            KiwiGame.deviceApp.showHiddenView();
        }

        // Quest tracking learns of the close last, after the popup is already deactivated.
        QuestTask.notifyAction(ActivityTaskType.POPUP_DESC, widgetId, WidgetActivity.CLOSE);
    }

    /// @return extraParams You can return null if there are no extra params
    @Override
    public Map<String, String> getExtraParams(boolean minimalLogging) {
        // Each call builds a fresh empty map; ToolGeneratedPopup overrides this to use its
        // container data.
        return new HashMap<String, String>();
    }

    public void stashPopup() {

    }

    @Override
    public void stash() {
        // Closes without close-event logging, unlike stash(true).
        if (!canBeOverridden(WidgetId.JAM_POPUP) && getPriority() > 5) {
            KiwiGame.deviceApp.showHiddenView();
        }

        deactivate(true);

        QuestTask.notifyAction(ActivityTaskType.POPUP_DESC, widgetId, WidgetActivity.CLOSE);
    }

    @Override
    public int getPriority() {
        // Priority and override rules are looked up per widget id in PopUpMetaData rather than
        // stored on the popup.
        return PopUpMetaData.getPriority(widgetId);
    }

    @Override
    public boolean canOverride() {
        return PopUpMetaData.getCanOverride(widgetId);
    }

    @Override
    public boolean canBeOverridden(IWidgetId newPopup) {
        // The connection error popup may always replace this one, whatever the metadata says.
        if (newPopup.equals(WidgetId.GAME_CONNECTION_ERROR_POPUP)) {
            return true;
        } else {
            return PopUpMetaData.getCanBeOverridden(widgetId);
        }
    }

    @Override
    public boolean isUnblocked() {
        // Compares the actor's name, not widgetId, against nine popup names, so it only returns
        // true if the popup's actor name equals one of those widget names.
        if (getName().equals(WidgetId.JAM_POPUP.getName())
                || getName().equals(WidgetId.GAME_EXIT_POPUP.getName())
                || getName().equals(WidgetId.SELL_ITEM_POPUP.getName())
                || getName().equals(WidgetId.MOVE_ITEM_POPUP.getName())
                || getName().equals(WidgetId.SHOP_POPUP.getName())
                || getName().equals(WidgetId.REFILL_POPUP.getName())
                || getName().equals(WidgetId.INVENTORY_BUY_POPUP.getName())
                || getName().equals(WidgetId.MAX_LIMIT_POPUP.getName())
                || getName().equals(WidgetId.RESOURCE_UPSELL_POPUP.getName())) {
            return true;
        } else {
            return false;
        }
    }

    public TextureAsset getAnnouncer(String announcer) {
        // Builds the announcer path from ANNOUNCERS_PATH plus the given file name, passing a
        // second path in the same folder ending in maid.png.
        return TextureAsset.get(Config.ANNOUNCERS_PATH + announcer, Config.ANNOUNCERS_PATH + "maid.png", false);
    }

    /**
     * Both setters return the value they store so they can be used inside expressions.
     */
    public String setEventPayloadOnShow(String eventPayloadOnShow) {
        this.eventPayloadOnShow = eventPayloadOnShow;
        return eventPayloadOnShow;
    }

    public String setEventPayloadOnClose(String eventPayloadOnClose) {
        this.eventPayloadOnClose = eventPayloadOnClose;
        return eventPayloadOnClose;
    }

    public String getEventPayloadOnShow() {
        return eventPayloadOnShow;
    }

    public String getEventPayloadOnClose() {
        return eventPayloadOnClose;
    }

    public void setIsHudClicked(boolean clicked) {
        this.isHudClicked = clicked;
    }

    public boolean getIsHudClicked() {
        return isHudClicked;
    }

    List<Actor> highlightedActors;

    /**
     * Names are comma separated and not trimmed, so "a, b" looks up " b". An empty string skips
     * the loop because of the length check, which leaves nothing highlighted. A name equal to the
     * popup's widget name highlights the popup itself, which keeps the whole popup at full
     * brightness. Names not found add null to the list.
     */
    public void darkenPopup(String actorsNames, float brightnessVal) {
        String actorName[] = actorsNames.split(",");
        highlightedActors = new ArrayList<Actor>();

        for (int i = 0; i < actorName.length && actorsNames.length() > 0; i++) {
            if (widgetId.getName().equalsIgnoreCase(actorName[i])) {
                highlightedActors.add(this);
                continue;
            }

            Actor actor = findActor(Utility.toLowerCase(actorName[i]));
            highlightedActors.add(actor);
        }
        // Dims from the popup root down, e.g. "okbutton" with 0.5 leaves that button's subtree at
        // full brightness and everything else at half.
        darken(this, brightnessVal);
        darken = true;
    }

    /**
     * Locks touch on the whole popup, then re-enables the target and each ancestor up to the popup
     * so the target can still receive touches. The target's own children stay disabled. If the
     * name is not found, the whole popup stays untouchable. Unlike darkenPopup, the name is not
     * lowercased before lookup, and a name equal to the popup's widget name returns before
     * anything changes.
     */
    public void enableTouchForActor(String actorName) {
        if (widgetId.getName().equalsIgnoreCase(actorName)) {
            return;
        }
        Actor actor = findActor(actorName);
        disableTouch(this);

        if (actor != null) {
            while (actor != this && actor != null) {
                actor.setTouchable(Touchable.enabled);
                actor = actor.getParent();
            }
            setTouchable(Touchable.enabled);
        }
    }

    public void disableTouch(Actor actor) {
        actor.setTouchable(Touchable.disabled);
        if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
            SnapshotArray<Actor> children = ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren();
            // begin/end on the SnapshotArray let the children be iterated safely even if the array
            // changes during the loop; the two calls must stay paired.
            Actor[] items = children.begin();
            for (int i = 0, n = children.size; i < n; i++) {
                disableTouch(items[i]);
            }
            children.end();
        }
    }

    /**
     * Expects darkenPopup to have filled highlightedActors first. A highlighted actor resets the
     * value to 1.0, and since the value is passed down, its whole subtree stays bright.
     */
    public void darken(Actor actor, float brightnessVal) {
        if (highlightedActors.contains(actor)) {
            brightnessVal = 1.0f;
        }
        if (actor instanceof Label) {
            if (actor instanceof IntlLabel) {
                ((IntlLabel) actor).darkenLabel(brightnessVal);
            } else {
                Label label = (Label) actor;
                Color labelColor = label.getColor();
                // Plain labels are scaled relative to their colour, e.g. 0.5 turns (1, 0.8, 0.6)
                // into (0.5, 0.4, 0.3), so repeated darkening compounds for them.
                label.setColor(brightnessVal * labelColor.r, brightnessVal * labelColor.g, brightnessVal * labelColor.b, labelColor.a);
            }
        } else {
            // Other actors get their RGB overwritten with the value, e.g. 0.5 gives grey (0.5,
            // 0.5, 0.5) whatever tint they had; alpha is kept.
            actor.getColor().r = brightnessVal;
            actor.getColor().g = brightnessVal;
            actor.getColor().b = brightnessVal;
        }
        if (actor instanceof Group) {
            for (Actor childActor : ((Group) actor).getChildren()) {
                darken(childActor, brightnessVal);
            }
        }
    }

    /**
     * Removes the previous pointer found by name so only one first pointer exists, then looks up
     * the target by lowercased name. A target that is not found leaves the pointer hidden by
     * draw().
     */
    public void addDirectedPointer(String actorName, RelativePosition relativePosition) {
        Actor actor = findActor(WidgetId.GUIDED_TASK_DIRECTED_POINTER.getName());
        if (actor != null) {
            this.removeActor(actor);
        }
        pointer = new GuidedTaskDirectedPointer(relativePosition);
        this.addActor(pointer);
        pointedActor = findActor(Utility.toLowerCase(actorName));
    }

    public void addDirectedPointer2(String actorName, RelativePosition relativePosition) {
        Actor actor = findActor(WidgetId.GUIDED_TASK_DIRECTED_POINTER2.getName());
        if (actor != null) {
            this.removeActor(actor);
        }

        pointer2 = new GuidedTaskDirectedPointer(relativePosition, WidgetId.GUIDED_TASK_DIRECTED_POINTER2);
        this.addActor(pointer2);
        pointedActor2 = findActor(Utility.toLowerCase(actorName));
    }

    /**
     * Expects "name:position" with an optional second ",name:position" entry; anything after the
     * second entry is ignored. Position is uppercased and passed to RelativePosition.valueOf, so
     * an unknown value throws IllegalArgumentException, and an entry without ':' throws
     * ArrayIndexOutOfBoundsException. Null or an empty string does nothing.
     */
    public void addDirectedPointers(String directions) {
        if (directions != null && !directions.equals("")) {
            String structure[] = directions.split(",");
            String data[] = structure[0].split(":");

            addDirectedPointer(data[0], RelativePosition.valueOf(Utility.toUpperCase(data[1])));

            if (structure.length > 1) {
                data = structure[1].split(":");
                addDirectedPointer2(data[0], RelativePosition.valueOf(Utility.toUpperCase(data[1])));
            }
        }
    }

    public void removePointers() {
        // Only the targets are cleared; the pointers remain children and draw() deactivates them
        // on the next frame.
        pointedActor = null;
        pointedActor2 = null;
    }

    @Override
    public boolean isFullScreen() {
        // Either dimension reaching the viewport counts, e.g. a 1024-wide popup in a 1024-wide
        // viewport is full screen even if it is shorter.
        return getWidth() >= com.draviria.core.utility.Utility.getMainGame().getUIViewPortWidth()
                || getHeight() >= com.draviria.core.utility.Utility.getMainGame().getUIViewPortHeight();
    }


}
