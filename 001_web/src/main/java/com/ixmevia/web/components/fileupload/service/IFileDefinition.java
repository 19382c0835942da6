package com.ixmevia.web.components.fileupload.service;

import java.io.IOException;
import java.io.InputStream;

/**
 * Information about a uploaded file, such as its file name, content type and an input stream from which the content
 * can be accessed.
 */
public interface IFileDefinition {

	/**
	 * @return the name of the file given by the client.
	 */
	String getFilename();

	/**
	 * @return the content type of the file given by the client.
	 */
	String getContentType();

	/**
	 * @return the size of the file.
	 */
	long getSize();

	/**
	 * @return a input stream from which the content of the file can be read. After the callee has finished processing the
	 *         file, he needs to close the opened input stream.
	 * @throws IOException
	 *         in case it was not possible to initialize the input stream.
	 */
	InputStream getInputStream() throws IOException;
}
