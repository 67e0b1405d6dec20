/*
 * Wraps a single TalkInfo reference, which is null until setTopic is called.
 */
package com.dj.zigonglanternfestival.info;

public class DeleteTopic {
    private TalkInfo topic;

    public TalkInfo getTopic() {
        return topic;
    }

    public void setTopic(TalkInfo topic) {
        this.topic = topic;
    }
}
