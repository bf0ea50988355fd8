/*
 * Maps rows of the resources table to the Resource enum and serves each resource's display text,
 * textures and shop, HUD and market assets as a game item. A DbResource row holds a lowercase id;
 * getResource uppercases it and resolves the enum constant once, and most IGameItem methods then
 * delegate to that constant. The enum builds most assets lazily and caches them in per-constant
 * fields, choosing a shared pack for base resources and the current location's pack otherwise, via
 * Config.CURRENT_LOCATION. The static disposeOnFinish clears most of those caches on every
 * constant, so the next access rebuilds them for whichever location is then current.
 */
package com.draviria.animaltown.db;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.ActiveModeHud;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.PackedAsset;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.utility.Size;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@DatabaseTable(tableName = "resources")
public class DbResource extends BaseDaoEnabled<DbResource, String> implements IGameItem{

    public static String NAME = "resource";
    /**
     * Matches the column name given to id below; keep the two in sync when renaming.
     */
    public static String RESOURCEID_COLUMN_NAME = "resource_id";

    /**
     * Primary key holding the enum constant name in any case, for example gold; getResource
     * uppercases it to find the constant.
     */
    @DatabaseField(columnName = "resource_id", id = true)
    public String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    @DatabaseField
    public int version;

    /**
     * Enum constant resolved from id on the first getResource call; having no DatabaseField
     * annotation, it is not stored in the table.
     */
    private transient Resource resource;

    /**
     * Sets only the key; name, description and version stay at their defaults until the row is
     * loaded or set elsewhere.
     */
    DbResource(String resource) {
        this.id = resource;
    }

    /**
     * No-argument constructor that ORMLite uses to build instances when reading rows.
     */
    public DbResource() {
    }

    /**
     * Lazily converts id to the enum, e.g. id gold becomes GOLD; Resource.valueOf throws
     * IllegalArgumentException if the uppercased id names no constant.
     */
    public Resource getResource() {
        if(resource == null){
            resource = Resource.valueOf(StringUtils.toUpperCase(id));
        }
        return resource;
    }


    /**
     * Maps the five resources that have a HUD button to its widget id; XP and HAPPINESS fall
     * through and get null, so callers must handle null.
     */
    public static WidgetId getWidgetId(Resource resource){
        switch (resource){
            case AXE:
                return WidgetId.AXE_BUTTON;
            case GOLD:
                return WidgetId.GOLD_BUTTON;
            case SILVER:
                return WidgetId.SILVER_BUTTON;
            case ENERGY:
                return WidgetId.ENERGY_BUTTON;
            case CHEER:
                return WidgetId.CHEER_BUTTON;
        }
        return null;
    }

    /**
     * Looks up the loaded row through AssetHelper rather than constructing a new one.
     */
    public static DbResource findById(String resource) {
        return AssetHelper.getDbResource(resource);
    }

    /**
     * Resolves the enum directly from a string without a database lookup; unknown names throw like
     * getResource.
     */
    public static Resource findByResourceId(String rId){
        return Resource.valueOf(StringUtils.toUpperCase(rId));
    }

    /**
     * Runs each constant's disposeOnFinish so cached assets and location mappings are rebuilt on
     * next use.
     */
    public static void disposeOnFinish(){
        Resource resources[] = Resource.values();
        for(Resource res : resources){
            res.disposeOnFinish();
        }
    }

    /**
     * Returns the localized plural text of the constant, not the stored description column.
     */
    @Override
    public String getDescription() {
        return getResource().getCamelNamePlural();
    }

    /**
     * Returns the localized name in lowercase, not the stored name column.
     */
    @Override
    public String getName() {
        return getResource().getName();
    }

    /**
     * Constant names double as database ids and asset file stems, while the name and description
     * fields are text keys for UiText; for CHEER the key is spirit but asset paths use cheer.
     */
    public static enum Resource {

        SILVER( "silver","Silver"),
        GOLD("gold","Gold"),
        CHEER("spirit","Spirit"),
        AXE("sword","Sword"),
        XP("xp","Xp"),
        HAPPINESS("courage","Courage"),
        ENERGY("energy","Energy");

        /**
         * UiText key for the singular name; it is uppercased before lookup.
         */
        private transient String name;
        private transient String description;

        private UiAsset shopHeaderAsset;
        private TextureAsset dooberAsset = null;
        private TextureAsset dooberAsset_highres = null;
        private TextureAsset dooberAsset_fluidStage = null;
        private List<Plan> plans;
        private Size dimensions = null;
        private TextureAsset marketRewardIcon = null;
        private TextureAsset largeResourceIcon = null;
        /**
         * Market asset cache keyed only by the scale argument, filled by getMarketAsset.
         */
        private Map<Integer, TextureAsset> resourceLimitAssets = new HashMap<Integer, TextureAsset>();

