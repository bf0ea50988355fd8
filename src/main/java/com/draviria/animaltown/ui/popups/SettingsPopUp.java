package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.social.FBWrongAccountLoginPopUp;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.SocialErrors;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.facebook.FacebookLoginHandler;

/**
 * Acts as the click listener for every row and direct button in the list, and as the response
 * listener for social network requests.
 */
public class SettingsPopUp extends SettingsBasicPopUp implements SocialNetworkEmptyResponseListener {

    /**
     * Skin key for the style fetched once in fillInItemMenuTable and used by each full-width menu
     * button; the field is public, static and not final.
     */
    public static String SETTINGS_MAIN_BUTTON = "settings_main_button";

    /**
     * Stays null unless the Google sign-in row was built, so the enable and disable methods check
     * it before use.
     */
    Cell<TransformableButton> achivementCell = null;
    /**
     * Assigned in the same constructor branch as achivementCell, so it is non-null whenever
     * achivementCell is.
     */
    Label googleSignTextLabel = null;

    /**
     * Title and close button are set up before the contents, and the feathers are added last so
     * they are drawn over the scroll pane.
     */
    public SettingsPopUp() {
        super(WidgetId.SETTINGS_POPUP);
        initTitleAndCloseButton(UiText.SETTINGS_TITLE.getText(), UiAsset.CLOSE_BUTTON_SQUARE, true);
        initializeContents();
        addScrollEdge();
    }

    /**
     * Places one feather at the top and one at the bottom of the list area, at scaled fixed
     * offsets: x 30 for both, y 380 and y 32.
     */
    private void addScrollEdge() {
        Feather topFeather = new Feather(Feather.FeatherSize.SETTINGS_POPUP, Feather.FeatherDirection.TOP);
        topFeather.setX(AssetConfig.scale(30));
        topFeather.setY(AssetConfig.scale(380));
        addActor(topFeather);
        Feather bottomFeather = new Feather(Feather.FeatherSize.SETTINGS_POPUP, Feather.FeatherDirection.BOTTOM);
        bottomFeather.setX(AssetConfig.scale(30));
        bottomFeather.setY(AssetConfig.scale(32));
        addActor(bottomFeather);
    }

    VerticalContainer itemsTable = null;

    @Override
    protected void initializeContents() {
        // Kept as a field; the pop-up is its listener so the menu buttons added straight to it
        // report to click below, while rows install their own listener.
        itemsTable = new VerticalContainer();
        itemsTable.setListener(this);
        final ScrollPane scroller = new ScrollPane(itemsTable);
        // The table is filled before the scroller is added to the pop-up's layout.
        fillInItemMenuTable(scroller);
        Cell<ScrollPane> cell = add(scroller);
        // Cell height is the window background height less a scaled 5, and its width is the full
        // background width.
        cell.prefHeight((int) windowBg.getHeight() - (AssetConfig.scale(5)));
        cell.prefWidth((int) windowBg.getWidth());
        cell.padBottom(AssetConfig.scale(35)).padLeft(AssetConfig.scale(3)).padTop(AssetConfig.scale(3));
        scroller.setScrollY(AssetConfig.scale(20));
    }

