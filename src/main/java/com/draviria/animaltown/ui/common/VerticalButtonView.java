/*
 * Builds a clickable button actor from a background asset, an icon asset and a text label, laid
 * out inside a VerticalContainer. Each of the five constructors registers the given click
 * listener, enables touch and wraps the background drawable in a ButtonDisablingComponent. It then
 * places the icon and label in a Container. The constructors differ in sizing, in whether parent
 * events reach the listener, in how the label style is looked up and in the offsets used.
 * disable() and enable() later toggle the component created there.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.view.button.ButtonDisablingComponent;

public class VerticalButtonView extends VerticalContainer{
    /**
     * Holds the label built by the constructors that place icon and text as table cells; the two
     * Group-based constructors leave it null.
     */
    private Label resourceLabel = null;
    /**
     * Created in every constructor; disable() and enable() dereference it.
     */
    private ButtonDisablingComponent btnDisablingComponent;
    /**
     * Keeps the skin as a CustomSkin; the cast in each constructor fails with a ClassCastException
     * for any other Skin.
     */
    CustomSkin skin;
    
    public VerticalButtonView(UiAsset bgBtnAsset, UiAsset topBtnAsset, ButtonSize btnSize, String textToBeShown,
            IClickListener listener, Skin skin, WidgetId widgetId, boolean fontChange) {
        // Sized by btnSize; this constructor positions icon and label by hand inside a Group
        // rather than as table cells.
        super(btnSize, bgBtnAsset, widgetId);
        this.skin = (CustomSkin) skin;
        
        // Create Listener
        setListener(listener);
        addListener(getListener());
        setTouchable(Touchable.enabled);
        // Keeps the listener from receiving events from the parent; the two constructors that take
        // ButtonSize first do not make this call.
        getListener().setReceiveParentEvents(false);
        
        // Create ButtonDisablingComponent
        btnDisablingComponent = new ButtonDisablingComponent(this, btnSize, bgBtnAsset.getDrawable());
        
        // Create Fullfilled Count Shown To User
        this.skin.useOrigFont = true;
        // useOrigFont is switched on just before this lookup, so the bold 18 white style is
        // resolved with it set; nothing here resets it afterwards, so it stays set on that skin.
        LabelStyle btnStyle = this.skin.getStyle(LabelStyleName.BOLD_18_WHITE.getName(), LabelStyle.class);
        Container expandContainer = new Container();
        
        TextureAssetImage fullillIcon = new TextureAssetImage(topBtnAsset.getAsset());
        
        Label countText = new Label(textToBeShown, btnStyle);
        
        // The Group takes the icon's size so its children can be placed at absolute offsets within
        // it.
        Group g = new Group();
        g.setWidth(fullillIcon.getWidth());
        g.setHeight(fullillIcon.getHeight());
        // The label starts half-way across the icon plus a scaled offset: for an icon 40 wide that
        // is x = 20 + scale(5), so the text sits over the icon's right half.
        countText.setX(g.getWidth()/2 + AssetConfig.scale(5));
        countText.setY(AssetConfig.scale(8));
        fullillIcon.setY(AssetConfig.scale(4));
        fullillIcon.setX(AssetConfig.scale(-5));
        g.addActor(fullillIcon);
        g.addActor(countText);

        expandContainer.add(g).left().padLeft(AssetConfig.scale(2)).padTop(AssetConfig.scale(5));
        
        this.add(expandContainer);
    }
    
    
    public VerticalButtonView(UiAsset bgBtnAsset, UiAsset topBtnAsset,String textToBeShown,
            IClickListener listener, Skin skin, WidgetId widgetId) {
        // No ButtonSize is given here, so the ButtonDisablingComponent below also gets null for
        // its size.
        super(bgBtnAsset, widgetId);
        this.skin = (CustomSkin) skin;
        
        // Create Listener
        setListener(listener);
        addListener(getListener());
        setTouchable(Touchable.enabled);
        getListener().setReceiveParentEvents(false);
        
        // Create ButtonDisablingComponent
        btnDisablingComponent = new ButtonDisablingComponent(this, null, bgBtnAsset.getDrawable());
        
        // Create Fullfilled Count Shown To User
        this.skin.useOrigFont = true;
        LabelStyle btnStyle = this.skin.getStyle(LabelStyleName.BOLD_18_WHITE.getName(), LabelStyle.class);
        Container expandContainer = new Container();
        
        TextureAssetImage fullillIcon = new TextureAssetImage(topBtnAsset.getAsset());  
        // Both this cell and the label cell expand horizontally, so the free width is shared
        // between them.
        expandContainer.add(fullillIcon).expandX().left().padLeft(AssetConfig.scale(0)).padBottom(AssetConfig.scale(0));
        //txt here
        expandContainer.add(resourceLabel = new Label(textToBeShown, btnStyle)).expand().padBottom(AssetConfig.scale(4)).padLeft(AssetConfig.scale(1)).padRight(AssetConfig.scale(10));
        this.add(expandContainer).expandX().left();
        
    }

    public VerticalButtonView(UiAsset bgBtnAsset, UiAsset topBtnAsset, String textToBeShown,
            IClickListener listener, Skin skin, WidgetId widgetId, int n) {
        
        super(bgBtnAsset, widgetId);
        setTouchable(Touchable.enabled);
        this.skin = (CustomSkin) skin;
        // Create Listener
        setListener(listener);
        addListener(getListener());
        getListener().setReceiveParentEvents(false);
        // Create ButtonDisablingComponent
        btnDisablingComponent = new ButtonDisablingComponent(this, null, bgBtnAsset.getDrawable());
        
        // Unlike the other constructors, the style is read with the plain Skin lookup and
        // useOrigFont is not set first.
        LabelStyle btnStyle = skin.get(LabelStyleName.BOLD_18_WHITE.getName(), LabelStyle.class);
        Container expandContainer = new Container();
        
        TextureAssetImage fullillIcon = new TextureAssetImage(topBtnAsset.getAsset());
        // The padding of scale(-30) is negative, so the icon is pulled left past the start of its
        // cell.
        expandContainer.add(fullillIcon).left().padLeft(AssetConfig.scale(-30)).padTop(0);
        expandContainer.add(resourceLabel = new Label(textToBeShown, btnStyle)).expand().padBottom(AssetConfig.scale(0)).padLeft(AssetConfig.scale(5));
        this.add(expandContainer).left();
        
    }
    

    public VerticalButtonView(ButtonSize bgBtnSize, UiAsset bgBtnAsset, UiAsset topBtnAsset, String textToBeShown,
            IClickListener listener, Skin skin, WidgetId widgetId) {
        super(bgBtnSize, bgBtnAsset, widgetId);
        this.skin = (CustomSkin) skin;
        
        setTouchable(Touchable.enabled);
        // Create Listener
        setListener(listener);
        // Parent events are not switched off here, unlike in the first three constructors.
        addListener(getListener());
        
        // Create ButtonDisablingComponent
        btnDisablingComponent = new ButtonDisablingComponent(this, bgBtnSize, bgBtnAsset.getDrawable());
        
        // Create Fullfilled Count Shown To User
        this.skin.useOrigFont = true;
        LabelStyle btnStyle = this.skin.getStyle(LabelStyleName.BOLD_18_WHITE.getName(), LabelStyle.class);
        Container expandContainer = new Container();
        
        TextureAssetImage fullillIcon = new TextureAssetImage(topBtnAsset.getAsset());
        expandContainer.add(fullillIcon).left().padLeft(AssetConfig.scale(0)).padBottom(AssetConfig.scale(-4));
        //txt here
        expandContainer.add(resourceLabel = new Label(textToBeShown, btnStyle)).expand().padBottom(AssetConfig.scale(4)).padLeft(AssetConfig.scale(-1));
        this.add(expandContainer);
        
    }
    
    public VerticalButtonView(ButtonSize bgBtnSize, UiAsset bgBtnAsset, UiAsset topBtnAsset, String textToBeShown,
            IClickListener listener, Skin skin, WidgetId widgetId, boolean isDailyAffection) {
        super(bgBtnSize, bgBtnAsset, widgetId);
        this.skin = (CustomSkin) skin;
        // Create Listener
        setTouchable(Touchable.enabled);
        setListener(listener);
        addListener(getListener());
        this.widgetId = widgetId;
        
        // Create ButtonDisablingComponent
        btnDisablingComponent = new ButtonDisablingComponent(this, bgBtnSize, bgBtnAsset.getDrawable());
        
        // Create Fullfilled Count Shown To User
        this.skin.useOrigFont = true;
        LabelStyle btnStyle = this.skin.getStyle(LabelStyleName.BOLD_18_WHITE.getName(), LabelStyle.class);
        Container expandContainer = new Container();
        
        TextureAssetImage fullillIcon = new TextureAssetImage(topBtnAsset.getAsset());
        Label countText = new Label(textToBeShown, btnStyle);
        Group g = new Group();
        g.setWidth(fullillIcon.getWidth());
        g.setHeight(fullillIcon.getHeight());
        // Same Group layout as the first constructor with different offsets: the label starts at
        // half the icon width plus scale(13), and the icon is shifted right by scale(10) and down
        // by scale(5).
        countText.setX(g.getWidth()/2 + AssetConfig.scale(13));
        countText.setY(AssetConfig.scale(0));
        fullillIcon.setX(AssetConfig.scale(10));
        fullillIcon.setY(AssetConfig.scale(-5));
        g.addActor(fullillIcon);
        g.addActor(countText);

        expandContainer.add(g).left().padLeft(AssetConfig.scale(3)).padBottom(AssetConfig.scale(-6));
        //txt here
        expandContainer.add(countText).padBottom(AssetConfig.scale(8)).padLeft(AssetConfig.scale(5));
        this.add(expandContainer);
        
    }
    
    /**
     * Delegates to the ButtonDisablingComponent; enable() reverses it.
     */
    public void disable() {
        btnDisablingComponent.setDisabled(true);
    }

    public void enable() {
        btnDisablingComponent.setDisabled(false);
    }
}
