/*
 * Stand-in for XmlToJson's JsonToXml (smart-fun; not served by any registry): writes JSON as XML, one element per
 * key; an object nests its keys, an array repeats the element for each item, a value is escaped element text.
 */
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonToXml {

    private final String xml;

    private JsonToXml(String xml) {
        this.xml = xml;
    }

    @Override
    public String toString() {
        return xml;
    }

    public static class Builder {
        private final String json;

        public Builder(String json) {
            this.json = json;
        }

        public JsonToXml build() {
            StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            try {
                writeObject(out, new JSONObject(json));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Not a JSON object: " + json, e);
            }
            return new JsonToXml(out.toString());
        }

        private static void writeObject(StringBuilder out, JSONObject object) throws JSONException {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        writeElement(out, key, array.get(i));
                    }
                } else {
                    // Every key that is not an array becomes a child element here. The library's
                    // builder can instead write chosen keys as attributes or as text
                    // (forceAttribute, forceContent), which this stub lacks.
                    writeElement(out, key, value);
                }
            }
        }

        private static void writeElement(StringBuilder out, String name, Object value) throws JSONException {
            if (value == null || value == JSONObject.NULL) {
                out.append('<').append(name).append("/>");
                return;
            }
            out.append('<').append(name).append('>');
            if (value instanceof JSONObject) {
                writeObject(out, (JSONObject) value);
            } else {
                escape(out, value.toString());
            }
            out.append("</").append(name).append('>');
        }

        private static void escape(StringBuilder out, String text) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                switch (c) {
                    case '<': out.append("&lt;"); break;
                    case '>': out.append("&gt;"); break;
                    case '&': out.append("&amp;"); break;
                    case '"': out.append("&quot;"); break;
                    case '\'': out.append("&apos;"); break;
                    default: out.append(c);
                }
            }
        }
    }
}
