/*
 * Plays Spine skeleton animations from the shared asset store on track 0, driven by the actor's
 * act and draw calls. Every play variant goes through the private play, which resets the pose,
 * clears the tracks, sets the skin and starts the animation. The counted variant then replaces all
 * listeners with one that restarts the animation until it has completed playTimes times and then
 * runs a callback, and that also runs another callback on a named event. act advances and applies
 * the animation state, and draw places the skeleton at the actor's position and needs a
 * PolygonSpriteBatch.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

public class BaseSpineActor extends Actor{
	private Skeleton skeleton;
	private AnimationState animationState;
	private SkeletonRenderer skeletonRenderer;

	public BaseSpineActor(String name){
		super();
		SkeletonData skeletonData = (SkeletonData) Assets.singleton.getAsset(name);
		AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        skeletonRenderer = new SkeletonRenderer();
        skeleton = new Skeleton(skeletonData);
        animationState = new AnimationState(animationStateData);
	}

    /**
     * 播放一次动画是,在结束时调用回调函数
     */
	public void playOnce(String animationName, Runnable callBack){
        // Uses the "default" skin and a single play.
        play(animationName, "default",1, callBack, null, null);
	}

    /**
     * 播放一次动画是,在结束时调用回调函数
     */
    public void playOnce(String animationName, Runnable callBack, String eventName, Runnable eventStart){
        play(animationName, "default",1, callBack, eventName, eventStart);
    }
    
    
    public void play(String animationName, String skinName, int playTimes, Runnable callBack){
        play(animationName, skinName,playTimes, callBack, null, null);
    }

    public void play(String animationName, String skinName, int playTimes, Runnable callBack,String eventName, Runnable eventStart){
        if(playTimes < 1){
            throw new IllegalArgumentException("playTimes is " + playTimes + ", less than 1!");
        }

        // Starts without looping; the listener below restarts each repeat by hand.
        play(animationName, skinName,false);
        // Clearing the listeners stops callbacks from an earlier play call from firing for this
        // one.
        animationState.clearListeners();
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            int count = 0;
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // Only completions of this animation on track 0 count: with playTimes 3, the first
                // and second completions restart it and the third runs the callback.
                if(entry.getTrackIndex() == 0 && entry.getAnimation().getName().equals(animationName)){
                    count++;
                    if(count < playTimes){
                        animationState.setAnimation(0,animationName,false);
                    }else {
                        if (callBack != null) {
                            callBack.run();
                        }
                    }
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                // Matches the event by the string form of its event data.
                if(eventName != null && eventName.equals(event.getData().toString())){
                    if(eventStart != null){
                        eventStart.run();
                    }
                }
            }
        });
    }

	
	/**
	 * Unlike the counted play, this and playForever leave any existing listeners attached.
	 */
	public void playOnce(String animationName){
		play(animationName, "default",false);
	}
	
	public void playForever(String animationName){
		play(animationName,"default", true);
	}

    /**
     * Resets the pose before the skin changes, so attachments from the previous animation do not
     * remain.
     */
    private void play(String animation, String skinName, boolean loop){
        skeleton.setToSetupPose();
        // Clearing the tracks makes the new animation start from its beginning instead of
        // continuing from the previous one.
        animationState.clearTracks();
        skeleton.setSkin(skinName);

        animationState.setAnimation(0, animation, loop);
    }
	
	public void setTimeScale(float timeScale){
		animationState.setTimeScale(timeScale);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// update advances time and apply poses the skeleton; the world transform is computed
		// later, in draw.
		animationState.update(delta);
		animationState.apply(skeleton);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The alpha is restored after drawing so the parent fade does not build up from frame to
		// frame: 0.5 under a parent of 0.5 draws at 0.25 but stays 0.5.
		float savedAlpha = skeleton.getColor().a;
		skeleton.getColor().a *= parentAlpha;
		int blendSrcFunc = batch.getBlendSrcFunc();
		int blendDstFunc = batch.getBlendDstFunc();
		skeleton.setPosition(getX(), getY());
		skeleton.updateWorldTransform();
		// Any other Batch type fails this cast with a ClassCastException.
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
		batch.setBlendFunction(blendSrcFunc, blendDstFunc);
		skeleton.getColor().a = savedAlpha;
	}

	public String getAnimationName(){
		return animationState.getTracks().get(0).getAnimation().getName();
	}
}
