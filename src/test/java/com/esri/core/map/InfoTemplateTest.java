/*
 * Builds a graphic with ordered attributes and checks how InfoTemplate substitutes ${field} tokens
 * in its title and content.
 */
package com.esri.core.map;

import static org.junit.Assert.assertEquals;

import com.esri.core.geometry.Point;

import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** An info template's ${field} text filled from a graphic's attributes. */
public class InfoTemplateTest {

    @Test
    public void fillsTitleAndContentFromTheGraphic() {
        Map<String, Object> attributes = new LinkedHashMap<String, Object>();
        attributes.put("NAME", "Perth Mint");
        attributes.put("TYPE", "Attraction");
        attributes.put("RATING", 4.5);
        attributes.put("VISITORS", 120000);
        attributes.put("ENTRY", "$19 (adult)");
        // The attributes mix strings, a double and an int, so the content check covers both text
        // and number formatting.
        Graphic mint = new Graphic(new Point(115.8721, -31.9573), null, attributes, null);
        // PHONE has no attribute, and NAME appears twice in the content.
        InfoTemplate template = new InfoTemplate("${NAME} (${TYPE})",
                "${NAME}: rated ${RATING}, ${VISITORS} visitors, entry ${ENTRY}, phone ${PHONE}. ${NAME}!");

        assertEquals("Perth Mint (Attraction)", template.getTitle(mint));
        // Numbers in the locale's format, '$' in a value kept, a missing field left empty, every
        // copy of a field filled.
        NumberFormat number = NumberFormat.getInstance();
        assertEquals("Perth Mint: rated " + number.format(4.5) + ", " + number.format(120000)
                + " visitors, entry $19 (adult), phone . Perth Mint!", template.getContent(mint));

        // A graphic without attributes leaves the template as it is.
        assertEquals("${NAME} (${TYPE})", template.getTitle(new Graphic(new Point(0, 0), null)));
    }
}
