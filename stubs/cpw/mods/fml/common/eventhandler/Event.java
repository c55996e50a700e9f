package cpw.mods.fml.common.eventhandler;

/** Stand-in for FML's event base class: carries the cancel flag. */
public class Event {
	public enum Result {
		DENY, DEFAULT, ALLOW
	}

	private boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean cancel) {
		canceled = cancel;
	}
}
