// Stand-in for the app's backend: a business's progress report on a requirement, with its replies.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

public class Progress {
    /** A reply under the report. */
    public static class Reply {
        public final String userName, content;
        public final long createdAt = System.currentTimeMillis();

        Reply(String userName, String content) {
            this.userName = userName;
            this.content = content;
        }
    }

    public final String id, memberId, text;
    public final Need need;
    public final List<String> pictures = new ArrayList<>();
    public final List<Reply> replies = new ArrayList<>();
    public final long createdAt = System.currentTimeMillis();

    Progress(String id, Need need, String memberId, String text) {
        this.id = id;
        this.need = need;
        this.memberId = memberId;
        this.text = text;
    }
}