        /**
         * Fallback image paths: the inventory one backs getDefaultInventoryTextureAsset, the
         * doober one is the fallback in getLargeIcon.
         */
        private String defaultimagePathInventory = Config.ASSET_FOLDER_SPECIAL_ITEMS+ "/loading_collectable_market.png";
        private String defaultimagePathDoobers = Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png";

        Resource(){
            this.name = getAbsoluteName();
            this.description = getAbsoluteName();
        }
        Resource(String name,String description){
            this.name = name;
            this.description = description;
        }

        /**
         * Location-specific counterpart of this constant, cached on first use and reset by
         * disposeOnFinish so a new Config.CURRENT_LOCATION is picked up.
         */
        private Resource locationResource;
        public Resource getLocationResource(){
            if(locationResource == null){
                locationResource = Config.CURRENT_LOCATION.getLocationResource(this);
            }
            return locationResource;
        }

        /**
         * The base constant this one maps to in the current location; when it is this constant
         * itself, isBaseResource is true and assets come from shared packs.
         */
        private Resource baseResource;
        public Resource getBaseResource(){
            if(baseResource == null){
                baseResource = Config.CURRENT_LOCATION.getBaseResource(this);
            }
            return baseResource;
        }

        /**
         * Plan name built from the lowercase constant name, e.g. exclusive_gold for GOLD.
         */
        public String getPlanName(){
            return "exclusive_"+getAbsoluteName();
        }


        /**
         * Returns a packed plan image whose sub-pack id comes from rss, e.g. rss AXE gives
         * plan-20, while the pack depends on whether this constant, not rss, is a base resource.
         * The cache key is only scale, which plays no other part, so once a scale is stored later
         * calls with that scale return the stored asset whatever rss is passed.
         */
        public TextureAsset getMarketAsset(Resource rss, int scale) {
            if(resourceLimitAssets.containsKey(scale)) {
                return resourceLimitAssets.get(scale);
            }
            String subPackId="plan-"+getPlanId(rss.getAbsoluteName());
            if(isBaseResource()){
                resourceLimitAssets.put(scale,  PackedAsset.get("resources_shop2", subPackId));
            }else{
                resourceLimitAssets.put(scale,  PackedAsset.get(Config.CURRENT_LOCATION.getPackFileName(), subPackId));
            }
            return resourceLimitAssets.get(scale);
        }

        /**
         * Maps a lowercase constant name to a plan number: AXE 20, SILVER 2, CHEER 14, and every
         * other name 8; matching ignores case.
         */
        private int getPlanId(String absoluteName) {
            if(absoluteName.toLowerCase().equalsIgnoreCase(AXE.getAbsoluteName())){
                return 20;
            }else if(absoluteName.toLowerCase().equalsIgnoreCase(SILVER.getAbsoluteName())){
                return 2;
            }else if(absoluteName.toLowerCase().equalsIgnoreCase(CHEER.getAbsoluteName())){
                return 14;
            }else{
                return 8;
            }
        }

        /**
         * Lowercase constant name, e.g. happiness for HAPPINESS; used in asset paths, pack entries
         * and game parameter keys.
         */
        public String getAbsoluteName(){
            return StringUtils.toLowerCase(name());
        }

        /**
         * Localized singular name in lowercase, looked up with the uppercased text key, e.g.
         * SPIRIT for CHEER; falls back to the constant name when the key is null.
         */
        public String getName(){
            if(name != null){
                return StringUtils.toLowerCase(UiText.getUiText(name.toUpperCase(Locale.ENGLISH)).getText());
            }else{
                return getAbsoluteName();
            }
        }

        /**
         * Capitalizes the localized text: first character uppercased and the rest lowercased, so
         * GOLD text becomes Gold; the text needs at least one character for substring to succeed.
         */
        public String getCamelName(){
            if(name != null){
                String baseText =  UiText.getUiText(name.toUpperCase(Locale.ENGLISH)).getText();
                return StringUtils.toUpperCase(baseText.substring(0, 1))+StringUtils.toLowerCase(baseText.substring(1));
            }else{
                return getAbsoluteName();
            }
        }
        /**
         * Localized text for the description key, returned without case changes; falls back to the
         * constant name when the key is null.
         */
        public String getCamelNamePlural(){
            if(description != null){
                return UiText.getUiText(description.toUpperCase(Locale.ENGLISH)).getText();
            }else{
                return getAbsoluteName();
            }
        }
        /**
         * Adds an s only for AXE; every other constant returns the localized text as is.
         */
        public String getDisplayCamelPlural(){
            switch (this){
                case AXE:
                    return getCamelNamePlural()+"s";
                default:
                    return getCamelNamePlural();
            }
        }

