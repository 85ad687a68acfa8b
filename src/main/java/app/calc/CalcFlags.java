/*
 * Holds process-wide calculator settings and state as public static fields with initial defaults.
 * Any code can read or assign them directly or through the few accessors, which add no checks.
 * Nothing is synchronized, so threads get no ordering guarantees.
 */
package app.calc;

public class CalcFlags {
	public static int page = 1;
	public static boolean restoreHistory = false;
	public static int historyId = 0;
	public static boolean firstRestore = false;
	public static boolean x64 = false;
	public static boolean degrees = false;
	public static boolean autoPreview = true;
	public static boolean updateCheck = true;
	public static boolean locked = false;

	public static int getHistoryId() {
		return historyId;
	}

	public static void setHistoryId(int _historyId) {
		historyId = _historyId;
	}

	public static void setDegrees(boolean _degrees) {
		degrees = _degrees;
	}

	public static boolean isAutoPreview() {
		return autoPreview;
	}

	public static boolean isDegrees() {
		return degrees;
	}

	public static boolean isUpdateCheck() {
		return updateCheck;
	}

	public static boolean isX64() {
		return x64;
	}
}
