/*
 * Drives the WMS through the proxy without HTTP: each query string is split into a parameter map,
 * wrapped in a WMSServletRequest and processed, and the response bytes are read as UTF-8 text or
 * decoded as an image. Tests cover capabilities for both protocol versions, version negotiation,
 * map drawing with styles, transparency and axis order, feature info in several formats, and
 * exception reports as XML and as images. Pixel checks rely on the fixed 200x150 map over
 * longitude 0 to 20 and latitude 40 to 55, which gives ten pixels per degree.
 */
package com.zalberio.midev.wms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.zalberio.midev.wms.config.WMSConfiguration;

/**
 * Every request goes through the proxy of the program's own Spring context, response filter
 * included.
 */
class WMSServiceTest {
    /**
     * Base GetMap query without LAYERS and STYLES, so each test appends its own; BBOX 0,40,20,55
     * in a 200x150 image gives 10 pixels per degree on both axes.
     */
    private static final String MAP_111 = "SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&SRS=EPSG:4326&BBOX=0,40,20,55&WIDTH=200&HEIGHT=150&FORMAT=image/png";
    /**
     * X=100, Y=30 maps to longitude 100/10 = 10 and latitude 55 - 30/10 = 52.
     */
    private static final String INFO_111 = "SERVICE=WMS&VERSION=1.1.1&REQUEST=GetFeatureInfo&LAYERS=regions&QUERY_LAYERS=regions&STYLES=&SRS=EPSG:4326&BBOX=0,40,20,55&WIDTH=200&HEIGHT=150&X=100&Y=30";

    /**
     * One context and proxy for all tests, built once in start and closed in stop.
     */
    private static ClassPathXmlApplicationContext s_context;
    private static IWMSProxy s_proxy;

    @BeforeAll
    static void start() {
        s_context = new ClassPathXmlApplicationContext(WMSServer.CONTEXT);
        s_proxy = s_context.getBean(IWMSProxy.class);
    }

    @AfterAll
    static void stop() {
        s_context.close();
    }

    static WMSResponse request(String query) {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : query.split("&")) {
            // Limit 2 keeps any further '=' inside the value; a pair without '=' maps to an empty
            // string, as STYLES= does.
            String[] nameValue = pair.split("=", 2);
            // A repeated name keeps only its last value, since put overwrites.
            parameters.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        // An empty first map is passed; only the parameter map carries the query.
        return s_proxy.process(new WMSServletRequest(new HashMap<>(), parameters));
    }

    static String text(String query) {
        return new String(request(query).getResponse(), StandardCharsets.UTF_8);
    }

    static BufferedImage image(String query) throws IOException {
        // ImageIO.read returns null for bytes it cannot decode, such as an XML exception report,
        // so the assertion below fails with the query as message instead of a later
        // NullPointerException.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(request(query).getResponse()));
        assertNotNull(image, query);
        return image;
    }

    /** the pixel of a long/lat position in the 200x150 map of 0,40,20,55 */
    static Color pixel(BufferedImage image, double x, double y) {
        // Column is longitude times 10 and row is (55 - latitude) times 10, since rows grow
        // downward; e.g. (4, 50) gives column 40, row 50. The Color keeps alpha so transparency
        // can be tested.
        return new Color(image.getRGB((int) (x * 10), (int) ((55 - y) * 10)), true);
    }

    @Test
    void getCapabilities111() {
        WMSResponse response = request("SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.1.1");
        String xml = new String(response.getResponse(), StandardCharsets.UTF_8);
        // Version 1.1.1 capabilities use their own content type rather than text/xml.
        assertEquals("application/vnd.ogc.wms_xml", response.getContentType());
        assertTrue(xml.contains("<WMT_MS_Capabilities version=\"1.1.1\""), xml);
        assertTrue(xml.contains("<Name>regions</Name>") && xml.contains("<Name>towns</Name>"), xml);
        assertTrue(xml.contains("<Format>image/png</Format>") && xml.contains("<GetFeatureInfo>"), xml);
        // Long/lat extent from 2 to 18 and 42 to 54, with attributes in alphabetical order as the
        // output writes them.
        assertTrue(xml.contains("<LatLonBoundingBox maxx=\"18.0\" maxy=\"54.0\" minx=\"2.0\" miny=\"42.0\""), xml);
    }

