/*
 * Stand-in for org.json's XML converter. Android ships its own org.json (JSONObject, JSONArray,
 * ...) without an XML class, and the org.json jar a registry serves would replace Android's
 * classes, so this file adds only XML.toJSONObject, built on Android's org.xmlpull parser and
 * JSON types.
 *
 * Mapping (used by VtexMapper.convertCustomCategory on the store's category/banner XML):
 *  - each element becomes a key named after its tag in its parent's object (the document's root
 *    element becomes a key of the returned object);
 *  - siblings with the same tag are gathered in a JSONArray, in document order; a single one stays
 *    a plain value;
 *  - attributes become keys of the element's object;
 *  - an element with neither attributes nor child elements becomes its text: "" when empty,
 *    otherwise the text converted as described below;
 *  - text of an element that also has attributes or child elements goes under "content";
 *  - text is trimmed, whitespace-only text is dropped; entities and CDATA are decoded;
 *  - text and attribute values "true"/"false" (any case) become Booleans, "null" becomes
 *    JSONObject.NULL, plain decimal integers (no leading zeros, no '+') become Integer or Long,
 *    decimal numbers with a fraction or exponent become Double; everything else (e.g. "007",
 *    "-0", "1.") stays a String.
 * Malformed XML throws JSONException.
 */
package org.json;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Pattern;

public final class XML {

    private static final Pattern INTEGER = Pattern.compile("0|-?[1-9][0-9]*");
    private static final Pattern DECIMAL =
            Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+([eE][+-]?[0-9]+)?|[eE][+-]?[0-9]+)");

    private XML() {
    }

    /** One open element while parsing. */
    private static final class Open {
        final String name;
        final JSONObject members = new JSONObject();
        final StringBuilder text = new StringBuilder();
        boolean hasMembers;

        Open(String name) {
            this.name = name;
        }
    }

    public static JSONObject toJSONObject(String string) throws JSONException {
        if (string == null) {
            throw new JSONException("XML text is null");
        }
        JSONObject result = new JSONObject();
        String source = stripPrologWhitespace(string);
        if (source.isEmpty()) {
            return result;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(source));

            Deque<Open> stack = new ArrayDeque<>();
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                switch (type) {
                    case XmlPullParser.START_TAG: {
                        Open open = new Open(parser.getName());
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            open.members.accumulate(parser.getAttributeName(i),
                                    stringToValue(parser.getAttributeValue(i)));
                            open.hasMembers = true;
                        }
                        stack.push(open);
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        Open open = stack.peek();
                        if (open != null) {
                            open.text.append(parser.getText());
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        Open open = stack.pop();
                        Object value = close(open);
                        JSONObject target = stack.isEmpty() ? result : stack.peek().members;
                        if (!stack.isEmpty()) {
                            Open parent = stack.peek();
                            // Text seen so far in the parent is kept apart from the text after
                            // this child, as separate "content" pieces.
                            flushText(parent);
                            parent.hasMembers = true;
                        }
                        accumulate(target, open.name, value);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            JSONException wrapped = new JSONException("Malformed XML: " + e.getMessage());
            wrapped.initCause(e);
            throw wrapped;
        }
        return result;
    }

    /** The value an element stands for, once its end tag is read. */
    private static Object close(Open open) throws JSONException {
        if (!open.hasMembers) {
            String text = open.text.toString().trim();
            return text.isEmpty() ? "" : stringToValue(text);
        }
        flushText(open);
        return open.members;
    }

    /** Moves pending non-blank text of an element with members into its "content" key. */
    private static void flushText(Open open) throws JSONException {
        String text = open.text.toString().trim();
        open.text.setLength(0);
        if (!text.isEmpty()) {
            accumulate(open.members, "content", stringToValue(text));
            open.hasMembers = true;
        }
    }

    /** Puts value under key; a second value turns the entry into a JSONArray, later ones append. */
    private static void accumulate(JSONObject target, String key, Object value) throws JSONException {
        Object existing = target.opt(key);
        if (existing == null) {
            target.put(key, value);
        } else if (existing instanceof JSONArray) {
            ((JSONArray) existing).put(value);
        } else {
            JSONArray array = new JSONArray();
            array.put(existing);
            array.put(value);
            target.put(key, array);
        }
    }

    /** Converts element text or an attribute value as described at the top of this file. */
    private static Object stringToValue(String text) {
        if (text.isEmpty()) {
            return text;
        }
        if (text.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (text.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (text.equalsIgnoreCase("null")) {
            return JSONObject.NULL;
        }
        if (INTEGER.matcher(text).matches()) {
            try {
                long number = Long.parseLong(text);
                if (number == (int) number) {
                    return (int) number;
                }
                return number;
            } catch (NumberFormatException tooLong) {
                return text;
            }
        }
        if (DECIMAL.matcher(text).matches()) {
            double number = Double.parseDouble(text);
            if (!Double.isInfinite(number) && !Double.isNaN(number)) {
                return number;
            }
        }
        return text;
    }

    /** Drops a byte-order mark and whitespace before the first markup, which the parser rejects. */
    private static String stripPrologWhitespace(String string) {
        int start = 0;
        while (start < string.length()
                && (string.charAt(start) == '\uFEFF' || Character.isWhitespace(string.charAt(start)))) {
            start++;
        }
        return string.substring(start);
    }
}
