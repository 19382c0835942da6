/*
 * Encodes text into a QR code with ZXing and returns it as JPEG bytes. The matrix is built at the
 * requested width and height with the margin from QRDefaults, rendered to an image, then written
 * to an in-memory stream. Failures while encoding or writing are logged and rethrown as
 * QRCodeGenerationException.
 */
package com.ixmevia.web.qrcode;

import com.ixmevia.interactions.composer.qrcode.IQRCodeGenerator;
import com.ixmevia.interactions.composer.qrcode.QRCodeGenerationException;
import com.ixmevia.interactions.composer.qrcode.QRDefaults;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class QRCodeGenerator implements IQRCodeGenerator  {

	private static final Logger LOG = LogFactory.getLogger(QRCodeGenerator.class);

	@Override
	public byte[] generate(String content, int width, int height) throws QRCodeGenerationException {
		BitMatrix matrix = null;
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// The margin is the width of the quiet zone around the code, in modules, taken from
			// QRDefaults instead of ZXing's own default.
			hints.put(EncodeHintType.MARGIN, new Integer(QRDefaults.DEFAULT_MARGIN));
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			LOG.error("Url could not be encoded to QR Code. " + e.getMessage() + ".");
			throw new QRCodeGenerationException("'" + content + "' could not be encoded to QR Code," + e.getMessage(), e.getCause());
		}

		// With the default config, set modules are drawn black and unset ones white.
		BufferedImage output = MatrixToImageWriter.toBufferedImage(matrix);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] qrCode = null;
		
		try {
			ImageIO.write(output, "jpeg", baos);
			qrCode = baos.toByteArray();
		} catch (IOException e) {
			LOG.error("QR Code content could not be processed. " + e.getMessage() + ".");
			throw new QRCodeGenerationException("QR Code content could not be processed.", e.getCause());
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				LOG.error("QR Code generation could not be finished. " + e.getMessage() + ".");
				throw new QRCodeGenerationException("QR Code generation could not be finished.", e.getCause());
			}
		}

		// The guard avoids building the debug message when debug logging is off.
		if (LOG.isDebugEnabled()) {
			LOG.debug("The url: '" + content + "' was encoded.");
		}

		return qrCode;
	}
}
