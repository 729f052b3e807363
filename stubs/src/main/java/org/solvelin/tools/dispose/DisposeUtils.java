/*
 * Stand-in for the solveLin tools library (org.solvelin.tools): only the member VCSGis calls.
 */
package org.solvelin.tools.dispose;

public class DisposeUtils {

    /** Disposes the iterable, if any, and swallows whatever its dispose throws. */
    public static void disposeQuietly(DisposableIterable<?> disposable) {
        try {
            if (disposable != null) {
                disposable.dispose();
            }
        } catch (RuntimeException ex) {
            // Quietly: the caller is releasing resources and can do nothing about it.
        }
    }
}
