/*
 * Holds a payment method's name and aid as a value object. Equality and hash code both use both
 * fields and accept nulls, so two instances with the same name and aid act as the same key in maps
 * and sets.
 */
package com.adyen.services.posregistration;

/**
 * POS payment method class, identified by its name and AID.
 *
 */
public class PosPaymentMethod {
    private String name;
    private String aid;

    /**
     * Leaves name and aid null; equals and hashCode accept that.
     */
    public PosPaymentMethod() {
    }

    public PosPaymentMethod(String name, String aid) {
        this.name = name;
        this.aid = aid;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines aid, then name, with the factor 31, and a null field adds 0; with both fields
        // null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((aid == null) ? 0 : aid.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // PosPaymentMethod.
        if (getClass() != obj.getClass())
            return false;
        PosPaymentMethod other = (PosPaymentMethod) obj;
        if (aid == null) {
            if (other.aid != null)
                return false;
        } else if (!aid.equals(other.aid))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "PosPaymentMethod [name=" + name + ", AID=" + aid + "]";
    }

}
