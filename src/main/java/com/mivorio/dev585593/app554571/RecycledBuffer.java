/*
 * Holds reusable elements that subclasses create, recycle and allocate arrays for through the
 * three abstract hooks. ensureCapacity picks the mode before any get: if the requested size fits,
 * the array is indexed directly, with no positions array; otherwise a smaller array is used as a
 * ring, with positions recording which logical index each slot now serves. get lazily creates
 * elements, and in ring mode reuses the slot at index modulo length. Growth rounds the capacity up
 * to a multiple of capacityHint and remaps tracked elements into the new slots.
 */
package com.mivorio.dev585593.app554571;

import java.util.Arrays;

public abstract class RecycledBuffer<E> {

    /**
     * Lazily allocated; stays null until the first ensureCapacity or get call.
     */
    private E[] elements;
    private int capacityHint;
    /**
     * Null in direct mode; in ring mode it holds, for each slot, the logical index the slot
     * serves, with -1 meaning none.
     */
    private int[] positions;
    /**
     * The size last passed to ensureCapacity; get compares it with the array length to choose
     * between direct and ring indexing.
     */
    private int requestedSize;
    private int minCapacity;

    /**
     * capacityHint is the step the buffer grows by; a size up to minCapacity (or the hint) fits
     * without wrapping.
     */
    protected RecycledBuffer(int capacityHint, int minCapacity) {
        this.capacityHint = capacityHint;
        this.minCapacity = minCapacity;
    }

    protected abstract E newElement();
    protected abstract void recycleElement(E element);
    protected abstract E[] newArray(int size);

    public final void ensureCapacity (int hint, int size) {
        if (elements != null && hint > elements.length) {
            // Rounds up to the next multiple of capacityHint above hint: with capacityHint 10 and
            // hint 25, the multiplier is 3 and the capacity is 30; hint 30 gives 40.
            final int newCapacityMultiplier = hint / capacityHint + 1;
            final int capacity = capacityHint * newCapacityMultiplier;
            if (positions != null) {
                if (elements == null || elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                // Move tracked elements to their slots in the larger array; recycle untracked ones.
                final E[] newData = newArray(capacity);
                final int[] newPositions = new int[capacity];
                Arrays.fill(newPositions, -1);
                for (int i = 0; i < positions.length; ++i) {
                    final int position = positions[i];
                    if (position != -1) {
                        // A tracked element moves to its logical index modulo the new capacity:
                        // position 33 with capacity 30 goes to slot 3.
                        final int index = position % capacity;
                        newData[index] = elements[i];
                        newPositions[index] = position;
                    }
                    else {
                        final E element = elements[i];
                        if (element != null) {
                            recycleElement(element);
                        }
                    }
                }
                elements = newData;
                positions = newPositions;
            }
            else if (elements != null) {
                final E[] newData = newArray(capacity);
                System.arraycopy(elements, 0, newData, 0, elements.length);
                elements = newData;
            }
        }
        if (elements == null) {
            // Example with hint 10 and minCapacity 20: size 15 gets a direct array of 15 slots,
            // while size 50 gets a ring of max(10, capacityHint) slots.
            if (size <= Math.max(hint, minCapacity)) {
                elements = newArray(Math.max(size, hint));
                positions = null;
            }
            else {
                final int length = Math.max(hint, capacityHint);
                elements = newArray(length);
                positions = new int[length];
                Arrays.fill(positions, -1);
            }
        }
        requestedSize = size;
    }

    public final E get (int index) {
        // Passing the current length as the hint never triggers growth here; when nothing is
        // allocated yet, capacityHint is used as the hint.
        ensureCapacity(elements != null ? elements.length : capacityHint, requestedSize);
        if (elements != null) {
            // Direct mode: the whole requested size fits, so the index is used as is.
            if (elements.length >= requestedSize) {
                if (elements[index] == null) {
                    elements[index] = newElement();
                }
                return elements[index];
            } else {
                // Ring mode: with 10 slots, index 23 maps to slot 3.
                final int i = index % elements.length;
                if (elements[i] != null) {
                    // The element in the slot is handed to recycleElement when it served another
                    // index, or always when no positions are tracked, and the same object is then
                    // returned for the new index.
                    if (positions == null || positions[i] != index) {
                        recycleElement(elements[i]);
                    }
                }
                else {
                    elements[i] = newElement();
                }
                if (positions != null) {
                    positions[i] = index;
                }
                return elements[i];
            }
        }
        // Reached only if no array could be allocated.
        return null;
    }
}
