// Stand-in for the app's backend: a customer's evaluation of a business, kept on the business's Member.
package stubs.server;

public class Evaluation {
    public final String customer, projectName, content;
    public final int stars;
    public final long createdAt = System.currentTimeMillis();

    public Evaluation(String customer, String projectName, int stars, String content) {
        this.customer = customer;
        this.projectName = projectName;
        this.stars = stars;
        this.content = content;
    }
}
