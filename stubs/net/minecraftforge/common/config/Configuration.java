package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Forge's config file: a block per category, "# comment" lines, then B:/I:/S: entries,
 * lists one value a line between "<" and ">". A missing file or key takes the default and marks the
 * config changed; save writes every key with its comment.
 */
public class Configuration {
	private final File file;
	private final Map<String, Map<String, Property>> categories = new LinkedHashMap<String, Map<String, Property>>();
	private boolean changed;

	/**
	 * Nothing is read here, so callers must call load; Forge's constructor loads the file itself.
	 */
	public Configuration(File file) {
		this.file = file;
	}

	public void load() {
		// A missing file stays missing, whereas Forge's load creates an empty one first.
		if (!file.exists())
			return;
		try {
			String category = null;
			Property list = null;
			for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String line = raw.trim();
				if (list != null) {
					if (line.equals(">"))
						list = null;
					else
						list.values.add(line);
				} else if (line.endsWith("{")) {
					category = line.substring(0, line.length() - 1).trim();
				} else if (line.equals("}")) {
					category = null;
				} else if (category != null && line.length() > 2 && line.charAt(1) == ':') {
					boolean isList = line.endsWith("<");
					int end = isList ? line.length() - 1 : line.indexOf('=');
					if (end < 0)
						continue;
					Property property = new Property(line.charAt(0), isList);
					if (isList)
						list = property;
					else
						property.values.add(line.substring(end + 1));
					category(category).put(line.substring(2, end).trim(), property);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
		String value = get(name, category, 'B', false, comment + " [default: " + defaultValue + "]",
				String.valueOf(defaultValue)).values.get(0).trim();
		// Anything but the opposite of the default reads as the default.
		return value.equalsIgnoreCase(String.valueOf(!defaultValue)) != defaultValue;
	}

	public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
		String value = get(name, category, 'I', false, comment + " [range: " + minValue + " ~ " + maxValue
				+ ", default: " + defaultValue + "]", String.valueOf(defaultValue)).values.get(0).trim();
		try {
			return Math.max(minValue, Math.min(maxValue, Integer.parseInt(value)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public String getString(String name, String category, String defaultValue, String comment) {
		return get(name, category, 'S', false, comment + " [default: " + defaultValue + "]", defaultValue).values.get(0);
	}

	public String[] getStringList(String name, String category, String[] defaultValues, String comment) {
		List<String> values = get(name, category, 'S', true, comment + " [default: " + Arrays.toString(defaultValues) + "]",
				defaultValues).values;
		return values.toArray(new String[values.size()]);
	}

	public boolean hasChanged() {
		return changed;
	}

	public void save() {
		// No "# Configuration file" header is written, unlike Forge's save, which starts the file
		// with one.
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
			lines.add(category.getKey() + " {");
			for (Map.Entry<String, Property> entry : category.getValue().entrySet()) {
				Property property = entry.getValue();
				if (property.comment != null)
					lines.add("    # " + property.comment);
				String key = "    " + property.type + ":" + entry.getKey();
				if (property.isList) {
					lines.add(key + " <");
					for (String value : property.values)
						lines.add("        " + value);
					lines.add("     >");
				} else {
					lines.add(key + "=" + property.values.get(0));
				}
			}
			lines.add("}");
			lines.add("");
		}
		try {
			file.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		changed = false;
	}

	private Property get(String name, String category, char type, boolean isList, String comment, String... defaults) {
		Property property = category(category).get(name);
		if (property == null) {
			property = new Property(type, isList);
			property.values.addAll(Arrays.asList(defaults));
			category(category).put(name, property);
			changed = true;
		}
		property.comment = comment;
		return property;
	}

	private Map<String, Property> category(String name) {
		Map<String, Property> category = categories.get(name);
		if (category == null)
			categories.put(name, category = new LinkedHashMap<String, Property>());
		return category;
	}

	private static final class Property {
		final char type;
		final boolean isList;
		final List<String> values = new ArrayList<String>();
		String comment;

		Property(char type, boolean isList) {
			this.type = type;
			this.isList = isList;
		}
	}
}
