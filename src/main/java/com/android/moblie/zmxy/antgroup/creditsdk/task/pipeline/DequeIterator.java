/*
 * Walks a RingDeque from head toward tail and lets the caller remove the last returned element in
 * place.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class DequeIterator<E> implements Iterator<E> {
    private int cursor;
    /**
     * Holds the deque's modCount from when the iterator was made; adds and head removals bump it,
     * but removal through this iterator does not.
     */
    private final int expectedTail;
    private boolean canRemove;
    final RingDeque queue;

    DequeIterator(RingDeque queue) {
        this.queue = queue;
        cursor = queue.head;
        expectedTail = queue.modCount;
        canRemove = false;
    }

    private boolean hasMoreElements() {
        // When the deque is full, head equals tail, so a cursor sitting at tail still means every
        // slot is pending until the first next sets canRemove.
        return cursor != queue.tail || queue.state == DequeState.Full && !canRemove;
    }

    @Override
    public boolean hasNext() {
        // A changed deque ends iteration quietly here, whereas next throws
        // ConcurrentModificationException.
        if (expectedTail != queue.modCount) {
            return false;
        }
        return hasMoreElements();
    }

    @Override
    public E next() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        E element = (E) queue.elements[cursor];
        if (expectedTail != queue.modCount || element == null) {
            throw new ConcurrentModificationException();
        }
        canRemove = true;
        cursor = queue.nextIndex(cursor);
        return element;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        // The slot before cursor holds the element last returned by next; closing the gap from the
        // head side leaves every later slot, and so cursor, where it was.
        int offset = queue.previousIndex(cursor);
        if (expectedTail != queue.modCount || queue.elements[offset] == null) {
            throw new ConcurrentModificationException();
        }
        queue.removeAt(offset, true);
        canRemove = false;
    }
}
