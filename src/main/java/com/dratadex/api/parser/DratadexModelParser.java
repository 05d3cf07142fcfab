package com.dratadex.api.parser;

import com.dratadex.api.objects.model.Attribute;
import com.dratadex.api.objects.model.Field;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DratadexModelParser extends DratadexParser {
	/**
	 * Maps the local names of a field's child elements to Field properties. get returns null for
	 * names not listed.
	 */
	private enum FieldChild {
		UUID("uuid"),
		Name("name"),
		QName("qname"),
		Attributes("attributes"),
		DataType("data_type"),
		AggregateType("aggregate_type"),
		TrackingType("tracking_type"),
		Formula("formula");
		
		private final String value;
		
		FieldChild(String value) {
			this.value = value;
		}
		
		public static FieldChild get(String name) {
			for (FieldChild fieldChild : FieldChild.values()) {
				if (fieldChild.value.equals(name)) {
					return fieldChild;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Builds one Field per child element of the first fields element in the document. The document
	 * must therefore contain at least one fields element, and any later fields elements are
	 * ignored. Text between elements and unknown elements are skipped.
	 */
	public List<Field> getFields(Document model) {
		List<Field> dratadexFields = new ArrayList<Field>();

		NodeList fields = model.getElementsByTagName("fields").item(0).getChildNodes();
		for (int i = 0; i < fields.getLength(); i++) {
			Node field = fields.item(i);
			if (field.getNodeType() != Node.ELEMENT_NODE)
				continue;
			
			Field dratadexField = new Field();
			for (int j = 0; j < field.getChildNodes().getLength(); j++) {				
				Node fieldValue = field.getChildNodes().item(j);				
				FieldChild fieldChild = FieldChild.get(fieldValue.getLocalName());
				if (fieldChild == null)
					continue;
				switch (fieldChild) {
					case UUID:
						// Every value except attributes is read from its first child's text, so
						// these elements must not be empty.
						dratadexField.setUuid(fieldValue.getFirstChild().getNodeValue());
						break;
					case Name:
						dratadexField.setName(fieldValue.getFirstChild().getNodeValue());
						break;
					case QName:
						dratadexField.setQname(fieldValue.getFirstChild().getNodeValue());
						break;
					case Attributes:
						dratadexField.setAttributes(getAttributes(fieldValue.getChildNodes()));
						break;
					case DataType:
						dratadexField.setDataType(Field.DataType.get(fieldValue.getFirstChild().getNodeValue()));
						break;
					case AggregateType:
						dratadexField.setAggregateType(Field.AggregateType.get(fieldValue.getFirstChild().getNodeValue()));
						break;
					case TrackingType:
						dratadexField.setTrackingType(Field.TrackingType.get(fieldValue.getFirstChild().getNodeValue()));
						break;
					case Formula:
						dratadexField.setFormula(fieldValue.getFirstChild().getNodeValue());
						break;
				}
			}

			dratadexFields.add(dratadexField);
		}

		return dratadexFields;
	}
	
	/**
	 * Each element in the list must carry name, type and value attributes; other nodes are
	 * skipped. The type is converted through Attribute.Type.get, and the resulting list keeps
	 * document order.
	 */
	private List<Attribute> getAttributes(NodeList attributeNodes) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		for (int i = 0; i < attributeNodes.getLength(); i++) {
			if (attributeNodes.item(i).getNodeType() != Node.ELEMENT_NODE)
				continue;
			Attribute attribute = new Attribute();
			NamedNodeMap attributeNodeAttributes = attributeNodes.item(i).getAttributes();
			
			attribute.setName(attributeNodeAttributes.getNamedItem("name").getNodeValue());
			attribute.setType(Attribute.Type.get(attributeNodeAttributes.getNamedItem("type").getNodeValue()));
			attribute.setValue(attributeNodeAttributes.getNamedItem("value").getNodeValue());

			attributes.add(attribute);
		}
		
		return attributes;
	}
	
}
