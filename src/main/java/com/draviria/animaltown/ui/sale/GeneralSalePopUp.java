/*
 * Builds and shows the generic sale popup from a popup definition chosen by the category of the
 * first valid sale asset. The category name and the sale discount are filled into the definition's
 * text.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.popup.ScheduledPopup;

import java.util.List;

public class GeneralSalePopUp extends BaseSalePopUp
{
    public static String SALE_POPUP_ID = "sale";

    public GeneralSalePopUp(PopupDefinition popupDefinition)
    {
        super(WidgetId.SALE_POPUP, popupDefinition);
    }

    public static void addGeneralSalePopUp(boolean schedulePopup){
        // The definition is looked up now, not when the popup shows; the scheduled path drops a
        // null definition, while the immediate path builds the popup with it regardless.
        final PopupDefinition def  = getPopupDefinition();
        if(schedulePopup){
            PopupGroup.getInstance().schedulePopup(new ScheduledPopup() {
                @Override
                public void showPopup() {
                    if(def!=null){
                        PopupGroup.getInstance().addPopUp(new GeneralSalePopUp(def));
                    }
                }
            });
        }else{
            PopupGroup.getInstance().addPopUp(new GeneralSalePopUp(def));
        }
    }

    public static PopupDefinition getPopupDefinition()
    {
        // The first valid sale asset decides the category; a category-specific definition
        // "sale_<id>" is preferred, with the plain "sale" definition as the fallback.
        List availableAssets = getAllValidSaleAssets();
        PopupDefinition popupDefinition = null;
        if(availableAssets != null && availableAssets.size() > 0) {
           AssetCategory assetCategory = ((Asset) availableAssets.get(0)).getAssetCategory();
           popupDefinition = AssetHelper.getInstance(PopupDefinition.class, SALE_POPUP_ID + "_" + assetCategory.id);
        }
        if(popupDefinition == null)
            popupDefinition = AssetHelper.getInstance(PopupDefinition.class, SALE_POPUP_ID);

        // Placeholders are filled from that same first asset, e.g. category Trees and discount 30
        // turn "YY sale: XX% off" into "Trees sale: 30% off"; with no assets, the fallback is
        // returned unfilled.
        if(availableAssets !=null && availableAssets.size() > 0) {
            popupDefinition.title = (popupDefinition.title.replaceAll("YY", "" + ((Asset) availableAssets.get(0)).getAssetCategory().name));
            popupDefinition.description = (popupDefinition.description.replaceAll("YY", "" + ((Asset) availableAssets.get(0)).getAssetCategory().name));
            popupDefinition.description = (popupDefinition.description.replaceAll("XX", "" + ((Asset) availableAssets.get(0)).saleDiscount));
        }
        return popupDefinition;
    }
}
