/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.dj.zigonglanternfestival.info;

public class NotifyPreviousPageEvent {

}
