/*
 * Adds no fields; its one constructor passes content and show straight to the superclass.
 */
package com.dj.zigonglanternfestival.info;

/**
 * One row of a bottom menu (text and whether its mark shows); the same entity as
 * com.jallerel.talkback.data.DialogEntity, so either can be handed on.
 */
public class DialogEntity extends com.jallerel.talkback.data.DialogEntity {

    public DialogEntity(String content, boolean show) {
        super(content, show);
    }
}
