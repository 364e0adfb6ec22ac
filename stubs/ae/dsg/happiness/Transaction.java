// Stand-in for the happiness-meter SDK and its voting server, which cannot be had here.
package ae.dsg.happiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a transaction vote is about: one service the user went through.
 */
public class Transaction {
    private String gessEnabled;
    private String notes;
    private String serviceDescription;
    private String channel;
    private String serviceCode;
    private String transactionID;

    public void setGessEnabled(String gessEnabled) {
        this.gessEnabled = gessEnabled;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("gessEnabled", gessEnabled).put("notes", notes)
                .put("serviceDescription", serviceDescription).put("channel", channel)
                .put("serviceCode", serviceCode).put("transactionID", transactionID);
    }
}
