// Part of the stand-in for the networked Blu-ray player (see Player.java): the small JSON reader and
// writer it needs, so that it runs on the JDK alone.
package stubs.player;

import java.util.*;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Builds an ordered object from key, value pairs. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < kv.length; k += 2)
			m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	/** Parses a JSON object (empty text gives an empty one): objects are maps, arrays lists, numbers Long/Double. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> parseObject(String text) {
		if (text == null || text.trim().isEmpty()) return new LinkedHashMap<String, Object>();
		Json p = new Json(text);
		Object v = p.value();
		if (p.peek() != 0 || !(v instanceof Map)) throw new IllegalArgumentException("not a JSON object: " + text);
		return (Map<String, Object>) v;
	}

	/** Skips white space and returns the next character, 0 at the end. */
	private char peek() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		return i < s.length() ? s.charAt(i) : 0;
	}

	private void expect(char c) {
		if (peek() != c) throw new IllegalArgumentException("expected " + c + " at " + i);
		i++;
	}

	private Object value() {
		char c = peek();
		if (c == '{' || c == '[') {
			boolean object = c == '{';
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			List<Object> l = new ArrayList<Object>();
			i++;
			if (peek() == (object ? '}' : ']')) {
				i++;
			} else {
				while (true) {
					if (object) {
						String k = string();
						expect(':');
						m.put(k, value());
					} else {
						l.add(value());
					}
					if (peek() != ',') break;
					i++;
				}
				expect(object ? '}' : ']');
			}
			return object ? m : l;
		}
		if (c == '"') return string();
		for (Object literal : new Object[] { true, false, null })
			if (s.startsWith(String.valueOf(literal), i)) {
				i += String.valueOf(literal).length();
				return literal;
			}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		String num = s.substring(start, i);
		if (num.isEmpty()) throw new IllegalArgumentException("bad value at " + start);
		return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : Double.valueOf(num);
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			if (e == 'u') {
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
			} else {
				int k = "bfnrt".indexOf(e);
				b.append(k < 0 ? e : "\b\f\n\r\t".charAt(k));
			}
		}
		return b.toString();
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v) {
		if (v == null || v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else if (v instanceof Map || v instanceof List) {
			boolean object = v instanceof Map, first = true;
			b.append(object ? '{' : '[');
			for (Object o : object ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
				if (!first) b.append(',');
				first = false;
				if (object) {
					write(b, String.valueOf(((Map.Entry<?, ?>) o).getKey()));
					b.append(':');
					o = ((Map.Entry<?, ?>) o).getValue();
				}
				write(b, o);
			}
			b.append(object ? '}' : ']');
		} else {
			b.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}
}
