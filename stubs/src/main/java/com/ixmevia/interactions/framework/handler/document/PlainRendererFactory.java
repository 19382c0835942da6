/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.document;

import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.composer.ITextItem;
import com.ixmevia.interactions.composer.OutputFormat;
import com.ixmevia.interactions.composer.model.TextItemConverter;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.portal.documents.IDocumentRenderer;
import com.ixmevia.interactions.portal.documents.IRendererFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;

/**
 * The engine's own renderers: plain text ("txt") and HTML ("html"). A document shows its title,
 * its containers' titles, each field's question with its value, and its texts.
 */
public class PlainRendererFactory implements IRendererFactory {

    private static final OutputFormat TXT = new OutputFormat("txt");
    private static final OutputFormat HTML = new OutputFormat("html");

    public OutputFormat[] getOutputFormats() {
        return new OutputFormat[] {TXT, HTML};
    }

    /** Null for any format but one of txt and html. */
    public IDocumentRenderer getRenderer(IResourceManager manager, String documentName, OutputFormat[] formats) {
        if (formats == null || formats.length != 1 || !Arrays.asList(getOutputFormats()).contains(formats[0])) {
            return null;
        }
        return new PlainRenderer();
    }

    private static final class PlainRenderer implements IDocumentRenderer {

        public OutputFormat[] getOutputFormats() {
            return new OutputFormat[] {TXT, HTML};
        }

        public String getContentType(OutputFormat format) {
            return (HTML.equals(format) ? "text/html" : "text/plain") + "; charset=UTF-8";
        }

        public void render(IPage document, ILanguage language, OutputFormat format, OutputStream out) throws IOException {
            Writer writer = new OutputStreamWriter(out, "UTF-8");
            boolean html = HTML.equals(format);
            String title = text(document.getDisplayText(), language);
            if (html) {
                writer.write("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + escape(title)
                        + "</title></head><body>\n<h1>" + escape(title) + "</h1>\n");
            } else {
                writer.write(title + "\n\n");
            }
            write(Arrays.asList(document.getElements()), language, html, writer);
            if (html) {
                writer.write("</body></html>\n");
            }
            writer.flush();
        }

        private void write(List<IElement> elements, ILanguage language, boolean html, Writer writer) throws IOException {
            for (IElement element : elements) {
                if (element instanceof IContainer) {
                    String title = text(((IContainer) element).getDisplayText(), language);
                    if (!title.isEmpty()) {
                        writer.write(html ? "<h2>" + escape(title) + "</h2>\n" : title + "\n");
                    }
                    write(Arrays.asList(((IContainer) element).getElements()), language, html, writer);
                } else if (element instanceof IField) {
                    IField field = (IField) element;
                    String question = text(field.getQuestionText(), language);
                    String value = value(field.getValue(), language);
                    writer.write(html ? "<p>" + escape(question) + ": " + escape(value) + "</p>\n" : question + ": " + value + "\n");
                } else if (element instanceof ITextItem) {
                    String text = TextItemConverter.toText(language.getCode(), (ITextItem) element, language.getDefaultFormatter())
                            .getValue(language.getCode());
                    writer.write(html ? "<p>" + escape(text) + "</p>\n" : text + "\n");
                }
            }
        }

        private static String text(IMultilingualText text, ILanguage language) {
            String value = text == null ? null : text.getValue(language.getCode());
            return value == null ? "" : value;
        }

        /** The values formatted in the language, separated by ", ". */
        private static String value(IValue value, ILanguage language) {
            StringBuilder result = new StringBuilder();
            if (value != null && !value.isUnknown()) {
                IListValue values = value.toListValue();
                for (int i = 0; i < values.getValueCount(); i++) {
                    result.append(i > 0 ? ", " : "").append(language.getDefaultFormatter().format(values.getValueAt(i)));
                }
            }
            return result.toString();
        }

        private static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }
}
