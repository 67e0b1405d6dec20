/*
 * ArrayList with a size cap, 100 by default, that makes room by removing elements from the front
 * before each add, so the oldest entries drop out first.
 */
package com.jallerel.talkback.utils;

import java.util.ArrayList;
import java.util.Collection;

public class RationList<E> extends ArrayList<E> {

    private int length = 100;

    public RationList() {
        super();
    }

    public RationList(int length) {
        super();
        this.length = length;
    }


    @Override
    public boolean add(E e) {
        // With length 100 and 100 elements, checkSize removes index 0 and the list ends at 100
        // again.
        checkSize(e);
        return super.add(e);
    }

    @Override
    public void add(int index, E e) {

        int over = checkSize(e);
        // a full list (over == 0) has had its head removed
        if (over == 0) {
            over = 1;
        }
        // shift the index only when elements were trimmed from the front
        if (over > 0) {
            // Example: in a full list of 100, add(50, e) removes the head, so index becomes 49 and
            // e lands before the same element as before; index 0 or 1 becomes 0.
            index = index > over ? index - over : 0;
        }
        super.add(index, e);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (c != null && c.size() > 0) {
            checkSize(c);
            return super.addAll(c);
        }
        return false;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        if (c != null && c.size() > 0) {
            int over = checkSize(c);
            if (over > 0) {
                // Example: with length 100, size 90, 20 new elements and index 50, the first 10
                // elements are removed and the insertion index becomes 40.
                index = index > over ? index - over : 0;
            }
            return super.addAll(index, c);
        }
        return false;
    }

    private int checkSize(E e) {
        int over = 0;
        over = size() - length;
        if (over > 0) {
            removeRange(0, over);
        } else if (over == 0) {
            remove(0);
        }
        return over;
    }

    private int checkSize(Collection<? extends E> c) {
        int over = size() + c.size() - length;
        if (over > 0 && size() > over) {
            removeRange(0, over);
        } else if (over > 0 && size() <= over) {
            clear();
        } else if (over == 0 && size() > 0) {
            remove(0);
        }
        return over;
    }


}
