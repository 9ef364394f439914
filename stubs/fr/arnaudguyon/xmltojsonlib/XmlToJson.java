/*
 * Stand-in for XmlToJson (smart-fun; not served by any registry): converts an XML document to JSON. The root
 * element becomes the one key of the result; an element with neither attributes nor child elements becomes its
 * text; otherwise an object of its attributes and children, with its text under "content". Repeated child
 * names become an array.
 */
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class XmlToJson {

    /**
     * The text key is fixed here. The library's builder can rename it (setContentName) and force
     * single children into arrays (forceList); this stub has neither option, so one child stays a
     * plain value.
     */
    private static final String CONTENT = "content";

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    /** null when the XML could not be parsed. */
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(false);
                Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
                Element root = document.getDocumentElement();
                JSONObject json = new JSONObject();
                json.put(root.getNodeName(), convert(root));
                return new XmlToJson(json);
            } catch (Exception e) {
                return new XmlToJson(null);
            }
        }

        private static Object convert(Element element) throws JSONException {
            NamedNodeMap attributes = element.getAttributes();
            NodeList children = element.getChildNodes();
            JSONObject object = new JSONObject();
            StringBuilder text = new StringBuilder();
            boolean hasChildElements = false;
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                object.put(attribute.getNodeName(), attribute.getNodeValue());
            }
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    hasChildElements = true;
                    String name = child.getNodeName();
                    Object value = convert((Element) child);
                    Object present = object.opt(name);
                    if (present == null) {
                        object.put(name, value);
                    } else if (present instanceof JSONArray) {
                        ((JSONArray) present).put(value);
                    } else {
                        JSONArray array = new JSONArray();
                        array.put(present);
                        array.put(value);
                        object.put(name, array);
                    }
                } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                    text.append(child.getNodeValue());
                }
            }
            String content = hasChildElements ? text.toString().trim() : text.toString();
            if (attributes.getLength() == 0 && !hasChildElements) {
                return content;
            }
            if (!content.trim().isEmpty()) {
                object.put(CONTENT, content);
            }
            return object;
        }
    }
}