    @Test
    void getCapabilities130AxisOrderAndFilter() {
        // In 1.3.0 the root is WMS_Capabilities in the opengis wms namespace.
        String xml = text("SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.3.0");
        assertTrue(xml.contains("<WMS_Capabilities") && xml.contains("xmlns=\"http://www.opengis.net/wms\""), xml);
        // EPSG:4326 lists lat/long order, CRS:84 long/lat
        assertTrue(xml.contains("<BoundingBox CRS=\"EPSG:4326\" maxx=\"54.0\" maxy=\"18.0\" minx=\"42.0\" miny=\"2.0\""), xml);
        // The CRS:84 box keeps long/lat order, the same numbers as the 1.1.1 LatLonBoundingBox.
        assertTrue(xml.contains("<BoundingBox CRS=\"CRS:84\" maxx=\"18.0\" maxy=\"54.0\" minx=\"2.0\" miny=\"42.0\""), xml);
        // One layer must be both opaque and queryable and another neither, which the error tests
        // rely on for LayerNotQueryable.
        assertTrue(xml.contains("opaque=\"1\" queryable=\"1\""), xml);
        assertTrue(xml.contains("opaque=\"0\" queryable=\"0\""), xml);
    }

    @Test
    void getCapabilitiesOfALayerWithoutSRS(@TempDir Path dir) throws IOException {
        // A minimal configuration file whose root layer has srs set to null, written to a
        // temporary folder and loaded by path.
        WMSConfiguration configuration = new WMSConfiguration(Files.writeString(dir.resolve("config.json"),
                "{\"onlineResource\": \"http://localhost/\", \"contactInformation\": {}, \"rootLayer\": {\"name\": \"world\", \"title\": \"World\", \"srs\": null}}").toString());
        ByteArrayOutputStream xml111 = new ByteArrayOutputStream();
        // Both processors must still write the layer name when the layer has no SRS; the 1.3.0 one
        // is given the code list ["4326"].
        new com.zalberio.midev.wms.v1_1_1.processor.GetCapabilitiesProcessor(configuration).process(xml111);
        assertTrue(xml111.toString(StandardCharsets.UTF_8).contains("<Name>world</Name>"), xml111.toString(StandardCharsets.UTF_8));
        ByteArrayOutputStream xml130 = new ByteArrayOutputStream();
        new com.zalberio.midev.wms.v1_3_0.processor.GetCapabilitiesProcessor(configuration, List.of("4326")).process(xml130);
        assertTrue(xml130.toString(StandardCharsets.UTF_8).contains("<Name>world</Name>"), xml130.toString(StandardCharsets.UTF_8));
    }

    @Test
    void versionNegotiation() {
        // No VERSION falls back to the 1.1.1 document.
        assertTrue(text("SERVICE=WMS&REQUEST=GetCapabilities").contains("WMT_MS_Capabilities"));
        // 1.2.0 lies between the two supported versions and is answered with the lower one, 1.1.1.
        assertTrue(text("SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.2.0").contains("WMT_MS_Capabilities"));
        // 2.0.0 is above both and is answered with the highest, 1.3.0.
        assertTrue(text("SERVICE=WMS&REQUEST=GetCapabilities&VERSION=2.0.0").contains("WMS_Capabilities"));
        // 1.0.0 is below both and is still answered with 1.1.1.
        assertTrue(text("SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.0.0").contains("WMT_MS_Capabilities"));
        // GetMap does not negotiate: an unsupported version is rejected with InvalidVersion.
        assertTrue(text(MAP_111.replace("1.1.1", "1.2.0") + "&LAYERS=regions&STYLES=").contains("code=\"InvalidVersion\""));
    }

    @Test
    void getMapDrawsLayersAndStyles() throws IOException {
        BufferedImage map = image(MAP_111 + "&LAYERS=regions,towns&STYLES=");
        assertEquals(200, map.getWidth());
        assertEquals(150, map.getHeight());
        // Pixel (4, 50) is column 40, row 50, inside a region, drawn in the default green.
        assertEquals(new Color(0x66CC66), pixel(map, 4, 50));
        // Pixel (1, 41), column 10, row 140, lies outside every feature and shows the white
        // background.
        assertEquals(Color.WHITE, pixel(map, 1, 41));
        // towns are drawn above regions
        assertEquals(new Color(0x3366FF), pixel(map, 10, 51));

        // Named style red recolours the regions layer; with towns absent, (10, 51) shows region
        // colour.
        BufferedImage red = image(MAP_111 + "&LAYERS=regions&STYLES=red");
        assertEquals(Color.RED, pixel(red, 4, 50));
        assertEquals(Color.RED, pixel(red, 10, 51));
    }

