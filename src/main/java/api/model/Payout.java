/*
 * Exposes a withdrawal's method, account, points, state and creation time through getters only. No
 * setter or constructor fills the private fields, so only reflection-based filling such as
 * deserialization can set them; unset ones stay null, or 0 for points.
 */
package api.model;

/**
 * A withdrawal of the user's points.
 */
public class Payout {

    private Integer id;
    private String method;
    private String account;
    private int points;
    private String state;
    private String created;

    public Integer getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getAccount() {
        return account;
    }

    public int getPoints() {
        return points;
    }

    public String getState() {
        return state;
    }

    public String getCreated() {
        return created;
    }
}
