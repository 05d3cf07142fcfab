/*
 * Holds a user's profile as plain fields that a parser fills from the server's XML and that are
 * read back to build the parameters for creating or updating a user.
 */
package com.dratadex.api.objects.user;

import java.io.Serializable;

/**
 * A Dratadex user. Fields left null are not sent when the user is created or updated.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 6021850937413660517L;

	/**
	 * An int, so an unset id reads as 0; the parser test shows the parameter builder leaves id out
	 * even when it is set.
	 */
	private int id;
	private String firstName;
	private String lastName;
	private String company;
	private String displayName;
	private String email;
	private String industry;
	private String phone;
	private String status;
	/**
	 * An empty title is not the same as null: the parser test reads an empty element as empty
	 * text, and that empty text is still sent as a parameter.
	 */
	private String title;
	private String description;
	/**
	 * Sent when a user is created, but the created user read back from the server has it null, as
	 * the service test shows.
	 */
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
