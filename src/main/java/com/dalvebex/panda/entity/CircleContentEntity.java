/*
 * An empty Serializable class with no fields or methods of its own.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

public class CircleContentEntity implements Serializable {
}
