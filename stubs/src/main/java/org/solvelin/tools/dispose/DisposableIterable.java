/*
 * Stand-in for the solveLin tools library (org.solvelin.tools): an iterable that holds resources
 * until it is disposed.
 */
package org.solvelin.tools.dispose;

public interface DisposableIterable<T> extends Iterable<T> {

    void dispose();
}
