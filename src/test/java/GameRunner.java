/*
 * Makes Robolectric's sandbox load the game's javax.microedition layer itself. The runner rebuilds
 * the parent's InstrumentationConfiguration from its private fields and overrides shouldAcquire so
 * those classes are acquired. They then see the sandbox's android classes.
 */
import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

/**
 * Robolectric never loads a javax.* class into its sandbox, so the game's own J2ME layer
 * (javax.microedition) would see android's classes from outside it. This runner's sandbox loads
 * that layer too, as the device's class loader does.
 */
public class GameRunner extends RobolectricTestRunner {

	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration config = super.createClassLoaderConfig(method);
		// Each setting is read from the parent's private fields, so the copy keeps everything the
		// parent configured and changes only shouldAcquire.
		return new InstrumentationConfiguration(config.classNameTranslations(),
				(Collection<MethodRef>) field(config, "interceptedMethods"),
				(Collection<String>) field(config, "instrumentedPackages"),
				(Collection<String>) field(config, "instrumentedClasses"),
				(Collection<String>) field(config, "classesToNotAcquire"),
				(Collection<String>) field(config, "packagesToNotAcquire"),
				(Collection<String>) field(config, "classesToNotInstrument"),
				(Collection<String>) field(config, "packagesToNotInstrument"),
				(String) field(config, "classesToNotInstrumentRegex")) {
			@Override
			public boolean shouldAcquire(String name) {
				// javax.microedition.khronos ships with android itself, so it stays under the
				// default rule.
				return name.startsWith("javax.microedition.")
						&& !name.startsWith("javax.microedition.khronos.")
						|| super.shouldAcquire(name);
			}
		};
	}

	/**
	 * The names must match Robolectric's own fields; if a field is not found, reflection throws
	 * and the runner throws IllegalStateException when a test starts.
	 */
	private static Object field(InstrumentationConfiguration config, String name) {
		try {
			Field field = InstrumentationConfiguration.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(config);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
