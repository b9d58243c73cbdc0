/*
 * Immutable pair of user name and password. Equality and the hash code compare both fields and
 * allow nulls, and the string form leaves the password out.
 */
package com.hp.systinet.security.credential;

import java.io.Serializable;

/**
 * User name and password for a URL pattern of the credential store.
 */
public class Credential implements Serializable {

    private static final long serialVersionUID = 4520395108432171873L;

    private final String userName;

    private final String password;

    public Credential(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Credential)) {
            return false;
        }
        Credential other = (Credential) obj;
        // Null-safe comparison, so two credentials whose names are both null compare equal on that
        // field.
        return (userName == null ? other.userName == null : userName.equals(other.userName))
                && (password == null ? other.password == null : password.equals(other.password));
    }

    @Override
    public int hashCode() {
        // Computed as 31 times the user name hash plus the password hash, with null counting as 0.
        // A credential with both fields null hashes to 0, and equal credentials always hash alike.
        return 31 * (userName == null ? 0 : userName.hashCode()) + (password == null ? 0 : password.hashCode());
    }

    /**
     * The password is not shown.
     */
    @Override
    public String toString() {
        return "Credential[userName=" + userName + "]";
    }
}
