package host;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.linecorp.trident.android.TridentNative;

/**
 * Stand-in for the native Trident engine. The shadows of the classes that declare native methods
 * record each call that reaches the engine, with its arguments, in one shared list; it computes
 * nothing. setStarted(boolean) is what the engine does once it is up or down.
 */
public class Engine {

	public static final class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString() {
			return name + Arrays.deepToString(args);
		}
	}

	public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

	public static void record(String name, Object... args) {
		calls.add(new Call(name, args));
	}

	/** The engine sets the started flag itself (JNI has no Java access rules). */
	public static void setStarted(boolean started) {
		try {
			Method m = TridentNative.class.getDeclaredMethod("setStarted", boolean.class);
			m.setAccessible(true);
			m.invoke(null, started);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
