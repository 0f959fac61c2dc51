/*
 * Wraps a servlet response so that everything written to its output stream goes into an in-memory
 * byte buffer instead of the underlying response. The caller reads the collected bytes back
 * through getBuffer and delivers them itself.
 */
package com.zalberio.midev.wms.rest.v1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Read more response data and write the response in a single call. This class
 * buffers all response data so data can be delivered to client in one go.
 */
public class BufferedHttpServletResponseWrapper extends HttpServletResponseWrapper {

	private BufferedServletOutputStream m_bufferedServletOutputStream;

	public BufferedHttpServletResponseWrapper(HttpServletResponse response) {
		super(response);
		// One stream is created per wrapper, so every getOutputStream call returns the same buffer
		// and the writes add up.
		m_bufferedServletOutputStream = new BufferedServletOutputStream();
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		return m_bufferedServletOutputStream;
	}

	public ByteArrayOutputStream getBuffer() {
		return m_bufferedServletOutputStream.getBuffer();
	}

	/**
	 * Only the single-byte write is overridden, and the inherited array writes go through it, so
	 * every byte ends up in the buffer.
	 */
	class BufferedServletOutputStream extends ServletOutputStream {

		private ByteArrayOutputStream m_byteArrayOutputStream;

		public BufferedServletOutputStream() {
			m_byteArrayOutputStream = new ByteArrayOutputStream();
		}

		@Override
		public void write(int b) throws IOException {
			m_byteArrayOutputStream.write(b);
		}

		ByteArrayOutputStream getBuffer() {
			return m_byteArrayOutputStream;
		}

		@Override
		public boolean isReady() {
			// Writes go to memory and never block, so the stream always reports ready and a write
			// listener is ignored.
			return true;
		}

		@Override
		public void setWriteListener(WriteListener writeListener) {
		}
	}

}
