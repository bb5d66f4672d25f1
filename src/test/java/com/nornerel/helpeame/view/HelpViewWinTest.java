/*
 * Checks the help window against a five-page blank PDF and a small index XML, both created once
 * per class in a temporary folder. Each test builds a HelpViewWin, finds its widgets by walking
 * the Swing component tree, and reads the "Página N de M" label to see which page is shown. The
 * @After method disposes whichever window is left in win.
 */
package com.nornerel.helpeame.view;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTree;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpViewWinTest {

    @ClassRule
    public static TemporaryFolder carpeta = new TemporaryFolder();

    private static File pdf;
    private static File indice;
    private HelpViewWin win;

    @BeforeClass
    public static void crearArchivos() throws Exception {
        pdf = carpeta.newFile("ayuda.pdf");
        try (PDDocument doc = new PDDocument()) {
            // Five empty pages make the label's total 5. The index points Uso to page 2, Buscar to
            // page 4 and Fuera to page 9, which is past the end.
            for (int i = 0; i < 5; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(pdf);
        }
        indice = carpeta.newFile("indice.xml");
        Files.write(indice.toPath(), ("<indice><nodo nombre=\"Uso\" hoja=\"2\"><nodo nombre=\"Buscar\" hoja=\"4\"/></nodo>"
                + "<nodo nombre=\"Fuera\" hoja=\"9\"/></indice>").getBytes("UTF-8"));
    }

    @After
    public void cerrar() {
        win.dispose();
    }

    /**
     * Depth-first: each component is added before its descendants, so the list follows layout
     * order, which the button indexes and get(0) rely on.
     */
    private <T extends Component> List<T> buscar(Container c, Class<T> tipo) {
        List<T> encontrados = new ArrayList<T>();
        for (Component hijo : c.getComponents()) {
            if (tipo.isInstance(hijo)) {
                encontrados.add(tipo.cast(hijo));
            }
            if (hijo instanceof Container) {
                encontrados.addAll(buscar((Container) hijo, tipo));
            }
        }
        return encontrados;
    }

    /**
     * Throwing AssertionError makes a missing label fail the test instead of returning null.
     */
    private JLabel etiqueta() {
        for (JLabel l : buscar(win.getContentPane(), JLabel.class)) {
            if (l.getText().startsWith("Página")) {
                return l;
            }
        }
        throw new AssertionError("Sin etiqueta de página");
    }

    @Test
    public void abreEnLaHojaPedida() {
        win = new HelpViewWin(indice, pdf, 3);
        assertEquals("Página 3 de 5", etiqueta().getText());
        win.goToPage(4);
        assertEquals("Página 4 de 5", etiqueta().getText());
        // The first window is disposed here because the @After method only disposes the window
        // last stored in win.
        win.dispose();
        win = new HelpViewWin(indice, pdf);
        assertEquals("Página 1 de 5", etiqueta().getText());
    }

    @Test
    public void losBotonesSeDetienenEnLosExtremos() {
        win = new HelpViewWin(indice, pdf, 3);
        JLabel lbl = etiqueta();
        // prev, Inicio y next, en ese orden junto a la etiqueta
        List<JButton> botones = buscar(lbl.getParent(), JButton.class);
        // Starting at page 3, next moves to 4, then to 5, and a third click stays at 5.
        for (String esperado : new String[] {"4", "5", "5"}) {
            botones.get(2).doClick();
            assertEquals("Página " + esperado + " de 5", lbl.getText());
        }
        // Inicio returns to page 1, and prev on page 1 leaves the page unchanged.
        botones.get(1).doClick();
        assertEquals("Página 1 de 5", lbl.getText());
        botones.get(0).doClick();
        assertEquals("Página 1 de 5", lbl.getText());
    }

    @Test
    public void elArbolMuestraElIndiceYLlevaALaHoja() {
        win = new HelpViewWin(indice, pdf, 1);
        JTree tree = buscar(win.getContentPane(), JTree.class).get(0);
        // Uso expandido con Buscar dentro, y Fuera
        assertEquals(3, tree.getRowCount());
        assertEquals("Buscar", tree.getPathForRow(1).getLastPathComponent().toString());
        tree.setSelectionRow(1);
        assertEquals("Página 4 de 5", etiqueta().getText());
        // Fuera points to page 9 of a five-page file, and the test expects the label to keep
        // showing page 4.
        tree.setSelectionRow(2);
        assertEquals("Página 4 de 5", etiqueta().getText());
    }

    @Test
    public void abreAunqueFaltenElIndiceYElPdf() {
        PrintStream err = System.err;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        // The finally block restores System.err even if the constructor throws, so later output is
        // not swallowed.
        System.setErr(new PrintStream(salida));
        try {
            win = new HelpViewWin(new File(carpeta.getRoot(), "no.xml"), new File(carpeta.getRoot(), "no.pdf"), 2);
        } finally {
            System.setErr(err);
        }
        assertTrue(salida.toString().contains("No se pudo leer el xml de indice"));
        assertTrue(salida.toString().contains("No se pudo abrir el pdf"));
        // With neither file readable, the tree has no rows and the label counts zero pages.
        assertEquals(0, buscar(win.getContentPane(), JTree.class).get(0).getRowCount());
        assertEquals("Página 0 de 0", etiqueta().getText());
    }
}
