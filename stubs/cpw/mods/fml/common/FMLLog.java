package cpw.mods.fml.common;

/** Stand-in for FML's log: one formatted line on standard output per message. */
public final class FMLLog {
	public static void severe(String format, Object... args) {
		log("SEVERE", format, args);
	}

	public static void warning(String format, Object... args) {
		log("WARNING", format, args);
	}

	public static void info(String format, Object... args) {
		log("INFO", format, args);
	}

	private static void log(String level, String format, Object... args) {
		System.out.println("[" + level + "] " + String.format(format, args));
	}
}
