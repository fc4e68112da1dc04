package com.adyen.services.common;

/**
 * Data for a (shopper or org-unit) name.
 */
public class Name {
	/**
	 * Each constant carries a one-letter code, M, F or U.
	 */
	public enum Gender {
		MALE("M"), FEMALE("F"), UNKNOWN("U");
		private String code;

		Gender(String code) {
			this.code = code;
		}
	}

	/**
	 * The prime or given name or first name of the shopper.
	 */
	private String firstName;
	/**
	 * Infix in the name such as "van der".
	 */
	private String infix;
	/**
	 * The last name or family name of the shopper.
	 */
	private String lastName;
	/**
	 * Gender of the shopper or M = male, F = female, U = unknown.
	 */
	private Gender gender;

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[first name=").append(firstName);
		sb.append(", infix=").append(infix);
		sb.append(", last name=").append(lastName);
		sb.append(", gender=");
		if (gender != null) {
			sb.append(gender.name());
		} else {
			sb.append("null");
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Uses the same four fields as equals, so equal names hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((firstName == null) ? 0 : firstName.hashCode());
		result = prime * result + ((gender == null) ? 0 : gender.hashCode());
		result = prime * result + ((infix == null) ? 0 : infix.hashCode());
		result = prime * result + ((lastName == null) ? 0 : lastName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Name other = (Name) obj;
		if (firstName == null) {
			if (other.firstName != null)
				return false;
		} else if (!firstName.equals(other.firstName))
			return false;
		// Comparing enum references is enough here, and it also covers the case where both are
		// null.
		if (gender != other.gender)
			return false;
		if (infix == null) {
			if (other.infix != null)
				return false;
		} else if (!infix.equals(other.infix))
			return false;
		if (lastName == null) {
			if (other.lastName != null)
				return false;
		} else if (!lastName.equals(other.lastName))
			return false;
		return true;
	}
}
