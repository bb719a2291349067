// Stand-in for the app's backend: a requirement released under a project.
package stubs.server;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A project's requirement, paid by the day ("day") or by workload ("measure"). Its lines are
 * stored as sent, with the catalogue's price and each line's sum added; the requirement's
 * sumPrice adds them up.
 */
public class Need {
    /** projectNeedStatus as the app names it: 未付款, 施工中, 已竣工, 暂停. */
    public static final String UNPAID = "0", WORKING = "1", COMPLETED = "2", PAUSED = "3";
    public static final String DAY = "day", MEASURE = "measure";
    private static final AtomicInteger lineCount = new AtomicInteger();

    public final String id;
    public final Project project;
    public final String payType;
    public final long createdAt = System.currentTimeMillis();
    public long modifiedAt = createdAt;
    public String name = "", title = "", remark = "", mainPicture = "";
    public String status = UNPAID;
    /** The member who took the requirement on; "" until one does. */
    public String businessId = "";
    /** The businesses the customer pushed the requirement to (selectedPushMember), latest last. */
    public final List<String> pushedTo = new ArrayList<>();
    public final List<JSONObject> lines = new ArrayList<>();
    public BigDecimal sumPrice = BigDecimal.ZERO;

    Need(String id, Project project, String payType) {
        this.id = id;
        this.project = project;
        this.payType = payType;
    }

    /** Adds a line under a fresh detailId, its own id ("id" is its catalogue entry's). */
    void addLine(JSONObject line) {
        try {
            lines.add(line.put("detailId", String.valueOf(70001 + lineCount.getAndIncrement())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The line with this detailId, or null. */
    public JSONObject line(String detailId) {
        for (JSONObject l : lines) {
            if (l.optString("detailId").equals(detailId)) {
                return l;
            }
        }
        return null;
    }

    /** Adds up the lines' sums again after a change. */
    void resum() {
        sumPrice = BigDecimal.ZERO;
        for (JSONObject l : lines) {
            sumPrice = sumPrice.add(new BigDecimal(l.optString("sumPrice", "0")));
        }
        modifiedAt = System.currentTimeMillis();
    }

    /** The fields projectNeedList.do and seeProjectNeed.do answer with. */
    JSONObject toJson() throws Exception {
        return new JSONObject().put("id", id).put("projectId", project.id).put("payType", payType)
                .put("projectNeedStatus", status).put("projectNeedName", name).put("needTitle", title)
                .put("needRemark", remark).put("projectNeedMainPicture", mainPicture)
                .put("sumPrice", sumPrice.toPlainString()).put("createDate", String.valueOf(createdAt))
                .put("modifyDate", String.valueOf(modifiedAt));
    }
}
