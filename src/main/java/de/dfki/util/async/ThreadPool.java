package de.dfki.util.async;

import de.dfki.util.Util;

import java.util.Hashtable;

/* Comments

- The idea is to put all your tasks into a pool, ask ThreadPool to execute
   them and forget the rest...
*/

public class ThreadPool extends ThreadGroup {

    /**
     * The pool overwrites the id when a worker starts the task, so any id set by the caller is
     * lost from then on.
     */
    public static interface Task extends Runnable {

        /**
        * @return a string that identifies this task.
        */
        public String id();

		/**
		 * the pool will automatically set the ID's of all tasks it is
		 * executing to their unique thread ID.
		 */
		public void setId(String id);
    }
    
	public static abstract class AbstractTask implements Task {
		private String mId;
		
		public String id() {
			return mId;
		}
		
		public void setId(String id) {
			mId = id;
		}
	}

    public static final int DEFAULT_POOLSIZE = 2;

    /**
     * Both counters are shared by all pools and are used only to build thread and pool names.
     */
    private static int mWorkingThreadCount = 0;
    private static int mPoolCount = 0;
    private BlockingQueue mTaskQueue;
    private int mMaxSize;
    private boolean mIsDeactivated;
	// map "id" of Task to Thread which is currently handling the task
	private Hashtable mCurrentlyHandledTasks;

    public ThreadPool() {
        this(DEFAULT_POOLSIZE);
    }

    public ThreadPool(int maxPoolSize) {
        // The count is read before it is incremented, so the first pool is named "ThreadPool #0".
        super(new StringBuffer("ThreadPool #").append(mPoolCount).toString());
        mPoolCount++;
        mIsDeactivated = false;
        mTaskQueue = new BlockingQueue();
		mCurrentlyHandledTasks = new Hashtable();
        mMaxSize = maxPoolSize;
        // A size of 0 selects DEFAULT_POOLSIZE.
        if (maxPoolSize == 0)
            mMaxSize = DEFAULT_POOLSIZE;

        for (int i=0; i<mMaxSize; i++) {
            Thread t = new WorkerThread(this);
            t.start();
        }
    }

    public int getMaxPoolSize() {
        return mMaxSize;
    }

    public synchronized void execute(Task toExecute) {
        if (mIsDeactivated)
            throw new Deactivated();
        mTaskQueue.enqueue(toExecute);
    }
    
    /**
     * try to remove the given task from task queue, if unstarted,
     * or interrupt its thread, if started.
     */
    public void whithdrawTask(Task task) {
    	// A queued task is nulled in place, and the worker that dequeues that slot skips it (see
    	// the null check in run).
    	if (mTaskQueue.withdraw(task)) /* the task has not been started,
										so we have removed it from the queue */
    		return;
		Thread t = null;
    	/* the task is currently being executed */
		synchronized(mCurrentlyHandledTasks) {
			// The key is the id a worker set when it started the task. If the task is neither
			// queued nor running, nothing happens.
			t = (Thread) mCurrentlyHandledTasks.get(task.id());
		}
		if (t == null) return;
		// This only stops the task if its code blocks or checks the interrupt flag.
		t.interrupt();
    }

    public synchronized void deactivate() {
        // Tasks still queued are not run. Each worker returns at its next loop check, and idle
        // workers wake in dequeue with BlockingQueue.Deactivated.
        mIsDeactivated = true;
        mTaskQueue.deactivate();
    }

    public synchronized void activate() {
        mTaskQueue.activate();
        mIsDeactivated = false;
        // the workers end when the pool is deactivated: start them again
        for (int i = activeCount(); i < mMaxSize; i++)
            new WorkerThread(this).start();
    }

    private static class WorkerThread extends java.lang.Thread {
        final ThreadPool pool;

        public WorkerThread(ThreadPool pool) {
            this(pool, nextWorkerId());
        }

