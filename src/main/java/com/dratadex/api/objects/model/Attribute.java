package com.dratadex.api.objects.model;

import java.io.Serializable;

/**
 * One named, typed value among a field's attributes.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = -2467380851532290914L;

	private String name;
	private Type type;
	private String value;

	public static enum Type {
		String("STRING"), Number("NUMBER"), Date("DATE");

		private String value;

		private Type(String value) {
			this.value = value;
		}

		/**
		 * Matches the wire value case-sensitively. An unknown or null name returns null.
		 */
		public static Type get(String name) {
			for (Type type : Type.values()) {
				if (type.value.equals(name)) {
					return type;
				}
			}
			return null;
		}
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
