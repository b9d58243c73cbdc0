// Stand-in for the platform's default quoter: standard single-quoted SQL literals.
package com.hp.systinet.persistence;

/**
 * Quotes values as standard SQL string literals ({@code 'O''Brien'}), which HQL reads too.
 */
public class DefaultQuoter implements Quoter {

    public String quote(String value, boolean escape) {
        if (value == null) {
            return "NULL";
        }
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'') {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.append('\'').toString();
    }
}
