/*
 * Mutable generic pair with null-aware equality and a hash built from both fields.
 */
package com.belribex.pins;

public class Pair2<F,S>
{
    public F first;
    public S second;

    public boolean equals(Object o) {
        if (!(o instanceof Pair2<?, ?>)) {
            return false;
        }
        Pair2<?, ?> other = (Pair2<?, ?>) o;
        // Each field matches by reference or by equals, so a null field equals only a null field.
        return (other.first == this.first ||
                (other.first != null && other.first.equals(this.first))) &&
                (other.second == this.second ||
                        (other.second != null && other.second.equals(this.second)));
    }

    public int hashCode() {
        int hashFirst = (this.first == null) ? 0 : this.first.hashCode();
        int hashSecond = (this.second == null) ? 0 : this.second.hashCode();

        // XOR keeps the hashes of equal pairs equal, but swapped pairs such as (a, b) and (b, a)
        // collide, and changing a field after insertion into a hash set changes its bucket.
        return hashFirst ^ hashSecond;
    }

    public String toString() {
        return StringUtils.newBuilder("Pair{").append(String.valueOf(this.first)).append(" ").append(String.valueOf(this.second)).append("}").toString();
    }
}
