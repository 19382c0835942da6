/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

public interface IActionHandler {

    boolean isReadOnly();

    IActionResult handle(IActionContext context) throws Exception;
}
