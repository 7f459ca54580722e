package zalravik.crushants.billing;

/**
 * The response code of a billing operation; 0 is OK.
 */
public class BillingResult {

    public static final int OK = 0;
    private final int response;

    public BillingResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    /**
     * Only code 0 counts as success. Every other code, 3 included, is a failure.
     */
    public boolean isSuccess() {
        return response == OK;
    }
}
