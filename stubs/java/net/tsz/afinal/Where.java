// Stand-in for the afinal ORM variant this app uses, which no registry serves.
package net.tsz.afinal;

/** Condition "column = value"; the value is bound as a parameter. */
public class Where {

    final String column;
    final Object value;

    public Where(String column, Object value) {
        this.column = column;
        this.value = value;
    }
}
