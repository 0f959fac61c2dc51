/*
 * Mutable holder for the properties of an output image: pixel width and height, background colour,
 * transparency flag and MIME type. They are set and read through plain accessors with no
 * validation.
 */
package com.zalberio.midev.wms.util;

import java.awt.Color;

public final class ImageInfo {

	private int m_width;
	private int m_height;
	/**
	 * Null until setBackgroundColor is called, while the numeric fields start at zero and
	 * transparency at false.
	 */
	private Color m_bgColor;
	private boolean m_transparent;
	private String m_mimeType;
	
	public int getWidth() {
		return m_width;
	}

	public void setWidth(int width) {
		m_width = width;
	}

	public int getHeight() {
		return m_height;
	}

	public void setHeight(int height) {
		m_height = height;
	}

	public Color getBackgroundColor() {
		return m_bgColor;
	}

	public void setBackgroundColor(Color bgColor) {
		m_bgColor = bgColor;
	}

	public boolean isTransparent() {
		return m_transparent;
	}

	public void setTransparent(boolean transparent) {
		m_transparent = transparent;
	}

	public String getMimeType() {
		return m_mimeType;
	}

	public void setMimeType(String mimeType) {
		m_mimeType = mimeType;
	}
}