        /**
         * Compares with the location's base constant, which also fills the baseResource cache.
         */
        private boolean isBaseResource(){
            return this == getBaseResource();
        }

        /**
         * Header image cached until disposeOnFinish; the entry name is shop-<name>display in
         * either pack, e.g. shop-golddisplay.
         */
        public UiAsset getShopHeaderAsset(){
            if (shopHeaderAsset == null){
                if(isBaseResource()){
                    shopHeaderAsset = new UiAsset("category_shop2", "shop-"+getAbsoluteName()+"display", 0, 0);
                }else{
                    shopHeaderAsset = new UiAsset(Config.CURRENT_LOCATION.getPackFileName(), "shop-"+getAbsoluteName()+"display", 0, 0);
                }
            }
            return shopHeaderAsset;
        }

        /**
         * Built anew on each call, not cached; the entry name comes from type applied to
         * a-<name>Data, e.g. a-energyData.
         */
        public UiAsset getHudAsset(UiAsset.UiAssetType type){
            String packName = (isBaseResource()?"main-hud-new":Config.CURRENT_LOCATION.getPackFileName());
            String fileName = type.getFileName("a-"+getAbsoluteName()+"Data");
            return new UiAsset(packName, fileName, 0, 0);
        }

        /**
         * Uses the shared shop pack for base resources, else the location pack, and sizes the icon
         * with the configured resource icon width and height.
         */
        public PackedAsset getMarketTabAsset(UiAsset.UiAssetType type){
            return PackedAsset.get(isBaseResource()?"resources_shop2":Config.CURRENT_LOCATION.getPackFileName(),
                    type.getFileName(getAbsoluteName()+"-button-large"), Config.RESOURCE_ICON_WIDTH, Config.RESOURCE_ICON_HEIGHT);
        }

        /**
         * Doober texture from <doobers folder>/<name>_last.png at 64 by 64, cached for the life of
         * the constant since disposeOnFinish does not reset it.
         */
        public TextureAsset getDooberTextureAsset(){
            if(dooberAsset == null){
                dooberAsset = TextureAsset.get(Config.ASSET_FOLDER_DOOBERS + "/"+StringUtils.toLowerCase(name())+"_last.png",0,0,64,64,true);
            }
            return dooberAsset;
        }