        public WorkerThread(ThreadPool pool, String id) {
            super(pool, id);
            this.pool = pool;
			Util.debug().message(new StringBuffer("Workerthread '").append(id).append("' started").toString());
        }

        private static String nextWorkerId() {
            // Post-increment makes the first worker "WorkerThread #0".
            return (new StringBuffer("WorkerThread #")).append(mWorkingThreadCount++).toString();
        }

        public void run() {
            try {
                Task task;
                while (true) {
                    if (pool.mIsDeactivated)
                        return;
                    task = null;
                    try {
                        task = (Task) pool.mTaskQueue.dequeue();
						// A null comes from a task withdrawn while queued.
						if (task == null)
							continue;
						// The id and the map entry are set under the lock that whithdrawTask reads
						// with, so it never sees the new id without its thread.
						synchronized(pool.mCurrentlyHandledTasks) {
							/* put the thread in the pool, using the unique thread id */
                        	task.setId(Thread.currentThread().toString());
                        	pool.mCurrentlyHandledTasks.put(task.id(), this);
						}
                        try {
                            // A thrown Error is not caught here. It ends this worker, and no
                            // replacement is started.
                            task.run();
                        } catch (RuntimeException e) {
                            /* a failing task does not end its worker */
                            Util.debug().error(e);
                        }
					} catch (InterruptedException e) {
						// An interrupt aimed at a task that finished without clearing it shows up
						// here on the next wait and is dropped.
						continue;
                    } finally {
                    	/* finished task processing, remove the thread from the pool */
						synchronized(pool.mCurrentlyHandledTasks) {
							// task stays null when dequeue threw or returned a withdrawn slot.
							if (task != null)
								pool.mCurrentlyHandledTasks.remove(task.id());
						}
                    }
                }
            } catch (BlockingQueue.Deactivated ignore) {
                System.err.println(ignore);
            } catch (Exception ignore) {
                Util.debug().error(ignore);
            } catch (java.lang.Error ignore) {
                Util.debug().error(ignore);
            }
        }
    }

    public static class Deactivated extends RuntimeException {
        private Deactivated() {
            super("ThreadPool closed!");
        }
    }

    public static class Test {
        public static void main(String[] args) {
            ThreadPool tp = new ThreadPool(3);
            ForLoop task4 = new ForLoop("fl4");
            tp.execute(new ForLoop("fl1"));
            tp.execute(task4);
            tp.execute(new ForLoop("fl2"));
            tp.execute(new ForLoop("fl3"));
            tp.execute(new ForLoop("fl5"));
            tp.execute(new ForLoop("fl6"));
            try {Thread.sleep(2000);} catch (Exception dd) {}
            // After two seconds task4 has probably started, so its worker is interrupted rather
            // than the task being removed. The pool is never deactivated, so the non-daemon
            // workers keep the JVM alive.
            tp.whithdrawTask(task4);
        }

        private static class ForLoop implements Task {
        	private String mId;

            public ForLoop(String id_) {
            	mId = id_;
            }

            public void run() {
                try {
                    System.out.println(new StringBuffer("starting ").append(this).toString());
                    for (int i = 0; i < 1000000; i++) {
                        if (i % 10000 == 0) {
                            System.out.println(new StringBuffer().append(this).append(": ").append(i).toString());
                            try {
                                Thread.sleep(0);
                            } catch (Exception dd) {}
                        }
                    }
                } finally {
                    System.out.println(new StringBuffer("finishing ").append(this).toString());
                }
            }
            
            public String id() {
                return mId;
            }
            
			public void setId(String id) {
				mId = id;
			}
			
            public String toString() {
                // This uses the calling thread's name, so the output shows which worker runs the
                // task. Once started, mId holds the worker's thread string.
                return (new StringBuffer(Thread.currentThread().getName()))
                			.append("(").append(mId).append(")").toString();
            }
        }
    }

} // ThreadPool
