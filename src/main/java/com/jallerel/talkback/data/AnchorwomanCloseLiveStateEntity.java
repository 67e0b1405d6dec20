/*
 * Empty Serializable type with no fields or methods.
 */
package com.jallerel.talkback.data;

import java.io.Serializable;

public class AnchorwomanCloseLiveStateEntity implements Serializable {
}