        /**
         * This caches its own asset, separate from the one getDooberTextureAsset returns.
         */
        public TextureAsset getDooberTextureAssetForFluidStage() {

            if(dooberAsset_fluidStage == null){
                dooberAsset_fluidStage = TextureAsset.get(Config.FS_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/"+StringUtils.toLowerCase(name())+"_last.png",0,0,64,64,true);
            }
            return dooberAsset_fluidStage;
        }

        /**
         * Same file under the UI asset path prefix, cached in its own field.
         */
        public TextureAsset getDooberTextureAsset_HighRes(){
            if(dooberAsset_highres == null){
                dooberAsset_highres = TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/"+StringUtils.toLowerCase(name())+"_last.png",0,0,64,64,true);
            }
            return dooberAsset_highres;
        }

        /**
         * Not cached; returns the loading placeholder at 256 by 256 for every constant.
         */
        public TextureAsset getDefaultInventoryTextureAsset(){
            return TextureAsset.get(defaultimagePathInventory, 0,0, 256, 256, false);
        }

        /**
         * Sized from getIconDimensions, which must return a non-null Size for this constant for
         * the call to succeed.
         */
        public TextureAsset getLargeResourceIcon(){
            if(largeResourceIcon == null){
                largeResourceIcon = TextureAsset.get(Config.ASSET_FOLDER_RESOURCES + "/"+StringUtils.toLowerCase(name())+"_button_large.png", 0,0,
                                getIconDimensions().getWidth(),getIconDimensions().getHeight(),false);
            }
            return largeResourceIcon;
        }

        /**
         * Read once from Config.RESOURCE_ICON_DIMENSIONS and cached until disposeOnFinish.
         */
        public Size getIconDimensions(){
            if(dimensions == null){
                dimensions = Config.RESOURCE_ICON_DIMENSIONS.get(this);
            }
            return dimensions;
        }

        /**
         * Small shop icon, always taken from the shared shop pack, even for location resources.
         */
        public TextureAsset getMarketRewardIcon(){
            if(marketRewardIcon == null){
                marketRewardIcon = PackedAsset.get("category_shop2", "shop-"+StringUtils.toLowerCase(name())+"-small");
            }
            return  marketRewardIcon;
        }

        /**
         * For amounts above 1 loads <name>_multi.png with the doober placeholder as fallback; for
         * 1, 0 or negative amounts reuses the single doober texture.
         */
        public TextureAsset getLargeIcon(int amount) {
            if(amount > 1){
                return TextureAsset.get(Config.ASSET_FOLDER_DOOBERS + "/"+ StringUtils.toLowerCase(name())+"_multi.png", defaultimagePathDoobers,0,0,64,64,true);
            } else{
                return getDooberTextureAsset();
            }
        }
        /**
         * Drops this constant's location-dependent caches, then resets locationResource and
         * baseResource on every constant; doober textures are kept. When the static
         * disposeOnFinish calls this for all constants, that mapping reset runs once per constant.
         */
        public void disposeOnFinish() {
            dimensions = null;
            largeResourceIcon = null;
            marketRewardIcon = null;
            shopHeaderAsset = null;
            resourceLimitAssets.clear();
            if(plans != null) {
                plans.clear();
                plans = null;
            }
            Resource[] resourceArray = Resource.values();
            for(Resource res : resourceArray) {
                res.locationResource = null;
                res.baseResource = null;
            }
        }

        /**
         * Ratio of the tapjoy_gold parameter to this resource's tapjoy_<name> parameter, e.g. 10
         * over 2 gives 5; a zero divisor returns 0 instead of infinity. Both values must parse as
         * floats, or parseFloat throws NumberFormatException.
         */
        public float getGoldExchangeRate() {

            float two_exchange = Float.parseFloat(AssetHelper.getGameParameter("tapjoy_gold").value);
            float resourceY_exchange = Float.parseFloat(AssetHelper.getGameParameter("tapjoy_" + StringUtils.toLowerCase(getAbsoluteName())).value);

            if(resourceY_exchange == 0){
                return 0;
            }

            return two_exchange/resourceY_exchange;
        }

        /**
         * Not cached; passes the special items placeholder as a second path alongside
         * <name>_inventory.png.
         */
        public TextureAsset getInventoryTextureAsset(){
            return TextureAsset.get(Config.ASSET_FOLDER_SPECIAL_ITEMS + "/"+StringUtils.toLowerCase(name())+"_inventory.png",Config.ASSET_FOLDER_SPECIAL_ITEMS + "/placeholder_last.png",false);
        }

        /**
         * Reads the live count from User on every call.
         */
        public int getUserCurrentQuantity() {
            return User.getResourceCount(this);
        }

        /**
         * XP, HAPPINESS and CHEER all take the default branch and share the cheer reward icon.
         */
        public UiAsset getResourceRewardIcon(){
            UiAsset resourceIcon;
            switch(this){
                case AXE:
                    resourceIcon = UiAsset.AXE_REWARD_ICON;
                    break;
                case SILVER:
                    resourceIcon = UiAsset.SILVER_REWARD_ICON;
                    break;
                case GOLD:
                    resourceIcon = UiAsset.GOLD_REWARD_ICON;
                    break;
                case ENERGY:
                    resourceIcon = UiAsset.ENERGY_REWARD_ICON;
                    break;
                default:
                    resourceIcon = UiAsset.CHEER_REWARD_ICON;
            }
            return resourceIcon;
        }

    }

    /**
     * The IGameItem methods from here on either delegate to the enum constant or return a fixed
     * value.
     */
    @Override
    public TextureAsset getDooberTextureAsset() {
       return getResource().getDooberTextureAsset();
    }

    @Override
    public TextureAsset getInventoryTextureAsset() {
        return getResource().getInventoryTextureAsset();
    }

    @Override
    public TextureAsset getDefaultInventoryTextureAsset() {
        return getResource().getDefaultInventoryTextureAsset();
    }

    /**
     * Fixed at 0 for every resource.
     */
    @Override
    public int getAdjustedTimeCost() {
        return 0;
    }

    /**
     * Returns null, so resources supply no fallback doober texture.
     */
    @Override
    public TextureAsset getDefaultDooberTextureAsset() {
        return null;
    }

    @Override
    public GameItemType getGameItemType() {
        return GameItemType.RESOURCE;
    }

