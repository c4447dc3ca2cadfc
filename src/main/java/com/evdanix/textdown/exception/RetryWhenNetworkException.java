/*
 * Decides, for each error of a retried download stream, whether to resubscribe after a delay or
 * end the stream. Errors are zipped with the numbers 1 to count+1 so each carries its attempt
 * index. That index both limits the retries and scales the delay.
 */
package com.evdanix.textdown.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/**
 * retryWhen function: a connection failure or timeout is retried up to {@code count} times,
 * each after a growing delay; any other error ends the stream.
 */
public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, Observable<?>> {
    /**
     * With count 3 the zipped range is 1 to 4, so at most three network errors lead to a retry.
     */
    private int count = 3;
    private long delay = 3000;
    private long increaseDelay = 3000;

    public RetryWhenNetworkException() {
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) {
        return observable
                .zipWith(Observable.range(1, count + 1), new BiFunction<Throwable, Integer, Wrapper>() {
                    @Override
                    public Wrapper apply(Throwable throwable, Integer integer) {
                        return new Wrapper(throwable, integer);
                    }
                })
                .flatMap(new Function<Wrapper, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Wrapper wrapper) {
                        // Network errors with index 1, 2 and 3 wait 3000, 6000 and 9000 ms before
                        // the retry. A fourth such error, or any other error at any index, is
                        // passed on and ends the stream.
                        if ((wrapper.throwable instanceof ConnectException
                                || wrapper.throwable instanceof SocketTimeoutException
                                || wrapper.throwable instanceof TimeoutException)
                                && wrapper.index < count + 1) {
                            return Observable.timer(delay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(wrapper.throwable);
                    }
                });
    }

    /**
     * Pairs an error with its 1-based attempt index so the flatMap can check both.
     */
    private static class Wrapper {
        private final int index;
        private final Throwable throwable;

        Wrapper(Throwable throwable, int index) {
            this.index = index;
            this.throwable = throwable;
        }
    }
}
