/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.qrcode;

public interface IQRCodeGenerator {

    byte[] generate(String content, int width, int height) throws QRCodeGenerationException;
}
