// Stand-in for the app's backend: a project as a customer released it, with its requirements.
package stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** A released project; the base fields keep the names releaseProject.do sends them under. */
public class Project {
    /** The fields of the project's base data, as releaseProject.do and getProjectBaseData.do name them. */
    static final String[] FIELDS = {"projectMainPicture", "projectName", "province", "city", "region", "address",
            "projectType", "startDate", "endDate", "hospice", "elevator", "noise", "remark"};
    /** The six picture groups in imageType order 0-5 (plane, elevation, profile, materials, sketch, description). */
    static final String[] IMAGE_FIELDS = {"planeDrawing", "elevationDrawing", "profileDrawing", "materialTable",
            "designSketch", "designDescription"};
    /** getProjectList.do's schedule: recruiting, going, completed. */
    public static final String RECRUITING = "0", GOING = "1", COMPLETED = "2";

    public final String id, uid;
    public final long releasedAt = System.currentTimeMillis();
    /** Values of FIELDS, same order. */
    public final String[] values = new String[FIELDS.length];
    /** Comma-joined picture URLs of each group, IMAGE_FIELDS order; "" for an empty group. */
    public final String[] images = new String[IMAGE_FIELDS.length];
    public final List<Need> needs = new ArrayList<>();

    Project(String id, String uid) {
        this.id = id;
        this.uid = uid;
    }

    public String get(String field) {
        return values[java.util.Arrays.asList(FIELDS).indexOf(field)];
    }

    /**
     * Recruiting while no requirement is under way (none released, or all unpaid); completed when
     * every requirement is; going otherwise.
     */
    public String schedule() {
        boolean allUnpaid = true, allDone = !needs.isEmpty();
        for (Need n : needs) {
            allUnpaid &= Need.UNPAID.equals(n.status);
            allDone &= Need.COMPLETED.equals(n.status);
        }
        return allDone ? COMPLETED : allUnpaid ? RECRUITING : GOING;
    }

    /** The requirements' prices added up. */
    public BigDecimal sumPrice() {
        BigDecimal sum = BigDecimal.ZERO;
        for (Need n : needs) {
            sum = sum.add(n.sumPrice);
        }
        return sum;
    }
}
