/*
 * Accumulates a text log of detection steps, one line per call in the form "timestamp:\tentry".
 * toString returns everything logged since construction or the last reset.
 */
package com.megvii.livenessdetection.util;

import com.megvii.livenessdetection.Detector;

public final class DetectionTrace {

    private StringBuilder builder;

    public DetectionTrace() {
        builder = new StringBuilder();
    }

    private void appendPrefix() {
        // Timestamps have one-second resolution (yyyyMMddHHmmss), so several entries can share a
        // prefix.
        builder.append(QualityAssessor.currentTimestamp());
        builder.append(":\t");
    }

    public void logStart() {
        appendPrefix();
        builder.append("start\n");
    }

    public void logType(final Detector.DetectionType type) {
        // A null type writes no line.
        if (type == null)
            return;

        appendPrefix();
        builder.append(type.name());
        builder.append("\n");
    }

    public void logMessage(final String message) {
        appendPrefix();
        builder.append(message);
        builder.append("\n");
    }

    public void reset() {
        builder = new StringBuilder();
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
