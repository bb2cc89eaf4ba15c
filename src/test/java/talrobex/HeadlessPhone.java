/*
 * Boots the real MainMID in the emulator's headless launcher, on a daemon thread, once per test
 * class, and keeps it in midlet. waitFor polls every 10 ms and fails the test if the condition
 * still does not hold.
 */
package talrobex;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// 每个测试类在自己的 JVM 里用模拟器的无界面启动器启动真实的 MainMID
abstract class HeadlessPhone {

	static MainMID midlet;

	@BeforeClass
	public static void startMidlet() throws Exception {
		Thread phone = new Thread(() -> Headless.main(new String[] { "--rms",
				"memory", "--appclassloader", "system", "talrobex.MainMID" }));
		phone.setDaemon(true);
		phone.start();
		// Waiting for menu as well makes sure startApp has run far enough for the tests.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MainMID
				&& ((MainMID) MIDletBridge.getCurrentMIDlet()).menu != null);
		midlet = (MainMID) MIDletBridge.getCurrentMIDlet();
	}

	// 最多等20秒
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
