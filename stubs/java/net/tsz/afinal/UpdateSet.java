// Stand-in for the afinal ORM variant this app uses, which no registry serves.
package net.tsz.afinal;

/** Assignment "column = value" for FinalDb.updateBatch; the value is bound as a parameter. */
public class UpdateSet {

    final String column;
    final Object value;

    public UpdateSet(String column, Object value) {
        this.column = column;
        this.value = value;
    }
}
