package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper, 50 ms of its clock at a time, until the condition holds (10 s at most). */
public class Wait {

	public static void until(BooleanSupplier condition) {
		// A limit of 10 s of real time, not of looper time.
		long end = System.nanoTime() + 10_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			// Moves the looper clock 50 ms so delayed posts run; the 5 ms sleep lets other threads
			// go on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