    @Override
    public int getUserCurrentQuantity() {
        return User.getResourceCount(getResource());
    }

    /**
     * Fixed price of 1 per unit.
     */
    @Override
    public int getPurchaseCost() {
        return 1;
    }

    /**
     * Resources never report a limit, whatever the quantity.
     */
    @Override
    public boolean isLimitReached(int quantity) {
        return false;
    }

    /**
     * Returns null without spawning anything.
     */
    @Override
    public Doober throwDooberAroundTileActor(TileActor t, int counter) {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Only records the change: puts quantity under this resource in map, replacing any earlier
     * value for it, and returns the same map; the user's count is untouched and jamPopupSource and
     * spentFrom are unused.
     */
    @Override
    public Map<Resource, Integer> addToUserGameItem(int quantity, Map<Resource, Integer> map, JamPopup.JamPopupSource jamPopupSource, String spentFrom) {
        map.put(getResource(), quantity);
        return map;
    }

    /**
     * Stores the negated quantity, e.g. 5 becomes -5, replacing any earlier entry; checkLimit is
     * ignored and the user's count is not changed here.
     */
    @Override
    public Map<Resource, Integer> reduceFromUserGameItem(int quantity, Map<Resource, Integer> map, boolean checkLimit) {
        map.put(getResource(), -quantity);
        return map;
    }

    /**
     * Target point for flying doobers: x is the HUD button cell's widget x minus its left padding,
     * y is a scaled 20; when the HUD has no cell for the button the point is the origin.
     */
    @Override
    public Vector2 getDooberTerminationPoint() {
        Cell dooberTerminationCell = KiwiGame.uiStage.activeModeHud.getCellByWidgetId(ActiveModeHud.getResourceButton(getResource()));
        if(dooberTerminationCell == null){
            return new Vector2(0,0);
        }
        float dx = dooberTerminationCell.getWidgetX()-dooberTerminationCell.getPadLeft();
        float dy = AssetConfig.scale(20);
        return new Vector2(dx,dy);
    }

    /**
     * Style named from the floating text prefix plus the base resource's lowercase name, so a
     * location resource reuses its base resource's style; Skin.get throws when no style has that
     * name.
     */
    @Override
    public Label.LabelStyle getFloatingTextLabelStyle() {
        String labelStyle = Config.CURRENT_LOCATION.getBaseResource(getResource()).getAbsoluteName();
        return KiwiGame.getSkin().get(Config.SKIN_FLOATING_TEXT_LABEL + "_" + labelStyle, Label.LabelStyle.class);
    }

    /**
     * Unlike the map-based overload, this applies countToGo to the user's stored count at once.
     */
    @Override
    public void addToUserGameItem(int countToGo) {
        User.updateResourceCount(getResource(), countToGo);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    /**
     * Uses the inventory texture as the general texture.
     */
    @Override
    public TextureAsset getTextureAsset() {
        return getInventoryTextureAsset();
    }

    /**
     * Case-insensitive match on constant names, not text keys: cheer is accepted, spirit is not;
     * null returns false because equalsIgnoreCase rejects null.
     */
    public static boolean isResource(String rsrc) {
        for (Resource res : Resource.values()) {
            if (res.name().equalsIgnoreCase(rsrc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as isResource.
     */
    public static boolean contains(String name){
        for(Resource res : Resource.values()) {
            if (res.name().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slot image for the five HUD resources; XP and HAPPINESS fall back to the silver slot.
     */
    public static UiAsset getImage3(Resource type){
        switch(type){
            case AXE:
                return UiAsset.SLOT_AXE3;
            case SILVER:
                return UiAsset.SLOT_SILVER3;
            case GOLD:
                return UiAsset.SLOT_GOLD3;
            case ENERGY:
                return UiAsset.SLOT_ENERGY3;
            case CHEER:
                return UiAsset.SLOT_CHEER3;
        }
        return UiAsset.SLOT_SILVER3;
    }

    /**
     * Buy button image for the five HUD resources; others get the silver slot image rather than a
     * button.
     */
    public static UiAsset getButtonImage(Resource type){
        switch(type){
            case AXE:
                return UiAsset.AXE_BUY_BUTTON;
            case SILVER:
                return UiAsset.SILVER_BUTTON;
            case GOLD:
                return UiAsset.GOLD_BUTTON;
            case ENERGY:
                return UiAsset.ENERGY_BUY_BUTTON;
            case CHEER:
                return UiAsset.CHEER_BUTTON;
        }
        return UiAsset.SLOT_SILVER3;
    }

}
