/*
 * Fixed state 1, which the SQL classes treat as "all rows, read and unread".
 */
package com.dalvebex.panda.database.abs.impl;

import com.dalvebex.panda.database.abs.AbsMessageState;

public class ReadMessageState extends AbsMessageState {
    @Override
    public int getState() {
        return 1;
    }
}
