package api.model;

/**
 * A named value of an ApiResponse.
 */
public class ApiItem {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
