// Stand-in for the app's backend: one help feedback a member sent.
package stubs.server;

public class Feedback {
    public final String email, type, content;
    public final long createDate = System.currentTimeMillis();

    Feedback(String email, String type, String content) {
        this.email = email;
        this.type = type;
        this.content = content;
    }
}
