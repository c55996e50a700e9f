package net.minecraft.util;

/** Stand-in for Minecraft's chat colours: prints as the section sign and the colour's code. */
public enum EnumChatFormatting {
	RED('c');

	private final char code;

	EnumChatFormatting(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
