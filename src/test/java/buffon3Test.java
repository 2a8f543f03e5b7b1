/*
 * Tests buffon3 by mounting it the way main() does, optionally with an AppletStub that supplies
 * parameters, inside a visible Frame. Each test types into b.C.tn and fires b.C's buttons through
 * actionPerformed on the event thread, then repaints b.D synchronously. It then copies b.D.img
 * into an RGB buffer and counts pure blue and green pixels.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

// buffon3 monté comme le fait main(), sous un affichage (Xvfb)
public class buffon3Test {

	/**
	 * Packed ARGB values, both with full alpha, so they compare directly with getRGB output from a
	 * TYPE_INT_RGB image.
	 */
	static final int BLEU = Color.blue.getRGB(), VERT = Color.green.getRGB();

	Frame f;
	buffon3 b;

	// hote : null comme main(), ou un AppletStub
	private void ouvre(AppletStub hote) throws Exception {
		b = new buffon3();
		if (hote != null) b.setStub(hote);
		b.init();
		b.start();
		f = new Frame("buffon3");
		f.add(b);
		f.setSize(340, 380);
		f.setVisible(true);
		// Only after setVisible does the component become displayable, so getGraphics in peint can
		// return a usable context.
		peint();
	}

	@After
	public void ferme() {
		if (f != null) f.dispose();
	}

	private void peint() throws Exception {
		// invokeAndWait blocks until painting finishes on the event thread, so pixel reads that
		// follow see the new drawing.
		EventQueue.invokeAndWait(() -> b.D.paint(b.D.getGraphics()));
	}

	// tape t dans le champ n, presse le bouton, repeint
	private void presse(String t, Object bouton) throws Exception {
		EventQueue.invokeAndWait(() -> {
			if (t != null) b.C.tn.setText(t);
			b.C.actionPerformed(new ActionEvent(bouton, ActionEvent.ACTION_PERFORMED, ""));
		});
		peint();
	}

	private int[] pixels() {
		// Redrawing img into a TYPE_INT_RGB buffer gives row-major packed ints of width w,
		// whatever img's own type is.
		BufferedImage bi = new BufferedImage(b.D.w, b.D.h, BufferedImage.TYPE_INT_RGB);
		bi.getGraphics().drawImage(b.D.img, 0, 0, null);
		return bi.getRGB(0, 0, b.D.w, b.D.h, null, 0, b.D.w);
	}

	private static long compte(int[] p, int rgb) {
		return Arrays.stream(p).filter(v -> v == rgb).count();
	}

	@Test
	public void demarre() throws Exception {
		ouvre(null);
		assertEquals(10, b.D.n);
		assertEquals(4, b.D.c);
		int[] p = pixels();
		assertTrue(compte(p, VERT) > 0);
		assertTrue(compte(p, BLEU) > 0);
	}

	@Test
	public void estimePi() throws Exception {
		ouvre(null);
		// A fixed seed set before the press makes the 10000-drop result repeatable; for example,
		// ni near 6366 gives 10000 / 3183 ≈ 3.14.
		b.D.rnd = new Random(1);
		presse("10000", b.C.ok);
		assertEquals(Math.PI, b.D.n / (b.D.ni / 2.0), 0.1);
	}

	@Test
	public void ok() throws Exception {
		ouvre(null);
		// A negative count is expected to clamp to 0 and rewrite the field; "abc" must do the
		// same.
		presse("-3", b.C.ok);
		assertEquals(0, b.D.n);
		assertEquals("0", b.C.tn.getText());
		assertEquals(0, b.D.ni);
		assertEquals(0, compte(pixels(), BLEU));
		presse("abc", b.C.ok);
		assertEquals(0, b.D.n);
		assertEquals("0", b.C.tn.getText());
		presse("25", b.C.ok);
		assertEquals(25, b.D.n);
		assertTrue(compte(pixels(), BLEU) > 0);
	}

	@Test
	public void plus() throws Exception {
		ouvre(null);
		// Each press adds one to the default 10; ni never falls, and pixels that were blue stay
		// blue.
		for (int k = 11; k <= 15; k++) {
			int ni = b.D.ni;
			int[] avant = pixels();
			presse(null, b.C.plus);
			assertEquals(k, b.D.n);
			assertEquals(Integer.toString(k), b.C.tn.getText());
			assertTrue(b.D.ni >= ni);
			int[] apres = pixels();
			for (int i = 0; i < avant.length; i++)
				if (avant[i] == BLEU) assertEquals(BLEU, apres[i]);
		}
	}

	private static AppletStub hote(Map<String, String> parms) {
		return new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String nom) { return parms.get(nom); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int w, int h) { }
		};
	}

	@Test
	public void applet() throws Exception {
		ouvre(hote(Map.of("n", "40", "c", "6")));
		assertEquals(40, b.D.n);
		assertEquals(6, b.D.c);
		assertEquals("buffon3 par p. Durand", b.getAppletInfo());
		b.destroy();
		assertEquals(0, b.getComponentCount());
		// Only the last frame is closed by ferme, so this one is disposed here.
		f.dispose();
		// A non-integer n or c must fall back to the defaults 10 and 4.
		ouvre(hote(Map.of("n", "x", "c", "4.5")));
		assertEquals(10, b.D.n);
		assertEquals(4, b.D.c);
	}
}
