package com.evdanix.qingwa.course.todaydetail.utils;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Delayer for short delay in million second, maybe not precisely. Tasks are run by {@link #mainThreadHandler}
 * on the Looper of the thread that created this scheduler.
 * <p>
 */
public class DelayScheduler {
    // Handler bound to the creating thread's Looper.
    private Handler mainThreadHandler;
    // Lock for mSchedule Node operate.
    private Lock lock;
    // Schedule Node.
    final TaskNode head;
    // Callback for handled messages; never set.
    private final Handler.Callback callback = null;

    {
        // The lock must exist before head, because every node shares it.
        lock = new ReentrantLock();
        head = new TaskNode(lock, null);
        // The no-arg Handler binds to the Looper of the constructing thread, which must already
        // have one, or construction throws.
        mainThreadHandler = new CallbackHandler();
    }

    /**
     * Causes the Runnable r to be added to the schedule to be run after the specified amount of time
     * elapses. The runnable will be added to the Looper of {@link #mainThreadHandler}.
     * <p/>
     * <b>The time-base is {@link android.os.SystemClock#uptimeMillis}.</b> Time spent in deep sleep will add an
     * additional delay to execution, and changes to the system clock will not change the delay.
     *
     * @param r           The Runnable that will be executed.
     * @param delayMillis The delay (in milliseconds) until the Runnable will be executed.
     * @return Returns true if the Runnable was successfully placed in to the Handler's message queue, false on failure,
     * usually  because the looper processing the message queue is exiting.  Note that a
     * result of true does not mean the Runnable will be processed -- if the looper is
     * quit before the delivery time of the message occurs then the message will be dropped.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        // The wrapper is posted, not r, with no token, so only removeCallbacks(null) removes it.
        return mainThreadHandler.postDelayed(wrapTask(r), delayMillis);
    }

    /**
     * Remove any pending posts of callbacks and sent messages whose
     * obj is <code>token</code>.  If <code>token</code> is <code>null</code>,
     * all callbacks and messages will be removed.
     */
    public final void removeCallbacks(Object token) {
        if (token == null) {
            // Every scheduled task is dropped, so the whole list is released.
            lock.lock();
            try {
                TaskNode node = head.next;
                head.next = null;
                while (node != null) {
                    TaskNode next = node.next;
                    node.prev = null;
                    node.next = null;
                    node = next;
                }
            } finally {
                lock.unlock();
            }
        }
        mainThreadHandler.removeCallbacksAndMessages(token);
    }


    private WeakTaskRunnable wrapTask(@NonNull Runnable task) {
        if (task == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        // The list is reachable from head and holds each node, and through it the task, strongly.
        // The runner alone keeps only weak references, so linking is what keeps the task alive
        // until it runs.
        TaskNode node = new TaskNode(lock, task);
        head.insertAfter(node);
        return node.runner;
    }

    /**
     * Handler helper class, bound to the Looper of the thread that creates it.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;


        /*
         * default constructor.
         */
        CallbackHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef != null) {
                Callback c = callbackRef.get();
                if (c != null)
                    c.handleMessage(msg);
            }
        }
    }


    /**
     * Safe runnable wrapper. and it shared the list node with {@link TaskNode};
     */
    static class WeakTaskRunnable implements Runnable {
        // weak realtion implementation of task node.
        private final WeakReference<TaskNode> nodeRef;
        // weak realtion implementation of runnable task.
        private final WeakReference<Runnable> taskRef;

        /*
         * default constructor
         */
        WeakTaskRunnable(WeakReference<Runnable> taskRef, WeakReference<TaskNode> nodeRef) {
            this.taskRef = taskRef;
            this.nodeRef = nodeRef;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {
            // The task is read into a local before unlinking, so it stays reachable after the node
            // leaves the list.
            Runnable task = taskRef.get();
            TaskNode node = nodeRef.get();
            if (node != null) {
                // The node is unlinked before running, so the list stays consistent even if the
                // task throws or posts again.
                node.unlink();
            }
            if (task != null) {
                task.run();
            }
        }

    }


    /**
     * Schedule node, recording the runnable instance reference of the tasks.
     */
    static class TaskNode {

        @Nullable
        TaskNode prev;
        @Nullable
        TaskNode next;
        @NonNull
        final WeakTaskRunnable runner;
        // task for runner; the node keeps it strongly while the runner only holds a weak reference
        @NonNull
        final Runnable task;
        // lock hold by scheduler
        @NonNull
        Lock lock;

        /**
         * Instantiation.
         *
         * @param lock for thread safe access
         * @param task runnable instance reference.
         */
        public TaskNode(@NonNull Lock lock, @NonNull Runnable task) {
            this.task = task;
            this.lock = lock;
            runner = new WeakTaskRunnable(new WeakReference<>(task), new WeakReference<>(this));
        }

        /**
         * Unlink the task node from scheduler.
         *
         * @return the task runnable.
         */
        public WeakTaskRunnable unlink() {
            // One lock is shared by all nodes of a scheduler, so list edits from any thread are
            // serialized.
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                // Clearing both links makes a second unlink do nothing.
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return runner;
        }

        /**
         * Insert the <code>node</code> directly behind this node.
         *
         * @param node which want to insert into list
         */
        public void insertAfter(@NonNull TaskNode node) {
            lock.lock();
            try {
                // The old neighbour's back link is redirected before next is overwritten, or it
                // would be lost.
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

    }
}
