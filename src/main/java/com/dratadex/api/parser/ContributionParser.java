/*
 * Builds a Contribution from an XML document or string. It walks the direct children of the root
 * element and copies each known child's text into the matching setter.
 */
package com.dratadex.api.parser;

import com.dratadex.api.objects.contribution.Contribution;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class ContributionParser extends DratadexParser {
	private enum ContributionElement {
		ID("id"),
		UniqueName("unique_name"),
		OwnerID("owner_id"),
		Size("size"),
		Status("status");
		
		private final String value;
		
		/**
		 * Linear lookup from element name to constant, returning null for any name not listed. The
		 * caller uses that null to skip text nodes and unknown elements.
		 */
		public static ContributionElement get(String name) {
			for (ContributionElement item : ContributionElement.values()) {
				if (item.value.equals(name)) {
					return item;
				}
			}
			
			return null;
		}
		
		ContributionElement(String value) {
			this.value = value;
		}
	}
	
	public static Contribution createContribution(Document contributionDocument) {
		Contribution contribution = new Contribution();
		
		ContributionElement element;
		Node child;
		for (int i = 0 ; i < contributionDocument.getDocumentElement().getChildNodes().getLength(); i++) {
			child = contributionDocument.getDocumentElement().getChildNodes().item(i);
			// Only direct children are read, and a repeated name lets the later element overwrite
			// the earlier value. Integer fields throw when the element is empty or not a number,
			// while empty string fields become "".
			if ((element = ContributionElement.get(child.getNodeName())) != null) {
				switch (element) {
					case ID:
						contribution.setId(getInteger(child));
						break;
					case UniqueName:
						contribution.setUniqueName(getString(child));
						break;
					case OwnerID:
						contribution.setOwnerID(getInteger(child));
						break;
					case Size:
						contribution.setSize(getInteger(child));
						break;
					case Status:
						contribution.setStatus(getString(child));
						break;
				}
			}
		}
		
		return contribution;
	}
	
	public static Contribution createContribution(String contributionDocument) {
		return createContribution(getDocumentFromString(contributionDocument));
	}
}
