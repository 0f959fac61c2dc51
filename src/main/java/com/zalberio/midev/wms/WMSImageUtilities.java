/*
 * Writes a rendered image to a stream in the image MIME type a request names. Formats without an
 * alpha channel, and requests that are not transparent, get the image laid over the background
 * colour.
 */
package com.zalberio.midev.wms;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public final class WMSImageUtilities {

    private WMSImageUtilities() {
    }

    public static void toStream(BufferedImage image, String mimeType, Color bgColor, boolean transparent, OutputStream out) throws IOException {
        String format = mimeType == null ? "" : mimeType.toLowerCase();
        format = format.startsWith("image/") ? format.substring("image/".length()) : "";
        boolean keepsAlpha = transparent && format.equals("png");
        BufferedImage output = image;
        if (!keepsAlpha) {
            output = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = output.createGraphics();
            g.drawImage(image, 0, 0, bgColor, null);
            g.dispose();
        }
        if (format.isEmpty() || !ImageIO.write(output, format, out)) {
            throw new WMSRuntimeException("WMSEx_InvalidMIMEType", WMSErrorCode.InvalidFormat, mimeType);
        }
    }
}
