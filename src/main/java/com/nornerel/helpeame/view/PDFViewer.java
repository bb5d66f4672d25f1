package com.nornerel.helpeame.view;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Panel que muestra una hoja del pdf a la vez, dibujada con PDFBox.
 */
public class PDFViewer extends JPanel {

    /** Las hojas se dibujan al doble de su tamaño para que se vean nitidas al escalarlas. */
    private static final float ESCALA_RENDER = 2f;

    private PDFRenderer renderer;
    private BufferedImage imagen;
    private int numPages = 0;
    private int currentPage = -1;
    private boolean ajustar;

    /** ajustar: si la hoja empieza ajustada al tamaño del panel. */
    public PDFViewer(boolean ajustar) {
        this.ajustar = ajustar;
    }

    //La hoja se escala al panel, y lo sigue al cambiar el tamaño de la ventana
    public void doFitInWindow() {
        ajustar = true;
        repaint();
    }

    public void doOpen(String path) {
        try {
            PDDocument documento = Loader.loadPDF(new File(path));
            renderer = new PDFRenderer(documento);
            numPages = documento.getNumberOfPages();
            gotoPage(0);
        } catch (IOException ex) {
            System.err.println("IOException: No se pudo abrir el pdf " + path);
        }
    }

    //Ir a la hoja (0-based), sin pasar de la primera ni de la ultima
    public void gotoPage(int page) {
        if (numPages == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, numPages - 1));
        try {
            imagen = renderer.renderImage(page, ESCALA_RENDER);
            currentPage = page;
        } catch (IOException ex) {
            System.err.println("IOException: No se pudo mostrar la hoja " + (page + 1));
        }
        repaint();
    }

    public void doNext() {
        gotoPage(currentPage + 1);
    }

    public void doPrev() {
        gotoPage(currentPage - 1);
    }

    public void doFirst() {
        gotoPage(0);
    }

    public int getNumPages() {
        return numPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (imagen == null) {
            return;
        }
        double escala = 1 / ESCALA_RENDER;
        if (ajustar) {
            escala = Math.min((double) getWidth() / imagen.getWidth(), (double) getHeight() / imagen.getHeight());
        }
        int w = (int) (imagen.getWidth() * escala);
        int h = (int) (imagen.getHeight() * escala);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(imagen, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
    }
}
