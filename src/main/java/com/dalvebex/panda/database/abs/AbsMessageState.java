/*
 * Supplies an integer state that the SQL classes compare with 1 to choose rows.
 */
package com.dalvebex.panda.database.abs;

public abstract class AbsMessageState {
  public abstract      int  getState();
}
