package net.minecraft.util;

/** Stand-in for a chat line of plain text. */
public class ChatComponentText {
	private final String text;

	public ChatComponentText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
