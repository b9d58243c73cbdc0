// Stand-in for the platform's identifier generator: unique long ids from one database sequence.
package com.hp.systinet.persistence.id;

import java.util.Properties;

import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.type.Type;

/**
 * Hibernate identifier generator (named by class in {@code @GenericGenerator}) giving long ids
 * from the sequence {@code platform_id_seq}, shared by every entity that uses it, so ids are
 * unique across them. The schema script creates the sequence; Hibernate's schema update also
 * creates it if missing.
 */
public class GeneratorBridge extends SequenceGenerator {

    public static final String SEQUENCE_NAME = "platform_id_seq";

    public void configure(Type type, Properties params, Dialect dialect) throws MappingException {
        Properties own = new Properties();
        own.putAll(params);
        if (own.getProperty(SEQUENCE) == null) {
            own.setProperty(SEQUENCE, SEQUENCE_NAME);
        }
        super.configure(type, own, dialect);
    }
}