    private void fillInItemMenuTable(final ScrollPane scroller) {
        // Relies on initializeContents wrapping a VerticalContainer in the scroller; any other
        // widget would make this cast fail.
        VerticalContainer table = ((VerticalContainer) scroller.getWidget());
        Label.LabelStyle labelStyle = skin.getStyle(LabelStyleName.BOLD_52_WHITE.getName(), Label.LabelStyle.class);
        // Each row gets this pop-up as its listener and the current setting as its starting
        // checked state; a null button text makes it an ON/OFF button.
        table.add(new SettingsItem(UiText.SETTINGS_MUSIC_LABEL.getText(), WidgetId.SETTINGS_MUSIC_BUTTON, this, UserGameSettings.getMusic(), null)).padBottom(AssetConfig.scale(Config.SETTINGS_ITEM_BOTTOM_PADDING));
        table.add(new SettingsItem(UiText.SETTINGS_SOUND_LABEL.getText(), WidgetId.SETTINGS_SOUND_BUTTON, this, UserGameSettings.getSound(), null)).padBottom(AssetConfig.scale(Config.SETTINGS_ITEM_BOTTOM_PADDING));

        // The Google row is added only when a Google service listener exists and the build is a
        // Google build. Its non-null text is later replaced by the Google branch of SettingsItem.
        // The negative scaled padding pulls the next line up.
        if (KiwiGame.googleServiceListener != null && KiwiGame.deviceApp.isGoogleBuild()) {
            table.add(new SettingsItem(UiText.GOOGLE_SIGN_IN_TITLE.getText(), WidgetId.SETTINGS_GOOGLE_SIGN_IN, this, KiwiGame.googleServiceListener.isSignedIn(), "Sign In")).padBottom(AssetConfig.scale(-3));
        }

        // A plain header label, not a row, so it takes no clicks.
        table.add(new Label(UiText.SETTINGS_NOTIFICATIONS_LABEL.getText(), labelStyle)).padRight(AssetConfig.scale(12));
        table.add(new SettingsItem(UiText.SETTINGS_SOCIAL_LABEL.getText(), WidgetId.SETTINGS_SOCIAL_BUTTON, this, UserGameSettings.getSocialNotifications(), null)).padBottom(AssetConfig.scale(Config.SETTINGS_ITEM_BOTTOM_PADDING));
        table.add(new SettingsItem(UiText.SETTINGS_HARVEST_LABEL.getText(), WidgetId.SETTINGS_HARVEST_BUTTON, this, UserGameSettings.getHarvestNotifications(), null)).padBottom(AssetConfig.scale(Config.SETTINGS_ITEM_BOTTOM_PADDING));
        table.add(new SettingsItem(UiText.SETTINGS_REMINDERS_LABEL.getText(), WidgetId.SETTINGS_REMINDERS_BUTTON, this, UserGameSettings.getReminderNotifications(), null)).padBottom(AssetConfig.scale(Config.SETTINGS_ITEM_BOTTOM_PADDING1));

        // Fetched once; each menu button below is passed its own cloneTextButtonStyle result of
        // it.
        final TextButton.TextButtonStyle btnStyle = skin.get(SETTINGS_MAIN_BUTTON, TextButton.TextButtonStyle.class);

        table.addTextButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, WidgetId.MORE_GAMES_BUTTON, UiText.SETTINGS_MORE_GAMES.getText(), UiUtility.cloneTextButtonStyle(btnStyle)).padBottom(AssetConfig.scale(Config.SETTINGS_ITEM_BOTTOM_PADDING2));
        // The chain goes from the added cell to the TransformableButton, then to its inner
        // button's first cell, which holds the text; that cell gets a scaled 10 of bottom padding.
        // The More Games button above gets no such padding.
        Cell aboutKiwiCell = (Cell) ((TransformableButton) table.addTextButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, WidgetId.ABOUT_KIWI_BUTTON, UiText.SETTINGS_ABOUT_KIWI.getText(), UiUtility.cloneTextButtonStyle(btnStyle)).padBottom(AssetConfig.scale(Config.SETTINGS_ITEM_BOTTOM_PADDING2)).getWidget()).getButton().getCells().get(0);
        aboutKiwiCell.padBottom(AssetConfig.scale(10));

        Cell helpAndSupportCell = (Cell) ((TransformableButton) table.addTextButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, WidgetId.SETTINGS_HELP_AND_SUPPORT_BUTTON, UiText.SETTINGS_HELP_AND_SUPPORT.getText(), UiUtility.cloneTextButtonStyle(btnStyle)).padBottom(AssetConfig.scale(Config.SETTINGS_ITEM_BOTTOM_PADDING2)).getWidget()).getButton().getCells().get(0);
        helpAndSupportCell.padBottom(AssetConfig.scale(10));

        // The QA console button appears outside the real production environment, or in production
        // when the test console flag is on.
        if (!ServerConfig.isRealEnvProduction() || Config.isTestConsoleEnabled) {
            Cell qaConsoleCell = (Cell) ((TransformableButton) table.addTextButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, WidgetId.QA_CONSOLE_BUTTON, "QA Console", UiUtility.cloneTextButtonStyle(btnStyle)).padBottom(AssetConfig.scale(Config.SETTINGS_ITEM_BOTTOM_PADDING2)).getWidget()).getButton().getCells().get(0);
            qaConsoleCell.padBottom(AssetConfig.scale(10));
        }


        table.addLabel(UiText.RIGHTS_RESERVED.getText(), skin.getStyle(LabelStyleName.SETTINGS_COPYRIGHT.getName(), Label.LabelStyle.class), true);
    }

    /**
     * Receives row ids forwarded by SettingsItem and ids of the buttons added straight to the
     * table, and dispatches on them.
     */
    @Override
    public void click(IWidgetId id) {
        WidgetId widgetId = (WidgetId) id;
        switch (widgetId) {
            case CLOSE_BUTTON:
                // Close stashes with false, while the QA console case below stashes with true
                // after opening its pop-up.
                stash(false);
                break;
            case SETTINGS_MUSIC_BUTTON:
                boolean isMusic = UserGameSettings.getMusic();
                UserGameSettings.setMusic(!isMusic);
                break;
            case SETTINGS_SOUND_BUTTON:
                boolean isSound = UserGameSettings.getSound();
                UserGameSettings.setSound(!isSound);
                break;
            case ABOUT_KIWI_BUTTON:
                // Each sub-pop-up case deactivates this pop-up before pushing the new one onto the
                // PopupGroup.
                deactivate();
                PopupGroup.getInstance().addPopUp(new SettingsMiscPopUp(UiText.SETTINGS_ABOUT_KIWI.getText().toUpperCase(), WidgetId.ABOUT_KIWI_POPUP));
                break;
            case MORE_GAMES_BUTTON:
                deactivate();
                // The title is the more-games text with "!" appended, then upper-cased as a whole.
                PopupGroup.getInstance().addPopUp(new SettingsMiscPopUp((UiText.SETTINGS_MORE_KIWI_GAMES.getText() + "!").toUpperCase(), WidgetId.MORE_GAMES_POPUP));
                break;
            case SETTINGS_HELP_AND_SUPPORT_BUTTON:
                deactivate();
                PopupGroup.getInstance().addPopUp(new SettingsMiscPopUp(UiText.SETTINGS_HELP_AND_SUPPORT.getText().toUpperCase(), widgetId));
                break;
            // Opens the same pop-up as help and support, with the same title and id.
            case TERMS_BUTTON:
                deactivate();
                PopupGroup.getInstance().addPopUp(new SettingsMiscPopUp(UiText.SETTINGS_HELP_AND_SUPPORT.getText().toUpperCase(), WidgetId.SETTINGS_HELP_AND_SUPPORT_BUTTON));
                break;

            // The current sign-in state picks whether a sign-out or a sign-in is requested; the
            // row's text and achievements button are changed through the enable and disable
            // methods.
            case SETTINGS_GOOGLE_SIGN_IN:
                if (KiwiGame.googleServiceListener != null) {
                    if (KiwiGame.googleServiceListener.isSignedIn()) {
                        KiwiGame.googleServiceListener.onClick(WidgetId.GOOGLE_SIGN_OUT);
                    } else {
                        KiwiGame.googleServiceListener.onClick(WidgetId.GOOGLE_SIGN_IN);
                    }
                }
                break;
            case QA_CONSOLE_BUTTON:
                // Sets the global debug rendering flag before the console pop-up opens.
                Config.DEBUG_ISOMETRIC_RENDERING = true;
                PopupGroup.getInstance().addPopUp(new QAConsole());
                stash(true);
                break;
            case SETTINGS_HD_BUTTON:
                PopupGroup.getInstance().addPopUp(new HDConfirmationPopup(UiAsset.BACKGROUND_MEDIUM, WidgetId.HD_CONFIRMATION_POPUP));
                break;
            // The three notification cases each read their flag and store its negation, the same
            // as music and sound.
            case SETTINGS_SOCIAL_BUTTON:
                boolean socialToggle = UserGameSettings.getSocialNotifications();
                UserGameSettings.setSocialNotifications(!socialToggle);
                break;
            case SETTINGS_HARVEST_BUTTON:
                boolean harvestToggle = UserGameSettings.getHarvestNotifications();
                UserGameSettings.setHarvestNotifications(!harvestToggle);
                break;
            case SETTINGS_REMINDERS_BUTTON:
                boolean reminderToggle = UserGameSettings.getReminderNotifications();
                UserGameSettings.setReminderNotifications(!reminderToggle);
                break;

            default:
                break;
        }
    }

    /**
     * One settings row: a background row with a left label and a right button. It is an inner
     * class, so it writes the pop-up's Google fields directly.
     */
    private class SettingsItem extends Container implements IClickListener {

        TextButton button;
        IClickListener superListener;

        /**
         * The id picks the row layout. For other ids, btnText picks between a small ON/OFF button
         * when null and a medium text button otherwise; isSelected sets the button's checked
         * state.
         */
        public SettingsItem(String labelName, WidgetId id, IClickListener listener, boolean isSelected, String btnText) {
            super(UiAsset.SETTINGS_ROW, id);
            setListener(this);
            this.superListener = listener;
            addLabel(labelName, KiwiGame.getSkin().getStyle(LabelStyleName.SETTINGS_ITEM.getName(), Label.LabelStyle.class), true).left().padLeft(AssetConfig.scale(Config.SETTINGS_ITEM_LEFT_PADDING)).padBottom(AssetConfig.scale(5));
            KiwiGame.getSkin().useOrigFont = true;
            // Default style is the skin's settings button style for ON/OFF rows, and the bold
            // white text style when a text is given; the special-case branches below replace it.
            TextButton.TextButtonStyle btnStyle = btnText == null ?KiwiGame.getSkin().get(Config.SETTINGS_BUTTON, TextButton.TextButtonStyle.class):KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE);
            Cell cell;
            // Social logout row: shows Disconnect or Connect, and its button cannot be touched and
            // fades to alpha 0.3 over 0.05 seconds.
            if (WidgetId.SETTINGS_SOCIAL_LOGOUT_BUTTON == id) {
                btnStyle = KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE);
                String txt = isSelected ? UiText.DISCONNECT.getText() : UiText.CONNECT.getText();
                cell = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.SETTINGS_SOCIAL, txt, btnStyle).right().expand().padRight(AssetConfig.scale(Config.SETTINGS_ITEM_BUTTON_RIGHT_PADDING)).padTop(AssetConfig.scale(0));
                button = (TextButton) ((TransformableButton) cell.getWidget()).getButton();
                button.setTouchable(Touchable.disabled);
                button.addAction(Actions.alpha(0.3F, 0.05f));
            } else if (WidgetId.SETTINGS_GOOGLE_SIGN_IN == id) {
                btnStyle = KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN);
                String txt = isSelected ? UiText.SIGN_OUT.getText() : UiText.SIGN_IN.getText();
                cell = addTextButton(UiAsset.GOOGLE_SIGN_IN, UiAsset.GOOGLE_SIGN_IN, WidgetId.SETTINGS_GOOGLE_SIGN_IN, txt, btnStyle, true).right().expand().padRight(AssetConfig.scale(20)).padBottom(AssetConfig.scale(5));
                achivementCell = addButton(UiAsset.GOOGLE_GAMES_CONTROLLER, WidgetId.SETTINGS_GOOGLE_ACHIEVEMENT).right().padRight(Config.SETTINGS_ITEM_BUTTON_RIGHT_PADDING).padTop(AssetConfig.scale(2));
                ((Cell)((TransformableButton) cell.getWidget()).getButton().getCells().get(0)).padLeft(AssetConfig.scale(58));
                googleSignTextLabel = (Label)((Cell)((TransformableButton) cell.getWidget()).getButton().getCells().get(0)).getWidget();
                if (!isSelected){
                    disableGoogleAchievementButton();
                }
            } else if (WidgetId.SETTINGS_LANGUAGE_BUTTON == id) {
                btnStyle = KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE);
                cell = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.SETTINGS_LANGUAGE_BUTTON, labelName, btnStyle).right().expand().padRight(AssetConfig.scale(Config.SETTINGS_ITEM_BUTTON_RIGHT_PADDING)).padTop(AssetConfig.scale(0));
                button = (TextButton) ((TransformableButton) cell.getWidget()).getButton();
                button.setTouchable(Touchable.disabled);
                button.addAction(Actions.alpha(0.3F, 0.05f));
            } else {
                if (btnText == null) {
                    cell = addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.SETTINGS_BUTTON, isSelected ? "ON" : "OFF", btnStyle).right().expand().padRight(AssetConfig.scale(Config.SETTINGS_ITEM_BUTTON_RIGHT_PADDING)).padTop(AssetConfig.scale(0));
                } else {
                    cell = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.SETTINGS_TEXT_BUTTON, btnText, btnStyle).right().expand().padRight(AssetConfig.scale(Config.SETTINGS_ITEM_BUTTON_RIGHT_PADDING)).padTop(AssetConfig.scale(0));
                }
            }
            // Read again from the cell in every branch, so button always refers to the button of
            // the cell just added.
            button = (TextButton) ((TransformableButton) cell.getWidget()).getButton();
            button.setChecked(isSelected);
            Cell textButtCell = (Cell) button.getCells().get(0);
            textButtCell.padBottom(AssetConfig.scale(5)).expand().center();
            setListener(this);
            superListener = listener;
        }

        @Override
        public void click(IWidgetId id) {
            WidgetId widgetId = (WidgetId) id;
            // Clicks on the inner button are forwarded as a click on this row's own id
            switch (widgetId) {
                // Fall-through: after the ON/OFF text is updated, this case also runs the
                // text-button case, so the click is forwarded too.
                case SETTINGS_BUTTON:
                    toggleOnOffButton();
                case SETTINGS_TEXT_BUTTON:
                    superListener.click(WidgetId.getValue(getName()));
                    break;
                case SETTINGS_LANGUAGE_BUTTON:
                    toggleTextButton();
                    superListener.click(WidgetId.getValue(getName()));
                    break;
                case SETTINGS_GOOGLE_SIGN_IN:
                    superListener.click(WidgetId.getValue(getName()));
                    break;
                // Opens achievements through the service listener and falls into default; this
                // click is not forwarded to the pop-up.
                case SETTINGS_GOOGLE_ACHIEVEMENT:
                    if(KiwiGame.googleServiceListener != null){
                        KiwiGame.googleServiceListener.onClick(WidgetId.GOOGLE_ACHIEVEMENTS);
                    }
                default:
                    break;
            }
        }

        /**
         * Only acts when the button is checked: it shows the connect text and blocks further
         * touches; when unchecked nothing changes.
         */
        private void toggleTextButton() {
            if (button.isChecked()) {
                button.setText(UiText.SETTINGS_CONNECT_LABEL.getText());
                button.setTouchable(Touchable.disabled);
            }
        }

        @Override
        public void focus() {
        }

        @Override
        public void unfocus() {
        }

        /**
         * Sets the text from the button's current checked state: "ON" when checked, "OFF" when
         * not.
         */
        private void toggleOnOffButton() {
            if (button.isChecked()) {
                button.setText(UiText.ON.getText());
            } else {
                button.setText(UiText.OFF.getText());
            }
        }
    }

    @Override
    protected void pushRequiredTextureAssets() {
        super.pushRequiredTextureAssets();
        setRequiredAsset(UiAsset.SETTINGS_ROW.getAsset());
    }

    @Override
    public void onError(Exception exception) {
        if (exception instanceof FacebookLoginHandler.DifferentUserException) {
            SocialNetwork.logout(SocialNetworkName.get(((FacebookLoginHandler.DifferentUserException) exception).networkSource.getName()), null);
            KiwiGame.setRunnable(new Runnable() {
                @Override
                public void run() {
                    BaseSocialNetwork.onRequestFinish();
                    FBWrongAccountLoginPopUp.getPopup();
                }
            });
        } else {
            KiwiGame.setRunnable(new Runnable() {
                @Override
                public void run() {
                    BaseSocialNetwork.onRequestFinish();
                }
            });

        }
    }

    /**
     * Success, completion and error-code callbacks take no action in this pop-up.
     */
    @Override
    public void onSuccess(Object entity) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SocialErrors errorCode) {

    }

    /**
     * Puts the achievements cell back into the layout, shows it, asks the layout to redo itself
     * and sets the sign-out text. It does nothing when no Google row exists.
     */
    public void enableGoogleAchievementPopupButton(){
        if(achivementCell != null){
            achivementCell.ignore(false);
            achivementCell.getWidget().setVisible(true);
            achivementCell.getLayout().invalidateHierarchy();
            googleSignTextLabel.setText(UiText.SIGN_OUT.getText());
        }
    }

    /**
     * The reverse of enable: drops the achievements cell from the layout, hides it, redoes the
     * layout and sets the sign-in text. It also does nothing when no Google row exists.
     */
    public void disableGoogleAchievementButton(){
        if(achivementCell != null){
            achivementCell.ignore(true);
            achivementCell.getWidget().setVisible(false);
            achivementCell.getLayout().invalidateHierarchy();
            googleSignTextLabel.setText(UiText.SIGN_IN.getText());
        }
    }
}