    @Test
    void getMapTransparentAndJpeg() throws IOException {
        BufferedImage transparent = image(MAP_111 + "&LAYERS=regions&STYLES=&TRANSPARENT=TRUE");
        // Outside features the transparent PNG has alpha 0, while painted regions stay fully
        // opaque.
        assertEquals(0, pixel(transparent, 1, 41).getAlpha());
        assertEquals(255, pixel(transparent, 4, 50).getAlpha());
        BufferedImage jpeg = image(MAP_111.replace("image/png", "image/jpeg") + "&LAYERS=regions&STYLES=&BGCOLOR=0x000000");
        // JPEG is lossy and has no alpha, so the black BGCOLOR is checked with a tolerance rather
        // than exact equality.
        assertTrue(pixel(jpeg, 1, 41).getRed() < 20);
    }

    @Test
    void getMap130SwapsLatLongAxes() throws IOException {
        String map130 = "SERVICE=WMS&VERSION=1.3.0&REQUEST=GetMap&LAYERS=regions&STYLES=&WIDTH=200&HEIGHT=150&FORMAT=image/png";
        // EPSG:4326 in 1.3.0 takes BBOX in lat/long order, so 40,0,55,20 is the same area as
        // CRS:84 0,40,20,55.
        BufferedImage epsg = image(map130 + "&CRS=EPSG:4326&BBOX=40,0,55,20");
        BufferedImage crs84 = image(map130 + "&CRS=CRS:84&BBOX=0,40,20,55");
        assertEquals(new Color(0x66CC66), pixel(epsg, 4, 50));
        // Every one of the 200x150 pixels must match, proving the axis swap gives the same map.
        assertArrayEquals(epsg.getRGB(0, 0, 200, 150, null, 0, 200), crs84.getRGB(0, 0, 200, 150, null, 0, 200));
    }

    @Test
    void getFeatureInfoFormats() {
        String json = text(INFO_111 + "&INFO_FORMAT=application/json");
        // JSON output starts with a MultiFeatureCollection array; at longitude 10, latitude 52
        // only North is hit.
        assertTrue(json.startsWith("{\"MultiFeatureCollection\":[") && json.contains("North") && !json.contains("South"), json);
        String xml = text(INFO_111 + "&INFO_FORMAT=text/xml");
        // The text/xml format is GML-based, so gml: prefixes must appear.
        assertTrue(xml.contains("MultiFeatureCollection") && xml.contains("North") && xml.contains("gml:"), xml);
        // Y=75 gives latitude 55 - 7.5 = 47.5; a 20-pixel radius (2 degrees) with FEATURE_COUNT=3
        // reaches North and both southern regions.
        String gml = text(INFO_111.replace("Y=30", "Y=75") + "&INFO_FORMAT=application/vnd.ogc.gml&FEATURE_COUNT=3&PIXELSEARCHRADIUS=20");
        assertTrue(gml.contains("North") && gml.contains("South West") && gml.contains("South East"), gml);
        // a repeated name searches with the same radius: 55 pixels reach both southern regions
        String twice = text(INFO_111.replace("regions", "regions,regions").replace("STYLES=", "STYLES=,").replace("WIDTH=200&HEIGHT=150&X=100&Y=30",
                "WIDTH=2000&HEIGHT=1500&X=1050&Y=1100") + "&INFO_FORMAT=application/json&FEATURE_COUNT=3&PIXELSEARCHRADIUS=55");
        // At 100 pixels per degree X=1050, Y=1100 is longitude 10.5, latitude 44, and 55 pixels is
        // 0.55 degrees; South West must appear once per listed layer, hence two occurrences
        // counted from the split pieces minus one.
        assertEquals(2, twice.split("South West").length - 1, twice);
        // 1.3.0 asks I and J, and INFO_FORMAT
        String info130 = INFO_111.replace("1.1.1", "1.3.0").replace("SRS=EPSG:4326", "CRS=CRS:84").replace("&X=", "&I=").replace("&Y=", "&J=");
        assertTrue(text(info130 + "&INFO_FORMAT=text/xml").contains("North"));
        // In 1.3.0 INFO_FORMAT is required, so leaving it out gives MissingInfoFormatParameter.
        assertTrue(text(info130).contains("code=\"MissingInfoFormatParameter\""));
    }

