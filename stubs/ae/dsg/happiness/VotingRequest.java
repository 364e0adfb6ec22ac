// Stand-in for the happiness-meter SDK and its voting server, which cannot be had here.
package ae.dsg.happiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One vote's request: a header, the user, and either a transaction or the application.
 */
public class VotingRequest {
    private Transaction transaction;
    private Application application;
    private Header header;
    private User user;

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setUser(User user) {
        this.user = user;
    }

    Header getHeader() {
        return header;
    }

    JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject().put("header", header.toJSON()).put("user", user.toJSON());
        if (transaction != null) {
            json.put("transaction", transaction.toJSON());
        }
        if (application != null) {
            json.put("application", application.toJSON());
        }
        return json;
    }
}
