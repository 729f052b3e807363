/*
 * Builds the view without showing it and checks its tabs and icons through the fields
 * tabLocalAndRemote and the buttons, reached from the same package.
 */
package org.solvelin.vcsgis.swing.impl.changes;

import javax.swing.ImageIcon;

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

    public void testIconsLoadFromTheirPackagesAtTheClasspathRoot() {
        VCSGisJChangesView view = new VCSGisJChangesView();
        // The description is expected to be the resource URL's text, which is how an ImageIcon
        // made from a URL describes itself, so these asserts check which classpath resource each
        // icon came from.
        assertEquals(VCSGisJChangesView.class.getResource("/org/solvelin/vcsgis/swing/impl/images/vcsgis-show-local-changes.png").toString(),
                ((ImageIcon) view.tabLocalAndRemote.getIconAt(0)).getDescription());
        assertEquals(VCSGisJChangesView.class.getResource("/org/solvelin/tools/swing/impl/common/common-filter-add.png").toString(),
                ((ImageIcon) view.btnLocalFilterAdd.getIcon()).getDescription());
    }
}
