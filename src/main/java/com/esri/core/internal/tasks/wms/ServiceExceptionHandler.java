package com.esri.core.internal.tasks.wms;

import java.io.Serializable;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Defines base SAX event handler for parsing service Exceptions returned from
 * WMS services. It provides additional support utility methods for
 * SAX handlers used to parse other responses from WMS service.
 */
public class ServiceExceptionHandler extends DefaultHandler implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Debug mode flag. Off by default.
	 */
	public static boolean debugMode = false;

	// Local variables
	private Stack<String> elementStack =new Stack<String>();
	/**
	 * Null outside a ServiceExceptionReport; non-null while one is open and text is being
	 * collected.
	 */
	private String errorText = null;
	/**
	 * The text read since the last start or end tag: a parser may hand one text node over in
	 * several chunks, and the whitespace between tags comes as chunks of its own.
	 */
	private final StringBuilder text = new StringBuilder();

	/**
	 * Invoked when the parser encounters the start of a new XML element.
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {

		addText();
		// Get and cache the name of the current element
		String elName = getElementName(uri, localName, name);
		elementStack.push(elName);

		// If this is the error report element, initialize the error text
		// accumulator
		if ("ServiceExceptionReport".equals(elName)) {
			errorText = "";
		} else {

			// If we're in the process of building an error -- then we need to
			// deal with
			// the error code attribute if present on the current tag.
			if (errorText != null) {
				// Only elements inside the report contribute codes, appended as "code:<value>;".
				String code = getAttributeValue(attributes, "code");
				if (code != null) {
					errorText += "code:" + code + ";";
				}
			}
		}
	}

	/**
	 * Called when the parser encounters the end of an XML element. This will be
	 * called even if the end is signaled by the empty tag convention (as in
	 * ELM/)
	 */
	@Override
	public void endElement(String uri, String localName, String name) {
		addText();
		// The stack is popped before the name check, so a mismatched end tag is ignored.
		String elName = elementStack.pop();
		String endElName = getElementName(uri, localName, name);
		if (!elName.equals(endElName)) {

			// We shouldn't ever get here unless the input document is broken.
		}
		if ("ServiceExceptionReport".equals(elName)) {
			// Once we've got to the end of the error report, the error
			// text is
			// accumulated and is ready to be pushed up an exception stack
			String error = errorText;
			errorText = null;
			// Throwing stops the SAX parse and carries the collected text. A report holding one
			// exception with code X and text "msg" yields "code:X;msg;".
			throw new RuntimeException(error);
		}
	}

	/**
	 * Invoked when the parser reports characters for the current XML element
	 */
	@Override
	public void characters(char[] ch, int srt, int len) {
		if (errorText != null) {
			text.append(ch, srt, len);
		}
	}

	/**
	 * Adds the text read since the last tag, trimmed and followed by ";", to the error text;
	 * whitespace alone adds nothing.
	 */
	private void addText() {
		String charStr = text.toString().trim();
		text.setLength(0);
		if (errorText != null && charStr.length() > 0) {
			errorText += charStr + ";";
		}
	}

	// ///////////////////////////////
	// Utility functions
	// ///////////////////////////////

	/**
	 * Utility function to get the name of an element. This method handles both
	 * xml documents that use namespaces and documents that don't. For docs with
	 * namespaces, the localName is used. Without namespaces, the tag name is
	 * used.
	 */
	protected String getElementName(String uri, String localName, String qName) {
		// Without a namespace URI the qualified name is used, so a prefixed tag keeps its prefix.
		return ("".equals(uri) ? qName : localName);
	}

	/**
	 * Utility function to get an attribute value, given an attribute set and an
	 * attribute name. Note that attributes aren't relevant to the
	 * DefaultHandler class, but they are important in derived classes.
	 */
	protected static String getAttributeValue(Attributes attrs, String name) {
		String value = null;
		if (attrs != null) {
			for (int i = 0; i < attrs.getLength(); i++) {
				// Compares local names only, and the first match wins; null attributes give null.
				if (attrs.getLocalName(i).equals(name)) {
					value = attrs.getValue(i);
					break;
				}
			}
		}
		return value;
	}

	/**
	 * Utility function to get a set of attribute values, given an attribute set
	 * and a list of attribute names.
	 */
	protected static String[] getAttributeValues(Attributes attrs,
			String... names) {
		// Results line up with names by index; names not found stay null.
		String[] values = new String[names.length];
		if (attrs != null) {
			for (int i = 0; i < names.length; i++) {
				for (int j = 0; j < attrs.getLength(); j++) {
					if (attrs.getLocalName(j).equals(names[i])) {
						values[i] = attrs.getValue(j);
						break;
					}
				}
			}
		}

		return values;
	}
}
