/*
 * A static helper that makes a fresh BugClass on each call and returns the result of its bug().
 */
package com.dalvebex.panda.tinker;

public class LoadBugClass {
    public static String getBugString(){
        BugClass bugClass = new BugClass();
        return bugClass.bug();
    }
}
