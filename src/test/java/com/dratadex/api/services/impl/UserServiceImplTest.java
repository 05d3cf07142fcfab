/*
 * Drives UserServiceImpl against a local test server that already holds user 1, the token's owner,
 * so each user created here takes the next id. The tests cover creating a user, reading the
 * current user, finding one or many users by id, and updating given fields.
 */
package com.dratadex.api.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dratadex.api.StandInTest;
import com.dratadex.api.connector.exception.DratadexAPIConnectorException;
import com.dratadex.api.objects.user.User;
import com.dratadex.api.services.UserService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class UserServiceImplTest extends StandInTest {
	private UserService users;

	@Before
	public void makeService() {
		users = new UserServiceImpl(connector);
	}

	private static User user(String email, String firstName) {
		User user = new User();
		user.setEmail(email);
		user.setFirstName(firstName);
		return user;
	}

	@Test
	public void createUserReturnsTheNewUser() throws Exception {
		User newUser = user("ada@example.com", "Ada");
		newUser.setPassword("secret");
		newUser.setCompany("Engines");

		User created = users.createUser(newUser);

		// User 1 already exists, so the first created user is 2, and the password that was sent is
		// not returned.
		assertEquals(2, created.getId());
		assertEquals("ada@example.com", created.getEmail());
		assertEquals("Ada", created.getFirstName());
		assertEquals("Engines", created.getCompany());
		assertNull(created.getPassword());
	}

	@Test
	public void getCurrentUserIsTheAuthenticatedUser() throws Exception {
		users.createUser(user("ada@example.com", "Ada"));

		User current = users.getCurrentUser();

		// The current user is the token's owner, id 1, not the user just created.
		assertEquals(1, current.getId());
		assertEquals("owner@localhost", current.getEmail());
	}

	@Test
	public void getUserFindsAKnownIdAndRefusesAnUnknownOne() throws Exception {
		int id = users.createUser(user("ada@example.com", "Ada")).getId();

		assertEquals("Ada", users.getUser(id).getFirstName());
		try {
			// An unknown id surfaces as a DratadexAPIConnectorException whose message names the
			// id.
			users.getUser(99);
			fail("an unknown user was found");
		} catch (DratadexAPIConnectorException e) {
			assertEquals(true, e.getMessage().contains("User 99 cannot be found"));
		}
	}

	@Test
	public void getUsersAsksInBatchesAndKeepsTheOrderGiven() throws Exception {
		// Users 2 to 150 are created, so with user 1 there are 150 ids to ask for.
		for (int i = 2; i <= 150; i++) {
			users.createUser(user("user" + i + "@example.com", "User" + i));
		}
		int[] ids = new int[150];
		for (int i = 0; i < ids.length; i++) {
			// Ids run from 150 down to 1, so a result sorted by id or given in server order would
			// fail the loop below.
			ids[i] = 150 - i;
		}

		List<User> found = users.getUsers(ids);

		assertEquals(150, found.size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], found.get(i).getId());
		}
		// Index 148 holds id 2, the first user created in this test.
		assertEquals("User2", found.get(148).getFirstName());
	}

	@Test
	public void updateUserChangesTheGivenFields() throws Exception {
		int id = users.createUser(user("ada@example.com", "Ada")).getId();
		// No id is set and the first name is null, yet the updated user comes back with the
		// created id and the stored first name survives.
		User changed = user("ada@example.com", null);
		changed.setTitle("Countess");

		User updated = users.updateUser(changed);

		assertEquals(id, updated.getId());
		assertEquals("Countess", updated.getTitle());
		assertEquals("Ada", users.getUser(id).getFirstName());
		assertEquals("Countess", users.getUser(id).getTitle());
	}
}
