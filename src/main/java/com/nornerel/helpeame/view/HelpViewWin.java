/*
 * Shows a PDF help document in a window, with a clickable index tree on the left that is filled
 * from an XML file. Each constructor runs startup, then init, then goToPage, in that order.
 * Startup builds the widgets, centres the frame, sets the tree icons and loads the index. Init
 * creates the PDF viewer, opens the file and places the viewer in panelPDF. The toolbar buttons
 * and the tree selection move the viewer and then refresh the page label from the viewer's own
 * state. Callers and index entries use 1-based page numbers, which are turned into the viewer's
 * 0-based index by subtracting one.
 */
package com.nornerel.helpeame.view;

import com.nornerel.helpeame.xml.XMLIndiceParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.jdom.JDOMException;

public final class HelpViewWin extends JFrame {
    
    /**
     * Stays null until init runs, so nothing in startup may use it.
     */
    private PDFViewer pdfv;
    /**
     * The name has no leading slash, so it is resolved next to this class's package; open and
     * closed folders share this image.
     */
    private Icon customOpenIcon = new ImageIcon(getClass().getResource("Help.png"));
    private Icon customClosedIcon = new ImageIcon(getClass().getResource("Help.png"));
    /**
     * Used for leaf entries of the index, which have no children.
     */
    private Icon customLeafIcon = new ImageIcon(getClass().getResource("textpage.png"));
    
    /** Creates new form HelpViewWin */
    public HelpViewWin(File indice, File helpPdf, int pageNumber) {
        startup(indice);
        // Must run before goToPage, which dereferences pdfv.
        init(helpPdf);
        goToPage(pageNumber);
    }
    
    /** Creates new form HelpViewWin */
    public HelpViewWin(File indice, File helpPdf) {
        startup(indice);
        init(helpPdf);
        // Page 1 is the first page in the 1-based numbering that goToPage expects.
        goToPage(1);
    }    
    
