// Stand-in for AppMetrica's internal FunctionWithThrowable (analytics-core-api): a function that may
// throw.
package io.appmetrica.analytics.coreapi.internal.backport;

public interface FunctionWithThrowable<T, R> {
    R apply(T input) throws Throwable;
}
