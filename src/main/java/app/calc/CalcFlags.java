package app.calc;

/**
 * All state is static and shared by the whole process, with no locking, so every reader sees the
 * last value set.
 */
public class CalcFlags {
	public static int radix = 1;
	public static boolean negative = false;
	public static int mode = 0;
	public static boolean pending = false;
	public static boolean error = false;
	public static boolean overflow = false;
	public static boolean enabled = true;
	public static boolean visible = true;
	public static boolean locked = false;

	public static int getMode() {
		return mode;
	}

	public static void setMode(int _mode) {
		mode = _mode;
	}

	public static void setOverflow(boolean _overflow) {
		overflow = _overflow;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isOverflow() {
		return overflow;
	}

	public static boolean isVisible() {
		return visible;
	}

	public static boolean isError() {
		return error;
	}
}
