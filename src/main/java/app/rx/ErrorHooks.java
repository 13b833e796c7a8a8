package app.rx;

import java.util.concurrent.Callable;

import of.r_2;

import sf.c_2;

import tf.d_2;

import vf.b_2;

/**
 * Hooks for creating schedulers and for reporting errors that cannot be delivered.
 */
public final class ErrorHooks {

    /**
     * volatile so that a handler set on one thread is seen by reportError on another.
     */
    public static volatile d_2<? super Throwable> errorHandler;


    /**
     * Calls the callable and returns its result, which must not be null.
     *
     * @param schedulerCall the callable to call for the scheduler
     * @return the r_2 instance, never null
     */
    public static r_2 requireNonNullScheduler(Callable<r_2> schedulerCall) {
        try {
            r_2 scheduler = schedulerCall.call();
            b_2.b(scheduler, "Scheduler Callable result can't be null");
            return scheduler;
        } catch (Throwable ex) {
            // The method declares no checked exceptions, so the value thrown here must be
            // unchecked. It also covers the failure of the null check above.
            throw Hf.d_2.d(ex);
        }
    }


    /**
     * Passes the error to the installed handler, or else prints it and hands it to the current
     * thread's uncaught exception handler. A null error is replaced by a NullPointerException and
     * an error that is not a known bug type is wrapped first.
     *
     * @param throwable the error to report, may be null
     */
    public static void reportError(Throwable throwable) {
        // Read once, so a handler changed at the same time cannot differ between the null check
        // and the call.
        d_2<? super Throwable> handler = errorHandler;

        if (throwable == null) {
            throwable = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // Known bug types pass through unchanged. Any other error is wrapped, with the
            // original kept as its cause.
            if (!isBug(throwable)) {
                throwable = new sf.d_2("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | " + throwable, throwable);
            }
        }


        if (handler != null) {
            try {
                handler.accept(throwable);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                uncaught(e);
            }
        }
        throwable.printStackTrace();
        uncaught(throwable);

    }

    /**
     * Checks if the Throwable is some form of bug.
     *
     * @param error the Throwable to check
     * @return true if some form of bug
     */
    private static boolean isBug(Throwable error) {
        // These types are treated as programming errors and are reported without wrapping.
        return error instanceof c_2
                || error instanceof sf.b_2
                || error instanceof IllegalStateException
                || error instanceof NullPointerException
                || error instanceof IllegalArgumentException
                || error instanceof sf.a_2;
    }

    /**
     * Hands the error to the current thread's UncaughtExceptionHandler.
     *
     * @param error the error, not null
     */
    static void uncaught(final Throwable error) {
        Thread currentThread = Thread.currentThread();
        // If the thread has no handler of its own, its thread group is returned instead.
        Thread.UncaughtExceptionHandler handler = currentThread.getUncaughtExceptionHandler();
        handler.uncaughtException(currentThread, error);
    }

}
