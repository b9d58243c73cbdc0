// Stand-in for the platform's Triplet value type (equal by content, used as a cache key).
package com.hp.systinet.lang;

import java.io.Serializable;

/**
 * Three values; equal to another triplet with equal values.
 */
public class Triplet<A, B, C> implements Serializable {

    private static final long serialVersionUID = 3412620193367127412L;

    private final A first;
    private final B second;
    private final C third;

    public Triplet(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Triplet)) {
            return false;
        }
        Triplet<?, ?, ?> other = (Triplet<?, ?, ?>) o;
        return Pair.eq(first, other.first) && Pair.eq(second, other.second) && Pair.eq(third, other.third);
    }

    public int hashCode() {
        int h = first == null ? 0 : first.hashCode();
        h = 31 * h + (second == null ? 0 : second.hashCode());
        return 31 * h + (third == null ? 0 : third.hashCode());
    }

    public String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
