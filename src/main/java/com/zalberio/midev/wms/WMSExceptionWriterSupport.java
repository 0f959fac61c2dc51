/*
 * Draws the INIMAGE and BLANK exception images for both WMS versions: an image of the request's
 * WIDTH, HEIGHT, BGCOLOR and TRANSPARENT, in its FORMAT when the configuration supports it, with
 * the message written on it for INIMAGE.
 */
package com.zalberio.midev.wms;

import com.zalberio.midev.wms.config.IWMSConfiguration;
import com.zalberio.midev.wms.request.GetMapRequest;
import com.zalberio.midev.wms.request.WMSRequestParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public final class WMSExceptionWriterSupport {
    /**
     * Used for WIDTH or HEIGHT when the parameter is missing, not an integer, zero or negative, so
     * an exception image can always be drawn.
     */
    private static final int DEFAULT_SIZE = 256;
    private static final String DEFAULT_MIME_TYPE = "image/png";

    private WMSExceptionWriterSupport() {
    }

    /**
     * A null msg gives an empty image in the background colour, as BLANK needs, and any other
     * message is word-wrapped onto it. requestParameters must not be null. configuration may be
     * null, and then the image is PNG.
     */
    public static void sendImage(String msg, OutputStream outputStream, IWMSConfiguration configuration, Map<String, String> requestParameters) {
        int width = size(requestParameters.get(WMSRequestParser.PARAM_WIDTH));
        int height = size(requestParameters.get(WMSRequestParser.PARAM_HEIGHT));
        String mimeType = requestParameters.get(WMSRequestParser.PARAM_FORMAT);
        // Supported types are kept in lower case, so FORMAT=image/PNG matches image/png. A missing
        // or unsupported FORMAT falls back to PNG instead of raising a second error.
        if (mimeType == null || configuration == null || !configuration.getSupportedMIMETypes().contains(mimeType.toLowerCase())) {
            mimeType = DEFAULT_MIME_TYPE;
        }
        Color bgColor = GetMapRequest.DEFAULT_BGCOLOR;
        // A missing BGCOLOR makes decode throw NullPointerException and a malformed one
        // NumberFormatException, and both keep the default.
        try {
            bgColor = Color.decode(requestParameters.get(WMSRequestParser.PARAM_BGCOLOR));
        } catch (RuntimeException e) {
            // no usable BGCOLOR: the default background
        }
        boolean transparent = "TRUE".equalsIgnoreCase(requestParameters.get(WMSRequestParser.PARAM_TRANSPARENT));

        // Pixels that are never drawn stay transparent in ARGB. toStream fills them with bgColor
        // unless the output is a transparent PNG.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        if (msg != null) {
            Graphics2D g = image.createGraphics();
            g.setColor(Color.BLACK);
            int y = g.getFontMetrics().getHeight();
            // one line for each word group that fits the width
            StringBuilder line = new StringBuilder();
            for (String word : msg.split(" ")) {
                // Keeps a 5-pixel margin on each side. With width 100, if "Layer not defined"
                // measures 95 pixels (above 90), "Layer not" is drawn and "defined" starts the
                // next line. The first word of a line is always taken, so a word wider than the
                // image overflows instead of looping.
                if (line.length() > 0 && g.getFontMetrics().stringWidth(line + " " + word) > width - 10) {
                    g.drawString(line.toString(), 5, y);
                    y += g.getFontMetrics().getHeight();
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            g.drawString(line.toString(), 5, y);
            g.dispose();
        }
        try {
            // An unwritable format leaves toStream as InvalidFormat unchanged, and only stream
            // failures become InternalServerError here.
            WMSImageUtilities.toStream(image, mimeType, bgColor, transparent, outputStream);
        } catch (IOException e) {
            throw new WMSRuntimeException("WMSEx_ErrorWritingResponse", WMSErrorCode.InternalServerError, e);
        }
    }

    private static int size(String value) {
        try {
            int size = Integer.parseInt(value);
            return size > 0 ? size : DEFAULT_SIZE;
        } catch (NumberFormatException e) {
            return DEFAULT_SIZE;
        }
    }
}
