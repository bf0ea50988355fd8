/*
 * Wraps a libGDX ParticleEffect as a scene2d Actor that draws itself each frame with the global
 * frame delta and never takes touches. The constructors load an effect description and its images,
 * either with the stock texture loader or, in the seven-argument form, through an inner subclass
 * that fetches textures from TextureAsset. Only the two-argument constructor copies the loaded
 * emitters into a list and leaves one active; changeEffect, changeCount and generateNew rely on
 * that list. The other methods rescale, move or dispose the effect directly.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.draviria.animaltown.Config;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.config.CoreConfig;

public class particleEmitter extends Actor {
    
	long lastDrawntime = 0;
    int particleCount;
    ParticleEffect effect;
    /**
     * All emitters read from the file; the effect itself is left holding just the active one.
     */
    Array<com.badlogic.gdx.graphics.g2d.ParticleEmitter> emitters;
    int emitterIndex;

    /**
     * Milliseconds, converted from the seconds passed in: 2 seconds is stored as 2000.
     */
    int minDelay;
    
    public particleEmitter(int particleCount, int emitterIndex){
    	
        this.particleCount = particleCount;
        this.emitterIndex = emitterIndex;
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/particle_effects"), Gdx.files.internal("particle_effects"));

        // Starts centred on the screen; move or moveFluid reposition it later.
        effect.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // Copies the emitter list before it is cleared, so the full set survives for changeEffect
        // and for remove(), which restores it before disposing.
        emitters = new Array<com.badlogic.gdx.graphics.g2d.ParticleEmitter>(effect.getEmitters());
        effect.getEmitters().clear();
        // An emitterIndex outside the file's emitter count throws here.
        effect.getEmitters().add(emitters.get(emitterIndex));
    
    }
    
    public particleEmitter(float x, float y, int particleCount, int emitterIndex, int minDelay){
    	this(x,y,particleCount,emitterIndex,minDelay,"data/particle_effects","particle_effects");
    }
    
    /**
     * @param fileSuffix : appended to "data/particle_effects" to form the effect file path
     */
    public particleEmitter(float x, float y, int particleCount, int emitterIndex, int minDelaySeconds, String fileSuffix){
    	
        this.particleCount = particleCount;
        this.emitterIndex = emitterIndex;
        effect = new ParticleEffect();
        // The suffix is appended with no separator: "_fire.p" loads
        // "data/particle_effects_fire.p".
        effect.load(Gdx.files.internal("data/particle_effects" + fileSuffix), Gdx.files.internal("particle_effects"));
        effect.setPosition(x, y);
        
        minDelay = minDelaySeconds*1000;
    	    	
    }
    
    /**
     * @param particleCount : Average number of particles at one time, should be based on emitter.life
     * @param emitterIndex : which emitter in .p file to use
     * @param minDelaySeconds : stored as milliseconds in minDelay
     */
    public particleEmitter(float x, float y, int particleCount, int emitterIndex, int minDelaySeconds, String fileName, String atlasName ){
    	
        this.particleCount = particleCount;
        this.emitterIndex = emitterIndex;
        // Textures are loaded through TextureAsset instead of the stock loader, which also changes
        // what remove() disposes.
        effect = new ParticleEffectAnimator();
        effect.load(Gdx.files.internal(fileName), Gdx.files.internal(atlasName));
        effect.setPosition(x, y);
        
        minDelay = minDelaySeconds*1000;
    	    	
    }
    
    
    /**
     *	Scales size, velocity and gravity of the first nEmitters emitters by the given factor,
     *	optionally also the spawn width and the emission rate.
     */
    public void updateFields(float scale, int nEmitters, boolean resizeParticles, boolean fRateMatters){
    	// nEmitters must not exceed the number of active emitters, or get throws; after the
    	// two-argument constructor only one emitter is active.
    	for(int ii=0; ii<nEmitters; ii++){
    		
    		// Scale
    		float pMax = effect.getEmitters().get(ii).getScale().getHighMax();
    		// setHigh with one value sets high min and max alike, so the range collapses to its
    		// scaled maximum: at scale 0.5 a high scale of 20..40 becomes 20.
    		effect.getEmitters().get(ii).getScale().setHigh(pMax*scale);
    		
    		// Scale distance
    		pMax = effect.getEmitters().get(ii).getVelocity().getHighMax();
    		float pMin = effect.getEmitters().get(ii).getVelocity().getHighMin();
    		// The high velocity keeps its range (100..200 at scale 0.5 becomes 50..100), while the
    		// low value below collapses to its scaled maximum.
    		effect.getEmitters().get(ii).getVelocity().setHigh( pMin*scale, pMax*scale);
    		
    		pMax = effect.getEmitters().get(ii).getVelocity().getLowMax();
    		effect.getEmitters().get(ii).getVelocity().setLow(pMax*scale);
    	
    		// Gravity distance
    		pMax = effect.getEmitters().get(ii).getGravity().getLowMax();
    		effect.getEmitters().get(ii).getGravity().setLow(pMax*scale);
    		
    		if(resizeParticles){
    			pMax = effect.getEmitters().get(ii).getSpawnWidth().getHighMax();
        		effect.getEmitters().get(ii).getSpawnWidth().setHigh(pMax*scale);
    		}
    		
    		if(fRateMatters){
    			pMax = effect.getEmitters().get(ii).getEmission().getHighMax();
        		effect.getEmitters().get(ii).getEmission().setHigh(pMax*scale);
    		}
    		
    	}
    }
    
    
    public void generateNew(int x, int y, int particleCount){
    	move(x,y);
    	// The count passed in is added to the current one, not assigned.
    	changeCount(particleCount);
    }

    public boolean moveFluid(int x, int y){
    		// Uses the coordinates as given, without the y flip that move applies; both methods
    		// return false.
    		effect.setPosition(x, y);
    	return false;
    }
    
    public boolean move(int x, int y) {
    		// Flips y from top-left screen coordinates: on an 800-high screen y = 100 becomes 700.
    		effect.setPosition(x, Gdx.graphics.getHeight() - y);
    	return false;
    }
    
    public void changeEffect() {
        // Wraps around: with three emitters, index 2 moves to 0.
        emitterIndex = (emitterIndex + 1) % emitters.size;
        com.badlogic.gdx.graphics.g2d.ParticleEmitter tmp = emitters.get(emitterIndex);
        // Estimates live particles as emission per second times life in milliseconds over 1000: 50
        // per second over 2000 ms gives 100.
        particleCount = (int) (tmp.getEmission().getHighMax() * tmp.getLife().getHighMax() / 1000);
        refreshEmitter(tmp);
    }

    public void changeCount(int d) {
        com.badlogic.gdx.graphics.g2d.ParticleEmitter tmp = emitters.get(emitterIndex);
        particleCount += d;
        refreshEmitter(tmp);
    }

    private void refreshEmitter(com.badlogic.gdx.graphics.g2d.ParticleEmitter tmp) {
        // Negative totals from changeCount are clamped to zero.
        particleCount = Math.max(0, particleCount);
        if (particleCount > tmp.getMaxParticleCount()) {
            // Grows the pool to twice the wanted count: asking for 300 with a limit of 200 sets it
            // to 600.
            tmp.setMaxParticleCount(particleCount * 2);
        }
        // Reverses the estimate in changeEffect: 100 particles over a 2000 ms life gives an
        // emission of 50; the int count is divided by a float, so the result is not truncated.
        tmp.getEmission().setHigh(particleCount / tmp.getLife().getHighMax() * 1000);
        effect.getEmitters().clear();
        effect.getEmitters().add(tmp);
    }
    
    private class ParticleEffectAnimator extends ParticleEffect {
        public	ParticleEffectAnimator() {
        	super();
    	}
    	
    	@Override
        protected Texture loadTexture (FileHandle file) {
    		String fileString = file.path();
    		// Normalizes the path the effect file supplies: a leading '/' is dropped, and
    		// backslashes become '/' before the TextureAsset lookup.
    		if(fileString.charAt(0) == '/')
    		{
    			fileString = fileString.substring(1, fileString.length());
    		}
    		TextureAsset textureAsset =  TextureAsset.get(fileString.replaceAll("\\\\", "/"), false);
    		
    		 // The flags are set before load() so they apply to this load; the returned texture
    		 // comes from the TextureAsset, which remove() leaves undisposed.
    		 textureAsset.setAsBlockingAsset();
			 textureAsset.setAsInDisposableAsset();
			 textureAsset.load();
			 if(Config.DEBUG) Gdx.app.log(this.getClass().toString(),"fileHandle is: " + fileString);
			 if(Config.DEBUG) Gdx.app.log(this.getClass().toString(), "fileHandle cleansed: " + fileString.replaceAll("\\\\", "/"));
	    	return textureAsset.getTexture();
    		 
    	}
    	
    }

	/**
	 * The default loader's textures belong to the effect (every emitter of the file, the inactive
	 * ones too) and are freed once it leaves its parent; TextureAsset keeps those of
	 * ParticleEffectAnimator.
	 */
	@Override
	public boolean remove() {
		// Because of the parent check, a repeat call on an actor that is already detached does not
		// dispose the effect twice.
		if (getParent() != null && !(effect instanceof ParticleEffectAnimator)) {
			if (emitters != null) {
				effect.getEmitters().clear();
				effect.getEmitters().addAll(emitters);
			}
			effect.dispose();
		}
		return super.remove();
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		
		// Returning null makes the actor ignore touches, so input reaches the actors beneath it.
		return null;
	}
	
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
    	// The effect advances and draws with the shared CoreConfig frame delta; parentAlpha and
    	// the actor's own position are ignored, and the position set through move decides where
    	// particles appear.
    	float deltaTime = CoreConfig.deltaTime;
        	effect.draw(batch, deltaTime);
    }
}
