/*
 * Shows an invite-friends popup with a title, a message in which every # becomes the upper-cased
 * game name, the game icon and a share button. Pressing share publishes the invite news-feed
 * message to the network given at construction, with this popup as the response listener. Every
 * response callback defers its work through KiwiGame.setRunnable and calls
 * BaseSocialNetwork.onRequestFinish there. Only success also stashes the popup.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.view.label.IntlLabel;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.SocialErrors;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.data.PublishData;
import com.draviria.social.facebook.FacebookLoginHandler;

public class SocialInviteFriendsNewsWidget extends PopUp implements SocialNetworkEmptyResponseListener {

    private SocialNetworkName socialNetwork;
    public SocialInviteFriendsNewsWidget(SocialNetworkName socialNetwork) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.SOCIAL_CONNECT_WIDGET);
        this.socialNetwork = socialNetwork;
        initializeLayout();
    }

    private void initializeLayout() {
        initTitleAndCloseButton(UiText.INVITE_FRIENDS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_WHITE), UiAsset.CLOSE_BUTTON_SMALL, false).padTop(AssetConfig.scale(-3)).padRight(AssetConfig.scale(-3));
        VerticalContainer vc = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM, UiAsset.INSET_NINE_PATCH_IMAGE);
        IntlLabel descLabel = new IntlLabel(IntlTranslation.getTranslation(UiText.TELL_FRIENDS.getText()).replaceAll("#", StringUtils.toUpperCase(Config.GAME_NAME)), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE));
        descLabel.setAlignment(Align.center, Align.center);
        vc.add(descLabel).expandX().padTop(AssetConfig.scale(10));
        vc.add(new TextureAssetImage(UiAsset.GAME_ICON)).expandX().center();
        UiUtility.addShareButton(vc);
        vc.setX(AssetConfig.scale(48));
        vc.setY(AssetConfig.scale(80));
        this.addActor(vc);
    }

    @Override
    public void click(IWidgetId sourceID) {
        // Only the share button is handled here; the close button and any other id fall through to
        // PopUp.
        switch((WidgetId)sourceID){
            case SOCIAL_SHARE_BUTTON:
                PublishData data = new PublishData();
                data.messsage = UiText.NEWS_FEED_MESSAGE_INVITE_FRIENDS.getText();
                SocialNetwork.publish(socialNetwork, this, data);
                break;
            default:
                super.click(sourceID);
        }
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

	@Override
	public void onSuccess(Object result) {
		KiwiGame.setRunnable(new Runnable() {
			@Override
			public void run() {
				BaseSocialNetwork.onRequestFinish();
				stash(false);
			}
		});
	}

	@Override
	public void onError(Exception e) {
		// For a DifferentUserException, the network named by the exception's source is logged out
		// at once, inside the callback. The request-finish call and the wrong-account popup wait
		// for the runnable. Any other exception only finishes the request.
		if(e instanceof FacebookLoginHandler.DifferentUserException){
        	SocialNetworkName networkName = SocialNetworkName.get(((FacebookLoginHandler.DifferentUserException) e).networkSource.getName());
    		SocialNetwork.logout(networkName, null);
        	KiwiGame.setRunnable(new Runnable() {
				@Override
				public void run() {
					BaseSocialNetwork.onRequestFinish();
					FBWrongAccountLoginPopUp.getPopup();
				}
			});
		}else{
			KiwiGame.setRunnable(new Runnable() {
				@Override
				public void run() {
					BaseSocialNetwork.onRequestFinish();
				}
			});
		}
	}

	@Override
	public void onError(SocialErrors errorCode) {
		KiwiGame.setRunnable(new Runnable() {
			@Override
			public void run() {
				BaseSocialNetwork.onRequestFinish();
			}
		});
		
	}

	@Override
	public void onComplete() {
		KiwiGame.setRunnable(new Runnable() {
			@Override
			public void run() {
				BaseSocialNetwork.onRequestFinish();
			}
		});
		
	}

}
