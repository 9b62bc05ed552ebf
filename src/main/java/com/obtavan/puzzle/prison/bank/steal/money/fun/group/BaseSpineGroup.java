/*
 * Wraps one BaseSpineActor in a group. Callers transform the group, and reach the actor for
 * playback through getSpineActor().
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;

/**
 * Holds one spine actor, so the group's scale and rotation reach the skeleton, which the actor
 * alone ignores.
 */
public class BaseSpineGroup extends Group {
    private BaseSpineActor spineActor;

    public BaseSpineGroup(String path) {
        spineActor = new BaseSpineActor(path);
        addActor(spineActor);
    }

    public BaseSpineActor getSpineActor() {
        return spineActor;
    }
}
