package com.hp.systinet.security.keystore.dao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Persistent key store, e.g. the rows "keystore" and "truststore": the serialised JKS data with
 * its password and the time of the last change.
 */
@Entity(name = "DBKeyStore")
@Table(name = "shared_keystore")
public class DBKeyStore implements Serializable {

    private static final long serialVersionUID = -2914381853605538541L;

    @Id
    @Column(length = 255)
    private String name;

    /**
     * Serialised key store; may be null.
     */
    @Lob
    @Column(nullable = true)
    private byte[] data;

    /**
     * Key store password in clear text; may be null.
     */
    @Column(nullable = true, length = 255)
    private String password;

    /**
     * Time of the last change in milliseconds since the epoch.
     */
    @Column(nullable = false)
    private long lastModified;

    public DBKeyStore() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Data and password are not shown.
     */
    @Override
    public String toString() {
        return "DBKeyStore[name=" + name + ", lastModified=" + lastModified + "]";
    }
}
