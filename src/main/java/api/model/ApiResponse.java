package api.model;

import java.util.List;

/**
 * The server's answer to an action: a code (200 done), a message and named values.
 */
public class ApiResponse {

    private Integer code;
    private String message;
    private List<ApiItem> values;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ApiItem> getValues() {
        return values;
    }
}
