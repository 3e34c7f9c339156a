// Stand-in for the mapping library's reader of WMS capabilities: a SAX handler built on
// ServiceExceptionHandler (so an exception report is thrown) that fills WmsCapabilities, with a
// WmsLayer for each Layer element filled through the layer's own SAX members.
package com.esri.core.internal.tasks.wms;

import com.esri.core.internal.io.handler.BinaryRequestHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;

public class CapabilitiesReader extends ServiceExceptionHandler {
    private static final long serialVersionUID = 1L;
    private final WmsCapabilities capabilities = new WmsCapabilities();
    private final Stack<WmsLayer> open = new Stack<WmsLayer>();
    private final List<WmsLayer> all = new ArrayList<WmsLayer>();

    /** The capabilities of the service at url. */
    public static WmsCapabilities read(String url) throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("SERVICE", "WMS");
        params.put("REQUEST", "GetCapabilities");
        CapabilitiesReader reader = new CapabilitiesReader();
        parse(BinaryRequestHandler.fetchBytes(url, params, null, null), reader);
        return reader.capabilities;
    }

    /** Parses a reply of the service; a ServiceExceptionReport is thrown as a RuntimeException of its text. */
    public static void parse(byte[] xml, ServiceExceptionHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml), handler);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        String name = getElementName(uri, localName, qName);
        if (name.endsWith("_Capabilities")) {
            capabilities.setVersion(getAttributeValue(attributes, "version"));
        } else if (name.equals("Layer")) {
            WmsLayer layer = new WmsLayer();
            if (open.isEmpty()) {
                capabilities.setRootLayer(layer);
            } else {
                open.peek().addChildLayer(layer);
            }
            open.push(layer);
            all.add(layer);
        } else if (!open.isEmpty()) {
            open.peek().startElement(name, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        String name = getElementName(uri, localName, qName);
        if (name.equals("Layer")) {
            open.pop();
        } else if (!open.isEmpty()) {
            open.peek().endElement(name);
        }
        if (name.endsWith("_Capabilities")) {
            capabilities.setLayerList(all);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        super.characters(ch, start, length);
        if (!open.isEmpty()) {
            open.peek().appendCharacters(ch, start, length);
        }
    }
}
