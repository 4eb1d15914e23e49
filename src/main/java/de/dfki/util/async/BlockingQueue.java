package de.dfki.util.async;

import java.util.Vector;

/** this class is similar to java.util.Vector except that
    dequeue() is a blocking method that waits for an element
    if the queue is empty. */
public class BlockingQueue {
    private Vector mElements = new Vector();
    private boolean mIsDeactivated = false;

    public final synchronized void enqueue(Object newElt)
    throws Deactivated {
        if (mIsDeactivated)
            throw new Deactivated();

        synchronized (mElements) {
            mElements.addElement(newElt);
        }
        // One element was added, so waking a single waiting dequeue is enough.
        notify();
    }

    public final synchronized Object dequeue()
    throws InterruptedException, Deactivated {
        try {
            Object nextElt = null;
            // Queued elements are still handed out after deactivate(). Deactivated is thrown only
            // once the queue is both empty and deactivated.
            do {
                if (mElements.size() > 0) {
                    nextElt = mElements.firstElement();
                    mElements.removeElementAt(0);
                    return nextElt;
                } else if (! mIsDeactivated) {
					wait();
				}
            } while (! mIsDeactivated);
            throw new Deactivated();
        } catch (java.util.NoSuchElementException ignore) {
            // inconsistent queue state
            throw new Error(BlockingQueue.class.getName());
        }
    }

    /**
       may be used to remove an element, irrespective of its position
       in the queue.
       @return true, if the element could be removed
    */
    public final synchronized boolean withdraw(Object o) {
        boolean done = false;
        synchronized (mElements) {
            int index = mElements.indexOf(o);
            if (index >= 0) {
                // The slot stays in the queue and is later dequeued as null, so consumers must
                // skip null elements. Only the first equal element is cleared.
                mElements.setElementAt(null, index); // Vector cannot store primitive types, therefore null is ok
                done = true;
            }
        }
        return done;
    }

    public final synchronized void deactivate() {
        mIsDeactivated = true;
        // Every waiting dequeue wakes, finds the queue empty and deactivated, and throws.
        notifyAll();
    }

    public final synchronized void activate() {
        mIsDeactivated = false;
    }

    /**
     * Withdrawn null slots still count, so this is false while only nulls remain.
     */
    public boolean isEmpty() {
        return mElements.isEmpty();
    }

    public static class Deactivated extends RuntimeException {
        private Deactivated() {
            super("BlockingQueue closed!");
        }
    }

}
