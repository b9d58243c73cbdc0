package com.hp.systinet.security.adapter;

/**
 * A marker interface for the security adapter environment. Has to be
 * implemented by the specific adoption environments.
 * 
 */
public interface AdoptionEnvironment {

}
