/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.report;

/** Collects the messages found while loading or validating a project. */
public interface IInitializationReport {

    void addMessage(ErrorCode code, String[] parameters, Severity severity);
}
