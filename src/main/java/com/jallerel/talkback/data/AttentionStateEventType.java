package com.jallerel.talkback.data;

/**
 * EventBus event posted when the attention (follow) state of a channel changed, so open screens
 * reload it.
 */
public class AttentionStateEventType {
}
