package com.nornerel.helpeame.view;

/**
 * Entrada del indice: el titulo que muestra el arbol y su hoja (1-based) en el pdf.
 */
public class TreeNode {

    private String nombre;
    private int hoja;

    public TreeNode(String nombre, int hoja) {
        this.nombre = nombre;
        this.hoja = hoja;
    }

    public int getHoja() {
        return hoja;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
