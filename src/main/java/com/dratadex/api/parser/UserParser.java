/*
 * Converts between User objects and XML: it builds one User from a document or string, a list of
 * Users from every user element in a document, and a parameter map from a User. UserElement
 * supplies the element names used both when reading and as parameter keys, so both directions
 * share one naming.
 */
package com.dratadex.api.parser;

import com.dratadex.api.objects.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class UserParser extends DratadexParser {
	private enum UserElement {
		ID("id"),
		FirstName("first_name"),
		LastName("last_name"),
		Company("company"),
		DisplayName("display_name"),
		Email("email"),
		Industry("industry"),
		Phone("phone"),
		Status("status"),
		Title("title"),
		Description("description"),
		Password("password");
		
		private final String value;
		
		/**
		 * Returns the constant whose element name matches exactly, case included, or null for text
		 * nodes and unlisted names.
		 */
		public static UserElement get(String name) {
			for (UserElement item : UserElement.values()) {
				if (item.value.equals(name)) {
					return item;
				}
			}
			
			return null;
		}
		
		UserElement(String value) {
			this.value = value;
		}
	}
	
	public static User createUser(Document userDocument) {
		return createUser(userDocument.getDocumentElement());
	}
	
	/**
	 * Reads only the direct children of the given node. Unknown children are skipped, a repeated
	 * name lets the later element win, an empty element gives "" for strings, and an empty or
	 * non-numeric id throws.
	 */
	private static User createUser(Node node) {
		User user = new User();
		
		UserElement element;
		Node child;
		for (int i = 0 ; i < node.getChildNodes().getLength(); i++) {
			child = node.getChildNodes().item(i);
			if ((element = UserElement.get(child.getNodeName())) != null) {
				switch (element) {
					case ID:
						user.setId(getInteger(child));
						break;
					case FirstName:
						user.setFirstName(getString(child));
						break;
					case LastName:
						user.setLastName(getString(child));
						break;
					case Company:
						user.setCompany(getString(child));
						break;
					case DisplayName:
						user.setDisplayName(getString(child));
						break;
					case Email:
						user.setEmail(getString(child));
						break;
					case Industry:
						user.setIndustry(getString(child));
						break;
					case Phone:
						user.setPhone(getString(child));
						break;
					case Status:
						user.setStatus(getString(child));
						break;
					case Title:
						user.setTitle(getString(child));
						break;
					case Description:
						user.setDescription(getString(child));
						break;
					case Password:
						user.setPassword(getString(child));
						break;
				}
			}
		}
		
		return user;
	}
	
	public static User createUser(String userDocument) {
		return createUser(getDocumentFromString(userDocument));
	}
	
	public static List<User> createUsers(Document usersDocument) {
		List<User> users = new ArrayList<User>();
		
		// getElementsByTagName matches user elements at any depth, in document order, so a user
		// element nested inside another also becomes its own entry. The outer user ignores it,
		// because user is not a known child name.
		NodeList userNodes = usersDocument.getElementsByTagName("user");
		for (int i = 0; i < userNodes.getLength(); i++) {
			users.add(createUser(userNodes.item(i)));
		}
		
		return users;
	}
	
	public static List<User> createUsers(String usersDocument) {
		return createUsers(getDocumentFromString(usersDocument));
	}
	
	/**
	 * Puts each non-null string property under its element name, and id is never included. An
	 * empty string is still sent while null is left out. The map is a HashMap, so iteration order
	 * is not fixed.
	 */
	public static Map<String, String> getParameters(User user) {
		Map<String, String> parameter = new HashMap<String, String>();
		
		if (user.getFirstName() != null) {
			parameter.put(UserElement.FirstName.value, user.getFirstName());
		}
		if (user.getLastName() != null) {
			parameter.put(UserElement.LastName.value, user.getLastName());
		}
		if (user.getDisplayName() != null) {
			parameter.put(UserElement.DisplayName.value, user.getDisplayName());
		}
		if (user.getDescription() != null) {
			parameter.put(UserElement.Description.value, user.getDescription());
		}
		if (user.getIndustry() != null) {
			parameter.put(UserElement.Industry.value, user.getIndustry());
		}
		if (user.getCompany() != null) {
			parameter.put(UserElement.Company.value, user.getCompany());
		}
		if (user.getTitle() != null) {
			parameter.put(UserElement.Title.value, user.getTitle());
		}
		if (user.getPhone() != null) {
			parameter.put(UserElement.Phone.value, user.getPhone());
		}
		if (user.getEmail() != null) {
			parameter.put(UserElement.Email.value, user.getEmail());
		}
		if (user.getPassword() != null) {
			parameter.put(UserElement.Password.value, user.getPassword());
		}
		if (user.getStatus() != null) {
			parameter.put(UserElement.Status.value, user.getStatus());
		}
		
		return parameter;
	}
}
