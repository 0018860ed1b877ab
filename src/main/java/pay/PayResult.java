/*
 * PayResult carries a payment status, result and memo as strings; the shorter constructors chain
 * to the full one and pass null for the fields they omit.
 */
package pay;

public class PayResult {
    private String status;
    private String result;
    private String memo;

    public PayResult(String status){
        this(status, null);
    }

    @Override
    public String toString() {
        return "status={"+status+"};memo={"+memo+"};result={"+result+"}";
    }

    public PayResult(String status, String result){
        this(status, result, null);
    }

    public PayResult(String status, String result, String memo) {
        this.status = status;
        this.result = result;
        this.memo = memo;
    }
}
