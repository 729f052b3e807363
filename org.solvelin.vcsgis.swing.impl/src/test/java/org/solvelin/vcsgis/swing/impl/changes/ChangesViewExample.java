/*
 * Builds the frame on the Swing event thread through invokeLater, and closing the frame ends the
 * program.
 */
package org.solvelin.vcsgis.swing.impl.changes;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example: shows the changes view in a window.
 */
public class ChangesViewExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("VCSGis changes");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().add(new VCSGisJChangesView());
            frame.pack();
            frame.setVisible(true);
        });
    }
}
