/*
 * Draws a textured line segment between two points as an actor, tiling a middle region along its
 * length and placing an end-cap region at each end, all rotated to the segment's angle. set stores
 * both endpoints, derives the direction vector and sizes the actor to the segment length by the
 * middle region's height; draw reads that shared state every frame. setStart puts both endpoints
 * on one point so that a following setEnd stretches the line out from there.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;

public class BaseLineActor extends Actor{


	private TextureRegion regionLeft ;
	private TextureRegion regionMid;

	private float thick;
	private Vector2 start = new Vector2();

	private Vector2 end = new Vector2();

	/**
	 * Direction from start to end, updated only by set; draw takes the rotation angle from it, so
	 * changing the vectors returned by getStart or getEnd does not update it.
	 */
	private Vector2 to = new Vector2();

	public BaseLineActor(String regionLeftKey, String regionMidKey){
		regionLeft = Assets.singleton.getTextureRegion(regionLeftKey);
        regionMid = Assets.singleton.getTextureRegion(regionMidKey);
        thick = 1;
	}
	
	public void setThick(float value){
		thick = value;
	}

	
	public void setStart(float x, float y){
		start.set(x, y);
		end.set(x,y);
	}

    public void setEnd(float x, float y){
        set(start.x, start.y,x, y);
    }

	public void set(float x1, float y1, float x2, float y2){
		start.set(x1, y1);
		end.set(x2, y2);
		to.set(end.x, end.y);
		to.sub(start);
		// Width is the segment length: start (0,0) and end (30,40) give a direction of (30,40) and
		// a width of 50.
		setSize(to.len(), regionMid.getRegionHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(!isVisible()){
			return;
		}
		
		float oldBatchColor = batch.getPackedColor();
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
        // Bottom-left corner of an unrotated box centred on the segment's midpoint; every piece is
        // placed inside this box and rotated about its centre.
        float x1 = (start.x + end.x) / 2 - getWidth() / 2;
        float y1 = (start.y + end.y) / 2 - getHeight() / 2;
        float angle = to.angle();
        
        // Number of whole middle tiles: a width of 50 with 16-pixel tiles gives 3, leaving 2
        // pixels for the final piece.
        int regionCount = (int) (getWidth() / regionMid.getRegionWidth());
        
        for(int i = 0; i < regionCount; i ++){
            // Each tile's origin is shifted back by the tile's offset so all tiles turn about the
            // shared midpoint; the extra pixel of width overlaps the next tile, and thick scales
            // only the height.
            batch.draw(regionMid,
            		x1 + regionMid.getRegionWidth() * i , y1,
            		getWidth() / 2 - regionMid.getRegionWidth() * i, getHeight() / 2,
            		regionMid.getRegionWidth() + 1, getHeight(),
                    getScaleX(), getScaleY() * thick,
                    angle);
        }
        
        // Remainder piece: 50 - 16*3 = 2 pixels, plus the one-pixel overlap.
        batch.draw(regionMid,
        		x1 + regionMid.getRegionWidth() * regionCount , y1,
        		getWidth() / 2 - regionMid.getRegionWidth() * regionCount, getHeight() / 2,
        		getWidth() - regionMid.getRegionWidth() *regionCount + 1, getHeight(),
                getScaleX(), getScaleY() * thick,
                angle);

        // Start cap sits just before the start point and is scaled by thick on both axes.
        batch.draw(regionLeft,
        		start.x - regionLeft.getRegionWidth(), start.y - regionLeft.getRegionHeight() /2f,
        		regionLeft.getRegionWidth(), getHeight() / 2,
        		regionLeft.getRegionWidth(), regionLeft.getRegionHeight(),
                getScaleX() * thick, getScaleY() * thick,
                angle);
        // Turned a further 180 degrees so the end cap faces the other way.
        batch.draw(regionLeft,
        		end.x - regionLeft.getRegionWidth(), end.y - regionLeft.getRegionHeight()/2f,
        		regionLeft.getRegionWidth(), getHeight() / 2,
        		regionLeft.getRegionWidth(), regionLeft.getRegionHeight(),
                getScaleX() * thick, getScaleY() * thick,
                angle + 180);
		batch.setPackedColor(oldBatchColor);
	}

	public Vector2 getStart(){
		return start;
	}
	
	public Vector2 getEnd(){
		return end;
	}
	
}
