/*
 * Adds nothing to EntranceActivity; runs it under another activity class.
 */
package com.dalvebex.panda;

public class EntranceActivity_Wap extends EntranceActivity{

}
