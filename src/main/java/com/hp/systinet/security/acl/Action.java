package com.hp.systinet.security.acl;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Embeddable value type. Two actions are equal when their strings are equal, so new Action("READ")
 * equals READ even after a load from the database.
 */
@Embeddable
public class Action implements Serializable {


	/** The Constant serialVersionUID. */
    private static final long serialVersionUID = 8354582734560L;

    /** The string value. */
    @Column(nullable = false, name = "action", length = 500)
	private String stringValue;

    /** The Constant READ. */
    public static final Action READ = new Action("READ");

    /** The Constant WRITE. */
    public static final Action WRITE = new Action("WRITE");

    /** The Constant OWNER. */
    public static final Action OWNER = new Action("OWNER");

    /** The Constant WRITE_ACL. */
    public static final Action WRITE_ACL = new Action("WRITE_ACL");

    /** The Constant WRITE_OWNERSHIP. */
    public static final Action WRITE_OWNERSHIP = new Action("WRITE_OWNERSHIP");
    
    /** The Constant COMMON_ACTIONS. */
    public static final Action[] COMMON_ACTIONS = {READ, WRITE, WRITE_ACL, WRITE_OWNERSHIP};	

    /**
     * Instantiates a new action.
     */
    public Action() {
	}
    
    /**
     * Instantiates a new action.
     *
     * @param stringValue the string value
     */
    public Action(String stringValue) {
        this.stringValue = stringValue;
    }
    
    /**
     * Gets the action.
     *
     * @return the action
     */
    public String getAction() {
        return stringValue;
    }
    
	/**
	 * Sets the action.
	 *
	 * @param stringValue the new action
	 */
	public void setAction(String stringValue) {
    	this.stringValue = stringValue;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
	public boolean equals(Object other) {
        // Compares by the action string only, so loaded instances match the constants.
        return other==this || (other instanceof Action && ((Action)other).getAction().equals(getAction()));
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
	public int hashCode() {
        // Hashes the same string that equals compares, which keeps hash-based sets of actions
        // consistent.
        return getAction().hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
        return getAction();
    }
    
    /**
     * Returns the most basic actions defined in this class.
     *
     * @return the basic actions
     */
    public static Action[] commonActions()
	{
		// Returns the shared array itself, so callers must not modify its elements. OWNER is not
		// part of it.
		return COMMON_ACTIONS;
	}
}
