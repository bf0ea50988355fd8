/*
 * Animates a school of fish swimming from one tile toward another, fading in and out as they dive,
 * with a parent group that culls off-screen fish. Construction loads the fish textures, sizes the
 * school from the iso distance between the two tiles, and starts each fish with a staggered
 * initial layout. When a fish finishes its trip, its completion callback restarts it at the start
 * tile with a fresh random texture, speed, colour and row, so the school loops forever. Drawing
 * and acting are coupled: a fish only advances its actions after it has been drawn, so culled fish
 * freeze until visible again.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ISOSpaceAnimationConfig;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.PackedAsset;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.config.CoreConfig;
import com.draviria.core.ui.listeners.ActionCompleteListener;
import com.draviria.core.utility.Utility;
import com.draviria.el.SharedConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class FishGroup  extends Group {
	
	List<FishAnimationActor> fishActors = new ArrayList<FishAnimationActor>();
	List<TextureAsset> fishAssets = new ArrayList<TextureAsset>();
	public TileActor endPoint = null;
	public TileActor startPoint; 
	private int numberOfFish;
	public static int maxIsoX;
	public static int minIsoX;
	public static int minTilesBetweenFish = 1;
	/**
	 * Static, so every FishGroup shares it; each constructor overwrites it, and the fish of all
	 * groups read the latest value when laying out their first trip.
	 */
	private static  int numberOfTilesBetweenFish =1;
	float duration = 0f;
	/**
	 * Length of one fade-in, hold and fade-out at speed 1; the actions divide each part by the
	 * fish speed, so the real cycle lasts durationPerCycle / speed.
	 */
	private static float durationPerCycle = ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME*2 + ISOSpaceAnimationConfig.FISH_DIVING_DELAY;
	private static Random randomGen = new Random();
	
	public FishGroup(String name, TileActor start, TileActor end) {
		setTransform(false); // to avoid transform calculation
		setName(name);
		this.startPoint = start;
		this.endPoint = end;
		initialize();
	
	}

	private void initialize() {
		
		// The first loaded texture is only a placeholder for construction; each fish picks its own
		// texture index from this list in startAnimation.
		Iterator<String> iter = ISOSpaceAnimationConfig.fishAssetSet.iterator();
		
		while(iter.hasNext()) {
			TextureAsset asset = PackedAsset.get("fish", "fish" + iter.next());
			asset.setAsInDisposableAsset();
			fishAssets.add(asset);
		}
		
		
		// based on a random number 
		
		numberOfTilesBetweenFish = minTilesBetweenFish + UserAssetRenderer.random.nextInt(2);
		// One fish per spacing step along isoX, plus one. Example: start isoX 10, end isoX 4,
		// spacing 2 gives 6 / 2 + 1 = 4 fish.
		numberOfFish =(int) (( startPoint.isoX - endPoint.isoX)/numberOfTilesBetweenFish) + 1;
		// Reached when endPoint's isoX lies far enough beyond startPoint's that the quotient is -1
		// or less; construction then fails with this exception.
		if(numberOfFish < 1) {
			throw new NullPointerException("number of fish should not be zero");
		}
		for(int i=0;i<numberOfFish; i++) {
			FishAnimationActor animationActor = new FishAnimationActor(fishAssets.get(0), i);
			fishActors.add(animationActor);
			addActor(animationActor);
			// The initial flag places each fish back along isoX by its index, so the fish start
			// staggered instead of stacked on the start tile.
			animationActor.startAnimation(true);
		}
	
		
	}
	private class FishAnimationActor extends TextureAssetImage implements ActionCompleteListener {
		int position = 0;
		/**
		 * Set by draw and cleared by act; it starts true so the very first act runs before
		 * anything has been drawn.
		 */
		boolean isbeingDrawn = true;
		Color tint =new Color(Color.CLEAR);
		public FishAnimationActor(TextureAsset asset, int i) {
			super(asset, null, true, Scaling.stretch, 1, "fishActors:"+i);
			position = i;
			
		}
		private void startAnimation (boolean initial) {
		
			// Starts transparent so the first alpha action fades in from zero.
			getColor().a=0f;
			                                               
		    // Row offset of 0 to 4 iso tiles, spreading one school over five rows.
		    int random = randomGen.nextInt(5);
		
		    Vector2 end = new Vector2();
		    int fishIndex = ISOSpaceAnimationConfig.randomGen.nextInt(fishAssets.size());
		    float speed  = ISOSpaceAnimationConfig.fishSpeedMap.get(""+(fishIndex+1));
		    speed=Config.scaleFS(speed);
		    // Converts the row offset into a pixel offset that is added to both the start and the
		    // destination, so a fish keeps its row for the whole trip.
		    TileActor.getMapCoordinatesFromIsoCoordinatesIsoSize(0, random, 0, 0, end);
		    tint = new Color(ISOSpaceAnimationConfig.fishColor.get(randomGen.nextInt(ISOSpaceAnimationConfig.fishColor.size())));
		    setAsset(fishAssets.get(fishIndex));
			if(!initial) {
				setX(startPoint.getX() + end.x);
				setY(startPoint.getY() + end.y);
				// Trip time is pixel distance over speed times 10. Example: 300 px at speed 3
				// takes 300 / 30 = 10 seconds.
				float moveTime = (float) (Math.sqrt((getX()-endPoint.getX())*(getX()-endPoint.getX()) + 
						(getY()-endPoint.getY()+end.y)*(getY()-endPoint.getY()+end.y)))/(speed*10);
				// The repeat count fits the fade cycles into the trip: moveTime * speed /
				// durationPerCycle. Example: 10 s at speed 3 with durationPerCycle 2 gives 15
				// cycles of 2 / 3 s each. Passing this as the listener triggers onActionCompleted
				// when the whole sequence ends.
				addAction(Actions.sequence(Actions.parallel(Actions.repeat((int)((moveTime*speed)/durationPerCycle), 
						Actions.sequence(Actions.alpha(0.4f, ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME/speed), Actions.delay(ISOSpaceAnimationConfig.FISH_DIVING_DELAY/speed),
								Actions.alpha(0.05f, ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME/speed) )),
								  Actions.moveTo(endPoint.getX() + end.x, endPoint.getY() + end.y, moveTime)
								  	)
				),this);
			} else {
					
				Vector2 start = new Vector2();
				// Fish i starts i * spacing tiles back along isoX from the start tile, so the trip
				// lengths differ and the fish stay spread out.
				TileActor.getMapCoordinatesFromIsoCoordinates(startPoint.isoX - position*numberOfTilesBetweenFish,startPoint.isoY + random,SharedConfig.MAP_INITIAL_DEFAULT_SIZE_Y,start);
				setX(start.x);
			    setY(start.y);
			    float moveTime = (float) (Math.sqrt((getX()-endPoint.getX())*(getX()-endPoint.getX()) + 
						(getY()-endPoint.getY()+end.y)*(getY()-endPoint.getY()+end.y)))/(speed*10);
				addAction(Actions.sequence(Actions.parallel(Actions.repeat((int)((moveTime*speed)/durationPerCycle), 
						Actions.sequence(Actions.alpha(0.4f, ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME/speed), Actions.delay(ISOSpaceAnimationConfig.FISH_DIVING_DELAY/speed),
								Actions.alpha(0.05f, ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME/speed) )),
								  Actions.moveTo(endPoint.getX() + end.x, endPoint.getY() + end.y, moveTime)
								  	)
				),this);
			}
		}
		
		@Override
		public void onActionCompleted(Action action){
			// Every later trip restarts from the start tile, which keeps the school looping.
			startAnimation(false);
		}
		
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			if(!PlaceableActor.drawActivityStatus)
				return;
			isbeingDrawn = true;
			// The alpha actions only change the actor colour, so its alpha is copied into the
			// random tint to make the tinted fish fade.
			tint.a = getColor().a;
			batch.setColor(tint);
			if(getAsset().getTextureRegion() != null) {
				batch.draw(getAsset().getTextureRegion(), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
	          getScaleX(),getScaleY(), getRotation());
			}
		}
		
		@Override
	    public void act(float delta) {
			// A fish culled by the parent group is never drawn, so its move and fade actions pause
			// until it is visible again.
			if(!isbeingDrawn)
				return;
			super.act(delta);
			isbeingDrawn = false;
		}
	}
	@Override
	protected void drawChildren(SpriteBatch batch,float parentAlpha) {
		// The culling area is rebuilt only when the stage reports a viewport change; otherwise the
		// area set earlier stays in force. Group skips drawing children that fall outside it.
		Boolean isViewportChango = Utility.getMainGame().getFluidStage().isViewportChanged;
		Rectangle cullingArea = new Rectangle();
		if(isViewportChango) {
			cullingArea.x = CoreConfig.viewport.x;
			cullingArea.width = CoreConfig.viewport.width;
			cullingArea.y = CoreConfig.viewport.y;
			cullingArea.height = CoreConfig.viewport.height;
			setCullingArea(cullingArea);
			
		}
		super.drawChildren(batch, parentAlpha);
	}
}
