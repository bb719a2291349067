// Stand-in for the afinal ORM variant this app uses, which no registry serves.
package net.tsz.afinal;

/** Sort on one column, ascending or descending. */
public class OrderBy {

    final String column;
    final boolean desc;

    public OrderBy(String column, boolean desc) {
        this.column = column;
        this.desc = desc;
    }
}
