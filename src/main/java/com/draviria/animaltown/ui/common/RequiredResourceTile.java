/*
 * Binds a required-item tile to one resource cost. It takes the required amount from the cost
 * entry and the current amount from the user's stock, and prices the shortfall in gold at the
 * resource's exchange rate. Buying deducts that gold, tops the resource up to the required amount
 * locally, and sends the same change to the server.
 */
package com.draviria.animaltown.ui.common;

import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;
import com.draviria.core.assets.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RequiredResourceTile extends RequiredItemTile {
    public AssetStateCost assetStateCost;

    /**
     * Every field the views read is set before initializeViews, which must stay the last step.
     */
    public RequiredResourceTile(AssetStateCost assCostElement, PopUp parentPopup, PlaceableActor actor, JamPopup.JamPopupSource jamPopupSource) {
        super(parentPopup, actor, jamPopupSource, assCostElement.getResource().getName());
        DbResource.Resource res = assCostElement.getResource();
        this.requiredQuantity = assCostElement.quantity;
        this.textureAsset = res.getDooberTextureAsset_HighRes();
        this.currentQuantity = User.getResourceCount(res);

        if (this.requiredQuantity > this.currentQuantity) {
            // Rounded up, e.g. need 10 with 4 owned at rate 0.3 gives 6 × 0.3 = 1.8, so 2 gold; no
            // shortfall leaves skipCost at 0.
            this.skipCost = (int)Math.ceil((this.requiredQuantity - this.currentQuantity) * res.getGoldExchangeRate());
        }

        backDescription = StringUtils.replacePopreach(res.getName());
        frontDescription = StringUtils.replacePopreach(res.getCamelName());
        this.assetStateCost = assCostElement;
        initializeViews();
    }

    @Override
    public void updateResourcesOnPurchase() {
        // One difference map carries both the gold deduction and the resource grant, so the local
        // update and the server call agree.
        Map<DbResource.Resource, Integer> resourcesMap = User.getNewResourceDifferenceMap();
        resourcesMap.put(DbResource.Resource.GOLD, -skipCost);

        // Grants only the missing amount, e.g. required 10 and current 4 adds 6 and sets current
        // to 10.
        if(requiredQuantity > currentQuantity) {
            resourcesMap.put(assetStateCost.getResource(), requiredQuantity - currentQuantity);
            currentQuantity = requiredQuantity;
        }
        
        User.updateResourceCount(resourcesMap);
        
        Map params = new HashMap<>();
        ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resourcesMap, "invest", params, true);
    }
    
    @Override
    public void addResourceCost(Map<DbResource.Resource,Integer> map){
        DbResource.Resource resource = assetStateCost.getResource();
        if(map.containsKey(resource)){
            int existingVal = map.get(resource);
            map.put(resource, existingVal + getRequiredQuantity()*-1);
        }
        else{
            map.put(resource, getRequiredQuantity()*-1);
        }
    }
}
