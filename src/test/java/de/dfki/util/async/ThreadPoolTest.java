/*
 * Tests ThreadPool and BlockingQueue through Job tasks that record their thread and signal under
 * their own monitor. A held Job blocks its worker until it is released or interrupted, which lets
 * a test occupy a thread on purpose. Every wait is bounded by WAIT milliseconds, so a broken pool
 * fails the test instead of hanging it.
 */
package de.dfki.util.async;

import junit.framework.TestCase;

public class ThreadPoolTest extends TestCase {

    private static final long WAIT = 5000;

    /** records the thread it ran on; a held job waits until released or interrupted */
    private static class Job extends ThreadPool.AbstractTask {
        private boolean mHeld;
        private boolean mRan;
        private Thread mThread;

        Job(boolean held) {
            mHeld = held;
        }

        /**
         * run holds the monitor, but wait releases it, so release and hasRun can still enter while
         * the job is held.
         */
        public synchronized void run() {
            mThread = Thread.currentThread();
            mRan = true;
            // Wakes any hasRun waiting for the job to start.
            notifyAll();
            try {
                // The loop re-checks after every wake-up, and an interrupt ends run through the
                // catch below.
                while (mHeld)
                    wait();
            }
            catch (InterruptedException withdrawn) {
            }
        }

        synchronized void release() {
            mHeld = false;
            notifyAll();
        }

        synchronized boolean hasRun(long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            // Recomputes the time left after each wake-up; with ms of 0 the loop body never runs,
            // so hasRun(0) checks without waiting.
            for (long left = ms; !mRan && left > 0; left = end - System.currentTimeMillis())
                wait(left);
            return mRan;
        }
    }

    private static void awaitNoWorkers(ThreadPool pool) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        // Polls every 10 ms and returns quietly when WAIT runs out; callers make their own
        // assertions afterwards.
        while (pool.activeCount() > 0 && System.currentTimeMillis() < end)
            Thread.sleep(10);
    }

    public void testTasksRunOnPoolThreads() throws Exception {
        // With two workers, the held job occupies one, so other can only run if the second thread
        // serves it.
        ThreadPool pool = new ThreadPool(2);
        Job held = new Job(true);
        Job other = new Job(false);
        pool.execute(held);
        pool.execute(other);
        assertTrue(held.hasRun(WAIT));
        assertTrue("runs beside the held one", other.hasRun(WAIT));
        // The workers belong to the pool itself as their thread group.
        assertSame(pool, held.mThread.getThreadGroup());
        assertNotSame(held.mThread, other.mThread);
        held.release();
        pool.deactivate();
    }

    /** a waiting task withdrawn never runs; a running one withdrawn is interrupted */
    public void testWithdrawnTasks() throws Exception {
        // With one worker, the held job blocks it, so the next task stays queued.
        ThreadPool pool = new ThreadPool(1);
        Job running = new Job(true);
        Job waiting = new Job(false);
        Job last = new Job(false);
        pool.execute(running);
        assertTrue(running.hasRun(WAIT));
        pool.execute(waiting);
        // The queued task is withdrawn first, then the running one, whose interrupt frees the
        // single worker for last.
        pool.whithdrawTask(waiting);
        pool.whithdrawTask(running);
        pool.execute(last);
        assertTrue(last.hasRun(WAIT));
        // last has run, so the worker has already passed the point where waiting was queued; a
        // check without waiting is enough.
        assertFalse(waiting.hasRun(0));
        pool.deactivate();
    }

    /** a task that throws leaves its thread working; activate after deactivate runs tasks again */
    public void testPoolKeepsWorking() throws Exception {
        ThreadPool pool = new ThreadPool(1);
        // The task that throws goes first, so next can only run if the single thread survives the
        // exception.
        pool.execute(new ThreadPool.AbstractTask() {
            public void run() {
                throw new IllegalStateException("task fails");
            }
        });
        Job next = new Job(false);
        pool.execute(next);
        assertTrue(next.hasRun(WAIT));
        pool.deactivate();
        // Waits for the deactivated pool's threads to end, so resumed can only run on threads that
        // activate brings back.
        awaitNoWorkers(pool);
        pool.activate();
        Job resumed = new Job(false);
        pool.execute(resumed);
        assertTrue(resumed.hasRun(WAIT));
        pool.deactivate();
    }

    /** a deactivated pool refuses tasks and its idle threads end */
    public void testDeactivatedPoolRefusesTasks() throws Exception {
        ThreadPool pool = new ThreadPool(2);
        pool.deactivate();
        try {
            // A deactivated pool must refuse the task with ThreadPool.Deactivated.
            pool.execute(new Job(false));
            fail("task accepted");
        }
        catch (ThreadPool.Deactivated expected) {
        }
        awaitNoWorkers(pool);
        assertEquals(0, pool.activeCount());
        BlockingQueue q = new BlockingQueue();
        q.deactivate();
        try {
            // A deactivated queue must refuse new elements in the same way.
            q.enqueue("x");
            fail("element accepted");
        }
        catch (BlockingQueue.Deactivated expected) {
        }
        final BlockingQueue empty = q;
        Thread taker = new Thread() {
            public void run() {
                try {
                    empty.dequeue();
                }
                catch (Exception ended) {
                }
            }
        };
        // A daemon thread cannot keep the JVM alive if dequeue blocks.
        taker.setDaemon(true);
        taker.start();
        // The join is bounded; the assertion then requires dequeue on the empty deactivated queue
        // to return or throw, and any exception it throws is ignored.
        taker.join(WAIT);
        assertFalse("dequeue waits on an empty deactivated queue", taker.isAlive());
    }
}
