package cpw.mods.fml.common.eventhandler;

/** Stand-in for FML's event priorities, highest first. */
public enum EventPriority {
	HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
