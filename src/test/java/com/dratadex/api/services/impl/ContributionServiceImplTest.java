/*
 * Uploads a file and a stream through ContributionServiceImpl to a local test server and checks
 * the contribution returned. Each test starts a fresh server, so the first contribution gets id 1.
 * Its unique name is the dataset, a slash, the id, a dash and the file name.
 */
package com.dratadex.api.services.impl;

import static org.junit.Assert.assertEquals;

import com.dratadex.api.StandInTest;
import com.dratadex.api.connector.util.InputStreamWrapper;
import com.dratadex.api.objects.contribution.Contribution;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContributionServiceImplTest extends StandInTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void uploadsAFileToTheDefaultDataset() throws Exception {
		File file = folder.newFile("sales.csv");
		Files.write(file.toPath(), "city,amount\nParis,3\n".getBytes(StandardCharsets.UTF_8));

		// With no dataset given, the upload goes to the dataset named default.
		Contribution contribution = new ContributionServiceImpl(connector).upload(file);

		assertEquals(1, contribution.getId());
		assertEquals("default/1-sales.csv", contribution.getUniqueName());
		assertEquals(1, contribution.getOwnerID());
		assertEquals(file.length(), contribution.getSize());
	}

	@Test
	public void uploadsAStreamToANamedDataset() throws Exception {
		byte[] content = "city\tamount\nRome\t5\n".getBytes(StandardCharsets.UTF_8);
		// A stream has no name of its own, so the wrapper supplies the file name that ends up in
		// the unique name.
		InputStreamWrapper wrapper = new InputStreamWrapper(new ByteArrayInputStream(content), InputStreamWrapper.MimeType.TSV, "sales.tsv");

		Contribution contribution = new ContributionServiceImpl(connector).upload(wrapper, "europe");

		assertEquals("europe/1-sales.tsv", contribution.getUniqueName());
		assertEquals(1, contribution.getOwnerID());
		// The size is the number of bytes in the stream, here the UTF-8 length of the text.
		assertEquals(content.length, contribution.getSize());
	}
}
