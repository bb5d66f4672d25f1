package com.nornerel.helpeame.xml;

import com.nornerel.helpeame.view.TreeNode;

import java.io.File;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Lee el indice de la ayuda: raiz "indice" y entradas
 * &lt;nodo nombre="Titulo" hoja="N"&gt; anidadas.
 */
public class XMLIndiceParser {

    private File archivo;

    public XMLIndiceParser(File archivo) {
        this.archivo = archivo;
    }

    //Agrega las entradas del indice bajo root, solo si se leyo todo el indice
    public void readToTree(DefaultMutableTreeNode root) throws JDOMException, IOException {
        Element indice = new SAXBuilder().build(archivo).getRootElement();
        DefaultMutableTreeNode leido = new DefaultMutableTreeNode();
        agregarHijos(indice, leido);
        while (leido.getChildCount() > 0) {
            root.add((DefaultMutableTreeNode) leido.getFirstChild());
        }
    }

    private void agregarHijos(Element padre, DefaultMutableTreeNode nodoPadre) throws JDOMException {
        for (Object o : padre.getChildren("nodo")) {
            Element e = (Element) o;
            int hoja = e.getAttribute("hoja").getIntValue();
            DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(new TreeNode(e.getAttributeValue("nombre"), hoja));
            nodoPadre.add(nodo);
            agregarHijos(e, nodo);
        }
    }
}