    @Test
    void getPathListsTheConfiguration() {
        // GetPath works without SERVICE and returns the configuration location as plain text.
        WMSResponse response = request("REQUEST=GetPath");
        String location = s_proxy.getConfigLocation();
        assertTrue(location.endsWith("wms-config.json"), location);
        assertEquals(location, new String(response.getResponse(), StandardCharsets.UTF_8));
    }

    @Test
    void exceptionReports() throws IOException {
        String xml111 = text(MAP_111 + "&LAYERS=nothing&STYLES=");
        assertTrue(xml111.contains("<ServiceExceptionReport version=\"1.1.1\"") && xml111.contains("code=\"LayerNotDefined\""), xml111);
        // Replacing SRS with CRS turns the query into a 1.3.0 one, whose exception report uses the
        // opengis ogc namespace; purple is not a defined style.
        String xml130 = text(MAP_111.replace("1.1.1", "1.3.0").replace("SRS", "CRS") + "&LAYERS=regions&STYLES=purple");
        assertTrue(xml130.contains("http://www.opengis.net/ogc") && xml130.contains("code=\"StyleNotDefined\""), xml130);

        // With the in-image exception format the error is drawn into a PNG of the request's size
        // instead of XML.
        WMSResponse inImage = request(MAP_111 + "&LAYERS=nothing&STYLES=&EXCEPTIONS=application/vnd.ogc.se_inimage");
        assertEquals("image/png", inImage.getContentType());
        BufferedImage withText = ImageIO.read(new ByteArrayInputStream(inImage.getResponse()));
        // BLANK gives an image of the requested 200x150 size with nothing drawn, unlike the
        // in-image form, which must contain some non-white text pixels.
        BufferedImage blank = image(MAP_111 + "&LAYERS=nothing&STYLES=&EXCEPTIONS=BLANK");
        assertEquals(200, blank.getWidth());
        assertEquals(150, blank.getHeight());
        assertTrue(countNonWhite(withText) > 0);
        assertEquals(0, countNonWhite(blank));
    }

    private static int countNonWhite(BufferedImage image) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Alpha is masked off, so a fully transparent white pixel still counts as white.
                count += (image.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF ? 0 : 1;
            }
        }
        return count;
    }

    @Test
    void requestErrors() {
        // A missing BBOX and a non-numeric one both give InvalidDimensionValue.
        assertTrue(text(MAP_111.replace("&BBOX=0,40,20,55", "") + "&LAYERS=regions&STYLES=").contains("code=\"InvalidDimensionValue\""));
        assertTrue(text(MAP_111.replace("0,40,20,55", "0,40,x,55") + "&LAYERS=regions&STYLES=").contains("code=\"InvalidDimensionValue\""));
        assertTrue(text(MAP_111.replace("EPSG:4326", "EPSG:999999") + "&LAYERS=regions&STYLES=").contains("code=\"InvalidSRS\""));
        // TIFF is not among the map formats, so it gives InvalidFormat.
        assertTrue(text(MAP_111.replace("image/png", "image/tiff") + "&LAYERS=regions&STYLES=").contains("code=\"InvalidFormat\""));
        // BGCOLOR must be a hex value; a colour name gives InvalidBGColor.
        assertTrue(text(MAP_111 + "&LAYERS=regions&STYLES=&BGCOLOR=red").contains("code=\"InvalidBGColor\""));
        // Two layers with one style is rejected, but only a generic ServiceException is checked.
        assertTrue(text(MAP_111 + "&LAYERS=regions,towns&STYLES=red").contains("ServiceException"));
        assertTrue(text("SERVICE=WMS&VERSION=1.1.1&REQUEST=Nothing").contains("code=\"InvalidRequestType\""));
        // Without SERVICE the request is refused before the operation is looked at.
        assertTrue(text("REQUEST=GetCapabilities&VERSION=1.1.1").contains("code=\"MissingServiceParameter\""));
        // X=500 lies outside the 200-pixel width, giving InvalidPoint.
        assertTrue(text(INFO_111.replace("X=100", "X=500") + "&INFO_FORMAT=text/xml").contains("code=\"InvalidPoint\""));
        // Both layer lists are switched to towns, a layer that is not queryable, giving
        // LayerNotQueryable.
        assertTrue(text(INFO_111.replace("QUERY_LAYERS=regions", "QUERY_LAYERS=towns").replace("LAYERS=regions", "LAYERS=towns")
                + "&INFO_FORMAT=text/xml").contains("code=\"LayerNotQueryable\""));
    }
}
