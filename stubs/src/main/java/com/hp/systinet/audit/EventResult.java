// Stand-in for the platform's audit event outcome.
package com.hp.systinet.audit;

/**
 * Outcome (severity) of an audit event.
 */
public enum EventResult {
    INFO, WARNING, ERROR
}
