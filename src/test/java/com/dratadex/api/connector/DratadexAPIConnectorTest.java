/*
 * Checks the connector against a local test server: form posts and gets return text with XML
 * escaping, a status other than 200 raises a status exception carrying the code, and the
 * constructor refuses empty or null keys and a host without a scheme.
 */
package com.dratadex.api.connector;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratadex.api.StandInTest;
import com.dratadex.api.connector.exception.DratadexAPIStatusException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DratadexAPIConnectorTest extends StandInTest {
	@Test
	public void postsFormsAndReadsAnswersAsText() throws Exception {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("name", "Sales & costs");

		// The ampersand sent in the form comes back escaped inside the XML answer, so the check
		// looks for the entity.
		assertTrue(connector.makePostCallRtnString("/api/reports/create", form).contains("<name>Sales &amp; costs</name>"));
		assertTrue(connector.makeGetCallRtnString("/api/reports").contains("<id>1</id>"));
	}

	@Test
	public void aStatusOtherThan200RaisesAStatusException() throws Exception {
		try {
			connector.makeGetCallRtnDocument("/api/unknown");
			fail("a 404 was taken for an answer");
		} catch (DratadexAPIStatusException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Status: 404"));
		}
		// The server was started with the base class's token key, so a different token key is
		// answered with 401.
		DratadexAPIConnector wrongToken = new DratadexAPIConnector(host, CONSUMER_KEY, "s", "other-token", "t");
		try {
			wrongToken.makePostCallRtnDocument("/api/reports/create");
			fail("a request with another token was let in");
		} catch (DratadexAPIStatusException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Status: 401"));
		}
	}

	@Test
	public void refusesEmptyKeysAndAMalformedHost() {
		// Each row breaks one rule: an empty host, an empty consumer secret, a null token secret,
		// a host with no scheme.
		String[][] refused = {{"", "ck", "cs", "tk", "ts"}, {"http://localhost", "ck", "", "tk", "ts"},
				{"http://localhost", "ck", "cs", "tk", null}, {"localhost:8080", "ck", "cs", "tk", "ts"}};
		for (String[] arguments : refused) {
			try {
				new DratadexAPIConnector(arguments[0], arguments[1], arguments[2], arguments[3], arguments[4]);
				fail("accepted " + Arrays.toString(arguments));
			} catch (IllegalArgumentException e) {
				// refused, as it should be
			}
		}
	}
}
