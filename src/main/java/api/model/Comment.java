/*
 * Carries a comment's author, text and state, with a setter for each field so a comment can be
 * assembled on the device. Several getters read fields under other names: getName gives user,
 * isVisible gives enabled, getVerified gives trusted and getTime gives created.
 */
package api.model;

/**
 * A comment on a status. Its id is the author's user id, which opens the author's profile.
 */
public class Comment {

    private Integer id;
    private Integer userid;
    private String user;
    private String image;
    // Base64 of the UTF-8 text
    private String content;
    private boolean enabled;
    /**
     * Kept as a string, not as a boolean flag.
     */
    private String trusted;
    private String created;

    public Integer getId() {
        return id;
    }

    /**
     * Takes an int that is boxed into the Integer field; getId returns null until an id is set or
     * filled in.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isVisible() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getVerified() {
        return trusted;
    }

    public void setTrusted(String trusted) {
        this.trusted = trusted;
    }

    public String getTime() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
