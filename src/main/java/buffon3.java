import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class buffon3 extends Applet {

	static final long serialVersionUID = 180210L;

	controles C;

	dessin D;

	private int gparmi(String nomparm, int valdefaut) {
		int res;
		try {
			// A missing or non-numeric parameter falls back to the default.
			res = Integer.parseInt(getParameter(nomparm));
		} catch (NumberFormatException | NullPointerException e) {
			res = valdefaut;
		}
		return res;

	}

    @Override
	public void init() {
		int n, c;
		setLayout(new BorderLayout());
		
		n = gparmi("n", 10);
		c = gparmi("c", 4);
		
		
		D = new dessin(n, c);
		C = new controles(D);
		add(C, "North");
		add(D, "Center");
	}

    @Override
	public void destroy() {
		remove( D);
		remove( C);
	}
	
    @Override
	public String getAppletInfo() {
		return "buffon3 par p. Durand";
	}
    
	protected class
		dessin extends Canvas {

		static final long serialVersionUID = 180210L;

		
		// image et son buffer
		Image img;
		Graphics g;
		
		// n : nb de lancés, c nb de cellules en largeur
		int n, c;
		
		// w, h : largeur et hauteur de img
		// wm1, wm2 : w - 1, w - 2
		// hm1 : h - 1
		// as2 : demi taille d'une cellule : cellSize / 2
		// ls2 : taille des allumettes : l / 2
		// ni : nombre d'intersections avec grille
		// rac2ls2 = cellSize * sqrt(2) / 16
		// wsa, hsa : nb de cellules à l'écran en w et h
		int w, h, cellSize, wm1, wm2, hm1, as2, ni, wsa, hsa;

		// flag charement initial (remplissage de img)
		// flag demande relance par bouton
		 boolean retrace, modeplus;

		// x, y centre allumette, teta angle
		// xA..yD les coordonnnées des sommets
		double x, y, teta, ls2, xA, yA, xB, yB, xC, yC, xD, yD,  rac2ls2;
		
		// constructeur : récupère n et c
		public dessin(int pn, int pc) {
			n = pn;
			c = pc;
			// aléas
			rnd = new Random();
			setFont(new Font("Arial", Font.PLAIN, 10));
		}

		private void calccar() {
			double dcosta, dsinta;
			dcosta = rac2ls2 * Math.cos(teta);
			dsinta = rac2ls2 * Math.sin(teta);
			
			xA = x + dcosta;
			yA = y + dsinta;
			xB = x - dsinta;
			yB = y + dcosta;
			xC = x - dcosta;
			yC = y - dsinta;
			xD = x + dsinta;
			yD = y - dcosta;
		}
		
		Random rnd;
		private void alea(int i) {

			// tirage dans le repère local de la cellule
			x = rnd.nextDouble() * as2;
			y = rnd.nextDouble() * as2;
			teta = rnd.nextDouble() * Math.PI;
			
			calccar();
			
			// réajustements aléas et compts
			if (xA * xB < 0) ni++;
			if (yA * yB < 0) ni++;
			if (xB * xC < 0) ni++;
			if (yB * yC < 0) ni++;
			if (xC * xD < 0) ni++;
			if (yC * yD < 0) ni++;
			if (xD * xA < 0) ni++;
			if (yD * yA < 0) ni++;
			
			// Mirroring to cellSize - x keeps the distance to the nearest line, so the count made
			// above stays valid after the shift.
			if (rnd.nextDouble() > .5) x = cellSize - x;
			if (rnd.nextDouble() > .5) y = cellSize - y;

			// aléas de position absolus
			int decx = ((int) (rnd.nextDouble() * wsa) * cellSize) + cellSize;
			x += decx;
			int decy = ((int) (rnd.nextDouble() * hsa) * cellSize) + cellSize;
			y += decy;
			
			g.setColor( Color.blue);

			// dessin  en aléa absolu : calccar() prend en compte x, y, teta
			calccar();
			g.drawLine((int) xA, (int) yA, (int) xB, (int) yB);
			g.drawLine((int) xB, (int) yB, (int) xC, (int) yC);
			g.drawLine((int) xC, (int) yC, (int) xD, (int) yD);
			g.drawLine((int) xD, (int) yD, (int) xA, (int) yA);
			
			// trace le fond du cadre 
			g.setColor(Color.white);
			g.fillRect(1, 1, wm2, 20);

			// trace les textes
			g.setColor(Color.black);
			g.drawString("n = "+ Integer.toString( i)
				+ "; ni = "+ Integer.toString( ni / 2)
				+ "; n / ni = "+ Double.toString(( (double) (i * 2)) / ni)
				, 10, 15);
			
		}
		
        @Override				
		public void update(Graphics dest) {
			// Painting directly skips the background clear that would make the canvas flicker.
			paint(dest);
		}

        @Override
		public void paint(Graphics dest) {

			int i;

			// avec gestion instance image
			if (img == null
				|| (w != getSize().width)
				|| (h != getSize().height)) {

				// A new size recreates the image and forces a full redraw, which resets ni and
				// throws all n matches again.
				w = getSize().width;
				h = getSize().height;
				wm1 = w - 1;
				wm2 = w - 2;
				hm1 = h - 1;
				
				img = createImage(w, h);
				g = img.getGraphics(); // donc indispensable!!!

				// c must be positive. Example: 340 x 340 with c = 4 gives 85, made even as 84, and
				// wsa = 340 / 84 - 2 = 2.
				cellSize = Math.min(w, h) / c;
				// on corrige : taille de cellule paire
				as2 = cellSize / 2;
				cellSize = as2 * 2;
				// optim
				rac2ls2 = cellSize * Math.sqrt(2.0) / 16.0;
				// nb de cellules
				wsa = (w / (cellSize)) - 2;
				hsa = (h / (cellSize)) - 2;
				
				// on trace
				retrace = true;
			}
			
			if (retrace) {
				retrace = false;

				g.setColor(Color.white);
				g.fillRect(0, 0, w, h);
				g.setColor(Color.green);

				for (i = 0; i < w; i = i + cellSize) {
					g.drawLine(i, 0, i, hm1);
				}
				
				for (i = 0; i < h; i = i + cellSize) {
					g.drawLine(0, i, wm1, i);
				}
				g.setColor(Color.black);
				g.drawRect(0, 0, wm1, hm1);

				// nombre intersections à zéro au départ !!
				ni = 0;

				// on lance les n allumetts
				for (i = 1; i <= n; i++) {
					alea(i);
					// Copying after each throw shows the drawing as it progresses.
					dest.drawImage(img, 0, 0, this);
				}
			} else {
				if (modeplus) {
					modeplus = false;
					// n was already incremented, so this adds one throw and keeps ni.
					alea(n);
				}
			}
			dest.drawImage(img, 0, 0, this);
		}

	}

	protected class
		controles extends Panel implements ActionListener {

		static final long serialVersionUID = 180210L;

		dessin D;
		TextField tn;
		Button ok, plus;
		
		private TextField ajouttf(Font unfont, String lbl, int defaut) {
			Label lname;
			add(lname = new Label(lbl));
			lname.setBackground(Color.lightGray);
			lname.setFont(unfont);
			TextField res = new TextField(Integer.toString(defaut), 5);
			add(res);
			res.setFont(unfont);
			return res;

		}
		public controles(dessin pD) {

			D = pD;

			setLayout(new FlowLayout());
			setBackground(Color.lightGray);

			tn = ajouttf(new Font("Arial", Font.PLAIN, 10), "n =", D.n);
	
			// boutons
			add(ok = new Button("Ok"));
			ok.addActionListener(this);
			add(plus = new Button("+"));
			plus.addActionListener(this);
		}

		private int maj(TextField pt, int pd) {
			int i;
			try {
				i = Integer.parseInt(pt.getText());
			} catch (NumberFormatException e) {i = pd;}
			// Negative input becomes 0, which draws the grid with no matches.
			if (i < 0) i = 0;
			return i;
		}
        @Override
		public void actionPerformed(ActionEvent evt) {

			if (evt.getSource() == ok) {
				// Paramètres alea
				D.n = maj(tn, D.n);
				tn.setText(Integer.toString(D.n));
				// relance
				D.retrace = true;
				D.repaint();
								
			} else if (evt.getSource() == plus) {
				D.n++;
				tn.setText(Integer.toString(D.n));
				D.modeplus = true;
				D.repaint();
			}
		}
	}

	public static void main(String[] args) {
		final int W = 340, H = 380;
		buffon3 lbuffon = new buffon3();
		lbuffon.init();
		lbuffon.start();
		Frame f = new Frame("buffon3");
		f.addWindowListener(new fermer());
		f.add(lbuffon);
		f.setSize(W, H);
		f.setVisible(true);
	}

	protected static final class
	fermer extends WindowAdapter {
        @Override
		public void windowClosing(WindowEvent evt) {
			System.exit(0);
		}
	}
}
