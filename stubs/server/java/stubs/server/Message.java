// Stand-in for the app's backend: a notice in a member's message list.
package stubs.server;

/**
 * A notice to one member. getMessageList's type 0 lists the order and pay notices, type 1 the
 * system notices.
 */
public class Message {
    /** mtype values: an order the member accepts or declines, a payment, anything else. */
    public static final String ORDER = "0", PAY = "1", SYSTEM = "2";

    public final String id, memberId, mtype, title, content;
    public final long createDate = System.currentTimeMillis();
    /** The member's answer to an order: "" until whetherOrders, then "true" or "false". */
    public String answer = "";

    Message(String id, String memberId, String mtype, String title, String content) {
        this.id = id;
        this.memberId = memberId;
        this.mtype = mtype;
        this.title = title;
        this.content = content;
    }

    /** The getMessageList type that lists it. */
    String listType() {
        return SYSTEM.equals(mtype) ? "1" : "0";
    }
}
