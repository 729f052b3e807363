/*
 * Builds a fixed Swing form for viewing and acting on versioned changes: a working-copy selector
 * on top, a tabbed area below it, and a status strip with a progress bar and a close button at the
 * bottom. The first tab holds the local working-copy changes and the second the repository
 * changes; each tab pairs a tree of entities with a table of changes and its own toolbar. The
 * constructor calls initializePanel, which calls createPanel, and from there each create method
 * builds one JGoodies FormLayout grid and calls the methods for the grids nested inside it. Every
 * widget is a package-private field, and this class only places it and sets its initial text, icon
 * and enabled state; no listeners or data models are attached here.
 */
package org.solvelin.vcsgis.swing.impl.changes;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;

/**
 * Suppressing all warnings also hides the raw-type warnings that the untyped JComboBox field would
 * otherwise raise.
 */
@SuppressWarnings("all")
public class VCSGisJChangesView extends JPanel {
  /**
   * Every widget is created by a field initializer, and these run before the constructor body, so
   * all of them already exist when initializePanel places them. They are package-private, so other
   * classes in this package can reach them, for example to attach listeners or models.
   */
  JLabel lblWorkspace = new JLabel();
  /**
   * The combo box is created with no items, and no model is set on it in this class.
   */
  JComboBox cboWorkspace = new JComboBox();
  JTabbedPane tabLocalAndRemote = new JTabbedPane();
  JLabel lblLocalEffectiveDate = new JLabel();
  JTextField txtLocalEffectiveDate = new JTextField();
  JTextField txtLocalComment = new JTextField();
  JButton btnLocalEffectiveDate = new JButton();
  JLabel lblLocalComment = new JLabel();
  /**
   * Unlike the panels that the create methods build as locals, this field and the other grid
   * fields are panels that their creategrid method fills and then returns. Calling that method a
   * second time therefore adds a second set of children to the same panel.
   */
  JPanel gridWorkingCopy = new JPanel();
  JPanel gridWorkingCopyList = new JPanel();
  JButton btnLocalCheckAllEntities = new JButton();
  JButton btnLocalUnCheckAllEntities = new JButton();
  JButton btnExecuteTopologyPlan = new JButton();
  JButton btnLocalCheckRecomendedEntities = new JButton();
  JButton btnLocalCollapseAllEntities = new JButton();
  JButton btnLocalExpandAllEntities = new JButton();
  JTextField txtLocalTablesFilter = new JTextField();
  JButton btnLocalTable = new JButton();
  /**
   * Both tree fields use the no-argument JTree constructor, so they show JTree's built-in sample
   * model until other code replaces it.
   */
  JTree treeLocalTables = new JTree();
  JPanel gridWokingCopyTable = new JPanel();
  /**
   * Both change tables come from the no-argument JTable constructor, so they start with an empty
   * default model; here they are only wrapped in scroll panes.
   */
  JTable tblLocalChanges = new JTable();
  JButton btnLocalCheckAll = new JButton();
  JButton btnLocalUnCheckAll = new JButton();
  JButton btnLocalShowForm = new JButton();
  JButton btnLocalRefresh = new JButton();
  JButton btnLocalCommit = new JButton();
  JButton btnLocalRevert = new JButton();
  JButton btnLocalZoom = new JButton();
  JButton btnLocalCenter = new JButton();
  JButton btnLocalCleanHighligthed = new JButton();
  JButton btnLocalHighlight = new JButton();
  JButton btnLocalFilterAdd = new JButton();
  JButton btnLocalFilterRemove = new JButton();
  JLabel lblLocalChangesCount = new JLabel();
  JLabel lblRemoteChangesCount = new JLabel();
  JPanel gridRepository = new JPanel();
  JPanel gridRepositoryList = new JPanel();
  JButton btnRemoteTablesReload = new JButton();
  JButton btnRemoteDownloadChanges = new JButton();
  JButton btnRemoteCheckout = new JButton();
  JButton btnRemoteCheckoutOverwrite = new JButton();
  JButton btnRemoteCheckRecomendedEntities = new JButton();
  JButton btnRemoteUnCheckAllEntities = new JButton();
  JButton btnRemoteCollapseAllEntities = new JButton();
  JButton btnRemoteExpandAllEntities = new JButton();
  JTextField txtRepositoryTablesFilter = new JTextField();
  JButton btnRepositoryTablesFilter = new JButton();
  JTree treeRepositoryTables = new JTree();
  JPanel gridRepositoryTable = new JPanel();
  JTable tblRemoteChanges = new JTable();
  JButton btnRemoteShowForm = new JButton();
  JButton btnRemoteCheckAll = new JButton();
  JButton btnRemoteUncheckAll = new JButton();
  JButton btnRemoteCleanChanges = new JButton();
  JButton btnRemoteReloadChanges = new JButton();
  JButton btnRemoteMerge = new JButton();
  JButton btnRemoteUpdate = new JButton();
  JButton btnRemoteZoom = new JButton();
  JButton btnRemoteCenter = new JButton();
  JButton btnRemoteCleanHighligthed = new JButton();
  JButton btnRemoteHighlight = new JButton();
  JButton btnWorkspace = new JButton();
  JLabel lblStatusCaption = new JLabel();
  JLabel lblStatusMessages = new JLabel();
  /**
   * The progress bar keeps JProgressBar's default range of 0 to 100; createPanel10 sets its
   * initial value.
   */
  JProgressBar pbStatus = new JProgressBar();
  JButton btnClose = new JButton();

