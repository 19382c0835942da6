package com.ixmevia.web.components.filedownload.controller;

import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.web.api.service.SessionService;
import com.ixmevia.web.components.filedownload.service.FileDownloadResult;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class FileDownloadResponseUtil {
	public static void configureResponse(IPortalSession session, SessionService sessionService,
			HttpServletResponse httpResponse, FileDownloadResult fileDownloadResult)
			throws IOException {
		// An unauthorized result only sets 401; no headers or body are written.
		if (!fileDownloadResult.isAuthorized()) {
			FileDownloadResponseUtil.configureIsUnauthorizedResponse(session, httpResponse);
		} else {

			// These headers, with an Expires date of 1 ms after the epoch, make the download count
			// as already expired so it is fetched again each time.
			httpResponse.setHeader("Cache-Control", "must-revalidate");
			httpResponse.setHeader("Pragma", "public");
			httpResponse.setDateHeader("Expires", 1);

			// From RFC 2183
			// "The sender may want to suggest a filename to be used if the entity is
			// detached and stored in a separate file. If the receiving MUA writes
			// the entity to a file, the suggested filename should be used as a basis
			// for the actual filename, where possible."
			httpResponse.setHeader("Content-Disposition", "attachment; filename=\""
					+ escapeFileName(fileDownloadResult.getFileMetaData().getName()) + "\"");

			String contentType = fileDownloadResult.getFileMetaData().getContentType();

			// Without a content type from the metadata none is set here.
			if (contentType != null) {
				httpResponse.setContentType(contentType);
			}

			// The Content-Length entity-header field indicates the size of the
			// entity-body, in decimal number of OCTETs, sent to the recipient or,
			// in the case of the HEAD method, the size of the entity-body that would
			// have been sent had the request been a GET.
			httpResponse.setContentLength(fileDownloadResult.getFileContents().length);

			// The whole file is held in memory and written in one call; the length set above must
			// match this array.
			httpResponse.getOutputStream().write(fileDownloadResult.getFileContents());
		}
	}

	// Keeps the file name inside the quoted header value: drops line breaks, escapes backslashes and quotes.
	private static String escapeFileName(String fileName) {
		// A null name passes through and ends up as the literal text null in the header.
		if (fileName == null) {
			return null;
		}
		return fileName.replaceAll("[\\r\\n]", "").replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void configureIsAuthorizedResponse(IPortalSession session,
            HttpServletResponse httpResponse) {
		httpResponse.setStatus(200);
	}

	public static void configureIsUnauthorizedResponse(IPortalSession session,
			HttpServletResponse httpResponse) {
		httpResponse.setStatus(401);
	}
}
