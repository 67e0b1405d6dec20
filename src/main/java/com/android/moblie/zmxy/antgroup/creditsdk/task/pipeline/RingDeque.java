/*
 * Circular-array FIFO deque that rejects nulls, appends at tail and takes from head. The array
 * doubles when an add finds it full, and a three-valued state tells full from empty, since head
 * equals tail in both cases. modCount changes on adds and head removals so that DequeIterator can
 * detect them, while removeAt closes gaps for iterator removal without touching it.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class RingDeque<E> extends AbstractCollection<E> implements Deque2<E>, Serializable, Cloneable {
    /**
     * Ring storage: live elements run from head up to, but not including, tail, wrapping past the
     * array's end.
     */
    transient E[] elements;
    transient int modCount;
    transient int tail;
    transient int head;
    transient DequeState state;

    public RingDeque() {
        this(16);
    }

    public RingDeque(int initialSize) {
        elements = (E[]) new Object[calculateCapacity(initialSize)];
        tail = 0;
        head = 0;
        state = DequeState.Empty;
        modCount = 0;
    }

    // Rounds up to a power of two, falling back to the requested size on overflow
    private int calculateCapacity(int initialSize) {
        // The result is never below 16: a request of 20 gives highestOneBit(19) = 16, shifted to
        // 32, and a request of 16 gives 15, then 8, then 16.
        int capacity = Integer.highestOneBit(Math.max(initialSize, 16) - 1) << 1;
        if (capacity > 0) {
            return capacity;
        }
        return initialSize;
    }

    // Closes the gap at offset by shifting elements in from the head or the tail side
    final void removeAt(int offset, boolean directionToHead) {
        if (directionToHead) {
            // Shifts each element one slot toward offset, starting from the head side, then frees
            // the old head slot; e.g. with head 2 and offset 4, slot 4 takes slot 3, slot 3 takes
            // slot 2, head becomes 3 and slot 2 is nulled.
            while (offset != head) {
                int index = previousIndex(offset);
                elements[offset] = elements[index];
                offset = index;
            }
            head = nextIndex(head);
        } else {
            while (offset != tail) {
                int index = nextIndex(offset);
                elements[offset] = elements[index];
                offset = index;
            }
            tail = previousIndex(tail);
        }
        elements[offset] = null;
        // modCount is left alone here, so an iterator that called this method stays valid.
        updateState(false);
    }

    private void checkNotNull(E e) {
        if (e == null) {
            throw new NullPointerException();
        }
    }

    private void updateState(boolean adding) {
        // head == tail after an add means the ring has just filled; after a removal it means the
        // ring has just emptied.
        state = head == tail ? (adding ? DequeState.Full : DequeState.Empty) : DequeState.Normal;
    }

    private <T> T[] copyToArray(T[] output) {
        int size = size();
        if (size > output.length) {
            output = (T[]) Array.newInstance(output.getClass().getComponentType(), size);
        }
        // A contiguous run needs one copy; a wrapped or full ring needs two, first from head to
        // the array's end and then from 0 up to tail.
        if (head < tail) {
            System.arraycopy(elements, head, output, 0, size);
        } else if (size != 0) {
            int length = elements.length;
            System.arraycopy(elements, head, output, 0, length - head);
            System.arraycopy(elements, 0, output, length - head, tail);
        }
        if (size < output.length) {
            // Marks the end with null when the caller's array is longer, as Collection.toArray
            // specifies.
            output[size] = null;
        }
        return output;
    }

    int previousIndex(int current) {
        int index = current - 1;
        return index < 0 ? (elements.length - 1) : index;
    }

    private boolean addLast(E e) {
        checkNotNull(e);
        grow();
        elements[tail] = e;
        tail = nextIndex(tail);
        updateState(true);
        modCount++;
        return true;
    }

    int nextIndex(int current) {
        int index = current + 1;
        return index >= elements.length ? 0 : index;
    }

    private boolean removeObject(Object element) {
        if (element != null) {
            Iterator<E> it = iterator();
            while (it.hasNext()) {
                if (it.next().equals(element)) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    private void checkNotEmpty() {
        if (state == DequeState.Empty) {
            throw new NoSuchElementException();
        }
    }

    private void grow() {
        // Growth happens only when the ring is full, so that after this returns the slot at tail
        // is free for the caller to write.
        if (state != DequeState.Full) {
            return;
        }
        if (Integer.MAX_VALUE == elements.length) {
            throw new IllegalStateException();
        }
        int length = elements.length;
        int newCapacity = length << 1;
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        }
        E[] newArray = (E[]) new Object[newCapacity];
        // Unrolls the ring into order: with length 16 and head 5, slots 5..15 move to 0..10 and
        // slots 0..4 move to 11..15, then tail becomes 16.
        System.arraycopy(elements, head, newArray, 0, length - head);
        System.arraycopy(elements, 0, newArray, length - head, head);
        head = 0;
        tail = length;
        state = DequeState.Normal;
        elements = newArray;
    }

    private E removeFirstElement() {
        E element = elements[head];
        // The slot is nulled so that the deque keeps no reference to the removed element.
        elements[head] = null;
        head = nextIndex(head);
        updateState(false);
        modCount++;
        return element;
    }

    public E removeFirst() {
        checkNotEmpty();
        return removeFirstElement();
    }

    @Override
    public boolean add(E e) {
        return addLast(e);
    }

    public E pollFirst() {
        return state == DequeState.Empty ? null : removeFirstElement();
    }

    public E getFirst() {
        checkNotEmpty();
        return elements[head];
    }

    @Override
    public void clear() {
        if (state != DequeState.Empty) {
            int head = this.head;
            // A do-while is needed because a full ring has head == tail, where a plain while loop
            // would clear nothing.
            do {
                elements[head] = null;
                head = nextIndex(head);
            } while (head != tail);
            state = DequeState.Empty;
        }
        tail = 0;
        head = 0;
        modCount = 0;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean contains(Object element) {
        // Null can never be stored, so a null query returns false without a scan.
        if (element != null) {
            Iterator<E> it = new DequeIterator<E>(this);
            while (it.hasNext()) {
                if (element.equals(it.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    public RingDeque<E> copy() {
        try {
            RingDeque<E> newQueue = (RingDeque<E>) super.clone();
            // super.clone copies the fields but shares the array, so the array is cloned to keep
            // the two deques' slots apart; the elements themselves are still shared.
            newQueue.elements = elements.clone();
            return newQueue;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public E element() {
        return getFirst();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<E> iterator() {
        return new DequeIterator<E>(this);
    }

    @Override
    public boolean offer(E e) {
        return addLast(e);
    }

    @Override
    public E peek() {
        return state == DequeState.Empty ? null : elements[head];
    }

    @Override
    public E poll() {
        return pollFirst();
    }

    @Override
    public E remove() {
        return removeFirst();
    }

    @Override
    public boolean remove(Object e) {
        return removeObject(e);
    }

    @Override
    public int size() {
        if (state == DequeState.Full) {
            return elements.length;
        }
        // Wrapped case example: length 16, head 14 and tail 2 give 2 + 16 - 14 = 4.
        return head > tail ? tail + elements.length - head : tail - head;
    }

    @Override
    public Object[] toArray() {
        return copyToArray(new Object[size()]);
    }

    @Override
    public <T> T[] toArray(T[] inputArray) {
        return copyToArray(inputArray);
    }
}
