/*
 * Feeds model XML through DratadexParser.getDocumentFromString and DratadexModelParser.getFields
 * and checks the Field and Attribute values read back in document order. A compact model with two
 * fields checks each element and the nulls left by absent or unknown values. An indented model
 * checks that whitespace text and unknown elements are passed over.
 */
package com.dratadex.api.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratadex.api.objects.model.Attribute;
import com.dratadex.api.objects.model.Field;

import java.util.List;

import org.junit.Test;

public class DratadexModelParserTest {
	@Test
	public void readsTheFieldsOfAModel() {
		String model = "<model><fields>"
				+ "<field><uuid>u1</uuid><name>city</name><qname>sales.city</qname>"
				+ "<attributes><attribute name=\"label\" type=\"STRING\" value=\"City\"/><attribute name=\"width\" type=\"WIDTH\" value=\"3\"/></attributes>"
				+ "<data_type>STRING</data_type><tracking_type>Type1</tracking_type></field>"
				+ "<field><uuid>u2</uuid><name>amount</name><qname>sales.amount</qname><attributes/>"
				+ "<data_type>NUMBER</data_type><aggregate_type>Sum</aggregate_type><formula>price*count</formula></field>"
				+ "</fields></model>";

		List<Field> fields = new DratadexModelParser().getFields(DratadexParser.getDocumentFromString(model));

		assertEquals(2, fields.size());
		Field city = fields.get(0);
		assertEquals("u1", city.getUuid());
		assertEquals("sales.city", city.getQname());
		assertEquals(Field.DataType.String, city.getDataType());
		assertEquals(Field.TrackingType.Type1, city.getTrackingType());
		// The city field has no aggregate_type element, so that value stays null.
		assertNull(city.getAggregateType());
		Attribute label = city.getAttributes().get(0);
		assertEquals("label", label.getName());
		assertEquals(Attribute.Type.String, label.getType());
		assertEquals("City", label.getValue());
		assertNull(city.getAttributes().get(1).getType());

		Field amount = fields.get(1);
		assertEquals(Field.DataType.Number, amount.getDataType());
		assertEquals(Field.AggregateType.Sum, amount.getAggregateType());
		assertEquals("price*count", amount.getFormula());
		assertTrue(amount.getAttributes().isEmpty());
	}

	@Test
	public void skipsWhitespaceAndUnknownElementsOfAnIndentedModel() {
		String model = "<model>\n<fields>\n"
				+ "  <field>\n    <name>city</name>\n    <label>City</label>\n"
				+ "    <attributes>\n      <attribute name=\"label\" type=\"STRING\" value=\"City\"/>\n    </attributes>\n  </field>\n"
				+ "</fields>\n</model>";

		List<Field> fields = new DratadexModelParser().getFields(DratadexParser.getDocumentFromString(model));

		assertEquals(1, fields.size());
		assertEquals("city", fields.get(0).getName());
		assertEquals("City", fields.get(0).getAttributes().get(0).getValue());
	}
}
