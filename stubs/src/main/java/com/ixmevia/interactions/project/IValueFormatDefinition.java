/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.project;

/** A named format for values of one data type, e.g. a date pattern. */
public interface IValueFormatDefinition {

    String getName();

    String getPattern();
}
