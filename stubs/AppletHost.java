// Stand-in for the applet host (a browser's Java plug-in or appletviewer), gone from Java 17:
// hands buffon3 the parameters given as name=value arguments, runs it in a window,
// and stops and destroys it when that window is closed.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletHost implements AppletStub {

	final Map<String, String> parms = new HashMap<>();

	public boolean isActive() { return true; }
	/**
	 * Null here, unlike a real applet host, which returns the page's URL.
	 */
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public String getParameter(String name) { return parms.get(name); }
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) { }

	public static void main(String[] args) {
		AppletHost host = new AppletHost();
		for (String arg : args) {
			String[] nv = arg.split("=", 2);
			host.parms.put(nv[0], nv.length > 1 ? nv[1] : "");
		}
		buffon3 applet = new buffon3();
		applet.setStub(host);
		applet.init();
		applet.start();
		Frame f = new Frame("buffon3");
		f.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				applet.stop();
				applet.destroy();
				f.dispose();
				System.exit(0);
			}
		});
		f.add(applet);
		f.setSize(340, 380);
		f.setVisible(true);
	}
}
