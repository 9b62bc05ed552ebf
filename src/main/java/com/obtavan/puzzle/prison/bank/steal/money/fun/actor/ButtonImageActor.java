/*
 * Builds image buttons and gives any actor press feedback: a click sound plus a scale change about
 * its centre while it is held. The factories create a button and attach this effect with 0.9,
 * which shrinks it, or 1.1, which grows it. The addClickRun methods attach a runnable through a
 * NoDragClickListener.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.NoDragClickListener;

public class ButtonImageActor extends BaseImageActor {
    protected ButtonImageActor(String key) {
        super(key);
    }

    public static ButtonImageActor newClickSmallButton(String key){

        return newButton(key, 0.9f);
    }

    public static ButtonImageActor newClickBigButton(String key){
        return newButton(key, 1.1f);
    }

    private static ButtonImageActor newButton(String key, float scale){
        ButtonImageActor actor = new ButtonImageActor(key);
        addClickEffect(actor, scale);
        return actor;
    }


    public static void addClickSmallEffect(Actor actor){
        addClickEffect(actor, 0.9f);
    }

    public static void addClickEffect(final Actor actor, final float scale){
        actor.addListener(new NoDragClickListener(() -> Assets.singleton.playSound("sound/Btn_2.ogg")));
        actor.addListener(new ClickListener()
        {
            // The actor's scale and origin as they were at touchDown, put back at touchUp.
            float scaleX;

            float scaleY;

            float originX;

            float originY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                scaleX = actor.getScaleX();
                scaleY = actor.getScaleY();

                originX = actor.getOriginX();
                originY = actor.getOriginY();
                // Scaling happens about the origin, so centring it keeps the button in place while
                // it shrinks or grows.
                actor.setOrigin(Align.center);

                // Sets an absolute scale rather than multiplying the current one: an actor at
                // scale 2 pressed with 0.9 draws at 0.9 until it is released.
                actor.setScale(scale, scale);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                // The saved scale and origin are restored after the superclass finishes handling
                // the release.
                actor.setScale(scaleX, scaleY);

                actor.setOrigin(originX, originY);
            }
        });
    }


    public void addClickRun(final Runnable runnable){
        // Attaches the runnable to this button as its click action.
        addListener(new NoDragClickListener(runnable));
    }

    public static void  addClickRun(Actor actor, final Runnable runnable){
        // Static form of the same method, for actors that are not ButtonImageActor.
        actor.addListener(new NoDragClickListener(runnable));
    }
}
