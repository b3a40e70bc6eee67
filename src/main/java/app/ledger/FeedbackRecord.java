package app.ledger;

/**
 * One feedback request: every field is sent as a form value (sdkVersion, type and tag as text).
 */
public class FeedbackRecord {
    public String key;
    public String deviceId;
    public String dateTime;
    public String mobileModel;
    public int sdkVersion;
    //whether a log is attached
    public boolean type;
    public String message;
    public String log;
    public String contact;
    //feedback type: idea 0, error 1, help 2
    public int tag;
}
