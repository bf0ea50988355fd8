/*
 * Runs the daily bonus spin-wheel popup. It filters the user's feature rewards to daily-bonus
 * entries, builds a wheel widget from them with matching probabilities, and shows a five-day
 * progress meter and a button that buys spins with gold. The wheel calls back through the
 * ISpinTheWheel methods to credit resources or collectables and to send spin events to the server.
 * Closing with spins left asks for confirmation first, and stash records that the popup was shown
 * and reports the remaining spins. State is shared through static User data, a static citizen
 * actor and a static reference to the latest instance.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.adnetwork.AdPlacement;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.actors.DailyBonusCitizenActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.ISpinTheWheel;
import com.draviria.animaltown.ui.SpinTheWheelWidget;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.HorizontalButtonViewNew;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserDailyBonus;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableContainer;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.listeners.ActionCompleteListener;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.progressbar.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyBonusPopUp extends PopUp implements ISpinTheWheel, ActionCompleteListener, ConfirmationPopUp.IConfirmation {
    /**
     * Both statics are overwritten by each new popup, so they describe the most recently
     * constructed one. The citizen actor may be null, and each use of it in this class is guarded.
     */
    static DailyBonusCitizenActor bonusCitizenActor;
    static DailyBonusPopUp dailyBonusPopUp;
    List<FeatureReward> rewards;
    int todayIndex;
    int dayCount;
    private ProgressBar progressBar;
    public SpinTheWheelWidget spinTheWheelWidget;
    protected List<Plan> plans = null;
    public DailyBonusPopUp(DailyBonusCitizenActor citizenActor){
        super(UiAsset.BACKGROUND_LARGE, WidgetId.DAILY_BONUS_POPUP);
        this.todayIndex = 0;
        bonusCitizenActor = citizenActor;
        // Order matters: rewards must exist before the wheel widget is built from them, and the
        // wheel must exist before initializeNewContents updates its spin count.
        initializeRewards();
        initializeBackgroundAndAddSpinWheelWidget();
        initializeNewContents();
        updateUserDailyBonus();
        dailyBonusPopUp= this;
        // Today's bonus is marked as rewarded as soon as the popup is constructed, before any spin
        // happens.
        User.userDailyBonus.dailyBonusRewarded = true;
    }

    private void initializeRewards() {
        this.rewards = getRewards();
    }

    static DailyBonusPopUp getDailyBonusInstance(){
        if(dailyBonusPopUp!=null){
            return dailyBonusPopUp;
        }
        return null;
    }
    /**
     * Keeps only rewards whose feature type contains daily_bonus, in the user's order.
     * getProbabilityModel applies the same filter to the same list, so reward i on the wheel lines
     * up with probability i.
     */
    private List<FeatureReward> getRewards() {
        List<FeatureReward> rewards = new ArrayList<FeatureReward>();
        for (FeatureReward featureReward: User.userDailyBonus.getRewards()) {
            if(featureReward.featureType.contains("daily_bonus")){
                rewards.add(featureReward);
            }
        }
        return rewards;
    }
    private DistributedProbabilityModel getProbabilityModel(){
        List<FeatureReward> featureRewardList = User.userDailyBonus.getRewards();
        List<Float> probabilities = new ArrayList<Float>();
        for (FeatureReward featureReward: featureRewardList) {
            if(featureReward.featureType.contains("daily_bonus")){
                probabilities.add(featureReward.probability);
            }
        }
        return new DistributedProbabilityModel(probabilities, true);
    }

    private void initializeBackgroundAndAddSpinWheelWidget() {
        addWindowBackGround();

        // The wheel starts with the stored spin count; initializeNewContents may replace it with
        // the bought-spin collectable count.
        spinTheWheelWidget = new SpinTheWheelWidget(WidgetId.SPIN_THE_WHEEL_WIDGET,rewards, getProbabilityModel(), User.userDailyBonus.getSpinCount(),this);
        spinTheWheelWidget.setX(AssetConfig.scale(200));
        spinTheWheelWidget.setY(AssetConfig.scale(50));
        addActor(spinTheWheelWidget);
        initTitleAndCloseButton(UiText.DAILY_BONUS.getText(),KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_40_CUSTOM_WHITE), UiAsset.CLOSE_BUTTON, true);
    }

    private void addWindowBackGround() {
        todayIndex = dayCount>0?dayCount:1;

        Container bgContainer = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW2, UiAsset.INSET_NINE_PATCH_IMAGE);
        bgContainer.setHeight(AssetConfig.scale(330));
        bgContainer.setWidth(AssetConfig.scale(665));
        // Centres the scale(665)-wide panel horizontally, then shifts it scale(5) to the left.
        bgContainer.setX((getWidth() - bgContainer.getWidth()) / 2 + AssetConfig.scale(-5));
        bgContainer.setY(AssetConfig.scale(40));
        addActor(bgContainer);
    }

    private void initializeContents() {

    }

    private void initializeNewContents() {
        // addMainButton and the buy click read only the first plan, so this lookup must return at
        // least one plan with at least one plan item.
        plans = AssetHelper.getPlansWithName("spin_wheel");
        // The preference is set on every stash. After any earlier popup has been closed, the wheel
        // opens with only the bought spins not used yet.
        if(User.getBooleanPreference("bonuspopupshown")){
            spinTheWheelWidget.updateSpinCount(User.getCollectableCount(UserDailyBonus.SPIN_COLLECTABLE_ID));
        }
        dayCount = User.userDailyBonus.getMiniGameOdd();
        initializeDayCountBar();
        addMainButton();
    }

    private void initializeDayCountBar() {
        VerticalContainer dayCountContainer = new VerticalContainer();
        int miniGameOdd = User.userDailyBonus.getMiniGameOdd();
        // currentDay is the mini-game odd plus one, capped at 5: an odd of 2 gives day 3, and an
        // odd of 4 or more gives day 5.
        int currentDay = (miniGameOdd<5)?(miniGameOdd+1):5;
        row();
        addLabel(UiText.DAILY_BONUS_TEXT.getText()+" "+currentDay+" "+UiText.DAILY_BONUS_SPIN.getText(),skin.getStyle(LabelStyleName.NORMAL_22_WHITE.getName(), Label.LabelStyle.class)).expandY().top().padTop(AssetConfig.scale(-130)).padLeft(AssetConfig.scale(250));
        Group progressBarGrp = new Group();

        // add labels & lines from top to bottom 5..1
        String styleName;
        String dayLabelStr;
        LabelStyleName dayColourStyle = LabelStyleName.NORMAL_18_WHITE;
        styleName = dayColourStyle.getName();
        // Days are added from 5 down to 1, so day 5 ends up on top. Day 5 gets a plus sign because
        // the cap above makes it stand for every later day too.
        for(int i=5;i>0;i--){
            if(i==5){
                dayLabelStr =UiText.DAY.getText()+" "+i+"+";
            }else{
                dayLabelStr = UiText.DAY.getText()+" "+i;
            }

            // Days up to the current odd use the description style, and later days use the plain
            // day style. With an odd of 3, days 1 to 3 are highlighted and days 4 and 5+ are not.
            styleName = i<=miniGameOdd?LabelStyleName.BONUS_POPUP_DESCRIPTION.getName():LabelStyleName.BONUS_POPUP_DAY.getName();
            dayCountContainer.addLabel(dayLabelStr, skin.getStyle(styleName ,Label.LabelStyle.class)).padTop(AssetConfig.scale(15));

            TextureAssetImage progressBarImage = new TextureAssetImage(UiAsset.DAILYBONUS_PROGRESS_METER_BAR);
            progressBarImage.setX(AssetConfig.scale(-60));
            // Each meter bar sits 47 scaled units above the bar for the previous day: day 1 at
            // scale(-106), day 5 at scale(82).
            progressBarImage.setY(AssetConfig.scale((i-1)*47-106));
            dayCountContainer.addActor(progressBarImage);
        }

        // The bar runs from 0 to 4 and is given the odd minus one, so an odd of 3 fills it to 2 of
        // 4. The pre-decrement also changes the local miniGameOdd, which is not read again after
        // this line.
        progressBar = new ProgressBar(UiAsset.DAILYBONUS_PROGRESSBAR_BG_VALUE, UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE, UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT, UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT,0,4,(--miniGameOdd));
        progressBar.addPad((int) AssetConfig.scale(3),0,0,0);
        progressBar.setY(AssetConfig.scale(110));
        progressBar.setX(getWidth()-AssetConfig.scale(230));
        progressBarGrp.addActor(progressBar);
        addActor(progressBarGrp);

        dayCountContainer.setY(AssetConfig.scale(235));
        dayCountContainer.setX(getWidth()-AssetConfig.scale(190));
        addActor(dayCountContainer);

        //rotate progressBar
        progressBarGrp.setOriginX(progressBar.getX());
        progressBarGrp.setOriginY(progressBar.getY());
        progressBarGrp.addAction(Actions.rotateBy(90, 0.01f));
    }

    private void addMainButton() {
        int cost = plans.get(0).getCost();
        int quantity = plans.get(0).getPlanItems().get(0).getQuantity();
        // Every # in the buy text is replaced by the first plan item's quantity, so a quantity of
        // 3 puts 3 in its place.
        String buySpinText = UiText.BUY_SPIN.getText().replace("#",quantity+"");
        HorizontalButtonViewNew mainButton = new HorizontalButtonViewNew(ButtonSize.XLARGE, UiAsset.BUTTON_BASE, WidgetId.BUT_SPIN_MAIN_BUTTON, cost + "", buySpinText, LabelStyleName.NORMAL_22_WHITE, this, UiAsset.COST_DISPLAY_GOLD_SMALL);
        row();
        add(new TransformableContainer(mainButton)).padLeft(AssetConfig.scale(270)).padBottom(AssetConfig.scale(50));
    }

    @Override
    protected void pushRequiredTextureAssets() {
        setRequiredAsset(UiAsset.BUTTON_BASE.getAsset(), UiAsset.DAILYBONUS_PROGRESSBAR_BG_VALUE.getAsset(), UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE.getAsset(), UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT.getAsset(), UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT.getAsset());
    }

    @Override
    public void click(IWidgetId widgetId) {
        // The cast assumes every id routed here is a WidgetId. Ids other than the buy and close
        // buttons fall through the switch and are ignored.
        WidgetId id = (WidgetId) widgetId;

        switch (id){
            case   BUT_SPIN_MAIN_BUTTON:
                checkAndPurchase(plans.get(0));
                break;
            case   CLOSE_BUTTON:
               // With no spins left, the count is saved, the popup stashed and an ad fetched for
               // the minigame-complete placement. Otherwise a confirmation popup asks first, and
               // onConfirmation comes back here.
               if(spinTheWheelWidget.getCurrentSpins()==0){
                   User.userDailyBonus.setSpinCount(spinTheWheelWidget.getCurrentSpins());
                   stash(false);
                   KiwiGame.deviceApp.fetchAd(AdPlacement.MINIGAME_COMPLETE);
               }else{
                   PopupGroup.getInstance().addPopUp(new ConfirmationPopUp(this));
               }
        }
    }

    @Override
    public void focus() {

    }

    @Override
    public void unfocus() {

    }
    public void checkAndPurchase(Plan plan) {
        DbResource.Resource currency = DbResource.Resource.GOLD;
        // A null plan returns before any state changes.
        if (plan == null) return;
        Map<DbResource.Resource, Integer> resourceCountDifferenceMap = User.getNewResourceDifferenceMap();

        int cost = plan.getCostGold();
        int quantity = plan.getPlanItems().get(0).getQuantity();

        // Buying needs gold at least equal to the cost: 100 gold against a cost of 100 succeeds
        // and leaves 0.
        if (User.getResourceCount(currency) >= cost) {
            // The gold change is stored as a negative delta. The same map goes to
            // addCollectableCountDailyBonus with the spin collectable and is then applied to the
            // user's resource counts.
            resourceCountDifferenceMap.put(currency, 0 - cost);
            Map<String, String> extraParam = new HashMap<String, String>();
            // Tracking parameters are added only when a citizen actor is set. The actor's asset id
            // is used both as dailybonus_id and as session_id.
            if (bonusCitizenActor != null) {
                extraParam.put("dailybonus_id", bonusCitizenActor.userAsset.getAsset().id);
                extraParam.put("mode", "purchase");
                extraParam.put("collectable_sink_category", bonusCitizenActor.userAsset.getAsset().getAssetCategory().name);
                extraParam.put("session_id", bonusCitizenActor.userAsset.getAsset().id);
                extraParam.put("day_num", Integer.toString(User.userDailyBonus.getMiniGameOdd()) );
            }

            Collectable collectable = AssetHelper.getCollectableById("spinwheelcollectable");
            User.addCollectableCountDailyBonus(collectable, quantity, resourceCountDifferenceMap, extraParam);
            User.updateResourceCount(resourceCountDifferenceMap);
            // The wheel's spin count is raised by the plan's item quantity only after the purchase
            // has been recorded.
            updateSpinCount(plan);
        } else {
            // Without enough gold, a jam popup is shown for the needed cost, tagged with the
            // daily-bonus spin source, and nothing else changes.
            JamPopup.show(null, currency, cost, JamPopup.JamPopupSource.DAILY_BONUS_SPIN_COUNT, "","");
        }
    }

    void updateSpinCount(Plan plan){
        int quantity = plan.getPlanItems().get(0).getQuantity();
        spinTheWheelWidget.updateSpinCount(spinTheWheelWidget.getCurrentSpins()+quantity);
    }

    @Override
    public void stash(boolean animated) {
        // The preference is set before stashing. From then on, logCommonBIevent reports every spin
        // as paid.
        User.setPreference("bonuspopupshown", true);
        // The animated argument is not used: the popup is always stashed without animation.
        super.stash(false);
        Map<String, String> dbValuesFrom = new HashMap<String, String>();
        // The close event reports the spins still on the wheel as field_1 and the action
        // close_wheel. field_3 carries the citizen asset id only when an actor is set.
        dbValuesFrom.put("field_1", Integer.toString(spinTheWheelWidget.getCurrentSpins()));
        dbValuesFrom.put("field_2", "close_wheel");
        if (bonusCitizenActor != null){
            dbValuesFrom.put("field_3",bonusCitizenActor.userAsset.getAsset().id);
        }
        ServerApi.takeAction(ServerAction.DAILY_BONUS_SPIN_WHEEL, "SpinWheelDailyBonus", null, dbValuesFrom, true);
    }

    @Override
    public void onActionCompleted(Action action) {

    }
    private void updateUserDailyBonus(){

    }

    /**SPIN THE WHEEL IMPLEMENTATIONS **/
    @Override
    public void logBiEventsAndUpdateUserResources(FeatureReward featureReward) {
        // The reward id is looked up as a resource. Its quantity is added as a positive delta,
        // sent with the user daily bonus to the server, and then applied locally.
        DbResource resource = DbResource.findById(featureReward.reward);
        // update resources of user
        Map<DbResource.Resource, Integer> resourceCountDifferenceMap = User.getNewResourceDifferenceMap();
        resourceCountDifferenceMap.put(resource.getResource(), featureReward.quantity);
        Map<String,String> extraParam = new HashMap<String, String>();
        // spin_number is one more than the wheel's current spin count.
        extraParam.put("spin_number",Integer.toString(spinTheWheelWidget.getCurrentSpins()+1));
        //update user db
        ServerApi.takeAction(ServerAction.DAILY_BONUS_UPDATE, User.userDailyBonus, resourceCountDifferenceMap, extraParam, true);
        User.updateResourceCount(resourceCountDifferenceMap);
        logCommonBIevent(featureReward);
    }


    @Override
    public void logBiEventsAndUpdateUserCollectables(FeatureReward featureReward) {
        Map<String, String> extraParam = new HashMap<String, String>();
        if (bonusCitizenActor != null) {
            extraParam.put("dailybonus_id", bonusCitizenActor.userAsset.getAsset().id);
            extraParam.put("mode", "recieved");
        }
        // Collectable rewards are credited with a null difference map, so no resource counts
        // change here.
        Collectable collectable = Collectable.findById(featureReward.reward);
        User.addCollectableCountDailyBonus(collectable, featureReward.quantity, null, extraParam);
        logCommonBIevent(featureReward);
    }

    private void logCommonBIevent(FeatureReward featureReward) {
        boolean bonusPopupShown = User.getBooleanPreference("bonuspopupshown");
        int minigameOdd = User.userDailyBonus.getMiniGameOdd();
        // A spin counts as free only while consumed spins do not exceed the mini-game odd and the
        // popup has never been stashed. With an odd of 2, a consumed count of 2 is free and 3 is
        // paid.
        String spinType= (spinTheWheelWidget.getConsumedSpins()<=minigameOdd && !bonusPopupShown)?"free":"paid";
        Map<String, String> dbValues = new HashMap<String, String>();
        // Fields 1 and 4 are one-based: the current spins plus one, and the wheel's probability
        // index plus one, so index 0 is sent as 1.
        dbValues.put("field_1", Integer.toString(spinTheWheelWidget.getCurrentSpins()+1));
        dbValues.put("field_2", "spin_wheel");
        dbValues.put("field_3", spinType);
        dbValues.put("field_4", Integer.toString(spinTheWheelWidget.getCurrentProbIndex()+1));
        dbValues.put("field_5", featureReward.reward);
        dbValues.put("field_8", Integer.toString(featureReward.quantity));
        ServerApi.takeAction(ServerAction.DAILY_BONUS_SPIN_WHEEL, "SpinWheelDailyBonus", null, dbValues, true);
    }

    @Override
    public void onConfirmation(boolean confirmed) {
        // Declining leaves the spins untouched; confirming closes the popup as with no spins left.
        if (confirmed) {
            // The stored count is zeroed first and the wheel is updated from it. The re-sent close
            // click then takes the no-spins branch once the widget reports zero spins.
            User.userDailyBonus.setSpinCount(0);
            spinTheWheelWidget.updateSpinCount(User.userDailyBonus.getSpinCount());
            click(WidgetId.CLOSE_BUTTON);
        }
    }
}
