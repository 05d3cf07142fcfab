/*
 * Checks that UserParser reads user XML into User objects, alone or as a list, and turns a User
 * back into request parameters, and that ContributionParser maps each contribution element onto
 * its field.
 */
package com.dratadex.api.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dratadex.api.objects.contribution.Contribution;
import com.dratadex.api.objects.user.User;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UserAndContributionParserTest {
	@Test
	public void readsUsersAndTurnsThemIntoParameters() {
		// The unknown element is ignored, and the empty title element becomes empty text rather
		// than null.
		User user = UserParser.createUser("<user><id>4</id><first_name>Ada</first_name><email>ada@example.com</email>"
				+ "<title></title><password>secret</password><unknown>x</unknown></user>");
		assertEquals(4, user.getId());
		assertEquals("Ada", user.getFirstName());
		assertEquals("", user.getTitle());

		Map<String, String> parameters = UserParser.getParameters(user);
		// Four parameters come out: email, first name, title and password; id is left out and null
		// fields are dropped, but the empty title is kept.
		assertEquals(4, parameters.size());
		assertEquals("ada@example.com", parameters.get("email"));
		assertEquals("secret", parameters.get("password"));
		assertEquals("", parameters.get("title"));
		assertFalse(parameters.containsKey("id"));

		List<User> users = UserParser.createUsers("<users><user><id>1</id></user><user><id>2</id><last_name>Lovelace</last_name></user></users>");
		assertEquals(2, users.size());
		assertEquals("Lovelace", users.get(1).getLastName());

		// The text is already characters, so its declared encoding must not decode it again.
		assertEquals("Zo\u00eb", UserParser.createUser("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><user><first_name>Zo\u00eb</first_name></user>").getFirstName());
	}

	@Test
	public void readsAContribution() {
		// Snake-case element names map onto the camel-case fields, and id, owner_id and size are
		// read as ints.
		Contribution contribution = ContributionParser.createContribution("<contribution><id>12</id><unique_name>default/12-a.csv</unique_name>"
				+ "<owner_id>1</owner_id><size>42</size><status>received</status></contribution>");

		assertEquals(12, contribution.getId());
		assertEquals("default/12-a.csv", contribution.getUniqueName());
		assertEquals(1, contribution.getOwnerID());
		assertEquals(42, contribution.getSize());
		assertEquals("received", contribution.getStatus());
	}
}
