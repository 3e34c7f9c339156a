package com.esri.core.internal.tasks.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.esri.core.geometry.Envelope;
import com.esri.core.internal.io.handler.BinaryRequestHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;

import server.MapServices;
import server.ReplacementServer;

/** A WMS 1.3.0 service: capabilities into WmsCapabilities/WmsLayer, a GetMapRequest's image, an exception report. */
public class WmsServiceTest {

    @Test
    public void readsLayersDrawsTheAskedBoxAndReportsServiceExceptions() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            String url = server.url(MapServices.WMS);
            WmsCapabilities capabilities = new WmsCapabilities();
            parse(BinaryRequestHandler.fetchBytes(url + "?SERVICE=WMS&REQUEST=GetCapabilities", null, null, null),
                    new CapabilitiesHandler(capabilities));
            WmsLayer root = capabilities.getRootLayer();
            assertEquals(Arrays.asList("EPSG:4326", "CRS:84", "EPSG:3857"), capabilities.getLayerNames());
            assertEquals("Perth", root.getTitle());
            WmsLayer shopping = root.getChildLayers().get(1);
            assertEquals("shopping", shopping.getName());
            assertEquals(MapServices.WMS + "?REQUEST=GetLegendGraphic&LAYER=shopping", shopping.getLegendUrl());
            assertEquals(500000, shopping.maxScale, 0);
            // The EPSG:4326 box is written latitude first in 1.3.0 and read back as longitude first.
            Envelope extent = capabilities.findLayerExtent(shopping, "EPSG:4326", null, "1.3.0");
            assertEquals(new Envelope(115.7486, -32.0567, 115.8590, -31.9540), extent);

            // 200 x 100 pixels over 115.7..115.9 E, 32.1..31.9 S: Hay Street Mall (115.8590, -31.9540) lies at (159, 27).
            GetMapRequest getMap = new GetMapRequest("1.3.0", new String[] { "attractions", "shopping" }, "EPSG:4326",
                    new Envelope(115.7, -32.1, 115.9, -31.9), 200, 100, null, true);
            BufferedImage map = ImageIO.read(new ByteArrayInputStream(
                    BinaryRequestHandler.fetchBytes(url, getMap.getParams(), null, null)));
            assertEquals(200, map.getWidth());
            assertEquals(0xff0000ff, map.getRGB(159, 27));
            assertEquals(0, map.getRGB(100, 50)); // transparent away from the places

            GetMapRequest unknown = new GetMapRequest("1.3.0", new String[] { "parks" }, "CRS:84", extent, 10, 10, null, false);
            try {
                parse(BinaryRequestHandler.fetchBytes(url, unknown.getParams(), null, null), new ServiceExceptionHandler());
                fail("no exception report");
            } catch (RuntimeException report) {
                assertEquals("code:LayerNotDefined;Layer 'parks' is not defined;", report.getMessage());
            }
        } finally {
            server.stop();
        }
    }

    private static void parse(byte[] xml, ServiceExceptionHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml), handler);
    }

    /** Hands each Layer element's content to a WmsLayer, as the library's capabilities reader does. */
    private static final class CapabilitiesHandler extends ServiceExceptionHandler {
        private static final long serialVersionUID = 1L;
        private final WmsCapabilities capabilities;
        private final Stack<WmsLayer> open = new Stack<WmsLayer>();
        private final List<WmsLayer> all = new ArrayList<WmsLayer>();

        CapabilitiesHandler(WmsCapabilities capabilities) {
            this.capabilities = capabilities;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            String name = getElementName(uri, localName, qName);
            if (name.equals("Layer")) {
                WmsLayer layer = new WmsLayer();
                if (open.isEmpty())
                    capabilities.setRootLayer(layer);
                else
                    open.peek().addChildLayer(layer);
                open.push(layer);
                all.add(layer);
            } else if (!open.isEmpty()) {
                open.peek().startElement(name, attributes);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String name = getElementName(uri, localName, qName);
            if (name.equals("Layer"))
                open.pop();
            else if (!open.isEmpty())
                open.peek().endElement(name);
            if (name.equals("WMS_Capabilities"))
                capabilities.setLayerList(all);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (!open.isEmpty())
                open.peek().appendCharacters(ch, start, length);
        }
    }
}
