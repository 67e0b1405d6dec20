/*
 * Has no fields or methods; it only gives a Serializable type with no state.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class PublicTalkTempletEntity implements Serializable {

}
