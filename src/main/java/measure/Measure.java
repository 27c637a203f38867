package measure;

/**
 * A singleton class, returning the active instance of a measure in the program.
 */
public class Measure {

	/**
	 * Stays null until Init is called.
	 */
	public static IMeasure instance;

	/**
	 * Returns the active implementation of the measure.
	 * 
	 * @return the instance
	 */
	public static IMeasure Instance() {
		if (instance == null) {
			throw new RuntimeException("measure not initialised!");
		}
		return instance;
	}

	/**
	 * Replaces the active measure for all later Instance calls; passing null makes Instance throw
	 * again.
	 */
	public static void Init(IMeasure p_instance) {
		instance = p_instance;
	}
}
