package org.solvelin.vcsgis.swing.impl.changes;

import junit.framework.TestCase;

/**
 * The view builds headless with its two tabs and every icon.
 */
public class VCSGisJChangesViewTest extends TestCase {

    public void testViewBuildsWithTabsAndIcons() {
        VCSGisJChangesView view = new VCSGisJChangesView();
        assertEquals(2, view.tabLocalAndRemote.getTabCount());
        assertEquals("_Working_copy", view.tabLocalAndRemote.getTitleAt(0));
        assertEquals("_Repository", view.tabLocalAndRemote.getTitleAt(1));
        assertEquals(16, view.tabLocalAndRemote.getIconAt(1).getIconWidth());
        assertEquals(16, view.btnLocalCommit.getIcon().getIconHeight());
        assertEquals(16, view.btnRemoteHighlight.getIcon().getIconHeight());
    }
}
