/*
 * Wraps a particle effect from the shared asset store in an actor, building its own ParticleEffect
 * from the loaded one for each actor. act keeps the effect centred on the actor and advances it
 * only while the actor is visible, and draw renders it with the batch blend function put back
 * afterwards.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;

public class BaseParticleActor extends Actor{
	private ParticleEffect particleEffect;
	public BaseParticleActor(String name){
		super();
		particleEffect = new ParticleEffect((ParticleEffect) Assets.singleton.getAsset(name));
	}

    /**
     * Sizes the actor from one emitter's X and Y scale ranges rather than leaving it at zero.
     */
    public BaseParticleActor(String name, String emitterName){
        this(name);
        ParticleEmitter emitter = particleEffect.findEmitter(emitterName);
        float width = 0;
        float height = 0;
        // Takes the larger high bound: highMin 20 and highMax 40 give a width of 40.
        if(emitter.getXScale().getHighMax() > emitter.getXScale().getHighMin()){
            width = emitter.getXScale().getHighMax();
        }else{
            width = emitter.getXScale().getHighMin();
        }

        if(emitter.getYScale().getHighMax() > emitter.getYScale().getHighMin()){
            height = emitter.getYScale().getHighMax();
        }else{
            height = emitter.getYScale().getHighMin();
        }
        // A zero Y scale makes the actor square, using the width for both sides.
        if(height == 0){
            height = width;
        }
        setSize(width, height);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(isVisible()){
			// The position is set before update so newly emitted particles appear at the actor's
			// current centre.
			particleEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
			particleEffect.update(delta);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Saves the batch's blend functions and puts them back after the effect draws.
		int blendSrcFunc = batch.getBlendSrcFunc();
		int blendDstFunc = batch.getBlendDstFunc();
		particleEffect.draw(batch);
		batch.setBlendFunction(blendSrcFunc, blendDstFunc);
	}

	public ParticleEffect getParticleEffect() {
		return particleEffect;
	}
}
