/*
 * Shared base for the parsers: it turns an XML string into a DOM document and reads typed values
 * from an element's first child, normally its text.
 */
package com.dratadex.api.parser;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public abstract class DratadexParser {
	/**
	 * True only for text equal to true, ignoring case; anything else, including surrounding
	 * spaces, gives false.
	 */
	protected static boolean getBoolean(Node child) {
		return Boolean.parseBoolean(child.getFirstChild().getNodeValue());
	}
	
	protected static Document getDocumentFromString(String xmlDocument) {
		// The text is read as characters, so no charset comes between it and the parser.
		StringReader body = new StringReader(xmlDocument);
		DOMParser parser = new DOMParser();
		try {
			// keep external entities and DTDs from being resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(new InputSource(body));
		} catch (Exception e) {
			// Any setup or parse failure, including malformed XML, surfaces unchecked with the
			// cause kept.
			throw new RuntimeException("Exception parsing xml string.",e);
		}
		
		return parser.getDocument();
	}
	
	protected static double getDouble(Node child) {
		return Double.parseDouble(child.getFirstChild().getNodeValue());
	}
	
	protected static int getInteger(Node child) {
		return Integer.parseInt(child.getFirstChild().getNodeValue());
	}
	
	/**
	 * Only this reader tolerates an empty element, giving "". The other readers throw
	 * NullPointerException when the element has no child, and the number readers also throw on bad
	 * text.
	 */
	protected static String getString(Node child) {
		return child.getFirstChild() != null ? child.getFirstChild().getNodeValue() : "";
	}
}
