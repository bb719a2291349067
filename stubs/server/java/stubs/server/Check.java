// Stand-in for the app's backend: a business's application for inspection (acceptance) of a requirement.
package stubs.server;

/**
 * checkStatus as UserInspecAdapter reads it: applied or resubmitted records are "confirmed" (the
 * customer may accept or reject), rejected ones "cancelled", accepted ones "completed".
 */
public class Check {
    public static final String APPLIED = "confirmed", REJECTED = "cancelled", ACCEPTED = "completed";

    public final String id, memberId;
    public final Need need;
    public final String money, percentage, remark;
    public final long createdAt = System.currentTimeMillis();
    public long modifiedAt = createdAt;
    public String status = APPLIED;
    /** The customer's reason for a rejection, or comment on acceptance. */
    public String evaluate = "";
    /** The three ratings of an acceptance (文明施工, 施工质量, 服务态度), 0 until then. */
    public int wenming, sigongzhiliang, fuwutaidu;
    /** Set only by the billing stand-in's own caller (a test), never by a request of the app. */
    public boolean paid;

    Check(String id, Need need, String memberId, String money, String percentage, String remark) {
        this.id = id;
        this.need = need;
        this.memberId = memberId;
        this.money = money;
        this.percentage = percentage;
        this.remark = remark;
    }
}
