package api.model;

/**
 * A transaction of the user's earnings: points won by a share, a view or a referral.
 */
public class Earnings {

    private Integer id;
    private String label;
    private int points;
    private String created;

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getPoints() {
        return points;
    }

    public String getCreated() {
        return created;
    }
}
