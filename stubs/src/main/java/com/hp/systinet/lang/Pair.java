// Stand-in for the platform's Pair value type (equal by content, used as a cache key).
package com.hp.systinet.lang;

import java.io.Serializable;

/**
 * Two values; equal to another pair with equal values.
 */
public class Pair<A, B> implements Serializable {

    private static final long serialVersionUID = -6424566426279423566L;

    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        return eq(first, other.first) && eq(second, other.second);
    }

    public int hashCode() {
        return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }

    public String toString() {
        return "(" + first + ", " + second + ")";
    }

    static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
