package api.model;

/**
 * A user as lists of users show it: suggestions, followers, followings and search results.
 */
public class SuggestedUser {

    private Integer id;
    private String name;
    private String image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
