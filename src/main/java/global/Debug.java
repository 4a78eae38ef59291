/*
 * Global switches: deb prints its arguments, joined by a space when there are two, only while
 * debugOn is set.
 */
package global;

public class Debug {
	public static boolean debugOn = false;
	public static boolean printExceptionStackTraces = false;

	public static void deb(Object s1, Object s2) {
		if (debugOn)
			System.out.println(s1 + " " + s2);
	}

	public static void deb(Object s1) {
		if (debugOn)
			System.out.println(s1);
	}

}