    private void startup(File indice) {
        // Creates treeIndice and panelPDF and packs the frame; the later steps all depend on those
        // widgets and on the packed size.
        initComponents();
        // Reads the size set by pack; before packing, width and height are zero and the frame's
        // corner would sit at the screen centre.
        centerOnScreen();
        initTree();
        loadTree(indice);
        getContentPane().setBackground(new Color(238, 238, 238));
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panelPDF = new JPanel();
        jScrollPane1 = new JScrollPane();
        treeIndice = new JTree();
        jPanel1 = new JPanel();
        btnPrev = new JButton();
        btnHome = new JButton();
        btnNext = new JButton();
        lblPage = new JLabel();

        // Closing frees this window only and does not end the application.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Ayuda ...");
        setBackground(new Color(255, 255, 255));

        panelPDF.setBackground(new Color(255, 255, 255));
        panelPDF.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(238, 238, 238), 3));

        // Hiding the root makes the parser's top-level entries look like roots; the handles let
        // them be expanded.
        treeIndice.setRootVisible(false);
        treeIndice.setShowsRootHandles(true);
        // A single click opens or closes a branch instead of the default double click.
        treeIndice.setToggleClickCount(1);
        treeIndice.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                treeIndiceMouseClicked(evt);
            }
        });
        // Navigation comes from selection changes, which also fire on keyboard moves, not only on
        // mouse clicks.
        treeIndice.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                treeIndiceValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(treeIndice);

        btnPrev.setIcon(new ImageIcon(getClass().getResource("/com/nornerel/helpeame/view/prev.png"))); // NOI18N
        btnPrev.setFocusable(false);
        btnPrev.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnPrev.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrevActionPerformed(evt);
            }
        });

        btnHome.setIcon(new ImageIcon(getClass().getResource("/com/nornerel/helpeame/view/home.png"))); // NOI18N
        btnHome.setText("Inicio");
        btnHome.setFocusable(false);
        btnHome.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnHome.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnHome.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnHomeActionPerformed(evt);
            }
        });

        btnNext.setIcon(new ImageIcon(getClass().getResource("/com/nornerel/helpeame/view/next.png"))); // NOI18N
        btnNext.setFocusable(false);
        btnNext.setHorizontalTextPosition(SwingConstants.CENTER);
        btnNext.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        lblPage.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPage.setText("Página:");
        lblPage.setHorizontalTextPosition(SwingConstants.RIGHT);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The growable gap before lblPage takes the extra width, so the buttons stay on the left.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(btnPrev)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnHome)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnNext)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 132, Short.MAX_VALUE)
                .addComponent(lblPage, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The three buttons are held at 23 pixels tall, while the label may stretch vertically.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(btnPrev, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnHome, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnNext, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
            .addComponent(lblPage, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The index column is fixed at 244 pixels; the PDF panel and the toolbar share all
        // remaining width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panelPDF, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        // The toolbar sits 6 pixels below the top with the PDF panel under it, while the index
        // pane spans the full height beside them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelPDF, GroupLayout.DEFAULT_SIZE, 706, Short.MAX_VALUE))
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE)
        );

        // Sizes the frame from the preferred sizes above, about 244 plus 517 pixels wide before
        // insets and gaps.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnPrevActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrevActionPerformed
        // The label is re-read from the viewer after each move, so this class keeps no page
        // counter of its own.
        pdfv.doPrev();
        updatePageNumber();
    }//GEN-LAST:event_btnPrevActionPerformed

    private void btnNextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNextActionPerformed
        pdfv.doNext();
        updatePageNumber();
    }//GEN-LAST:event_btnNextActionPerformed

    private void btnHomeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnHomeActionPerformed
        pdfv.doFirst();
        updatePageNumber();
    }//GEN-LAST:event_btnHomeActionPerformed

    private void treeIndiceMouseClicked(MouseEvent evt) {//GEN-FIRST:event_treeIndiceMouseClicked
    }//GEN-LAST:event_treeIndiceMouseClicked

    private void treeIndiceValueChanged(TreeSelectionEvent evt) {//GEN-FIRST:event_treeIndiceValueChanged

        try {
            // The last path component is the node just selected; its user object is expected to be
            // this package's TreeNode entry.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) evt.getPath().getLastPathComponent();
            TreeNode nodo = (TreeNode) node.getUserObject();
            if (node != null) {
                // The entry's page is 1-based. For a 10-page document, page 10 is accepted and
                // becomes index 9, while 0 or 11 is ignored.
                int hoja = nodo.getHoja();
                if ((hoja >= 1) && (hoja <= pdfv.getNumPages())) {
                    System.out.println("Go To Page:" + hoja);
                    pdfv.gotoPage(hoja - 1);
                    updatePageNumber();
                }
            }
        } catch (Exception e) {
            // Any failure here, including a cast failure on an unexpected user object, is printed
            // and the selection simply does nothing.
            e.printStackTrace();
        }
    }//GEN-LAST:event_treeIndiceValueChanged

    private void init(File helpFileName) {
        pdfv = new PDFViewer(false);
        pdfv.doFitInWindow();

        // The viewer is given the absolute path, so a relative File is resolved against the
        // working directory.
        pdfv.doOpen(helpFileName.getAbsolutePath());

        // The viewer fills the centre of panelPDF and grows with the window.
        panelPDF.add(pdfv, BorderLayout.CENTER);
        // Shows the first label right after the file opens, before any navigation.
        updatePageNumber();
    }

    /**
     * Inicializar tree con los iconos
     */
    private void initTree() {
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setOpenIcon(customOpenIcon);
        renderer.setClosedIcon(customClosedIcon);
        renderer.setLeafIcon(customLeafIcon);
        treeIndice.setCellRenderer(renderer);
    }

    //Ir a la página determinada
    public void goToPage(int page){
        // Unlike the tree handler, this does no range check. For example, goToPage(3) becomes
        // gotoPage(2).
        pdfv.gotoPage(page - 1);
        updatePageNumber();
    }

    private void updatePageNumber() {

        // Converts the 0-based index back for display. With index 0 in a 12-page file, it reads
        // "Página 1 de 12".
        lblPage.setText("Página " + (pdfv.getCurrentPage() + 1) + " de " + pdfv.getNumPages());

    }
    
    //Cargar el indice en el arbol  
    private void loadTree(File indice) {
        // This label is never shown, because the root is hidden; only its children appear.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Contenido de la Ayuda");

        DefaultTreeModel modelo = (DefaultTreeModel) treeIndice.getModel();
        try {
            XMLIndiceParser xmlParser = new XMLIndiceParser(indice);
            // The parser adds the index entries as children of root.
            xmlParser.readToTree(root);
        } catch (JDOMException ex) {
            // On a parse or read error, only a message is printed, and the tree still gets the
            // root with whatever the parser added before failing.
            System.err.println("JDOMException: No se pudo leer el xml de indice");
        } catch (IOException ex) {
            System.err.println("IOException: No se pudo leer el xml de indice");
        }

        // Replacing the model root makes the tree redraw with the new entries.
        modelo.setRoot(root);
        // With the root hidden, row 0 is the first top-level entry. If there are no entries, this
        // call has no effect.
        treeIndice.expandRow(0); // Expandir la primera fila
    }
    
    private void centerOnScreen(){
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // A 1920-pixel-wide screen and an 800-pixel-wide frame give x = 560. A frame larger than
        // the screen gets a negative position.
        int x = (screen.width - getWidth()) / 2;
        int y = (screen.height - getHeight()) / 2;
        setLocation(x, y);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnHome;
    private JButton btnNext;
    private JButton btnPrev;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel lblPage;
    /**
     * Holds the PDF viewer at BorderLayout centre once init has added it.
     */
    private JPanel panelPDF;
    /**
     * Its listeners are attached in initComponents, and its model is replaced by loadTree.
     */
    private JTree treeIndice;
    // End of variables declaration//GEN-END:variables
    
}
