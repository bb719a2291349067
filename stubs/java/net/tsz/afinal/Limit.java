// Stand-in for the afinal ORM variant this app uses, which no registry serves.
package net.tsz.afinal;

/** Upper bound on the number of rows a query returns. */
public class Limit {

    final int count;

    public Limit(int count) {
        this.count = count;
    }
}
