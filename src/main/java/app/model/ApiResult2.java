/*
 * Holds a numeric result code with success and error text, which are set only through the
 * constructor, and renders all three as a JSON-like string.
 */
package app.model;

//ApiResult2
//用途：封装 code、success、error 三项结果
public class ApiResult2 {

    private int code;
    private String success;
    private String error;

    public ApiResult2(int code, String success, String error) {
        this.code = code;
        this.success = success;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error == null ? "" : error;
    }

    /**
     * The getters turn a null into an empty string, but toString prints a null field as the text
     * null inside the quotes.
     */
    public String getSuccess() {
        return success == null ? "" : success;
    }

    @Override
    public String toString() {
        return "{" +
                "\"code\":" + code +
                ", \"success\":\"" + success + '\"' +
                ", \"error\":\"" + error + '\"' +
                '}';
    }
}