  /**
   * The whole component tree is built during construction. If any icon resource is missing,
   * loadImage throws IllegalArgumentException and the constructor fails with it.
   */
  public VCSGisJChangesView() {
    super();
    // This overridable method runs from the constructor, so a subclass override executes before
    // that subclass's own field initializers have run.
    initializePanel();
  }
  /**
   * Add fill components to empty cells in the first row and first column of the grid.
   * This ensures that the grid spacing will be the same as shown in the designer.
   * @param cols an array of column indices in the first row where fill components should be added.
   * @param rows an array of row indices in the first column where fill components should be added.
   */
  void addFillComponents( Container panel, int[] cols, int[] rows ) {
    // Each filler is a 10 by 10 pixel rigid area. In a DEFAULT-sized column or row it sets a floor
    // of 10 px. A cell with a fixed DLU size keeps its declared size, because FormLayout does not
    // size constant cells by their components.
    Dimension filler = new Dimension(10,10);
  
    // Records whether cell (1,1) already has a filler, so the two loops below do not add a second
    // one there when both arrays contain 1.
    boolean filledCell11 = false;
    CellConstraints cc = new CellConstraints();
    // Only the first element of each array is checked here. With cols {3,1}, for example, no
    // filler goes in at this point, and the column loop later adds the one at (1,1) instead.
    if ( cols.length > 0 && rows.length > 0 ) {
      if ( cols[0] == 1 && rows[0] == 1 ) {
        /** add a rigid area  */
        panel.add( Box.createRigidArea( filler ), cc.xy(1,1) );
        filledCell11 = true;
      }
    }
  
    // Fillers for the columns all go into row 1. Take createPanel1's cols {1,2,3} and rows
    // {1,2,3,4,5,6}: (1,1) is added above, this loop adds (2,1) and (3,1), and the next loop adds
    // (1,2) through (1,6), for eight fillers in all.
    for( int index = 0; index < cols.length; index++ ) {
      // This skips only a column index of 1, and only once (1,1) has been filled. A duplicate
      // index such as cols {2,2} still adds two fillers to the same cell.
      if ( cols[index] == 1 && filledCell11 ) {
        continue;
      }
      panel.add( Box.createRigidArea( filler ), cc.xy(cols[index],1) );
    }
  
    // Fillers for the rows all go into column 1. An empty rows array, as every toolbar panel
    // passes, leaves this loop without work.
    for( int index = 0; index < rows.length; index++ ) {
      if ( rows[index] == 1 && filledCell11 ) {
        continue;
      }
      panel.add( Box.createRigidArea( filler ), cc.xy(1,rows[index]) );
    }
  
  }
  /**
   * Helper method to load an image file from the CLASSPATH
   * @param imageName the package and name of the file to load relative to the CLASSPATH
   * @return an ImageIcon instance with the specified image file
   * @throws IllegalArgumentException if the image resource cannot be loaded.
   */
  public ImageIcon loadImage( String imageName ) {
    try {
      // The class loader of the runtime class is used, so imageName is a path from the classpath
      // root with no leading slash, such as
      // org/solvelin/vcsgis/swing/impl/images/vcsgis-merge.png. A bare name such as
      // common-refresh.png resolves only if the file sits at the root of a classpath entry.
      ClassLoader classloader = getClass().getClassLoader();
  
      URL url = classloader.getResource(imageName);
      // A null URL means the resource was not found. That case skips the return and ends at the
      // throw below.
      if ( url != null ) {
        return new ImageIcon( url );
      }
    } catch( Exception e ) {
      // An exception from the lookup is printed to standard error and then falls through to the
      // same IllegalArgumentException as a missing resource, so callers see a single failure type.
      e.printStackTrace();
    }
    // This is reached both when the URL is null and after a caught exception. Because the method
    // never returns null, each setIcon call either gets an icon or lets the exception escape the
    // constructor.
    throw new IllegalArgumentException( "Unable to load image: " + imageName );
  }
  public void applyComponentOrientation( ComponentOrientation o ) {
    // This only forwards to JPanel and adds no behaviour of its own, so children receive the
    // orientation exactly as JPanel passes it on.
    super.applyComponentOrientation(o);
  }
  public JPanel createPanel() {
    JPanel jpanel1 = new JPanel();
    // Columns 1, 3, 5 and 7 are 4 DLU gaps; column 2 holds the label, column 4 grows to hold the
    // combo box, and column 6 holds the "..." button. Rows 1, 3, 5 and 7 are 2 DLU gaps; row 2 is
    // the working-copy row, row 4 grows for the tabs, and row 6 holds the status strip.
    FormLayout formlayout2 = new FormLayout("FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:GROW(1.0),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE","CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,FILL:DEFAULT:GROW(1.0),CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    lblWorkspace.setName("lblWorkspace");
    lblWorkspace.setText("_Working_copy");
    jpanel1.add(lblWorkspace,cc.xy(2,2));
  
    cboWorkspace.setName("cboWorkspace");
    jpanel1.add(cboWorkspace,cc.xy(4,2));
  
    tabLocalAndRemote.setName("tabLocalAndRemote");
    // The working-copy tab is added first and the repository tab second, so their tab indexes are
    // 0 and 1 in that order. Each call builds its whole subtree and loads its tab icon before the
    // tab is added.
    tabLocalAndRemote.addTab("_Working_copy",loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-show-local-changes.png"),createPanel1());
    tabLocalAndRemote.addTab("_Repository",loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-show-remote-changes.png"),createPanel6());
    // xywh(2,4,5,1) spans columns 2 through 6, so the tabs reach from the label's left edge to the
    // button's right edge.
    jpanel1.add(tabLocalAndRemote,cc.xywh(2,4,5,1));
  
    btnWorkspace.setActionCommand("...");
    btnWorkspace.setName("btnWorkspace");
    btnWorkspace.setOpaque(false);
    btnWorkspace.setRolloverEnabled(true);
    btnWorkspace.setText("...");
    // A 2 px empty border replaces the look-and-feel border, so the button is only as large as its
    // text plus 2 px on each side. With setOpaque(false), its background is not painted.
    EmptyBorder emptyborder3 = new EmptyBorder(2,2,2,2);
    btnWorkspace.setBorder(emptyborder3);
    jpanel1.add(btnWorkspace,cc.xy(6,2));
  
    // The status strip spans the same five columns as the tabs, so both line up on the left and
    // the right.
    jpanel1.add(createPanel10(),cc.xywh(2,6,5,1));
  
    // Passing all seven indices to both arrays adds 13 fillers: (1,1), then (2,1) to (7,1), then
    // (1,2) to (1,7). The fillers at (2,1), (4,1) and (6,1) give the DEFAULT columns 2, 4 and 6 a
    // width of at least 10 px. The fillers at (1,2), (1,4) and (1,6) do the same for the heights
    // of rows 2, 4 and 6.
    addFillComponents(jpanel1,new int[]{ 1,2,3,4,5,6,7 },new int[]{ 1,2,3,4,5,6,7 });
    return jpanel1;
  }
  public JPanel createPanel1() {
    JPanel jpanel1 = new JPanel();
    // There is one content column between two 4 DLU gaps. Row 2 grows for the working-copy grid,
    // row 3 puts the change count directly under that grid with no gap, and row 5 holds the
    // effective-date and comment panel.
    FormLayout formlayout2 = new FormLayout("FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.2),FILL:4DLU:NONE","CENTER:2DLU:NONE,FILL:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    // The date and comment panel is added before the grid, but it ends up below the grid because
    // of its row-5 constraint; the order of add calls does not decide placement.
    jpanel1.add(createPanel2(),cc.xy(2,5));
  
    jpanel1.add(creategridWorkingCopy(),cc.xy(2,2));
  
    lblLocalChangesCount.setName("lblLocalChangesCount");
    lblLocalChangesCount.setText("0");
    // The count sits at the right edge. It starts as "0" and nothing in this class updates it.
    lblLocalChangesCount.setHorizontalAlignment(JLabel.RIGHT);
    jpanel1.add(lblLocalChangesCount,cc.xy(2,3));
  
    addFillComponents(jpanel1,new int[]{ 1,2,3 },new int[]{ 1,2,3,4,5,6 });
    return jpanel1;
  }
  public JPanel createPanel2() {
    JPanel jpanel1 = new JPanel();
    // Column 2 holds the labels and column 4, which grows, holds the input fields. Column 6 holds
    // the "..." date button. Row 2 is the date row and row 4 is the comment row.
    FormLayout formlayout2 = new FormLayout("FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:MIN(12DLU;DEFAULT):GROW(1.0),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE","CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    lblLocalEffectiveDate.setName("lblLocalEffectiveDate");
    lblLocalEffectiveDate.setText("_Effective_date");
    lblLocalEffectiveDate.setToolTipText("_Date_when_the_changes_made_will_take_effect");
    jpanel1.add(lblLocalEffectiveDate,cc.xy(2,2));
  
    txtLocalEffectiveDate.setName("txtLocalEffectiveDate");
    jpanel1.add(txtLocalEffectiveDate,cc.xy(4,2));
  
    txtLocalComment.setName("txtLocalComment");
    // The comment field spans columns 4 to 6, so it runs under the "..." button and ends where
    // that button ends. The date field stays in column 4 only.
    jpanel1.add(txtLocalComment,cc.xywh(4,4,3,1));
  
    btnLocalEffectiveDate.setActionCommand("...");
    btnLocalEffectiveDate.setName("btnLocalEffectiveDate");
    btnLocalEffectiveDate.setOpaque(false);
    btnLocalEffectiveDate.setRolloverEnabled(true);
    btnLocalEffectiveDate.setText("...");
    EmptyBorder emptyborder3 = new EmptyBorder(2,2,2,2);
    btnLocalEffectiveDate.setBorder(emptyborder3);
    jpanel1.add(btnLocalEffectiveDate,cc.xy(6,2));
  
    lblLocalComment.setName("lblLocalComment");
    lblLocalComment.setText("_Comment");
    jpanel1.add(lblLocalComment,cc.xy(2,4));
  
    // Every filler lands in a gap row or column, or beside a labelled cell in row 1 or column 1.
    // No content cell of this panel is covered.
    addFillComponents(jpanel1,new int[]{ 1,2,3,4,5,6,7 },new int[]{ 1,2,3,4 });
    return jpanel1;
  }
  public JPanel creategridWorkingCopy() {
    gridWorkingCopy.setName("gridWorkingCopy");
    // The entity list sits in column 1 at its preferred width. The changes table sits in column 3,
    // which takes all the extra width. The single row grows, so both fill the height.
    FormLayout formlayout1 = new FormLayout("FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:GROW(1.0)","FILL:DEFAULT:GROW(1.0)");
    CellConstraints cc = new CellConstraints();
    gridWorkingCopy.setLayout(formlayout1);
  
    gridWorkingCopy.add(creategridWorkingCopyList(),cc.xy(1,1));
  
    gridWorkingCopy.add(creategridWokingCopyTable(),cc.xy(3,1));
  
    addFillComponents(gridWorkingCopy,new int[]{ 1,2,3 },new int[]{ 1 });
    return gridWorkingCopy;
  }
  public JPanel creategridWorkingCopyList() {
    gridWorkingCopyList.setName("gridWorkingCopyList");
    // The toolbar goes in row 1 and the filter-and-tree panel goes in row 3, which grows. A 2 DLU
    // gap row separates them.
    FormLayout formlayout1 = new FormLayout("FILL:DEFAULT:GROW(1.0)","CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,FILL:DEFAULT:GROW(1.0)");
    CellConstraints cc = new CellConstraints();
    gridWorkingCopyList.setLayout(formlayout1);
  
    gridWorkingCopyList.add(createPanel3(),cc.xy(1,1));
  
    gridWorkingCopyList.add(createPanel4(),cc.xy(1,3));
  
    addFillComponents(gridWorkingCopyList,new int[]{ 1 },new int[]{ 1,2,3 });
    return gridWorkingCopyList;
  }
  public JPanel createPanel3() {
    JPanel jpanel1 = new JPanel();
    // Columns 1 to 5 hold, in screen order, the select-recommended, select-all, unselect-all,
    // collapse and expand buttons. Column 6 grows and pushes the topology-plan button in column 7
    // to the right edge. The statements add these buttons in a different order, and only each xy
    // column decides where a button appears.
    FormLayout formlayout2 = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE","CENTER:DEFAULT:NONE");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    btnLocalCheckAllEntities.setActionCommand("...");
    btnLocalCheckAllEntities.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-check-on.png"));
    btnLocalCheckAllEntities.setName("btnLocalCheckAllEntities");
    btnLocalCheckAllEntities.setOpaque(false);
    btnLocalCheckAllEntities.setRolloverEnabled(true);
    btnLocalCheckAllEntities.setToolTipText("_Select_all");
    // The selection and tree buttons in this toolbar get a 1 px empty border and the topology-plan
    // button gets 2 px; this affects only their padding.
    EmptyBorder emptyborder3 = new EmptyBorder(1,1,1,1);
    btnLocalCheckAllEntities.setBorder(emptyborder3);
    jpanel1.add(btnLocalCheckAllEntities,cc.xy(2,1));
  
    btnLocalUnCheckAllEntities.setActionCommand("...");
    btnLocalUnCheckAllEntities.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-check-off.png"));
    btnLocalUnCheckAllEntities.setName("btnLocalUnCheckAllEntities");
    btnLocalUnCheckAllEntities.setOpaque(false);
    btnLocalUnCheckAllEntities.setRolloverEnabled(true);
    btnLocalUnCheckAllEntities.setToolTipText("_Unselect_all");
    EmptyBorder emptyborder4 = new EmptyBorder(1,1,1,1);
    btnLocalUnCheckAllEntities.setBorder(emptyborder4);
    jpanel1.add(btnLocalUnCheckAllEntities,cc.xy(3,1));
  
    btnExecuteTopologyPlan.setActionCommand("...");
    btnExecuteTopologyPlan.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-topology-plan.png"));
    btnExecuteTopologyPlan.setName("btnExecuteTopologyPlan");
    btnExecuteTopologyPlan.setOpaque(false);
    btnExecuteTopologyPlan.setRolloverEnabled(true);
    btnExecuteTopologyPlan.setToolTipText("_Execute_topology_plan");
    EmptyBorder emptyborder5 = new EmptyBorder(2,2,2,2);
    btnExecuteTopologyPlan.setBorder(emptyborder5);
    jpanel1.add(btnExecuteTopologyPlan,cc.xy(7,1));
  
    btnLocalCheckRecomendedEntities.setActionCommand("...");
    btnLocalCheckRecomendedEntities.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-check-onsmart.png"));
    btnLocalCheckRecomendedEntities.setName("btnLocalCheckRecomendedEntities");
    btnLocalCheckRecomendedEntities.setOpaque(false);
    btnLocalCheckRecomendedEntities.setRolloverEnabled(true);
    btnLocalCheckRecomendedEntities.setToolTipText("_Select_recomended");
    EmptyBorder emptyborder6 = new EmptyBorder(1,1,1,1);
    btnLocalCheckRecomendedEntities.setBorder(emptyborder6);
    jpanel1.add(btnLocalCheckRecomendedEntities,cc.xy(1,1));
  
    btnLocalCollapseAllEntities.setActionCommand("...");
    // Both tree buttons in this toolbar and the matching ones in createPanel7 take their icons
    // from the addons/QuickDrawing path. loadImage resolves that path like any other classpath
    // path.
    btnLocalCollapseAllEntities.setIcon(loadImage("addons/QuickDrawing/common-collapse-all.png"));
    btnLocalCollapseAllEntities.setName("btnLocalCollapseAllEntities");
    btnLocalCollapseAllEntities.setOpaque(false);
    btnLocalCollapseAllEntities.setRolloverEnabled(true);
    btnLocalCollapseAllEntities.setToolTipText("_Collapse_all");
    EmptyBorder emptyborder7 = new EmptyBorder(1,1,1,1);
    btnLocalCollapseAllEntities.setBorder(emptyborder7);
    jpanel1.add(btnLocalCollapseAllEntities,cc.xy(4,1));
  
    btnLocalExpandAllEntities.setActionCommand("...");
    btnLocalExpandAllEntities.setIcon(loadImage("addons/QuickDrawing/common-expand-all.png"));
    btnLocalExpandAllEntities.setName("btnLocalExpandAllEntities");
    btnLocalExpandAllEntities.setOpaque(false);
    btnLocalExpandAllEntities.setRolloverEnabled(true);
    btnLocalExpandAllEntities.setToolTipText("_Expand_all");
    EmptyBorder emptyborder8 = new EmptyBorder(1,1,1,1);
    btnLocalExpandAllEntities.setBorder(emptyborder8);
    jpanel1.add(btnLocalExpandAllEntities,cc.xy(5,1));
  
  
    // A filler goes only into the empty growing column 6. The rows array is empty, so nothing is
    // placed in column 1, which the select-recommended button already occupies.
    addFillComponents(jpanel1,new int[]{ 6 },new int[]{  });
    return jpanel1;
  }
  public JPanel createPanel4() {
    JPanel jpanel1 = new JPanel();
    // Column 1 is the larger of 200 px and the filter field's preferred width, and it grows.
    // Column 3 holds the "..." button. The rows are the filter row, a 2 DLU gap, and the tree row,
    // which grows.
    FormLayout formlayout2 = new FormLayout("FILL:MAX(200PX;DEFAULT):GROW(1.0),FILL:4DLU:NONE,FILL:DEFAULT:NONE","CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,FILL:DEFAULT:GROW(1.0)");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    txtLocalTablesFilter.setName("txtLocalTablesFilter");
    jpanel1.add(txtLocalTablesFilter,cc.xy(1,1));
  
    btnLocalTable.setActionCommand("...");
    btnLocalTable.setName("btnLocalTable");
    btnLocalTable.setOpaque(false);
    btnLocalTable.setRolloverEnabled(true);
    btnLocalTable.setText("...");
    EmptyBorder emptyborder3 = new EmptyBorder(2,2,2,2);
    btnLocalTable.setBorder(emptyborder3);
    jpanel1.add(btnLocalTable,cc.xy(3,1));
  
    treeLocalTables.setForeground(new Color(239,240,241));
    treeLocalTables.setName("treeLocalTables");
    // Hiding the root while showing root handles makes the root's children appear as top-level
    // nodes that can still be expanded and collapsed.
    treeLocalTables.setRootVisible(false);
    treeLocalTables.setShowsRootHandles(true);
    JScrollPane jscrollpane1 = new JScrollPane();
    jscrollpane1.setViewportView(treeLocalTables);
    jscrollpane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    jscrollpane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // xywh(1,3,3,1) spans the filter field, the gap and the button, so the tree is exactly as wide
    // as the row above it.
    jpanel1.add(jscrollpane1,cc.xywh(1,3,3,1));
  
    // cols {2} puts a filler in the gap at (2,1) and rows {2} puts one in the gap at (1,2). Both
    // cells have fixed sizes, so the spacing stays as declared.
    addFillComponents(jpanel1,new int[]{ 2 },new int[]{ 2 });
    return jpanel1;
  }
  public JPanel creategridWokingCopyTable() {
    gridWokingCopyTable.setName("gridWokingCopyTable");
    // Row 1 holds the toolbar at its preferred height. Row 2 grows and holds the scrolled table.
    FormLayout formlayout1 = new FormLayout("FILL:DEFAULT:GROW(1.0)","CENTER:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)");
    CellConstraints cc = new CellConstraints();
    gridWokingCopyTable.setLayout(formlayout1);
  
    tblLocalChanges.setName("tblLocalChanges");
    JScrollPane jscrollpane2 = new JScrollPane();
    jscrollpane2.setViewportView(tblLocalChanges);
    jscrollpane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    jscrollpane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The table is added before the toolbar, but the row constraints place it below, in row 2,
    // with the toolbar above it in row 1.
    gridWokingCopyTable.add(jscrollpane2,cc.xy(1,2));
  
    gridWokingCopyTable.add(createPanel5(),cc.xy(1,1));
  
    addFillComponents(gridWokingCopyTable,new int[]{ 1 },new int[]{ 1 });
    return gridWokingCopyTable;
  }
  public JPanel createPanel5() {
    JPanel jpanel1 = new JPanel();
    // By column, the buttons sit at: 1 select all, 2 unselect all, 3 filter add, 4 filter remove,
    // 6 refresh, 8 revert, 10 commit, 12 highlight, 14 center, 16 zoom, 18 clean highlighted and
    // 20 show form. Column 5 grows. The odd columns from 7 to 19 are 4 DLU gaps, except column 11,
    // which is an 8 DLU gap between commit and highlight.
    FormLayout formlayout2 = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:8DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE","CENTER:DEFAULT:NONE");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    btnLocalCheckAll.setActionCommand("...");
    // Select all, unselect all, revert, zoom, center, highlight and clean highlighted all start
    // disabled. Show form, refresh, commit and the two filter buttons start enabled. Nothing in
    // this class changes these states.
    btnLocalCheckAll.setEnabled(false);
    btnLocalCheckAll.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-check-on.png"));
    btnLocalCheckAll.setName("btnLocalCheckAll");
    btnLocalCheckAll.setOpaque(false);
    btnLocalCheckAll.setRolloverEnabled(true);
    btnLocalCheckAll.setToolTipText("_Select_all");
    EmptyBorder emptyborder3 = new EmptyBorder(1,1,1,1);
    btnLocalCheckAll.setBorder(emptyborder3);
    jpanel1.add(btnLocalCheckAll,cc.xy(1,1));
  
    btnLocalUnCheckAll.setActionCommand("...");
    btnLocalUnCheckAll.setEnabled(false);
    btnLocalUnCheckAll.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-check-off.png"));
    btnLocalUnCheckAll.setName("btnLocalUnCheckAll");
    btnLocalUnCheckAll.setOpaque(false);
    btnLocalUnCheckAll.setRolloverEnabled(true);
    btnLocalUnCheckAll.setToolTipText("_Unselect_all");
    EmptyBorder emptyborder4 = new EmptyBorder(1,1,1,1);
    btnLocalUnCheckAll.setBorder(emptyborder4);
    jpanel1.add(btnLocalUnCheckAll,cc.xy(2,1));
  
    btnLocalShowForm.setActionCommand("...");
    btnLocalShowForm.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-showform.png"));
    btnLocalShowForm.setName("btnLocalShowForm");
    btnLocalShowForm.setOpaque(false);
    btnLocalShowForm.setRolloverEnabled(true);
    btnLocalShowForm.setToolTipText("_Show_form");
    EmptyBorder emptyborder5 = new EmptyBorder(2,2,2,2);
    btnLocalShowForm.setBorder(emptyborder5);
    jpanel1.add(btnLocalShowForm,cc.xy(20,1));
  
    // This empty label sits in the growing column 5, so the buttons from column 6 onward stay
    // pinned to the right edge.
    JLabel jlabel6 = new JLabel();
    jpanel1.add(jlabel6,cc.xy(5,1));
  
    btnLocalRefresh.setActionCommand("...");
    // This icon is looked up by a bare file name rather than a package path, so it resolves only
    // from the root of the classpath.
    btnLocalRefresh.setIcon(loadImage("common-refresh.png"));
    btnLocalRefresh.setName("btnLocalRefresh");
    btnLocalRefresh.setOpaque(false);
    btnLocalRefresh.setRolloverEnabled(true);
    btnLocalRefresh.setToolTipText("_Refresh");
    EmptyBorder emptyborder7 = new EmptyBorder(2,2,2,2);
    btnLocalRefresh.setBorder(emptyborder7);
    jpanel1.add(btnLocalRefresh,cc.xy(6,1));
  
    btnLocalCommit.setActionCommand("...");
    btnLocalCommit.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-commit-all.png"));
    btnLocalCommit.setName("btnLocalCommit");
    btnLocalCommit.setOpaque(false);
    btnLocalCommit.setRolloverEnabled(true);
    btnLocalCommit.setToolTipText("_Commit");
    EmptyBorder emptyborder8 = new EmptyBorder(2,2,2,2);
    btnLocalCommit.setBorder(emptyborder8);
    jpanel1.add(btnLocalCommit,cc.xy(10,1));
  
    btnLocalRevert.setActionCommand("...");
    btnLocalRevert.setEnabled(false);
    btnLocalRevert.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-revert.png"));
    btnLocalRevert.setName("btnLocalRevert");
    btnLocalRevert.setOpaque(false);
    btnLocalRevert.setRolloverEnabled(true);
    btnLocalRevert.setToolTipText("_Revert");
    EmptyBorder emptyborder9 = new EmptyBorder(2,2,2,2);
    btnLocalRevert.setBorder(emptyborder9);
    jpanel1.add(btnLocalRevert,cc.xy(8,1));
  
    btnLocalZoom.setActionCommand("...");
    btnLocalZoom.setEnabled(false);
    btnLocalZoom.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-zoom-context.png"));
    btnLocalZoom.setName("btnLocalZoom");
    btnLocalZoom.setOpaque(false);
    btnLocalZoom.setRolloverEnabled(true);
    btnLocalZoom.setToolTipText("_Zoom");
    EmptyBorder emptyborder10 = new EmptyBorder(2,2,2,2);
    btnLocalZoom.setBorder(emptyborder10);
    jpanel1.add(btnLocalZoom,cc.xy(16,1));
  
    btnLocalCenter.setActionCommand("...");
    btnLocalCenter.setEnabled(false);
    btnLocalCenter.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-center-context.png"));
    btnLocalCenter.setName("btnLocalCenter");
    btnLocalCenter.setOpaque(false);
    btnLocalCenter.setRolloverEnabled(true);
    btnLocalCenter.setToolTipText("_Center");
    EmptyBorder emptyborder11 = new EmptyBorder(2,2,2,2);
    btnLocalCenter.setBorder(emptyborder11);
    jpanel1.add(btnLocalCenter,cc.xy(14,1));
  
    btnLocalCleanHighligthed.setActionCommand("...");
    btnLocalCleanHighligthed.setEnabled(false);
    btnLocalCleanHighligthed.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-clean-highlighted.png"));
    btnLocalCleanHighligthed.setName("btnLocalCleanHighligthed");
    btnLocalCleanHighligthed.setOpaque(false);
    btnLocalCleanHighligthed.setRolloverEnabled(true);
    btnLocalCleanHighligthed.setToolTipText("_Clean_highlighted");
    EmptyBorder emptyborder12 = new EmptyBorder(2,2,2,2);
    btnLocalCleanHighligthed.setBorder(emptyborder12);
    jpanel1.add(btnLocalCleanHighligthed,cc.xy(18,1));
  
    btnLocalHighlight.setActionCommand("...");
    btnLocalHighlight.setEnabled(false);
    btnLocalHighlight.setIcon(loadImage("vcsgis-highlight-context.png"));
    btnLocalHighlight.setName("btnLocalHighlight");
    btnLocalHighlight.setOpaque(false);
    btnLocalHighlight.setRolloverEnabled(true);
    btnLocalHighlight.setToolTipText("_Highlight");
    EmptyBorder emptyborder13 = new EmptyBorder(2,2,2,2);
    btnLocalHighlight.setBorder(emptyborder13);
    jpanel1.add(btnLocalHighlight,cc.xy(12,1));
  
    btnLocalFilterAdd.setActionCommand("...");
    // The two filter buttons are given no tooltip text, and their icons come from a resource path
    // outside this module's images package.
    btnLocalFilterAdd.setIcon(loadImage("org/solvelin/tools/swing/impl/common/common-filter-add.png"));
    btnLocalFilterAdd.setName("btnLocalFilterAdd");
    btnLocalFilterAdd.setOpaque(false);
    btnLocalFilterAdd.setRolloverEnabled(true);
    EmptyBorder emptyborder14 = new EmptyBorder(2,2,2,2);
    btnLocalFilterAdd.setBorder(emptyborder14);
    jpanel1.add(btnLocalFilterAdd,cc.xy(3,1));
  
    btnLocalFilterRemove.setActionCommand("...");
    btnLocalFilterRemove.setIcon(loadImage("org/solvelin/tools/swing/impl/common/common-filter-remove.png"));
    btnLocalFilterRemove.setName("btnLocalFilterRemove");
    btnLocalFilterRemove.setOpaque(false);
    btnLocalFilterRemove.setRolloverEnabled(true);
    EmptyBorder emptyborder15 = new EmptyBorder(2,2,2,2);
    btnLocalFilterRemove.setBorder(emptyborder15);
    jpanel1.add(btnLocalFilterRemove,cc.xy(4,1));
  
    // Fillers go only into the 4 and 8 DLU gap columns from 7 to 19 in row 1. Those widths are
    // fixed, so the fillers leave the toolbar spacing unchanged.
    addFillComponents(jpanel1,new int[]{ 7,9,11,13,15,17,19 },new int[]{  });
    return jpanel1;
  }
  public JPanel createPanel6() {
    JPanel jpanel1 = new JPanel();
    // This repository tab mirrors the working-copy tab without a date or comment section. Row 2
    // grows for the repository grid, row 3 is a gap, and row 4 holds the change count.
    FormLayout formlayout2 = new FormLayout("FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.2),FILL:4DLU:NONE","CENTER:2DLU:NONE,FILL:DEFAULT:GROW(1.0),CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    lblRemoteChangesCount.setName("lblRemoteChangesCount");
    lblRemoteChangesCount.setText("0");
    // The count starts as "0" and nothing in this class updates it.
    lblRemoteChangesCount.setHorizontalAlignment(JLabel.RIGHT);
    jpanel1.add(lblRemoteChangesCount,cc.xy(2,4));
  
    jpanel1.add(creategridRepository(),cc.xy(2,2));
  
    addFillComponents(jpanel1,new int[]{ 1,2,3 },new int[]{ 1,2,3,4,5 });
    return jpanel1;
  }
  public JPanel creategridRepository() {
    gridRepository.setName("gridRepository");
    // The layout matches creategridWorkingCopy: the entity list is at preferred width in column 1
    // and the changes table fills the extra width in column 3.
    FormLayout formlayout1 = new FormLayout("FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:GROW(1.0)","FILL:DEFAULT:GROW(1.0)");
    CellConstraints cc = new CellConstraints();
    gridRepository.setLayout(formlayout1);
  
    gridRepository.add(creategridRepositoryList(),cc.xy(1,1));
  
    gridRepository.add(creategridRepositoryTable(),cc.xy(3,1));
  
    addFillComponents(gridRepository,new int[]{ 1,2,3 },new int[]{ 1 });
    return gridRepository;
  }
  public JPanel creategridRepositoryList() {
    gridRepositoryList.setName("gridRepositoryList");
    // There is no gap row between the toolbar and the filter-and-tree panel, unlike the
    // working-copy list, so the second panel sits directly under the first. Row 2 grows.
    FormLayout formlayout1 = new FormLayout("FILL:DEFAULT:GROW(1.0)","CENTER:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)");
    CellConstraints cc = new CellConstraints();
    gridRepositoryList.setLayout(formlayout1);
  
    gridRepositoryList.add(createPanel7(),cc.xy(1,1));
  
    gridRepositoryList.add(createPanel8(),cc.xy(1,2));
  
    addFillComponents(gridRepositoryList,new int[]{ 1 },new int[]{ 1,2 });
    return gridRepositoryList;
  }
  public JPanel createPanel7() {
    JPanel jpanel1 = new JPanel();
    // By column, the buttons sit at: 1 select recommended, 2 unselect all, 3 collapse, 4 expand, 6
    // reload tables, 8 checkout overwrite, 10 checkout and 12 download changes. Column 5 is empty
    // and grows, which pushes columns 6 to 12 to the right edge. Columns 7, 9 and 11 are 4 DLU
    // gaps.
    FormLayout formlayout2 = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE","CENTER:DEFAULT:NONE");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    btnRemoteTablesReload.setActionCommand("...");
    btnRemoteTablesReload.setIcon(loadImage("common-refresh.png"));
    btnRemoteTablesReload.setName("btnRemoteTablesReload");
    btnRemoteTablesReload.setOpaque(false);
    btnRemoteTablesReload.setRolloverEnabled(true);
    btnRemoteTablesReload.setToolTipText("_Refresh");
    EmptyBorder emptyborder3 = new EmptyBorder(2,2,2,2);
    btnRemoteTablesReload.setBorder(emptyborder3);
    jpanel1.add(btnRemoteTablesReload,cc.xy(6,1));
  
    btnRemoteDownloadChanges.setActionCommand("...");
    btnRemoteDownloadChanges.setIcon(loadImage("vcsgis-remotechanges-download.png"));
    btnRemoteDownloadChanges.setName("btnRemoteDownloadChanges");
    btnRemoteDownloadChanges.setOpaque(false);
    btnRemoteDownloadChanges.setRolloverEnabled(true);
    btnRemoteDownloadChanges.setToolTipText("_Download_remote_changes_of_selected_table");
    EmptyBorder emptyborder4 = new EmptyBorder(2,2,2,2);
    btnRemoteDownloadChanges.setBorder(emptyborder4);
    jpanel1.add(btnRemoteDownloadChanges,cc.xy(12,1));
  
    btnRemoteCheckout.setActionCommand("...");
    btnRemoteCheckout.setIcon(loadImage("vcsgis-common-checkout.png"));
    btnRemoteCheckout.setName("btnRemoteCheckout");
    btnRemoteCheckout.setOpaque(false);
    btnRemoteCheckout.setRolloverEnabled(true);
    btnRemoteCheckout.setToolTipText("_VCS_Checkout");
    EmptyBorder emptyborder5 = new EmptyBorder(2,2,2,2);
    btnRemoteCheckout.setBorder(emptyborder5);
    jpanel1.add(btnRemoteCheckout,cc.xy(10,1));
  
    btnRemoteCheckoutOverwrite.setActionCommand("...");
    btnRemoteCheckoutOverwrite.setIcon(loadImage("vcsgis-checkout-overwrite.png"));
    btnRemoteCheckoutOverwrite.setName("btnRemoteCheckoutOverwrite");
    btnRemoteCheckoutOverwrite.setOpaque(false);
    btnRemoteCheckoutOverwrite.setRolloverEnabled(true);
    btnRemoteCheckoutOverwrite.setToolTipText("_VCS_Checkout_overwrite");
    EmptyBorder emptyborder6 = new EmptyBorder(2,2,2,2);
    btnRemoteCheckoutOverwrite.setBorder(emptyborder6);
    jpanel1.add(btnRemoteCheckoutOverwrite,cc.xy(8,1));
  
    btnRemoteCheckRecomendedEntities.setActionCommand("...");
    btnRemoteCheckRecomendedEntities.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-check-onsmart.png"));
    btnRemoteCheckRecomendedEntities.setName("btnRemoteCheckRecomendedEntities");
    btnRemoteCheckRecomendedEntities.setOpaque(false);
    btnRemoteCheckRecomendedEntities.setRolloverEnabled(true);
    btnRemoteCheckRecomendedEntities.setToolTipText("_Select_recomended");
    EmptyBorder emptyborder7 = new EmptyBorder(1,1,1,1);
    btnRemoteCheckRecomendedEntities.setBorder(emptyborder7);
    jpanel1.add(btnRemoteCheckRecomendedEntities,cc.xy(1,1));
  
    btnRemoteUnCheckAllEntities.setActionCommand("...");
    btnRemoteUnCheckAllEntities.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-check-off.png"));
    btnRemoteUnCheckAllEntities.setName("btnRemoteUnCheckAllEntities");
    btnRemoteUnCheckAllEntities.setOpaque(false);
    btnRemoteUnCheckAllEntities.setRolloverEnabled(true);
    btnRemoteUnCheckAllEntities.setToolTipText("_Unselect_all");
    EmptyBorder emptyborder8 = new EmptyBorder(1,1,1,1);
    btnRemoteUnCheckAllEntities.setBorder(emptyborder8);
    jpanel1.add(btnRemoteUnCheckAllEntities,cc.xy(2,1));
  
    btnRemoteCollapseAllEntities.setActionCommand("...");
    btnRemoteCollapseAllEntities.setIcon(loadImage("addons/QuickDrawing/common-collapse-all.png"));
    btnRemoteCollapseAllEntities.setName("btnRemoteCollapseAllEntities");
    btnRemoteCollapseAllEntities.setOpaque(false);
    btnRemoteCollapseAllEntities.setRolloverEnabled(true);
    btnRemoteCollapseAllEntities.setToolTipText("_Collapse_all");
    EmptyBorder emptyborder9 = new EmptyBorder(1,1,1,1);
    btnRemoteCollapseAllEntities.setBorder(emptyborder9);
    jpanel1.add(btnRemoteCollapseAllEntities,cc.xy(3,1));
  
    btnRemoteExpandAllEntities.setActionCommand("...");
    btnRemoteExpandAllEntities.setIcon(loadImage("addons/QuickDrawing/common-expand-all.png"));
    btnRemoteExpandAllEntities.setName("btnRemoteExpandAllEntities");
    btnRemoteExpandAllEntities.setOpaque(false);
    btnRemoteExpandAllEntities.setRolloverEnabled(true);
    btnRemoteExpandAllEntities.setToolTipText("_Expand_all");
    EmptyBorder emptyborder10 = new EmptyBorder(1,1,1,1);
    btnRemoteExpandAllEntities.setBorder(emptyborder10);
    jpanel1.add(btnRemoteExpandAllEntities,cc.xy(4,1));
  
  
    // The filler in the empty growing column 5 gives it at least 10 px even before it grows. The
    // fillers in the gap columns 7, 9 and 11 do not change their fixed widths.
    addFillComponents(jpanel1,new int[]{ 5,7,9,11 },new int[]{  });
    return jpanel1;
  }
  public JPanel createPanel8() {
    JPanel jpanel1 = new JPanel();
    // This uses the same grid as createPanel4: the filter field is at least 200 px wide and grows,
    // the "..." button is on its right, and the tree spans both below them.
    FormLayout formlayout2 = new FormLayout("FILL:MAX(200PX;DEFAULT):GROW(1.0),FILL:4DLU:NONE,FILL:DEFAULT:NONE","CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,FILL:DEFAULT:GROW(1.0)");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    txtRepositoryTablesFilter.setName("txtRepositoryTablesFilter");
    jpanel1.add(txtRepositoryTablesFilter,cc.xy(1,1));
  
    btnRepositoryTablesFilter.setActionCommand("...");
    btnRepositoryTablesFilter.setName("btnRepositoryTablesFilter");
    btnRepositoryTablesFilter.setRolloverEnabled(true);
    btnRepositoryTablesFilter.setText("...");
    EmptyBorder emptyborder3 = new EmptyBorder(2,2,2,2);
    btnRepositoryTablesFilter.setBorder(emptyborder3);
    jpanel1.add(btnRepositoryTablesFilter,cc.xy(3,1));
  
    treeRepositoryTables.setForeground(new Color(239,240,241));
    treeRepositoryTables.setName("treeRepositoryTables");
    treeRepositoryTables.setRootVisible(false);
    treeRepositoryTables.setShowsRootHandles(true);
    JScrollPane jscrollpane1 = new JScrollPane();
    jscrollpane1.setViewportView(treeRepositoryTables);
    jscrollpane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    jscrollpane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The tree spans all three columns, so it is as wide as the filter row above it.
    jpanel1.add(jscrollpane1,cc.xywh(1,3,3,1));
  
    addFillComponents(jpanel1,new int[]{ 2 },new int[]{ 2 });
    return jpanel1;
  }
  public JPanel creategridRepositoryTable() {
    gridRepositoryTable.setName("gridRepositoryTable");
    // Row 1 holds the remote toolbar and row 2, which grows, holds the scrolled table of remote
    // changes.
    FormLayout formlayout1 = new FormLayout("FILL:DEFAULT:GROW(1.0)","CENTER:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)");
    CellConstraints cc = new CellConstraints();
    gridRepositoryTable.setLayout(formlayout1);
  
    tblRemoteChanges.setName("tblRemoteChanges");
    JScrollPane jscrollpane2 = new JScrollPane();
    jscrollpane2.setViewportView(tblRemoteChanges);
    jscrollpane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    jscrollpane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    gridRepositoryTable.add(jscrollpane2,cc.xy(1,2));
  
    gridRepositoryTable.add(createPanel9(),cc.xy(1,1));
  
    addFillComponents(gridRepositoryTable,new int[]{ 1 },new int[]{ 1 });
    return gridRepositoryTable;
  }
  public JPanel createPanel9() {
    JPanel jpanel1 = new JPanel();
    // By column, the buttons sit at: 1 select all, 2 unselect all, 7 reload changes, 9 clean
    // changes, 11 update, 13 merge, 15 highlight, 17 center, 19 zoom, 21 clean highlighted and 23
    // show form. Column 4 grows. Columns 6, 8, 12, 16, 18, 20 and 22 are 4 DLU gaps, and column 10
    // is an 8 DLU gap. Columns 3, 5 and 14 are empty DEFAULT columns.
    FormLayout formlayout2 = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:8DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE","CENTER:DEFAULT:NONE");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    btnRemoteShowForm.setActionCommand("...");
    btnRemoteShowForm.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-showform.png"));
    btnRemoteShowForm.setName("btnRemoteShowForm");
    btnRemoteShowForm.setOpaque(false);
    btnRemoteShowForm.setRolloverEnabled(true);
    btnRemoteShowForm.setToolTipText("_Show_form");
    EmptyBorder emptyborder3 = new EmptyBorder(2,2,2,2);
    btnRemoteShowForm.setBorder(emptyborder3);
    jpanel1.add(btnRemoteShowForm,cc.xy(23,1));
  
    btnRemoteCheckAll.setActionCommand("...");
    // Select all, unselect all, zoom, center, highlight and clean highlighted all start disabled.
    // Show form, clean changes, reload changes, merge and update start enabled.
    btnRemoteCheckAll.setEnabled(false);
    btnRemoteCheckAll.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-check-on.png"));
    btnRemoteCheckAll.setName("btnRemoteCheckAll");
    btnRemoteCheckAll.setOpaque(false);
    btnRemoteCheckAll.setRolloverEnabled(true);
    btnRemoteCheckAll.setToolTipText("_Select_all");
    EmptyBorder emptyborder4 = new EmptyBorder(1,1,1,1);
    btnRemoteCheckAll.setBorder(emptyborder4);
    jpanel1.add(btnRemoteCheckAll,cc.xy(1,1));
  
    btnRemoteUncheckAll.setActionCommand("...");
    btnRemoteUncheckAll.setEnabled(false);
    btnRemoteUncheckAll.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/common-check-off.png"));
    btnRemoteUncheckAll.setName("btnRemoteUncheckAll");
    btnRemoteUncheckAll.setOpaque(false);
    btnRemoteUncheckAll.setRolloverEnabled(true);
    btnRemoteUncheckAll.setToolTipText("_Unselect_all");
    EmptyBorder emptyborder5 = new EmptyBorder(1,1,1,1);
    btnRemoteUncheckAll.setBorder(emptyborder5);
    jpanel1.add(btnRemoteUncheckAll,cc.xy(2,1));
  
    btnRemoteCleanChanges.setActionCommand("...");
    btnRemoteCleanChanges.setIcon(loadImage("vcsgis-remotechanges-clear.png"));
    btnRemoteCleanChanges.setName("btnRemoteCleanChanges");
    btnRemoteCleanChanges.setOpaque(false);
    btnRemoteCleanChanges.setRolloverEnabled(true);
    btnRemoteCleanChanges.setToolTipText("_Clean_remote_changes");
    EmptyBorder emptyborder6 = new EmptyBorder(2,2,2,2);
    btnRemoteCleanChanges.setBorder(emptyborder6);
    jpanel1.add(btnRemoteCleanChanges,cc.xy(9,1));
  
    btnRemoteReloadChanges.setActionCommand("...");
    btnRemoteReloadChanges.setIcon(loadImage("vcsgis-remotechanges-reload.png"));
    btnRemoteReloadChanges.setName("btnRemoteReloadChanges");
    btnRemoteReloadChanges.setOpaque(false);
    btnRemoteReloadChanges.setRolloverEnabled(true);
    btnRemoteReloadChanges.setToolTipText("_Reload_remote_changes");
    EmptyBorder emptyborder7 = new EmptyBorder(2,2,2,2);
    btnRemoteReloadChanges.setBorder(emptyborder7);
    jpanel1.add(btnRemoteReloadChanges,cc.xy(7,1));
  
    btnRemoteMerge.setActionCommand("...");
    btnRemoteMerge.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-merge.png"));
    btnRemoteMerge.setName("btnRemoteMerge");
    btnRemoteMerge.setOpaque(false);
    btnRemoteMerge.setRolloverEnabled(true);
    btnRemoteMerge.setToolTipText("_Merge_tables_with_remote_changes");
    EmptyBorder emptyborder8 = new EmptyBorder(2,2,2,2);
    btnRemoteMerge.setBorder(emptyborder8);
    jpanel1.add(btnRemoteMerge,cc.xy(13,1));
  
    btnRemoteUpdate.setActionCommand("...");
    btnRemoteUpdate.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-update-all.png"));
    btnRemoteUpdate.setName("btnRemoteUpdate");
    btnRemoteUpdate.setOpaque(false);
    btnRemoteUpdate.setRolloverEnabled(true);
    btnRemoteUpdate.setToolTipText("_Update_tables_with_remote_changes");
    EmptyBorder emptyborder9 = new EmptyBorder(2,2,2,2);
    btnRemoteUpdate.setBorder(emptyborder9);
    jpanel1.add(btnRemoteUpdate,cc.xy(11,1));
  
    btnRemoteZoom.setActionCommand("...");
    btnRemoteZoom.setEnabled(false);
    btnRemoteZoom.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-zoom-context.png"));
    btnRemoteZoom.setName("btnRemoteZoom");
    btnRemoteZoom.setOpaque(false);
    btnRemoteZoom.setRolloverEnabled(true);
    btnRemoteZoom.setToolTipText("_Zoom");
    EmptyBorder emptyborder10 = new EmptyBorder(2,2,2,2);
    btnRemoteZoom.setBorder(emptyborder10);
    jpanel1.add(btnRemoteZoom,cc.xy(19,1));
  
    btnRemoteCenter.setActionCommand("...");
    btnRemoteCenter.setEnabled(false);
    btnRemoteCenter.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-center-context.png"));
    btnRemoteCenter.setName("btnRemoteCenter");
    btnRemoteCenter.setOpaque(false);
    btnRemoteCenter.setRolloverEnabled(true);
    btnRemoteCenter.setToolTipText("_Center");
    EmptyBorder emptyborder11 = new EmptyBorder(2,2,2,2);
    btnRemoteCenter.setBorder(emptyborder11);
    jpanel1.add(btnRemoteCenter,cc.xy(17,1));
  
    btnRemoteCleanHighligthed.setActionCommand("...");
    btnRemoteCleanHighligthed.setEnabled(false);
    btnRemoteCleanHighligthed.setIcon(loadImage("org/solvelin/vcsgis/swing/impl/images/vcsgis-clean-highlighted.png"));
    btnRemoteCleanHighligthed.setName("btnRemoteCleanHighligthed");
    btnRemoteCleanHighligthed.setOpaque(false);
    btnRemoteCleanHighligthed.setRolloverEnabled(true);
    btnRemoteCleanHighligthed.setToolTipText("_Clean_highlighted");
    EmptyBorder emptyborder12 = new EmptyBorder(2,2,2,2);
    btnRemoteCleanHighligthed.setBorder(emptyborder12);
    jpanel1.add(btnRemoteCleanHighligthed,cc.xy(21,1));
  
    btnRemoteHighlight.setActionCommand("...");
    btnRemoteHighlight.setEnabled(false);
    btnRemoteHighlight.setIcon(loadImage("vcsgis-highlight-context.png"));
    btnRemoteHighlight.setName("btnRemoteHighlight");
    btnRemoteHighlight.setOpaque(false);
    btnRemoteHighlight.setRolloverEnabled(true);
    btnRemoteHighlight.setToolTipText("_Highlight");
    EmptyBorder emptyborder13 = new EmptyBorder(2,2,2,2);
    btnRemoteHighlight.setBorder(emptyborder13);
    jpanel1.add(btnRemoteHighlight,cc.xy(15,1));
  
  
    // The fillers in the empty DEFAULT columns 3, 5 and 14 make each of them 10 px wide; for
    // example, there is a 10 px space between merge in column 13 and highlight in column 15. In
    // the fixed gap columns the fillers change nothing, and column 4 grows regardless.
    addFillComponents(jpanel1,new int[]{ 3,4,5,6,8,10,12,14,16,18,20,22 },new int[]{  });
    return jpanel1;
  }
  public JPanel createPanel10() {
    JPanel jpanel1 = new JPanel();
    // Column 1 grows and stacks the caption, the progress bar and the messages in rows 1 to 3.
    // Rows 1 and 3 are bounded by MIN(16PX;DEFAULT), which takes the smaller of 16 px and the
    // label's preferred height. Column 3 holds the close button beside the progress bar.
    FormLayout formlayout2 = new FormLayout("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE","CENTER:MIN(16PX;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(16PX;DEFAULT):NONE");
    CellConstraints cc = new CellConstraints();
    jpanel1.setLayout(formlayout2);
  
    lblStatusCaption.setName("lblStatusCaption");
    // The caption and message labels start with no text; this class sets none.
    jpanel1.add(lblStatusCaption,cc.xy(1,1));
  
    lblStatusMessages.setName("lblStatusMessages");
    jpanel1.add(lblStatusMessages,cc.xy(1,3));
  
    pbStatus.setName("pbStatus");
    // The bar starts at 25 of its default range of 0 to 100, so a quarter of it is filled until
    // other code changes the value.
    pbStatus.setValue(25);
    jpanel1.add(pbStatus,cc.xy(1,2));
  
    JLabel jlabel5 = new JLabel();
    // These single-space labels in column 2, rows 1 and 3, give that column the width of one space
    // character. That width separates the growing column from the close button.
    jlabel5.setText(" ");
    jpanel1.add(jlabel5,cc.xy(2,1));
  
    JLabel jlabel6 = new JLabel();
    jlabel6.setText(" ");
    jpanel1.add(jlabel6,cc.xy(2,3));
  
    // The action command is the same string as the button text, so a listener that reads the
    // command sees "_Close".
    btnClose.setActionCommand("_Close");
    btnClose.setName("btnClose");
    btnClose.setText("_Close");
    jpanel1.add(btnClose,cc.xy(3,2));
  
  
    // Only (3,1), the cell above the close button, gets a filler. It gives column 3 a 10 px floor.
    addFillComponents(jpanel1,new int[]{ 3 },new int[]{  });
    return jpanel1;
  }
  /**
   * Initializes the panel.
   */
  protected void initializePanel() {
    // This replaces JPanel's default FlowLayout with BorderLayout, so the form added at CENTER
    // fills the whole panel when it is resized. Calling this method again would add another form
    // and re-add the shared field widgets, which moves them out of the first form.
    this.setLayout( new BorderLayout() );
    this.add( createPanel(), BorderLayout.CENTER );
  }
}
