/*
 * Starts a session in the Vaadin UI through the in-process server, then takes the Vaadin
 * Application kept for it and uses its component tree directly. Field values are set and buttons
 * clicked on the tree itself, not through HTTP. The helpers walk the tree depth first and collect
 * only visible components of a given type, so hidden parts of a page are left out of text checks
 * and field positions.
 */
package com.ixmevia.web.ui.vaadin;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.hasItems;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixmevia.web.WebApp;
import com.vaadin.Application;
import com.vaadin.terminal.gwt.server.WebApplicationContext;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;

public class VaadinUITest {

    /**
     * A session started in the Vaadin UI opens its page at /server/vaadin/{id}/: the Vaadin application draws the
     * example's first page; Next submits the fields, giving a message for a wrong number, else the next page.
     */
    @Test
    public void drawsTheSessionsPageAndSubmitsTheFieldsWithAButton() throws Exception {
        // One mock session for every request, so the application created while serving the host
        // page can be found in it afterwards.
        MockHttpSession http = new MockHttpSession();
        String location = WebApp.server()
                .perform(WebApp.serverGet("/start", http).param("project", "Example").param("flow", "Main").param("ui", "Vaadin"))
                .andReturn().getResponse().getRedirectedUrl();
        assertThat(location, containsString("/server/vaadin/"));
        // Takes the path segment after /vaadin/, up to the next slash or semicolon;
        // "/server/vaadin/ab-12/" gives "ab-12".
        String sessionId = location.replaceAll(".*/vaadin/([^/;]+)/.*", "$1");

        // The host page is fetched before the application is looked up in the session below.
        String hostPage = WebApp.server().perform(WebApp.serverGet("/vaadin/" + sessionId + "/", http))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        assertThat(hostPage, containsString("/VAADIN/widgetsets/com.vaadin.terminal.gwt.DefaultWidgetSet/"));
        assertThat(hostPage, containsString("themeUri:\"/VAADIN/themes/forms\""));

        // The session is wrapped with its id to reach the Vaadin context, and the first
        // application in it is used.
        Application application = WebApplicationContext.getApplicationContext(new VaadinHttpSession(http, sessionId))
                .getApplications().iterator().next();
        Component window = application.getMainWindow();
        assertThat(texts(window), hasItems("About you", "Name", "*", "Age", "Date of birth", "Hobbies"));

        // Picked by drawing order: index 0 is the name and index 1 the age, as the 'abc' message
        // shows.
        List<TextField> fields = components(window, TextField.class);
        fields.get(0).setValue("Ada");
        fields.get(1).setValue("abc");
        button(window, "Next").click();
        assertThat(texts(window), hasItems("About you", "'abc' is not a valid integer"));
        // The tree is searched again after the click, and the wrong value is still in the field.
        assertEquals("abc", components(window, TextField.class).get(1).getValue());
        assertThat(button(window, "Next").getStyleName(), containsString("aq-button"));

        components(window, TextField.class).get(1).setValue("36");
        button(window, "Next").click();
        // texts is turned into one string because the greeting label holds more text after the
        // matched prefix.
        assertThat(texts(window).toString(), containsString("Hello Ada, you are 36 years old"));
        assertEquals(1, Collections.frequency(texts(window), "Summary"));
        assertThat(texts(window), not(hasItems("About you")));
        Table answers = components(window, Table.class).get(0);
        assertEquals(Arrays.asList("Name", "Age", "Date of birth", "Hobbies"), Arrays.asList(answers.getColumnHeaders()));
        // Row 0's cell under property header1 is itself a component, and its labels give the age.
        assertEquals(Arrays.asList("36"), texts((Component) answers.getContainerProperty(0, "header1").getValue()));

        // Once the flow ended, a restarted application shows no page instead of failing.
        button(window, "Finish").click();
        // Restarting the application after the flow has ended must still answer 200.
        WebApp.server().perform(WebApp.serverGet("/vaadin/" + sessionId + "/", http).param("restartApplication", "true"))
                .andExpect(status().isOk());
    }

    private static Button button(Component root, String caption) {
        // The first visible button with the caption wins.
        for (Button button : components(root, Button.class)) {
            if (caption.equals(button.getCaption())) {
                return button;
            }
        }
        throw new AssertionError("no button " + caption);
    }

    /** The text of the visible labels. */
    private static List<String> texts(Component root) {
        List<String> result = new ArrayList<String>();
        for (Label label : components(root, Label.class)) {
            // String.valueOf turns a null label value into "null" instead of failing.
            result.add(String.valueOf(label.getValue()));
        }
        return result;
    }

    /** The visible components of the type, in drawing order. */
    private static <T> List<T> components(Component root, Class<T> type) {
        List<T> result = new ArrayList<T>();
        // An invisible component hides its whole subtree, including visible children.
        if (!root.isVisible()) {
            return result;
        }
        // The root is added before its children, giving pre-order, which is drawing order for
        // containers.
        if (type.isInstance(root)) {
            result.add(type.cast(root));
        }
        if (root instanceof ComponentContainer) {
            for (Iterator<Component> children = ((ComponentContainer) root).getComponentIterator(); children.hasNext();) {
                result.addAll(components(children.next(), type));
            }
        }
        return result;
    }
}
