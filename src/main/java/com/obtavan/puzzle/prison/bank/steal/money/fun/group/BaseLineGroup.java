/*
 * A movable wrapper around one BaseLineActor. Every setter and getter passes straight through to
 * the line. Endpoints are kept in the group's own coordinates, so moving the group shifts the
 * drawn line without changing its stored start and end.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseLineActor;

/**
 * A traced line. The line actor draws at its start and end points and ignores its own position, so
 * it sits in this group, which can be moved (the illegal-word shake moves the group).
 */
public class BaseLineGroup extends Group {
    /**
     * Made once per group and never replaced, so every call below acts on the same line.
     */
    private BaseLineActor lineActor = new BaseLineActor("image_line_left", "image_line_mid");

    public BaseLineGroup() {
        addActor(lineActor);
    }

    public void setStart(float x, float y) {
        lineActor.setStart(x, y);
    }

    public void setEnd(float x, float y) {
        lineActor.setEnd(x, y);
    }

    /**
     * Sets both endpoints in one call, where setStart plus setEnd would take two.
     */
    public void set(float x1, float y1, float x2, float y2) {
        lineActor.set(x1, y1, x2, y2);
    }

    public void setThick(float thick) {
        lineActor.setThick(thick);
    }

    /**
     * Actor.setColor copies the colour's components, so later changes to the passed Color do not
     * reach the line.
     */
    public void setLineColor(Color color) {
        lineActor.setColor(color);
    }

    public void setLineColor(float r, float g, float b, float a) {
        lineActor.setColor(r, g, b, a);
    }

    /**
     * Returns the actor's own Color object, so changing it recolours the line directly.
     */
    public Color getLineColor() {
        return lineActor.getColor();
    }

    /**
     * These endpoint values do not include the group's position, and so do not change when the
     * group moves or shakes.
     */
    public float getStartX() {
        return lineActor.getStart().x;
    }

    public float getStartY() {
        return lineActor.getStart().y;
    }

    public float getEndX() {
        return lineActor.getEnd().x;
    }

    public float getEndY() {
        return lineActor.getEnd().y;
    }
}
