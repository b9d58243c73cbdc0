/*
 * Embeddable value type that names a principal's category by a string, with shared USER, GROUP and
 * ROLE instances. Equality and hash code depend only on that string. An instance that JPA rebuilds
 * from a row holding GROUP therefore equals the GROUP constant, even though it is a different
 * object.
 */
package com.hp.systinet.security.acl;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Category of a principal: USER, GROUP or ROLE.
 * 
 * The persisted category value has a maximal length of 500 characters.
 * 
 */
@Embeddable
public class PrincipalCategory implements Serializable {
    private static final long serialVersionUID = 7235340476072457L;

	public static final PrincipalCategory USER = new PrincipalCategory("USER");
    
	public static final PrincipalCategory GROUP = new PrincipalCategory("GROUP");
    
	public static final PrincipalCategory ROLE = new PrincipalCategory("ROLE");

	/**
	 * Category value persisted in the DB.
	 */
    @Column(nullable=false, name="category", length=500) 
    private String stringValue;

    
    /**
     * Needed by JPA for the embeddable. It leaves stringValue null until setCategory or field
     * loading fills it.
     */
    public PrincipalCategory() {
	}

	public PrincipalCategory(String stringValue) {
		this.stringValue = stringValue;
	}

	public String getCategory() {
		return stringValue;
	}

	public void setCategory(String stringValue) {
		this.stringValue = stringValue;
	}

	public boolean equals(Object other) {
    	return other == this || (other instanceof PrincipalCategory && ((PrincipalCategory) other).getCategory().equals(this.getCategory()));
    }
    
    public int hashCode() {
		return this.getCategory().hashCode();
	}

	public String toString() {
		return this.getCategory();
	}    
}
