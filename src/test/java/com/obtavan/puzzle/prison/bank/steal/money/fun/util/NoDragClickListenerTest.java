/*
 * Checks that NoDragClickListener runs its action on a tap with small jitter but not on a slide
 * that ends on the same actor. The stage is 480 by 800 in both world and screen units, so touch
 * coordinates map one to one, with screen y pointing down.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import org.junit.jupiter.api.Test;

class NoDragClickListenerTest {
    /**
     * An instance field, because the lambda below cannot change a local variable.
     */
    private int clicks;

    @Test
    void aTapRunsItAndADragOutOfTheTapSquareDoesNot() {
        TestGame.startGdx();
        // A mocked Batch lets the stage be built without a graphics context.
        Stage stage = new Stage(new StretchViewport(480, 800), mock(Batch.class));
        stage.getViewport().update(480, 800, true);
        Actor button = new Actor();
        button.setBounds(0, 0, 480, 800);
        button.setTouchable(Touchable.enabled);
        button.addListener(new NoDragClickListener(() -> clicks++));
        stage.addActor(button);

        // A tap with a small jitter is a click (screen y is downward; the actor fills the stage).
        stage.touchDown(200, 400, 0, 0);
        // The finger moves 5 px across and 3 px down, which stays within the tap square.
        stage.touchDragged(205, 403, 0);
        stage.touchUp(205, 403, 0, 0);
        assertEquals(1, clicks);

        // A slide of 60 px that ends on the same actor is no click.
        stage.touchDown(200, 400, 0, 0);
        // The 60 px slide ends inside the actor, so the missing click can only come from the drag
        // test.
        stage.touchDragged(230, 400, 0);
        stage.touchDragged(260, 400, 0);
        stage.touchUp(260, 400, 0, 0);
        assertEquals(1, clicks);
    }
}
