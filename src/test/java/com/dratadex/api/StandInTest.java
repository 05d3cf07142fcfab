package com.dratadex.api;

import com.dratadex.api.connector.DratadexAPIConnector;

import dratadex.DratadexServer;

import org.junit.After;
import org.junit.Before;

/**
 * Starts a fresh Dratadex API stand-in on a free port for each test, with a connector signed for it.
 */
public abstract class StandInTest {
	protected static final String CONSUMER_KEY = "consumer-key";
	protected static final String TOKEN_KEY = "token-key";

	protected DratadexServer server;
	protected String host;
	protected DratadexAPIConnector connector;

	@Before
	public void startServer() throws Exception {
		server = new DratadexServer(0, CONSUMER_KEY, TOKEN_KEY);
		host = "http://localhost:" + server.getPort();
		connector = new DratadexAPIConnector(host, CONSUMER_KEY, "consumer-secret", TOKEN_KEY, "token-secret");
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
