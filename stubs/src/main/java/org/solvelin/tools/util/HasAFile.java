/*
 * Stand-in for the solveLin tools library (org.solvelin.tools): something kept in a file.
 */
package org.solvelin.tools.util;

import java.io.File;

public interface HasAFile {

    void setFile(File file);
}
