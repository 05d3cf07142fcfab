/*
 * Holds one uploaded file's record as the server returns it; a parser fills it through the setters
 * and callers read it back through the getters, with no checks between.
 */
package com.dratadex.api.objects.contribution;

import java.io.Serializable;

/**
 * A file uploaded to a dataset, as the server describes it after the upload.
 */
public class Contribution implements Serializable {

	private static final long serialVersionUID = -3185466072093958215L;

	private int id;
	private String uniqueName;
	private int ownerID;
	/**
	 * Size in bytes, which the upload tests compare with the file's length; as an int it tops out
	 * at 2,147,483,647.
	 */
	private int size;
	private String status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public int getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(int ownerID) {
		this.ownerID = ownerID;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
