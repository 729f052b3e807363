/*
 * Stand-in for the solveLin tools library (org.solvelin.tools): a callback taking any arguments.
 */
package org.solvelin.tools.util;

public interface Invocable {

    Object call(Object... args);
}
