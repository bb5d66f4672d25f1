/*
 * Checks that XMLIndiceParser copies the nested nodo entries into a Swing tree under root. It also
 * checks that a file the parser cannot read in full leaves root with no children.
 */
package com.nornerel.helpeame.xml;

import static org.junit.Assert.*;

import com.nornerel.helpeame.view.TreeNode;

import java.io.File;
import java.nio.file.Files;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.JDOMException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLIndiceParserTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so every test starts from an empty root.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    private void leer(String xml) throws Exception {
        // Each call writes a new temporary file, so the loop below never reads an earlier index.
        File f = carpeta.newFile();
        Files.write(f.toPath(), xml.getBytes("UTF-8"));
        new XMLIndiceParser(f).readToTree(root);
    }

    private TreeNode entrada(DefaultMutableTreeNode padre, int i) {
        return (TreeNode) ((DefaultMutableTreeNode) padre.getChildAt(i)).getUserObject();
    }

    @Test
    public void anidaLasEntradasComoEnElArchivo() throws Exception {
        leer("<indice><nodo nombre=\"A\" hoja=\"1\"><nodo nombre=\"A1\" hoja=\"2\"/></nodo>"
                + "<nodo nombre=\"B\" hoja=\"3\"/></indice>");
        assertEquals(2, root.getChildCount());
        assertEquals("A", entrada(root, 0).toString());
        assertEquals("A1", entrada((DefaultMutableTreeNode) root.getChildAt(0), 0).toString());
        assertEquals(2, entrada((DefaultMutableTreeNode) root.getChildAt(0), 0).getHoja());
        assertEquals("B", entrada(root, 1).toString());
        assertEquals(3, entrada(root, 1).getHoja());
    }

    @Test
    public void unIndiceIlegibleNoAgregaNada() throws Exception {
        for (String xml : new String[] {"<indice><nodo nombre=\"A\" hoja=\"1\">",
                "<indice><nodo nombre=\"A\" hoja=\"1\"/><nodo nombre=\"B\" hoja=\"dos\"/></indice>"}) {
            try {
                // The first string is cut off and fails to parse. The second parses, but
                // hoja="dos" is not an int, and A has already been read by then.
                leer(xml);
                fail("Se leyo " + xml);
            } catch (JDOMException ex) {
                // The same root serves both strings, so a count of 0 shows that neither partial
                // read added A.
                assertEquals(0, root.getChildCount());
            }
        }
    }
}
