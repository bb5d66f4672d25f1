import com.nornerel.helpeame.view.HelpViewWin;

import java.io.File;

/** Ejemplo de un programa que abre la ayuda: indice, pdf y hoja. */
public class Ejemplo {

    public static void main(String[] args) {
        HelpViewWin ayuda = new HelpViewWin(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]));
        ayuda.setVisible(true);
    }
}
