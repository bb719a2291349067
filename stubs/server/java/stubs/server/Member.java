// Stand-in for the app's backend: a member account in StubServer's in-memory store.
package stubs.server;

/**
 * A registered account; the store holds at most one per role ("user", "business", "other") and
 * mobile.
 */
public class Member {
    public final String id, role, mobile;
    public String password;
    /** The verification kind the app reads after login; "" until the member is verified. */
    public String authType = "";
    public String name = "";
    /** The device of the latest register or login. */
    public String deviceType = "", deviceNumber = "";

    Member(String id, String role, String mobile, String password) {
        this.id = id;
        this.role = role;
        this.mobile = mobile;
        this.password = password;
    }
}
