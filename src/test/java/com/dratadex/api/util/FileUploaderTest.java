/*
 * Runs FileUploader as a separate java process against a local test server and checks its exit
 * status, its combined output and, through a new report over all uploaded data, which rows reached
 * the server. The cases cover one file, every file of a directory, a token key the server was not
 * started with, and each option check before any upload.
 */
package com.dratadex.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratadex.api.StandInTest;
import com.dratadex.api.objects.report.data.DataRow;
import com.dratadex.api.services.impl.ReportServiceImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs FileUploader in a child JVM, as its users do, since it ends with System.exit.
 */
public class FileUploaderTest extends StandInTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private int status;
	private String output;

	private void run(String... options) throws Exception {
		// The child uses the same java binary and class path as the test run, so it finds
		// FileUploader and its libraries.
		List<String> command = new ArrayList<String>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"--add-exports", "java.xml/com.sun.org.apache.xerces.internal.parsers=ALL-UNNAMED",
				"-cp", System.getProperty("java.class.path"), FileUploader.class.getName()));
		command.addAll(Arrays.asList(options));
		// Errors are merged into the same stream, so output holds both and an unread error pipe
		// cannot fill up and block the child.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so the child never stalls on a full pipe while
		// the test waits for it to exit.
		output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		status = process.waitFor();
	}

	private void upload(String tokenKey, String option, File target) throws Exception {
		// Only tokenKey varies, so a test can send a key the server was not started with; the
		// target follows -f for a file or -d for a directory.
		run("-u", host, "-ck", CONSUMER_KEY, "-cs", "s", "-tk", tokenKey, "-ts", "t", option, target.getPath());
	}

	private File csv(File dir, String name, String content) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private List<List<String>> reportRows() throws Exception {
		ReportServiceImpl reports = new ReportServiceImpl(connector);
		List<List<String>> rows = new ArrayList<List<String>>();
		// A report created after the uploads covers all data on the server, so its rows show what
		// the child sent.
		for (DataRow row : reports.getReport(reports.createReport("All").getId()).getReportData().getReportDataRows()) {
			rows.add(row.getCells());
		}
		return rows;
	}

	@Test
	public void uploadsOneFile() throws Exception {
		File file = csv(folder.getRoot(), "a.csv", "city,amount\nParis,3\n");

		upload(TOKEN_KEY, "-f", file);

		assertEquals(0, status);
		assertEquals("Successfully uploaded: a.csv", output.trim());
		assertEquals(Arrays.asList(Arrays.asList("Paris", "3")), reportRows());

		// A refused upload exits with 1 and its failure message ends the output.
		upload("wrong-token", "-f", file);
		assertEquals(1, status);
		assertTrue(output, output.trim().endsWith("Failed to upload: a.csv"));
	}

	@Test
	public void uploadsEveryFileOfADirectory() throws Exception {
		File dir = folder.newFolder("uploads");
		csv(dir, "a.csv", "city\nParis\n");
		csv(dir, "b.csv", "city\nRome\n");

		upload(TOKEN_KEY, "-d", dir);

		assertEquals(0, status);
		String[] lines = output.trim().split("\\R");
		assertEquals(2, lines.length);
		// The files of a directory can arrive in either order, so each line may name a.csv or
		// b.csv; only the numbering from 0 is fixed.
		assertTrue(lines[0], lines[0].matches("0\\) success: [ab]\\.csv"));
		assertTrue(lines[1], lines[1].matches("1\\) success: [ab]\\.csv"));
		assertEquals(2, reportRows().size());
	}

	@Test
	public void checksItsOptions() throws Exception {
		File file = csv(folder.getRoot(), "a.csv", "city\nParis\n");

		// Every option but the file or directory is given, and the check fails with the parser's
		// reason followed by the usage text.
		run("-u", host, "-ck", "k", "-cs", "s", "-tk", "t", "-ts", "t");
		assertEquals(1, status);
		assertTrue(output, output.startsWith("Parsing failed.  Reason: Missing required option"));
		assertTrue(output, output.contains("usage: FileUploader"));

		upload(TOKEN_KEY, "-f", new File(folder.getRoot(), "missing.csv"));
		assertEquals(1, status);
		assertTrue(output, output.startsWith("Error: The contribution file does not exist: "));

		upload(TOKEN_KEY, "-f", folder.getRoot());
		assertEquals(1, status);
		assertTrue(output, output.startsWith("Error: The contribution file is a directory: "));

		upload(TOKEN_KEY, "-d", file);
		assertEquals(1, status);
		assertTrue(output, output.startsWith("Error: The contribution directory is not a directory: "));

		// With -h the usage is printed and the status is 0 even though a valid file is given; the
		// empty report shows nothing was uploaded.
		run("-h", "-u", host, "-ck", "k", "-cs", "s", "-tk", "t", "-ts", "t", "-f", file.getPath());
		assertEquals(0, status);
		assertTrue(output, output.startsWith("usage: FileUploader"));
		assertTrue(reportRows().isEmpty());
	}
}
